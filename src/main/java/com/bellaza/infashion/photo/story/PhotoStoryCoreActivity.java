/*
 * Shows photo details in a ViewPager, one DetailAdapter page per BeanPhotoDetail, with one
 * CommentBox shared by all pages. onCreate reads the launch extras and falls back to a one-item
 * list built from photo_id and user_id. It gives every item its own Intent and opens the pager at
 * the entry photo; only that page's Intent carries the keyboard, comment, tag and discover extras.
 * Each page selection points the comment box at that page's data, and the first onResume decides
 * whether the keyboard pops up. EventBus events, received between registering in onCreate and
 * unregistering in onDestroy, reset or retarget the comment box; a manager-only button opens tag
 * management.
 */
package com.bellaza.infashion.photo.story;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.comment.CommentBox;
import com.bellaza.infashion.lib.widget.comment.event.PhotoCommentBoxEvent;
import com.bellaza.infashion.lib.widget.comment.event.ReplySubCommentEvent;
import com.bellaza.infashion.lib.widget.comment.event.SetCommentBoxEvent;
import com.bellaza.infashion.photo.R;
import com.bellaza.infashion.photo.viewpager.DetailAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 单张照片详情
 */
public class PhotoStoryCoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * A single box serves every page; setCurrentItemComment moves it to the selected page's data.
	 */
	private CommentBox mPhotoCommentBox;//评论详情 评论内容与评论控件
	/**当前PAGE对应的photo id**/
	private String mCurPhotoId = "";
	/**当前photo对应的user id**/
	private String mCurUserId = "";
	/** 需要直接弹出提示窗口的评论ID**/
	private String mCurCommentId  = "";
	private String mTagId = "";
	/**标签对象**/
	private BeanTag mBeanTag;
	/** discover对象***/
	private BeanDiscoverPhoto mBeanDiscoverPhoto;
	
	private ViewPager mVpPhotoDetail;
	private DetailAdapter mPagerAdapter;
	/**进入来源**/
	private String mFrom;
	private boolean mIsFirstFromDiscover = true;		//是否来自于发现
	private boolean mShowSoftKeyBoard = false;		//是否需要弹出键盘
	/**
	 * Stays true until the first onResume, so the comment preset in setCurrentItemComment only
	 * applies to the page chosen during onCreate.
	 */
	private boolean mInitial = true;				//是否初始化
	public int mCurrentPosition = 0;
	/**
	 * Stays null until the first onPageSelected, as onCreate does not set it.
	 */
	public String mCurrentPhotoId;
	private TextView mTvTitle;
	private View mVBack;
	private TextView mTvRightBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before any view exists, so the onEventMainThread handlers assume
		// mPhotoCommentBox has been built by then.
		EventBus.getDefault().register(this);
		setContentView(R.layout.photo_activity_core);
		if (getIntent() != null){
			mCurPhotoId = getIntent().getStringExtra("photo_id");
			mCurUserId = getIntent().getStringExtra("user_id");

			mTagId = getIntent().getStringExtra("tag_id");
			mFrom = getIntent().getStringExtra("from");
			mShowSoftKeyBoard = getIntent().getBooleanExtra("show_softkeyboard_immdia", false);
			
			mCurCommentId = getIntent().getStringExtra("comment_id");
			mBeanTag = (BeanTag) getIntent().getSerializableExtra("tag");
			mBeanDiscoverPhoto = (BeanDiscoverPhoto) getIntent().getSerializableExtra("discover");
			
			// The extra is cast unchecked to a list of BeanPhotoDetail; any other type fails here.
			List<BeanPhotoDetail> dataList = (List<BeanPhotoDetail>) getIntent().getSerializableExtra("data_list");
			if (dataList == null) {//没有传入列表，则构造出一个只有一项的数据源列表
				if(TextUtils.isEmpty(mCurPhotoId) || TextUtils.isEmpty(mCurUserId)) {//photo或user id为空，直接finish
					this.finish();
					// The return matters because finish() does not stop onCreate; without it the
					// code below would run with no usable ids.
					return;
				}
				dataList = new ArrayList<BeanPhotoDetail>();
				BeanPhotoDetail data = new BeanPhotoDetail();
				data.photoId = mCurPhotoId;
				data.userId = mCurUserId;
				dataList.add(data);
			}
			
			//顶部标题
			mTvTitle = (TextView) findViewById(R.id.tv_photo_title);
			{
				mTvTitle.setText(R.string.photo_detail_title);
			}			
	        // 返回按钮
	    	mVBack = findViewById(R.id.iv_photo_back);
	    	mVBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
	    	
	    	//管理按钮
	    	mTvRightBtn = (TextView) findViewById(R.id.tv_photo_right);
	    	// With no tag passed, the button keeps whatever visibility the layout gives it.
	    	if (mBeanTag != null){//标签不为空时决定是否显示按钮
	    		if (mBeanTag.is_manager) {
	    			//编辑模式--标签管理
	    			setRightBtn();
	    			mTvRightBtn.setOnClickListener(this);
	    			mTvRightBtn.setVisibility(View.VISIBLE);
				}
	    		else{
	    			mTvRightBtn.setVisibility(View.GONE);
	    		}
	    	}
			
			// The comment box gets the tag object's id, or an empty string when no tag came in,
			// separate from the "tag_id" extra kept in mTagId.
			String tagId = "";
			if (mBeanTag != null){
				tagId = mBeanTag.tag_id;
			}
			mPhotoCommentBox = new CommentBox(this, findViewById(R.id.photo_comment_box),tagId);
			mPhotoCommentBox.initView(R.id.photo_comment_box);		
			
			int len = dataList.size();
			// For example, with three items and photo_id matching the third, mCurrentPosition
			// becomes 2 and only that Intent gets the extra fields. If no item matches, the
			// position stays 0 and no page gets them; with duplicate ids the last match sets the
			// position.
			for (int i = 0; i < len; i++) {
				Intent intent = new Intent();
				intent.putExtra("photo_id", dataList.get(i).photoId);
				intent.putExtra("user_id", dataList.get(i).userId);
				intent.putExtra("tag_id", mTagId);
				intent.putExtra("from", mFrom);
				dataList.get(i).intent = intent;
				if(!TextUtils.isEmpty(mCurPhotoId) && mCurPhotoId.equals(dataList.get(i).photoId)) {//找到photoid对应的现在进入的position
					mCurrentPosition = i;
					intent.putExtra("show_softkeyboard_immdia", mShowSoftKeyBoard);//进来如果直接弹出软键盘
					intent.putExtra("comment_id", mCurCommentId);
					intent.putExtra("tag", mBeanTag);
					intent.putExtra("discover", mBeanDiscoverPhoto);
				}
			}
			// This must come before addItems, since it is what creates mPagerAdapter.
			initListViewPager();
			mPagerAdapter.addItems(dataList, false);
			mVpPhotoDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				@Override
				public void onPageSelected(int position) {
					mCurrentPosition = position;
					setCurrentItemComment(mCurrentPosition);
					// Position indexes the adapter's item list, which is the dataList added above.
					mCurrentPhotoId = mPagerAdapter.getItems().get(mCurrentPosition).photoId;
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
						// Starting a drag hides the keyboard so it does not stay open over the
						// next page.
						case ViewPager.SCROLL_STATE_DRAGGING:
							CommentUtil.hideKeyboard(PhotoStoryCoreActivity.this);
							break;
					}
				}
			});
			// For a nonzero position this changes the page and fires onPageSelected, which sets up
			// the comment box.
			mVpPhotoDetail.setCurrentItem(mCurrentPosition);
			// 首页不会触发onPageSelected，需手动设置评论框
			if (mCurrentPosition == 0){
				setCurrentItemComment(mCurrentPosition);
			}
		} else {
			this.finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The box is resumed on every resume, but the keyboard request only happens once, using
		// the launch extra.
		mPhotoCommentBox.onResume();
		if (mInitial) {
			mPhotoCommentBox.showInput(mShowSoftKeyBoard);
			mInitial = false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// finish() inside onCreate can lead here before the box is created, hence the null check.
		if (mPhotoCommentBox != null) {
			mPhotoCommentBox.onDestroy();
		}
        EventBus.getDefault().unregister(this);
	}
	
    private void initListViewPager() {
		mVpPhotoDetail = (ViewPager) findViewById(R.id.vp_photo_detail);
		if (mVpPhotoDetail != null) {
			// Keeps one page on each side of the current one alive.
			mVpPhotoDetail.setOffscreenPageLimit(1);
			mPagerAdapter = new DetailAdapter(getSupportFragmentManager(), this);
			mVpPhotoDetail.setAdapter(mPagerAdapter);
		}
	}
    
    /**
     * position must be valid for the adapter's list. The reply preset is built from the activity's
     * own intent extras and the entry photo id, not from the page's data. Its three arguments
     * follow the data, anonymous, allowReply order used by SetCommentBoxEvent.
     */
    private void setCurrentItemComment(int position){
    	List<BeanPhotoDetail> dataList = mPagerAdapter.getItems();
		BeanPhotoDetail beanPhotoDetail = dataList.get(position);
		mPhotoCommentBox.setDataToView(beanPhotoDetail);
		if (mInitial && !TextUtils.isEmpty(mCurCommentId)) {
			String userName = getIntent().getStringExtra("user_name");
			String userId = getIntent().getStringExtra("user_id");
			BeanBaseFriendComment.BeanFriendCommentItem commentItem = new BeanBaseFriendComment.BeanFriendCommentItem();
			commentItem.id = mCurCommentId;
			commentItem.photo_id = mCurPhotoId;
			commentItem.user_name = userName;
			commentItem.user_id = userId;
			mPhotoCommentBox.setCommentBox(commentItem, true, false);
		} else {
			mPhotoCommentBox.setCommentBox(null, false, false);
		}
    }
    
    /**
     * Styles the manage button in code: 28 dp high, 10 dp padding on the left and right, and an
     * icon 3 dp from the text.
     */
    private void setRightBtn() {
    	mTvRightBtn.setText(R.string.photo_detail_manage);
    	mTvRightBtn.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
    	InViewUtil.setRoundBtnBg(this, mTvRightBtn, R.color.rcolor_ffffff_100);
    	
    	ViewGroup.LayoutParams lp = mTvRightBtn.getLayoutParams();
    	lp.height = DisplayUtil.dip2px(this, 28);
    	mTvRightBtn.setLayoutParams(lp);
    	mTvRightBtn.setPadding(DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10), 0);
    	
    	Drawable icon = getResources().getDrawable(R.drawable.photo_detail_manage_icon);
    	// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
    	// minimum size first.
    	icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
    	mTvRightBtn.setCompoundDrawables(icon, null, null, null);
    	mTvRightBtn.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 3));
    }
    
    private void gotoManage() {
		// The tag is attached only when present; the management screen class comes from the
		// config.
		Intent intent = new Intent(this, InConfig.InActivity.TAG_OPERATE.getActivityClass());
		if (mBeanTag != null) {
			intent.putExtra("tag", mBeanTag);
		}
		InLauncher.startActivity(this, intent);
	}
	
	private void finishActivity() {
		// The comment box is told first, so it can finish its own work before the activity closes.
		mPhotoCommentBox.finishActivity();
    	PhotoStoryCoreActivity.this.finish();
	}
	
	/**
	 * 设置评论内容，更新评论框
	 */
	public void onEventMainThread(SetCommentBoxEvent event) {
		// The event's data and flags are passed straight through to the shared comment box.
		mPhotoCommentBox.setCommentBox(event.data , event.anonymous, event.allowReply);
	}	
	
	/**
	 * 重置评论框，不显示软键盘
	 */
	public void onEventMainThread(PhotoCommentBoxEvent event){
		// The event's contents are ignored; unlike the page-change reset, the third argument here
		// is true.
		mPhotoCommentBox.setCommentBox(null, false,true);
	}
	
	/**
	 * 回复二级评论
	 */
	public void onEventMainThread(ReplySubCommentEvent event){
		// Events without a sub-comment are dropped.
		if (event == null || event.mSubComment == null)
			return;
		
		// The reply target is copied field by field from the sub-comment, and the comment id comes
		// from its photo_comment_id.
		CommentInfo info = new CommentInfo();
		info.photo_id = event.mSubComment.photo_id;
		info.comment_id = event.mSubComment.photo_comment_id;
		info.user_name = event.mSubComment.user_name;
		info.user_id = event.mSubComment.user_id;
		info.topic_id = event.mSubComment.topic_id;
		mPhotoCommentBox.setCurCommentInfo(info, true);
	}
	
	/**
	 * Returns a new object with only photoId and userId from the first matching page. It returns
	 * null for an empty id, a missing adapter or list, or no match.
	 */
	public BeanPhotoDetail getCurrentPhoto(String photoId) {
		BeanPhotoDetail data = null;
		if (!TextUtils.isEmpty(photoId) && (mPagerAdapter != null) && mPagerAdapter.getItems() != null) {
			List<BeanPhotoDetail> list = mPagerAdapter.getItems();
			for (int i = 0, size = list.size(); i < size; i++) {
				if (photoId.equals(list.get(i).photoId)) {
					data = new BeanPhotoDetail();
					data.photoId = photoId;
					data.userId = list.get(i).userId;
					break;
				}
			}
		} 
		return data;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is only attached when mBeanTag.is_manager is true, so mBeanTag is non-null
		// on this path.
		if (v.getId() == R.id.tv_photo_right) {
			StatisticsUtil.Umeng.onEvent(
	                this,
	                R.string.um_tag_manager_apost_list20);
			
			// The same event string is used for both the statistics event and the posted record of
			// tag id, time and logged-in user id.
			ContentValues cv = new ContentValues();			
			cv.put("tag_id", mBeanTag.tag_id);
			cv.put("created_at", System.currentTimeMillis());
			cv.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
			
			StatisticsUtil.post(this,
					R.string.um_tag_manager_apost_list20,
					cv);
			
			gotoManage();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1011 with result data is handled; "extra_photos" must hold a
		// List<String>, and an empty list is ignored.
		if (requestCode == 1011
				&& data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Serializable serializable = bundle.getSerializable("extra_photos");
				if (serializable != null) {
					@SuppressWarnings("unchecked")
					List<String> photoPaths = (List<String>) serializable;
					if (photoPaths.size() > 0) {
						mPhotoCommentBox.setSelectedPhoto(photoPaths);
					}
				}
			}
		}
	}
}
