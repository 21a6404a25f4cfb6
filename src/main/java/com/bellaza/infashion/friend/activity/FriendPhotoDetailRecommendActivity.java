/*
 * Shows one photo or video post in a header view, with author, tags, likes and comments, above a
 * two-column staggered grid of recommended photos that loads more pages on pull. onCreate starts
 * the post-detail request and the first recommend page together. A successful detail response
 * fills the header through setPhotoData and then starts comment paging through getCommentList.
 * Scroll callbacks on the grid slide the comment box in and out, swap the title, drive the like
 * guide and the back-to-top button, and record exposures. EventBus events from other screens
 * refresh privacy, likes, tag flags or the whole detail, or close the screen, all through the
 * shared fields mData, mCurPage, mCurRecommendPage and mCommentBoxStatus.
 */
package com.bellaza.infashion.friend.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.friend.adapter.FriendPhotoDetailCommentAdapter;
import com.bellaza.infashion.friend.adapter.FriendPhotoStaggerRecommendAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.event.FriendCommentZanEvent;
import com.bellaza.infashion.friend.event.FriendRefreshSubCommentLikeEvent;
import com.bellaza.infashion.friend.event.FriendReplySubCommentEvent;
import com.bellaza.infashion.friend.event.FriendSubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.friend.util.PhotoDetailManager;
import com.bellaza.infashion.function.BeanRecommendExposure;
import com.bellaza.infashion.function.RecommendExposureStatistics;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendShowGotoSeeTagEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateAddToHottestEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDeleteEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDropDownEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateEssenceEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateSetTopEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.util.in.SpanUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.CommonNavigationBar;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.event.FriendEmptyEvent;
import com.bellaza.lib.in.delegate.view.VideoDetailLayout;
import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendPhotoDetailRecommendActivity extends FriendBaseActivity{
	/**
	 * Set from the "anchor_enabled" extra. When true, the first comment page scrolls the grid to
	 * the comment anchor and opens the keyboard, then the flag is cleared so this happens only
	 * once.
	 */
	private boolean mAnchorEnabled;
	/**
	 * Loaded from the "photo_detail_recommend" preference store. Once true, handleZanGuide does
	 * nothing; closeZanGuide persists it so the double-like guide stays hidden on later visits.
	 */
	private boolean mIsHideDoubleLikeGuide;
	/**
	 * Loaded from the same preference store. Once true, showRecommendSlideGuide does nothing; it
	 * is persisted as soon as the slide guide is first shown.
	 */
	private boolean mIsHideRecommendLikeGuide;
	/**
	 * Upper bound on avatar slots filled in setLikeList. The layout_user_avatars container must
	 * hold at least this many CommonAsyncImageView children, because setLikeList casts child i for
	 * every filled index.
	 */
	private static final int MAX_LIKE_AVATAR = 7;
	/**
	 * Circular, center-cropped loading config with the default avatar for both placeholder and
	 * failure, shared by every like avatar.
	 */
	private CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance().asCircle()
			.defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar)
			.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

	private CommonNavigationBar mCommonNavigationBar;
	private View mVBackBtn;
	private TextView mTvTitle;
	private TextView mTvRightBtn;
	private RecyclerView mRvPhotoRecommend;
	private FriendPhotoStaggerRecommendAdapter mPhotoRecommendAdapter;
	private SwipeRefreshLayoutIn mRefreshLayout;
	private View mVHeader;
	private LinearLayout mLlRecommendSlideGuide;

	private InZanAnimatorView mInZanAnimatorView;
	private NoScrollListView mLvCommentList;
	private HeadView mHvUserAvatar;
	private ImageView mIvAuthTag;
	private TextView mTvUserName;
	private ImageView mIvUserLevel;
	private TextView mTvUpdateTime;
	private TextView mTvLocation;
	private TextView mTvDesc;
	private RecyclerView mRvTagList;
	private ImageView mIvLikeBtn;
	private ImageView mIvCommentBtn;
	private View mVLikeList;
	private LinearLayout mVLikeListAvatar;
	private TextView mTvLikeNum;
	private TextView mTvCommentNum;
	private CommentInputView mCommentBox;
	private ImageView mIvMoreBtn;
	private ImageView mIvPrivacyBtn;
	private TextView mTvFollowBtn;
	private TextView mTvCommentMore;
	private LinearLayout mLvLogInfo;
	private View viewNinePhoto;
	private VideoDetailLayout mVideo;

	private TextView mVHot;
	private TextView mVTop;
	private TextView mVEssence;
	private TextView mTvRecommend;
	private LinearLayout mLlHintRecommend;
	private FloatingActionButton mFabRecommendToTop;
	private View mRlRecommendZanGuide;
	private ImageView mIvRecommendZanGuideClose;

	//视频/图集 no photo
	private View mNoPhotoView;

	private FriendPhotoDetailCommentAdapter mCommentAdapter;
	private FriendPhotoDetailTagAdapter mTagAdapter;
	/**
	 * Backing list handed to mCommentAdapter in initMembers, so the adapter and this list hold the
	 * same data. Page 1 clears and refills it; later pages append through the adapter's list.
	 */
	private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommetList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();
	/**
	 * Overwritten from the "photo_id" extra, which is null when absent, so every use goes through
	 * TextUtils.isEmpty.
	 */
	private String mCurPhotoId = "";
	private String mCurUserId = "";
	private String mCurCommentId = "";//单条评论的comment_id
	private String mTagId = "";//来自标签流时的最上层父标签id
	/**
	 * Next comment page to request. Reset to 1 each time the detail loads and incremented only
	 * after a page that returned items, so an empty page does not advance it.
	 */
	private int mCurPage = 1;
	/**
	 * Last privacy type shown by setPrivacyBtn; passed to the privacy screen as its starting
	 * value.
	 */
	private String mCurPrivacyType = "0";
	private ShowSthUtil mShowSthUtil;
	/**
	 * Built once, on the first detail response. Later detail reloads reuse the media view already
	 * added to mInZanAnimatorView instead of adding another.
	 */
	private PhotoDetailManager mPhotoManager;
	private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;

	private BeanTag mBeanTag;//标签
	private BeanDiscoverPhoto mBeanDiscoverPhoto;

	private View mVGotoSeeTag;
	private TextView mTvFromDiscover;
	private TextView mTvGotoSeeTag;
	private String mFrom;
	/**
	 * The first setCommentBox call leaves the discover box alone; every later call hides it.
	 */
	private boolean mIsFirstFromDiscover = true;
	private View mCommentDivider;
	private boolean mShowSoftKeyBoard = false;
	private View mViewCommentBoxStub;
	/**
	 * Next recommend page to request. The response listener resets the grid when this is 1 and
	 * appends otherwise, and increments it only when items came back.
	 */
	private int mCurRecommendPage = 1;
	private final int STAGGER_GRID_COLUMN_COUNT = 2;
	/**
	 * Read from the "type" extra in initMembers, with "-1" mapped to "new" and "-2" to "hot"; sent
	 * as "from" with recommend requests and handed to the grid adapter.
	 */
	private String mSquareCateId;
	private boolean mIsFirstResume = true;
	private boolean mIsRecommendGuideAnim = false;
	private boolean mHasRecommendGuideGone = false;
	private boolean mIsZanGuideHiding = false;

	/**
	 * Section titles stamped onto comment items by setCommentList: hot items get HOT, the others
	 * LATEST.
	 */
	public static final String HOT = "hot";
	public static final String LATEST = "latest";

	private static final String TAG = "FriendPhotoDetailRecommendActivity";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getPhotoInfo and loadRecommendPhotos below read mCurPhotoId and the views, so they must
		// run after super.onCreate has set members and views.
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// greenrobot EventBus throws when the same subscriber registers twice, hence the guard.
		if(!de.greenrobot.event.EventBus.getDefault().isRegistered(this)){
			de.greenrobot.event.EventBus.getDefault().register(this);
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_faxian_photodetail_new20);
		mShowSthUtil = new ShowSthUtil(this);
		// The loading page stays up until one of the response listeners calls hideLoadingPage.
		// mCurRecommendPage is reset to 1 before the first recommend request so its response
		// resets the grid rather than appending.
		showLoadingPage();
		getPhotoInfo();
		mCurRecommendPage = 1;
		loadRecommendPhotos();

		StatisticsUtil.post(this,R.string.um_tupianxiangqing);
		// The start event carries the photo id; onDestroy sends the matching end event with the
		// same id.
		ContentValues values = new ContentValues();
		values.put("photo_id", mCurPhotoId);
		StatisticsUtil.ALL.onEvent(R.string.um_photodetails_start30, values);
	}

	@Override
	public boolean enableLoadingPage() {
		return true;
	}

	@Override
	public void initMembers() {
		InFolder.init(this);
		// getStringExtra returns null for a missing key, so ids here may be null rather than the
		// "" defaults above.
		if(getIntent() != null){
			mCurPhotoId = getIntent().getStringExtra("photo_id");
			mCurUserId = getIntent().getStringExtra("user_id");
			mTagId = getIntent().getStringExtra("tag_id");
			mFrom = getIntent().getStringExtra("from");
			mShowSoftKeyBoard = getIntent().getBooleanExtra("show_softkeyboard_immdia",false);
			mCurCommentId = getIntent().getStringExtra("comment_id");
			mBeanTag = (BeanTag) getIntent().getSerializableExtra("tag");
			mBeanDiscoverPhoto = (BeanDiscoverPhoto) getIntent().getSerializableExtra("discover");
			mSquareCateId = getIntent().getStringExtra("type");
			mAnchorEnabled = getIntent().getBooleanExtra("anchor_enabled",false);

			// Example: a "type" extra of "-2" is stored as "hot" and later sent as from=hot to
			// client/photo/rec; other values pass through unchanged.
			if(!TextUtils.isEmpty(mSquareCateId)){
				if(mSquareCateId.equals("-1")){
					mSquareCateId = "new";
				}else if(mSquareCateId.equals("-2")){
					mSquareCateId = "hot";
				}
			}
		}
		// The adapter is built on mCommetList and given the photo owner's user id from the intent.
		mCommentAdapter = new FriendPhotoDetailCommentAdapter(this,mCommetList);
		mCommentAdapter.setCurPhotoUserId(mCurUserId);
	}

	@Override
	public void initView(){
		setContentView(R.layout.friend_photo_detail_recommend_activity);
		mCommonNavigationBar = (CommonNavigationBar) findViewById(R.id.cnb_tool_bar);
		mVBackBtn = findViewById(R.id.iv_friend_back);
		mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
		mTvRightBtn = (TextView) findViewById(R.id.tv_friend_right);
		mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.friend_photo_detail_refresh);
		// Both refresh directions start disabled. Down refreshing is enabled only after a
		// recommend page returns items, and that is what loads the next page.
		mRefreshLayout.setRefreshingUpAble(false);
		mRefreshLayout.setRefreshingDownAble(false);

		// The header is inflated without a parent and attached through the adapter, so it sits at
		// adapter position 0. The scroll listener relies on that when it treats position 0 as the
		// header.
		mVHeader = LayoutInflater.from(this).inflate(R.layout.friend_photo_detail_recommend_header,null);
		FontUtil.apply(mVHeader);

		mInZanAnimatorView = (InZanAnimatorView) mVHeader.findViewById(R.id.id_in_zan_animatorview);
		mLvCommentList = (NoScrollListView) mVHeader.findViewById(R.id.lv_friend_photo_detail_comment_list);
		mHvUserAvatar = (HeadView) mVHeader.findViewById(R.id.civ_friend_photo_detail_user_avatar);
		mIvAuthTag = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_user_auth_tag);
		mTvUserName = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_user_name);
		mIvUserLevel = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_level);
		mTvUpdateTime = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_update_time);
		mTvLocation = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_location);
		mIvPrivacyBtn = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_privacy);
		mLvLogInfo = (LinearLayout) mVHeader.findViewById(R.id.friend_photo_detail_log_info);
		mTvFollowBtn = (TextView) mVHeader.findViewById(R.id.tv_follow_btn);

		mVHot = (TextView) mVHeader.findViewById(R.id.iv_friend_photo_detail_tag_hot);
		mVTop = (TextView) mVHeader.findViewById(R.id.iv_friend_photo_detail_tag_top);
		mVEssence = (TextView) mVHeader.findViewById(R.id.iv_friend_photo_detail_tag_essence);
		mTvDesc = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_desc);
		mRvTagList = (RecyclerView) mVHeader.findViewById(R.id.rv_friend_photo_detail_tag_list);

		mIvLikeBtn = (ImageView)mVHeader.findViewById(R.id.iv_friend_photo_detail_like);
		mIvCommentBtn = (ImageView)mVHeader.findViewById(R.id.iv_friend_photo_detail_comment);
		mIvMoreBtn = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_more);
		
		mVLikeList = mVHeader.findViewById(R.id.ll_friend_photo_detail_like_list);
		mVLikeListAvatar = (LinearLayout) mVHeader.findViewById(R.id.layout_user_avatars);
		mTvLikeNum = (TextView) mVHeader.findViewById(R.id.civ_friend_photo_detail_like_num);
		mGiftView = (InGiftView) mVHeader.findViewById(R.id.in_gift);
		mTvCommentNum = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_comment_num);
		mCommentBox = (CommentInputView) findViewById(R.id.comment_box);
		mViewCommentBoxStub = findViewById(R.id.view_comment_box_stub);
		mNoPhotoView = findViewById(R.id.layout_friend_photo_detail_no_photo);
		mVGotoSeeTag = mVHeader.findViewById(R.id.goto_see_tag_box);
		mTvFromDiscover = (TextView) mVHeader.findViewById(R.id.tv_from_discover);
		mTvGotoSeeTag = (TextView) mVHeader.findViewById(R.id.tv_goto_see_icon);
		InViewUtil.setRoundBtnBg(this,mTvGotoSeeTag,R.color.rcolor_ff9900_100);

		mTvCommentMore = (TextView) mVHeader.findViewById(R.id.tv_comment_load_more);
		mTvRecommend= (TextView) mVHeader.findViewById(R.id.tv_photo_recommend);
		mLlHintRecommend = (LinearLayout) mVHeader.findViewById(R.id.ll_hint_recommend);
		mLlHintRecommend.setVisibility(View.GONE);

		// The discover box shows when source_url is non-empty for any type, or when type is
		// "hotPhoto" or "tag" with a source_id. Example: type "tag", source_id set, no url gives
		// visible; type "nearby" with empty url gives hidden. The FriendShowGotoSeeTagEvent
		// handler repeats this rule and must be kept in step.
		if(mBeanDiscoverPhoto == null){
			mVGotoSeeTag.setVisibility(View.GONE);
		}else{
			if("nearby".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)){
				mVGotoSeeTag.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)){
				mVGotoSeeTag.setVisibility(View.VISIBLE);
			}else if("hotPhoto".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)){
				mVGotoSeeTag.setVisibility(View.VISIBLE);
			}else if("tag".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)){
				mVGotoSeeTag.setVisibility(View.VISIBLE);
			} else {
				mVGotoSeeTag.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(mBeanDiscoverPhoto.source)){
				// source is rendered as HTML markup, not plain text.
				mTvFromDiscover.setText(Html.fromHtml(mBeanDiscoverPhoto.source));
			}
		}

		mRlRecommendZanGuide = findViewById(R.id.rl_recommend_zan_guide);
		mIvRecommendZanGuideClose = (ImageView) findViewById(R.id.iv_recommend_zan_guide_close);
		//瀑布流相册
		mRvPhotoRecommend = (RecyclerView) findViewById(R.id.rv_photo_recommend);
		// Two vertical spans. findLastVisibleItemPositions in the scroll listener returns one
		// position per span, which getMaxPosition and getMinPosition then reduce.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(STAGGER_GRID_COLUMN_COUNT,StaggeredGridLayoutManager.VERTICAL);
		mRvPhotoRecommend.setLayoutManager(layoutManager);
		mPhotoRecommendAdapter = new FriendPhotoStaggerRecommendAdapter(this,mSquareCateId);
		mPhotoRecommendAdapter.setHeaderView(mVHeader);
		mRvPhotoRecommend.setAdapter(mPhotoRecommendAdapter);

		// Both guide flags come from the same preference store; false, meaning not yet dismissed,
		// is the default on first run.
		mIsHideDoubleLikeGuide = new SpStore(this,"photo_detail_recommend")
				.getBoolean("recommend_show_double_like",false);
		mIsHideRecommendLikeGuide = new SpStore(this,"photo_detail_recommend")
				.getBoolean("recommend_show_slide",false);
		mLlRecommendSlideGuide = (LinearLayout) findViewById(R.id.ll_recommend_slide_guide);
		mFabRecommendToTop = (FloatingActionButton) findViewById(R.id.fab_friend_photo_recommend_to_top);

		mCommentDivider = mVHeader.findViewById(R.id.v_comment_divider);
		mCommentDivider.setVisibility(View.GONE);

		// The back-to-top button starts hidden and the scroll listener shows it once the grid has
		// moved far enough.
		mFabRecommendToTop.hide();
	}

	private void loadRecommendPhotos() {
		// Posts the current photo id, the mapped square category and mCurRecommendPage. Since the
		// page counter only advances on a non-empty response, a failed request asks for the same
		// page again next time.
		HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/photo/rec");
		if(!TextUtils.isEmpty(mCurPhotoId)){
			httpLauncher.putParam("pid",mCurPhotoId);
		}
		httpLauncher.putParam("from",mSquareCateId);
		httpLauncher.putParam("page",String.valueOf(mCurRecommendPage));
		httpLauncher.setOnCompleteListener(new loadRecommendPhotosListener());
		httpLauncher.excute(BaseFriendPhotoRecommend.class);
	}

	@Override
	public void setDataToView() {
		mTvTitle.setText(R.string.friend_photo_detail_title);
		initExtraViewForTag();

		// With no comment_id extra the box comments on the photo itself. Otherwise it replies to
		// that comment, built from the user_name and user_id extras, with its hint set.
		if (TextUtils.isEmpty(mCurCommentId)) {
			setCommentBox(null, false,false);
		} else {
			String user_name = getIntent().getStringExtra("user_name");
			String user_id = getIntent().getStringExtra("user_id");
			BeanBaseFriendComment.BeanFriendCommentItem beanFriendCommentItem = new BeanBaseFriendComment.BeanFriendCommentItem();
			beanFriendCommentItem.id = mCurCommentId;
			beanFriendCommentItem.photo_id = mCurPhotoId;
			beanFriendCommentItem.user_name = user_name;
			beanFriendCommentItem.user_id = user_id;
			setCommentBox(beanFriendCommentItem, true, false);
		}

		//如果要跳转到评论框
		if (getIntent() != null && getIntent().getBooleanExtra("show_commentbox_immdia", false)) {
			// The pre-draw listener defers opening the box until the title is about to draw, when
			// the layout has been measured.
			mTvTitle.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
		}

	}

	/**
	 * Acts only when the screen was opened from a tag flow; without a tag bean the manage button
	 * and the top and essence marks keep their layout defaults.
	 */
	private void initExtraViewForTag() {
		//来自企业标签流时
		if (mBeanTag != null) {
			//是不是企业成员（权限判断），显示右上角管理
			if(mBeanTag.is_manager){
				// The manage button is shown only for tag managers, and onClick reads
				// mBeanTag.tag_id when it is tapped, which relies on this gating.
				setRightBtn();
				mTvRightBtn.setVisibility(View.VISIBLE);
			}else{
				mTvRightBtn.setVisibility(View.GONE);
			}
			//标签是否被置顶
			if(mBeanTag.is_top){
				mVTop.setVisibility(View.VISIBLE);
			}else{
				mVTop.setVisibility(View.GONE);
			}
			//标签是否被精华
			if (mBeanTag.is_essence) {
				mVEssence.setVisibility(View.VISIBLE);
			} else {
				mVEssence.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Restyles the right title button as a 28dp-high rounded pill with 10dp side padding.
	 * setCompoundDrawables draws using the drawable's own bounds, so the bounds are set from its
	 * minimum size first.
	 */
	private void setRightBtn() {
		mTvRightBtn.setText(R.string.friend_photo_detail_manage);
		mTvRightBtn.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
		InViewUtil.setRoundBtnBg(this, mTvRightBtn, R.color.rcolor_ffffff_100);
		ViewGroup.LayoutParams para1 = mTvRightBtn.getLayoutParams();
		para1.height = DisplayUtil.dip2px(this, 28);
		mTvRightBtn.setLayoutParams(para1);
		mTvRightBtn.setPadding(DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10), 0);
		Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_manage_icon);
		line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
		mTvRightBtn.setCompoundDrawables(line, null, null, null);
		mTvRightBtn.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 3));
	}

	@Override
	public void onResume(){
		super.onResume();
		setAliasName();
		// The @-friend strip is hidden whenever no friend is currently selected in the shared
		// FriendInfo state.
		List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>  mAtFriendsSelectedList = FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList;
		if(mAtFriendsSelectedList == null || mAtFriendsSelectedList.size() == 0) {
			mCommentBox.hideAtList();
		}
		// With the "show_softkeyboard_immdia" extra, the keyboard is requested on every resume,
		// not only the first.
		if(mShowSoftKeyBoard){
			mCommentBox.setShowSoftInput(true);
		}
		//统计启动时长
		if(mIsFirstResume){
			mIsFirstResume = false;
			ContentValues values = new ContentValues();
			values.put("created_at", Long.valueOf(System.currentTimeMillis()));
			StatisticsUtil.post(this,R.string.um_browser_photo_detail_action,values);
		}
	}

	/**
	 * Re-applies the author alias and the @-mention spans on each resume. Any exception is printed
	 * and swallowed, so a bad field leaves the header as it was.
	 */
	private void setAliasName() {
		try {
			if (mData != null) {
				if (mData.user_info != null && !TextUtils.isEmpty(mData.user_info.id)) {
					String userName = AliasUtil.getAliasName(mData.user_info.id, mData.user_info.name);
					mTvUserName.setText(userName);
				}
				if (mData.at_users != null && mData.at_users.size() > 0 && mData.photo_info != null) {
					if (mTvDesc != null) {
						if (!TextUtils.isEmpty(mData.photo_info.desc)) {
							mTvDesc.setText(mData.photo_info.desc);
							mTvDesc.setVisibility(View.VISIBLE);
						} else {
							mTvDesc.setVisibility(View.GONE);
						}
						// Mention handling runs after the plain text is set and then forces the
						// description visible, even when desc was empty.
						PostUtils.handleContentWithAtFriends(this, mTvDesc, mData.photo_info.desc, mData.at_users);
						mTvDesc.setVisibility(View.VISIBLE);
					}

				}
			}
			if (mCommentAdapter != null) {
				mCommentAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListeners() {
		mVBackBtn.setOnClickListener(this);
		mTvRightBtn.setOnClickListener(this);

		mIvRecommendZanGuideClose.setOnClickListener(this);
		// Each tap target gets a 450 ms circular touch effect, and its click is routed to onClick
		// below.
		MaterialCircleTipDrawable.build(mIvLikeBtn).duration(450).click(this);
		MaterialCircleTipDrawable.build(mIvMoreBtn).duration(450).click(this);
		MaterialCircleTipDrawable.build(mIvCommentBtn).duration(450).click(this);
		MaterialCircleTipDrawable.build(mTvCommentMore).duration(450).click(this);
		mVGotoSeeTag.setOnClickListener(this);

		// Slide-up gestures are counted only while the recommend area is on screen, tracked by
		// isFirstRecommendVisible from onScrolled.
		SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
		slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			@Override
			public void onSlideUp() {
				if(isFirstRecommendVisible){
					StatisticsUtil.ALL.onEvent(R.string.um_client_see_slide_30);
				}
			}

			@Override
			public void onSlideDown() {
			}
		});
		mRvPhotoRecommend.setOnTouchListener(slideUpDownDetector);

		mRefreshLayout.setRawOnRecyclerScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Any drag or fling closes the input board so the keyboard does not stay up while
				// the grid moves.
				if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
					mCommentBox.hideInputBoard();
				}
				// On idle, records an exposure for each list index below lastExposurePosition - 1.
				// Example: last visible position 6 records indices 0 to 4. If the list is shorter,
				// the bean's id stays unset.
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					for (int i=0;i< lastExposurePosition-1;i++){
						BeanRecommendExposure recommend = new BeanRecommendExposure();
						List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> list = mPhotoRecommendAdapter.getList();
						if (list != null  && list.size() > i) {
							recommend.id = list.get(i).id;
						}
						RecommendExposureStatistics.instance(ContextProvider.get()).recordExposured(recommend);
					}
				}
			}

			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				if(recyclerView == null){
					return;
				}
				if(dy > 0){
					hideRecommendSlideGuide();
				}
				// One last-visible position per span. The maximum feeds exposure tracking; the
				// minimum decides whether the header still ends some column.
				StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
				int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
				lastExposurePosition = getMaxPosition(lastPositions);
				int minPosition = getMinPosition(lastPositions);
				// Example: last positions [0, 3] give a minimum of 0, so the header still ends a
				// column and the comment box slides back in. [4, 5] give 4, so the box hides and
				// the appear event fires once on that transition.
				if(minPosition > 0){
					hideCommentBox();
					if(!isFirstRecommendVisible){
						StatisticsUtil.Umeng.onEvent(R.string.um_faxian_photodetail_recappear20);
						StatisticsUtil.post(FriendPhotoDetailRecommendActivity.this,R.string.um_faxian_photodetail_recappear20);
					}
					isFirstRecommendVisible = true;
				}else{
					showCommentBox(true);
					isFirstRecommendVisible = false;
				}

				// firstItemBottom stays -1 when the header view is no longer laid out. Combined
				// with the second child's top, that detects the header being scrolled away.
				int firstItemBottom = -1;
				View childView = layoutManager.findViewByPosition(0);
				if(childView != null){
					firstItemBottom = childView.getBottom();
				}
				if(recyclerView.getChildCount() > 1){
					// Once the header is scrolled past, the title switches to the recommend title
					// and the like guide slides in. Otherwise the photo title and a hidden guide
					// return. Text is compared first to avoid resetting the same string on every
					// scroll frame.
					if(recyclerView.getChildAt(1).getTop() < 0 || firstItemBottom < 0){
						if(!mTvTitle.getText().equals(getString(R.string.photo_detail_recommend))){
							mTvTitle.setText(R.string.photo_detail_recommend);
						}
						handleZanGuide(true);
					}else{
						if(!mTvTitle.getText().equals(getString(R.string.friend_photo_detail_title))){
							mTvTitle.setText(R.string.friend_photo_detail_title);
						}
						handleZanGuide(false);
					}
				}

				//滑过一定位置后显示回到顶部按钮
				if(recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 1){
					int[] lastPosition = layoutManager.findLastCompletelyVisibleItemPositions(null);
					int columnLastMaxPosition = getMaxPosition(lastPosition);
					if(columnLastMaxPosition >= 9){
						mFabRecommendToTop.show();
					}else{
						mFabRecommendToTop.hide();
					}
				}
			}
		});

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int from_where) {
				// Only refresh source 2 loads the next recommend page; other sources are ignored
				// here.
				if(from_where == 2){
					loadRecommendPhotos();
				}
			}
		});

		// scrollToPosition jumps without animation, so the title is reset here directly rather
		// than waiting for scroll callbacks.
		mFabRecommendToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFabRecommendToTop.hide();
				mRvPhotoRecommend.getLayoutManager().scrollToPosition(0);
				mTvTitle.setText(R.string.friend_photo_detail_title);
			}
		});

		// Only posts from the "nearby" source add a statistics event on a successful send.
		mCommentBox.setOnSendListener(new CommentInputView.OnSendListener() {
			@Override
			public void onSendSuccess(View editView) {
				if("nearby".equals(mFrom)){
					ContentValues values = new ContentValues();
					values.put("photo_id", mCurPhotoId);
					StatisticsUtil.ALL.onEvent(R.string.um_inhigh_nearbyphoto_detail_comment30, values);
				}
			}
		});
	}

	/**
	 * Returns the largest entry, or 0 for an empty array because the loop never runs. Example: [3,
	 * 7] gives 7.
	 */
	private int getMaxPosition(int[] lastVisibleItemPositions) {
		int maxSize = Integer.MIN_VALUE;
		if(lastVisibleItemPositions == null || lastVisibleItemPositions.length == 0){
			maxSize = 0;
		}
		for(int i = 0; i < lastVisibleItemPositions.length; i++){
			maxSize = Math.max(maxSize,lastVisibleItemPositions[i]);
		}
		return maxSize;
	}

	/**
	 * Returns the smallest entry, or 0 for an empty array. Example: [3, 7] gives 3.
	 */
	private int getMinPosition(int[] lastVisibleItemPositions) {
		int minSize = Integer.MAX_VALUE;
		if(lastVisibleItemPositions == null || lastVisibleItemPositions.length == 0){
			minSize = 0;
		}
		for(int i = 0; i < lastVisibleItemPositions.length; i++){
			minSize = Math.min(minSize,lastVisibleItemPositions[i]);
		}
		return minSize;
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by resource id, because every listener registered in setListeners
		// with this activity lands here.
		int id = v.getId();
		if (id == R.id.iv_friend_back) {
			goBack();
		} else if (id == R.id.iv_friend_photo_detail_like) {
			gotoLike();
		} else if (id == R.id.iv_friend_photo_detail_comment) {
			if(!TextUtils.isEmpty(mFrom) && "from_realtime".equals(mFrom) && GenderUtil.isMale(this)){
				StatisticsUtil.Umeng.onEvent(R.string.um_current_xiangqing_comment_man);
			}

			// The box is brought back without animation, then reset to a top-level comment on the
			// photo with the keyboard requested.
			showCommentBox(false);
			setCommentBox(null, false,true);
		} else if (id == R.id.tv_friend_right) {
			StatisticsUtil.Umeng.onEvent(this,R.string.um_tag_manager_apost_list20);
			ContentValues values = new ContentValues();
			values.put("tag_id", mBeanTag.tag_id);
			values.put("created_at", Long.valueOf(System.currentTimeMillis()));
			values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
			StatisticsUtil.post(this,R.string.um_tag_manager_apost_list20,values);
			gotoManage();
		} else if (id == R.id.iv_friend_photo_detail_more) {
			gotoMore();
		} else if (id == R.id.goto_see_tag_box) {
			gotoSeeTag();
		} else if (id == R.id.tv_comment_load_more) {
			getCommentList();
		} else if (id == R.id.iv_recommend_zan_guide_close) {
			closeZanGuide();
		}
	}

	private void gotoSeeTag() {
		// nearby:附近的人/tag:标签/hotPhoto:热门美图
		if (mBeanDiscoverPhoto != null) {

			// Statistics are sent before dispatch, so they count every tap even when no branch
			// below launches anything.
			if (GenderUtil.isMale(this)) {
				StatisticsUtil.Umeng.onEvent(this,R.string.um_square_photo_xiangqing_look_man);
			}
			StatisticsUtil.Umeng.onEvent(this,R.string.um_faxian_picturedetails_golooklook20);

			// Branches are checked in order, so a "tag" or "hotPhoto" entry opens its own screen
			// even when it also has a source_url. Only other types with a url fall through to the
			// browser.
			if ("tag".equals(mBeanDiscoverPhoto.type)) {
				gotoTagDetail(mBeanDiscoverPhoto.source_id);
			} else if("hotPhoto".equals(mBeanDiscoverPhoto.type)){
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(this, InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName()));
				intent.putExtra("default_type", mBeanDiscoverPhoto.source_id);
				InLauncher.startActivity(this, intent);
			} else if("nearby".equals(mBeanDiscoverPhoto.type)){
				Intent intent = new Intent();
				intent.putExtra("webview_url", mBeanDiscoverPhoto.source_url);
				intent.setComponent(new ComponentName(this, InConfig.InActivity.BROWSER.getActivityClassName()));
				intent.putExtra("ifshowshare", false);
				intent.putExtra("webview_title","附近的人");
				InLauncher.startActivity(this, intent);
			} else if(!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)){
				Intent intent = new Intent();
				intent.putExtra("webview_url", mBeanDiscoverPhoto.source_url);
				intent.setComponent(new ComponentName(this, InConfig.InActivity.BROWSER.getActivityClassName()));
				InLauncher.startActivity(this, intent);
			}
		}
	}

	private void gotoMagicPage() {
		//跳转到魔法页
		String link  = mData.magic_page;
		if (!TextUtils.isEmpty(link)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(this, InConfig.InActivity.BROWSER.getActivityClassName()));
			intent.putExtra("webview_url", link);
			intent.putExtra("webview_title","魔法页");
			intent.putExtra("ifshowshare",false);
			InLauncher.startActivity(this, intent);
		}
	}

	/**
	 * Builds the share menu as a map from integer item keys to actions. The photo owner, matched
	 * by comparing the photo's user_id with the logged-in id, gets the privacy and delete entries.
	 * Anyone else gets report and, for non-video posts, collect. Every viewer gets forward and
	 * copy.
	 */
	private void gotoMore() {
		if (mData == null || mData.photo_info == null || mData.user_info == null) {
			return;
		}
		
		final boolean video = TextUtils.equals(mData.photo_info.photo_type, "3");
		Map<Integer, Runnable> events = new HashMap<>();
		if (mData.photo_info.user_id.equals(LoginPrefs.getInstance(FriendPhotoDetailRecommendActivity.this).getLoginData().id)) {
			Runnable mySetEvent = new Runnable() {
				@Override
				public void run() {
					gotoSetPhotoPrivacy();
				}
			};
			Runnable deleteEvent = new Runnable() {
				@Override
				public void run() {
					gotoDeletePhoto();
				}
			};
			//隐私
			events.put(103, mySetEvent);
			//删除
			events.put(104, deleteEvent);

		} else {
			//存入相册
			if (!video){
				// The collect entry uses key 109 when already collected and 108 otherwise, and the
				// same runnable is used for both keys.
				events.put(mData.is_collect ? 109 : 108, getCollectEvent());
			}
			//举报
			Runnable reportEvent = new Runnable() {
				@Override
				public void run() {
					CommonReportDialog.build(FriendPhotoDetailRecommendActivity.this)
							.configParam(video ? "video" : "photo", mData.photo_info.id)
							.show();
				}
			};
			// Report is configured with "video" or "photo" so the report dialog knows the content
			// kind of this post.
			events.put(110, reportEvent);
		}
		//转发
		events.put(100, getForwardEvent());

		// For video (photo_type "3") the share info carries type 10 with the cover and share
		// fields. For photos it carries type 1 with the full photo and user info.
		ShareInfo shareInfo = new ShareInfo();
		if (video) {
			shareInfo.mType = 10;
			if (mData.photo_info.video != null) {
				shareInfo.mImgUrl = mData.photo_info.video.cover_url;
			}
			if (mData.photo_info.share != null) {
				shareInfo.mDownLoadUrl = mData.photo_info.share.url;
				shareInfo.mTitle = mData.photo_info.share.title;
				shareInfo.mContent = mData.photo_info.share.desc;
			}
		} else {
			shareInfo.mPhotoInfo = mData.photo_info;
			shareInfo.mUserInfo = mData.user_info;
			shareInfo.mType = 1;
			shareInfo.mIsMine = mData.photo_info.is_user_own;
		}
		// The same events map is given to the share manager and to the dialog, so the copy entry
		// added here shows up in the dialog.
		ShareToolManager shareToolManager = new ShareToolManager(this, shareInfo);
		events.put(107, shareToolManager.getShareCopyEvent());
		shareToolManager.setShareEvent(events);

		ShowSthUtil.showShareNewDialog(FriendPhotoDetailRecommendActivity.this, events);
		StatisticsUtil.Umeng.onEvent(R.string.um_picdetail_share);
		ContentValues values = new ContentValues();
		values.put("photo_id", mData.photo_info.id);
		StatisticsUtil.post(this,R.string.um_picdetail_share,values);
	}

	/**
	 * The forward message's url is the video cover for videos or the first photo's middle-size url
	 * for photos, and stays unset when neither exists. The title is always empty and the
	 * description becomes the content.
	 */
	private Runnable getForwardEvent() {
		BeanShareMsg shareMsg = new BeanShareMsg();
		shareMsg.uid = mData.user_info.id;
		shareMsg.contentId = mData.photo_info.id;
		shareMsg.type = "picgroup";
		shareMsg.name = mData.user_info.name;
		shareMsg.inNumber = mData.user_info.number;
		shareMsg.title = "";
		shareMsg.content = mData.photo_info.desc;
		shareMsg.video = TextUtils.equals(mData.photo_info.photo_type, "3");
		if (shareMsg.video) {
			if (mData.photo_info.video != null && !TextUtils.isEmpty(mData.photo_info.video.cover_url)) {
				shareMsg.url = mData.photo_info.video.cover_url;
			}
		} else {
			if (mData.photo_info.photos != null && !mData.photo_info.photos.isEmpty()) {
				shareMsg.url = mData.photo_info.photos.get(0).url_middle;
			}
		}
		return ShareToolManager.getForwardEvent(FriendPhotoDetailRecommendActivity.this, shareMsg);
	}

	/**
	 * Sends the current is_collect value with the request.
	 */
	private Runnable getCollectEvent() {
		return new Runnable() {
			@Override
			public void run() {
				HttpCore.OnCompleteListener collectCallback = new HttpCore.OnCompleteListener() {
					@Override
					public void doSuccess(Object data) {
						// is_collect flips only once the request succeeds, so the next menu opening
						// offers the opposite action, 108 or 109.
						mData.is_collect = !mData.is_collect;
						ToastUtil.showTextShort(FriendPhotoDetailRecommendActivity.this, getString(R.string.friend_photo_detail_collect_succeed));
					}

					@Override
					public void doFailure(int errorCode, String msg) {
						ToastUtil.showTextShort(FriendPhotoDetailRecommendActivity.this, getString(R.string.friend_photo_detail_collect_failed));
					}
				};
				HttpUtil.requestPhotoCollect(FriendPhotoDetailRecommendActivity.this, collectCallback, mData.photo_info.user_id, mCurPhotoId, mData.is_collect);
			}
		};
	}


	/**
	 * The tag bean is attached only when present, so the tag-operate screen may open without one.
	 */
	private void gotoManage() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, InConfig.InActivity.TAG_OPERATE.getActivityClassName()));
		if(mBeanTag != null){
			intent.putExtra("tag",mBeanTag);
		}
		InLauncher.startActivity(this, intent);
	}

	/**
	 * Remaining exposure records are flushed before finish so they are not lost when the screen
	 * closes from the back button.
	 */
	private void goBack() {
		CommentUtil.hideKeyboard(this);
		if (mCommentBox != null) {
			mCommentBox.clearData();
		}
		RecommendExposureStatistics.instance(getApplicationContext()).sendAllRemain();
		finish();
	}

	/**
	 * Meant for video posts, where setPhotoData has created mVideo. The inline player is paused
	 * and its position passed on so playback continues from there. cover_width and cover_height
	 * must be numeric strings, because parseInt throws otherwise.
	 */
	public void gotoVideoDetail(BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo video, String atIds) {
		if (null != mVideo){
			mVideo.pause();
		}
		LauncherFacade.Video.launchVideoPlayer(FriendPhotoDetailRecommendActivity.this, atIds, video.play_url, video.cover_url, mVideo.getCurrentPosition(),
				Integer.parseInt(video.cover_width), Integer.parseInt(video.cover_height), 10248);
	}

	/**
	 * The button's selected state is toggled first, and that new state picks the action: selected
	 * sends "zan", unselected sends "cancel". The count and liker list are changed locally before
	 * the request is sent.
	 */
	public void gotoLike(){
		mIvLikeBtn.setSelected(!mIvLikeBtn.isSelected());
		if(TextUtils.isEmpty(mCurPhotoId) || mData == null || mData.photo_info == null || TextUtils.isEmpty(mData.photo_info.user_id)){
			return;
		}
		String action = null;
		// Nothing below runs when zan_count is missing, so the local count, the liker row and the
		// request all depend on the detail response including it.
		if(mData.zan_info != null && !TextUtils.isEmpty(mData.zan_info.zan_count)){
			if(mIvLikeBtn.isSelected()){
				action = "zan";
				try {
					mInZanAnimatorView.showZanAnimator();
					// Example: zan_count "12" becomes "13", and the logged-in user's avatar is
					// inserted at index 0 so it appears first among the displayed avatars. A
					// non-numeric count is caught, and the liker list is left unchanged.
					int num = Integer.parseInt(mData.zan_info.zan_count);
					num += 1;
					mData.zan_info.zan_count = String.valueOf(num);
					BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem beanFriendPhotoDetailLikeItem = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem();
					beanFriendPhotoDetailLikeItem.user_id = LoginPrefs.getInstance(FriendPhotoDetailRecommendActivity.this).getLoginData().id;
					beanFriendPhotoDetailLikeItem.user_avatar = LoginPrefs.getInstance(this).getLoginData().avatar;
					if (mData.zan_info == null || mData.zan_info.zan_items == null) {
						mData.zan_info.zan_items = new ArrayList<>();
					}
					mData.zan_info.zan_items.add(0, beanFriendPhotoDetailLikeItem);
					InfoSyncManager.getInstance().syncLike(mCurPhotoId, true);
					InfoSyncManager.getInstance().syncLikeCount(mCurPhotoId, num);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ContentValues values = new ContentValues();
				values.put("created_at", Long.valueOf(System.currentTimeMillis()));
				StatisticsUtil.post(this,R.string.um_zan_action,values);

				if("nearby".equals(mFrom)){
					ContentValues values1 = new ContentValues();
					values1.put("photo_id", mCurPhotoId);
					StatisticsUtil.ALL.onEvent(R.string.um_inhigh_nearbyphoto_detail_zan30, values1);
				}

			} else{
				action = "cancel";
				try {
					// Example: "0" would become -1 and is clamped back to "0". Only the first
					// liker entry whose user_id matches the logged-in id is removed.
					int num = Integer.valueOf(mData.zan_info.zan_count);
					num -= 1;
					if (num < 0) {
						num = 0;
					}
					mData.zan_info.zan_count = String.valueOf(num);
					if (mData.zan_info.zan_items != null && mData.zan_info.zan_items.size() > 0) {
						boolean needRemove = false;
						int position = 0;
						for (int i = 0; i < mData.zan_info.zan_items.size(); i++) {
							if (!TextUtils.isEmpty(LoginPrefs.getInstance(FriendPhotoDetailRecommendActivity.this).getLoginData().id) && mData.zan_info.zan_items.get(i).user_id.equals(LoginPrefs.getInstance(FriendPhotoDetailRecommendActivity.this).getLoginData().id)) {
								needRemove = true;
								position = i;
								break;
							}
						}
						if (needRemove) {
							mData.zan_info.zan_items.remove(position);
						}
					}
					InfoSyncManager.getInstance().syncLike(mCurPhotoId, false);
					InfoSyncManager.getInstance().syncLikeCount(mCurPhotoId, num);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The liker row is redrawn from the locally changed data before the request goes out;
			// tgid and _f are added only when known.
			setLikeList();
			HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/photo/zan");
			httpLauncher.putParam("uid", mData.photo_info.user_id);
			httpLauncher.putParam("pid", mCurPhotoId);
			if(mBeanTag != null && !TextUtils.isEmpty(mBeanTag.tag_id)){
				httpLauncher.putParam("tgid", mBeanTag.tag_id);
			}
			httpLauncher.putParam("action", action);
			if (!TextUtils.isEmpty(mFrom)) {
				httpLauncher.putParam("_f", mFrom);
			}
			httpLauncher.excute();
		}
	}

	/**
	 * Posts a delete for the current photo. On success it broadcasts DeletePhotoEvent with the id
	 * so other subscribers can drop the photo, toasts, and closes this screen. A server message is
	 * toasted whether or not the delete succeeded.
	 */
	private void gotoDeletePhoto() {
		if (!TextUtils.isEmpty(mCurPhotoId)) {
			HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/photo/del");
			httpLauncher.putParam("pid",mCurPhotoId);
			httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener()  {

				@Override
				public void doSuccess(Object data) {
					if(data != null){
						BaseBean beanFriendDeletePhoto = (BaseBean) data;
						if (!TextUtils.isEmpty(beanFriendDeletePhoto.msg)) {
							toastShort(beanFriendDeletePhoto.msg);
						}
						if (beanFriendDeletePhoto.succ) {
							de.greenrobot.event.EventBus.getDefault().post(new DeletePhotoEvent(mCurPhotoId));
							try {
								String string = getString(R.string.friend_card_toast_delete_success);
								showToast(string);
							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
						}
					}
				}

				@Override
				public void doFailure(int code, String msg) {
				}
			});
			httpLauncher.excute(BaseBean.class);
		}
	}

	/**
	 * Opens the author's diary screen by uid; does nothing without a user id.
	 */
	private void gotoUserDetail() {
		if (mData.user_info != null && !TextUtils.isEmpty(mData.user_info.id)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(this, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
			intent.putExtra("uid", mData.user_info.id);
			InLauncher.startActivity(this, intent);
		}
	}

	/**
	 * Fetches the post detail. It runs on create and again on refresh or delete-comment events,
	 * and its success restarts comment paging at page 1. The from_id parameter prefers the tag_id
	 * extra over the tag bean's id.
	 */
	private void getPhotoInfo() {
		if(mCurRecommendPage == 1){
			mRefreshLayout.setRefreshingDownAble(false);
		}
		String from = VisitorTracerUtil.getFromSpecial();

		HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/photo/detail");
		if(!TextUtils.isEmpty(mCurPhotoId)){
			httpLauncher.putParam("pid",mCurPhotoId);
		}
		if(!TextUtils.isEmpty(mCurUserId)){
			httpLauncher.putParam("uid",mCurUserId);
		}
		if(!TextUtils.isEmpty(mTagId)){
			httpLauncher.putParam("from_id", mTagId);
		}else if (mBeanTag != null) {
			httpLauncher.putParam("from_id", mBeanTag.tag_id);
		}
		httpLauncher.putParam("from", from);
		if (!TextUtils.isEmpty(mFrom)) {
			httpLauncher.putParam("_f",mFrom);
		}

		httpLauncher.setOnCompleteListener(new GetPhotoDetailListener());
		httpLauncher.excute(BeanBaseFriendPhotoDetail.class);
	}

	/**
	 * Requests comment page mCurPage. The owner uid is sent only once the detail has supplied it,
	 * so this should follow a detail response.
	 */
	private void getCommentList(){
		HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/comment");
		if(!TextUtils.isEmpty(mCurPhotoId)){
			httpLauncher.putParam("pid",mCurPhotoId);
		}
		if (mData != null && mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.user_id)) {
			httpLauncher.putParam("uid", mData.photo_info.user_id);
		}
		httpLauncher.putParam("page",String.valueOf(mCurPage));
		httpLauncher.setOnCompleteListener(new GetCommentListListener());
		httpLauncher.excute(BeanBaseFriendComment.class);
	}

	/**
	 * Returns null for a null or empty list; otherwise stamps the given title onto every item in
	 * place and returns the same list. Example: three hot items all get "hot".
	 */
	private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(List<BeanBaseFriendComment.BeanFriendCommentItem> commentItems, String title){
		if (commentItems == null || commentItems.size() == 0) {
			commentItems = null;
		} else {
			for (int i = 0; i < commentItems.size(); i++) {
				commentItems.get(i).title = title;
			}
		}
		return commentItems;
	}

	/**
	 * Opens the privacy screen with the current type. The FriendRefreshPhotoPrivacyEvent handler
	 * updates the icon when an event for this photo arrives.
	 */
	private void gotoSetPhotoPrivacy() {
		Intent intent = new Intent(FriendPhotoDetailRecommendActivity.this, FriendPhotoPrivacyActivity.class);
		intent.putExtra("type", mCurPrivacyType);
		intent.putExtra("photo_id", mCurPhotoId);
		intent.putExtra("user_id", mCurUserId);
		startActivity(intent);
	}

	/**
	 * The follow button appears only when watch_type is "-1". Gender picks the unfollowed colors.
	 * A tap switches to the followed style at once, disables the button and sends the watch
	 * request with no callback.
	 */
	private void setFollowBtn() {
		if(mData != null && mData.user_info != null){
			String watchType = mData.user_info.watch_type;
			if (!TextUtils.isEmpty(watchType) && "-1".equals(watchType)) {
				mTvFollowBtn.setVisibility(View.VISIBLE);
				int checkedBackground = R.color.rcolor_b2b2b2_100;
				int defaultBackground = GenderUtil.isMale(this) ? R.color.rcolor_2a2a2a_100 : R.color.rcolor_ec584d_100;
				int defaultTextColor = GenderUtil.isMale(this) ? R.color.rcolor_333333_100 : R.color.rcolor_ec584d_100;
				int checkedTextColor = R.color.rcolor_b2b2b2_100;
				String checkedText =  getString(R.string.business_followed);
				String defaultText = getString(R.string.business_follow);
				InViewUtil.setHollowRoundBtnBg(this,mTvFollowBtn,defaultBackground,DisplayUtil.dip2px(this,1));
				mTvFollowBtn.setTextColor(getResources().getColor(defaultTextColor));
				mTvFollowBtn.setText(defaultText);

				mTvFollowBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ContentValues values = new ContentValues();
						values.put("created_at", Long.valueOf(System.currentTimeMillis()));
						StatisticsUtil.post(FriendPhotoDetailRecommendActivity.this,R.string.um_watch_action,values);
						mTvFollowBtn.setTextColor(getResources().getColor(checkedTextColor));
						mTvFollowBtn.setText(checkedText);
						InViewUtil.setHollowRoundBtnBg(FriendPhotoDetailRecommendActivity.this,mTvFollowBtn,checkedBackground,DisplayUtil.dip2px(FriendPhotoDetailRecommendActivity.this,1));
						HttpUtil.requestInterestUserWatch(FriendPhotoDetailRecommendActivity.this,null,mData.user_info.id);
						mTvFollowBtn.setEnabled(false);
						StatisticsUtil.Umeng.onEvent(FriendPhotoDetailRecommendActivity.this,R.string.um_picture_xq_watch);
					}
				});
			}else{
				mTvFollowBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the header from a detail response and keeps it as mData; null input changes nothing.
	 * The order matters: plain description text first, then @-mention spans, then short-link spans
	 * over the same TextView, and the liker row last.
	 */
	private void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data){
		if(data != null){
			this.mData = data;
			if(mData.user_info != null){
				if(!TextUtils.isEmpty(mData.user_info.avatar)){
					mHvUserAvatar.setHeadIcon(mData.user_info.avatar);
					mHvUserAvatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!TextUtils.isEmpty(mFrom) && "from_realtime".equals(mFrom) && GenderUtil.isMale(FriendPhotoDetailRecommendActivity.this)){
								StatisticsUtil.Umeng.onEvent(R.string.um_current_xiangqing_centre_man);
							}
							gotoUserDetail();
						}
					});
				}

				// in_verified takes precedence over is_talent when both are set.
				if(mData.user_info.in_verified){
					mIvAuthTag.setBackgroundResource(R.drawable.friend_photo_detail_auth_icon);
					mIvAuthTag.setVisibility(View.VISIBLE);
				}else if(mData.user_info.is_talent){
					mIvAuthTag.setBackgroundResource(R.drawable.friend_photo_detail_talent_icon);
					mIvAuthTag.setVisibility(View.VISIBLE);
				}else{
					mIvAuthTag.setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(mData.user_info.name)){
					String userName = AliasUtil.getAliasName(mData.user_info.id, mData.user_info.name);
					mTvUserName.setText(userName);
					mTvUserName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoUserDetail();
						}
					});
				}

				// Levels "1" to "6" put a badge to the right of the name. Any other value leaves
				// whatever drawable was there before.
				if(!TextUtils.isEmpty(mData.user_info.level)){
					if(mData.user_info.level.equals("1")){
						Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_1);
						line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
						mTvUserName.setCompoundDrawables(null, null,line, null);
					}else if(mData.user_info.level.equals("2")){
						Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_2);
						line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
						mTvUserName.setCompoundDrawables(null, null,line, null);
					}else if(mData.user_info.level.equals("3")){
						Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_3);
						line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
						mTvUserName.setCompoundDrawables(null, null,line, null);
					}else if(mData.user_info.level.equals("4")){
						Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_4);
						line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
						mTvUserName.setCompoundDrawables(null, null,line, null);
					}else if(mData.user_info.level.equals("5")){
						Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_5);
						line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
						mTvUserName.setCompoundDrawables(null, null,line, null);
					}else if(mData.user_info.level.equals("6")){
						Drawable line = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_6);
						line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
						mTvUserName.setCompoundDrawables(null, null,line, null);
					}
				}

				String loginUserId = LoginPrefs.getInstance(this).getLoginData().id;
				// Follow handling runs only when both ids are known and the author is not the
				// logged-in user.
				if(!TextUtils.isEmpty(mData.user_info.id) && !TextUtils.isEmpty(loginUserId) && !mData.user_info.id.equals(loginUserId)){
					setFollowBtn();
				}
			}
			if(mData.photo_info != null){
				if (mPhotoManager == null) {
					// photo_type "3" builds a video layout, other types a nine-picture layout.
					// Each is added at index 0 of the like-animation view, so the view's later
					// children draw above it.
					if (TextUtils.equals(mData.photo_info.photo_type, "3")) {
						mPhotoManager = new PhotoDetailManager(this, 4);
						mVideo = (VideoDetailLayout) mPhotoManager.getView();
						ViewGroup.LayoutParams layoutParams = mVideo.getLayoutParams();
						if (layoutParams == null) {
							layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						mInZanAnimatorView.addView(mVideo,0,layoutParams);
						mPhotoManager.setPhotoData(mData);
						// The media is measured at screen width minus 20dp with unbounded height,
						// so the like-animation container can be sized to the media. The video's
						// height comes from its cover aspect ratio.
						mVideo.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this,20), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						mInZanAnimatorView.reLayout(mVideo.getMeasuredWidth(),
								mVideo.getViewHeight(mData.photo_info.video.cover_width, mData.photo_info.video.cover_height));
						mVideo.setVideoId(mData.photo_info.id);
						mVideo.autoPlayWhileWifi();
						StatisticsUtil.ALL.onEvent(R.string.um_client_video_detailpage_30);
					} else {
						mPhotoManager = new PhotoDetailManager(this,2);
						viewNinePhoto = mPhotoManager.getView();
						mInZanAnimatorView.addView(viewNinePhoto,0);
						mPhotoManager.setPhotoData(mData);
						NinePicLayout ninePicLayout = (NinePicLayout) viewNinePhoto.findViewById(R.id.friend_photo_detail_nine_cell_recommend);
						ninePicLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this,20), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						mInZanAnimatorView.reLayout(ninePicLayout.getMeasuredWidth(), ninePicLayout.getMeasuredHeight());
					}
				}
				if(!TextUtils.isEmpty(mData.photo_info.format_time)){
					mTvUpdateTime.setText(mData.photo_info.format_time);
				}
				// Posts opened from "square" hide the update time.
				if("square".equals(mFrom)){
					mTvUpdateTime.setVisibility(View.GONE);
				}else{
					mTvUpdateTime.setVisibility(View.VISIBLE);
				}

				// The literal string "null" is treated as no location.
				if ((!TextUtils.isEmpty(mData.photo_info.location)) && (!mData.photo_info.location.equals("null"))) {
					mTvLocation.setText(mData.photo_info.location);
					mTvLocation.setVisibility(View.VISIBLE);
				}else{
					mTvLocation.setVisibility(View.GONE);
				}
				setPrivacyBtn(mData.photo_info.is_private);
				mIvPrivacyBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoSetPhotoPrivacy();
					}
				});
				String desc = mData.photo_info.desc;
				if (!TextUtils.isEmpty(desc)) {
					mTvDesc.setText(desc);
					mTvDesc.setVisibility(View.VISIBLE);
				}else{
					mTvDesc.setText("");
					mTvDesc.setVisibility(View.GONE);

				}
				if (mData.is_zan == true) {
					mIvLikeBtn.setSelected(true);
				} else {
					mIvLikeBtn.setSelected(false);
				}
				// INVISIBLE rather than GONE keeps the gift view's space in the layout when no
				// gift is shown.
				if (mData.show_gift) {
					mGiftView.setVisibility(View.VISIBLE);
					mGiftView.setClickUrl(mData.gift_url, 4);
				} else {
					mGiftView.setVisibility(View.INVISIBLE);
				}
				if(mPhotoRecommendAdapter != null){
					// The grid adapter is told whether this detail is a video, based on whether a
					// video layout was built.
					mPhotoRecommendAdapter.setFrom(mVideo == null ? "photo" : "video");
				}
			}

			if (mData.at_users != null && mData.at_users.size() > 0) {
				if (mData.photo_info != null) {
					PostUtils.handleContentWithAtFriends(this, mTvDesc, mData.photo_info.desc, mData.at_users);
					mTvDesc.setVisibility(View.VISIBLE);
				}
			}
			//处理短链接
			if (mData.short_url != null) {
				// Short-link spans are applied only when there is description text to carry them.
				if (!mData.short_url.isEmpty()) {
					if (mData.photo_info != null) {
						if (!TextUtils.isEmpty(mData.photo_info.desc)) {
							SpanUtil.handleContentWithShortLink(this, mTvDesc,mData.short_url);
						}
					}
				}
			}
			
			mTvDesc.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!TextUtils.isEmpty(mData.photo_info.desc)) {
						CopyUtil.showCopyDialog(FriendPhotoDetailRecommendActivity.this, mData.photo_info.desc);
					}
					return true;
				}
			});

			if (mData.attached_tag_info != null && mData.attached_tag_info.size() > 0) {
				// A new tag adapter and horizontal layout manager are created on every detail
				// load.
				mTagAdapter = new FriendPhotoDetailTagAdapter(this, mData.attached_tag_info);
				LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
				linearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
				mRvTagList.setLayoutManager(linearLayoutManage);
				mRvTagList.setAdapter(mTagAdapter);
				mRvTagList.setVisibility(View.VISIBLE);
			} else {
				mRvTagList.setVisibility(View.GONE);
			}

			//精华置顶标签
			mLvLogInfo.removeAllViews();
			// Rows are rebuilt from scratch after removeAllViews, so a detail reload does not
			// duplicate them. "digest" and "top" pick an icon, and a row is clickable only when it
			// has a url.
			if (mData.log_info != null && mData.log_info.size() > 0) {
				for (final BeanBaseFriendPhotoDetail.BeanLagInfo info : mData.log_info) {
					View view = LayoutInflater.from(FriendPhotoDetailRecommendActivity.this).inflate(R.layout.friend_photo_detail_log_info_child, null);
					ImageView iv_friend_photo_detail_tag_item = (ImageView) view.findViewById(R.id.iv_friend_photo_detail_tag_item);
					TextView tv_friend_photo_detail_tag_item = (TextView) view.findViewById(R.id.tv_friend_photo_detail_tag_item);
					if ("digest".equals(info.type)) {
						iv_friend_photo_detail_tag_item.setImageResource(R.drawable.friend_photo_detail_essence);
					} else if ("top".equals(info.type)) {
						iv_friend_photo_detail_tag_item.setImageResource(R.drawable.friend_photo_detail_top);
					}
					tv_friend_photo_detail_tag_item.setText(info.desc);

					if (!TextUtils.isEmpty(info.url)) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								H5AnalyzeUtils.gotoPage(FriendPhotoDetailRecommendActivity.this, info.url, "");
							}
						});
					}
					mLvLogInfo.addView(view);
				}
			}
			setLikeList();
		}
	}

	/**
	 * Opens the image gallery at the given index over the supplied photo list.
	 */
	public void gotoPhotoPreview(int currendIndex, List<BeanPhotoGalleryData> dataList) {
		LauncherFacade.PHOTO.launchImageGalleryForPhoto(this, currendIndex, dataList);
	}
	/**
	 * Opens the tag detail screen for the given tag id.
	 */
	public void gotoTagDetail(String tagId){
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
		intent.putExtra("tag_id",tagId);
		InLauncher.startActivity(this,intent);
	}
	private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
		private int position;
		private List<BeanPhotoGalleryData> dataList;

		public ClickPhotoListener(int position, List<BeanPhotoGalleryData>  dataList) {
			this.position = position;
			this.dataList = dataList;
		}

		@Override
		public void onSingleClick() {
			//到Gallery页面看大图
			StatisticsUtil.Umeng.onEvent(FriendPhotoDetailRecommendActivity.this,R.string.um_detailspic_datu);
			gotoPhotoPreview(position,dataList);

		}

		@Override
		public void onDoubleClick() {
			gotoLike();
		}
	}

	private class GetCommentListListener implements HttpCore.OnCompleteListener{
		@Override
		public void doSuccess(Object data) {
			// The loading page is also hidden here in case this response arrives after the detail
			// response.
			hideLoadingPage();
			// With no data, or no comments on page 1, the anchor request still opens the keyboard
			// directly, so mAnchorEnabled is always cleared on the first page.
			if (data == null) {
				mTvCommentMore.setVisibility(View.GONE);
				if (mCurPage == 1) {
					mCommentDivider.setVisibility(View.GONE);
					if(mAnchorEnabled){
						showCommentInputMethod();
						mAnchorEnabled = false;
					}
				}
			} else {
				BeanBaseFriendComment item = (BeanBaseFriendComment) data;
				if (item.data != null) {
					setCommentCount(item.data.comment_count);
					// isover marks the last page, so the load-more control is hidden.
					boolean isLoadMore = item.data.isover;
					if (mCurPage == 1) {
						mCommetList.clear();
						mCommentAdapter.notifyDataSetChanged();
					}

					if (isLoadMore) {
						mTvCommentMore.setVisibility(View.GONE);
					}

					if ((item.data.comment_items != null && item.data.comment_items.size() != 0)
							|| (item.data.comment_hot_items != null && item.data.comment_hot_items.size() != 0)) {
						if (mCommentDivider.getVisibility() != View.VISIBLE) {
							mCommentDivider.setVisibility(View.VISIBLE);
						}
						// Hot comments are placed before latest ones. Example: page 1 with 2 hot
						// and 10 latest gives a 12-item list with section titles shown, and
						// mCurPage becomes 2.
						List<BeanBaseFriendComment.BeanFriendCommentItem> commentItems = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();
						List<BeanBaseFriendComment.BeanFriendCommentItem> commentLatestItems = setCommentList(item.data.comment_items,LATEST);
						List<BeanBaseFriendComment.BeanFriendCommentItem> commentHotItems = setCommentList(item.data.comment_hot_items,HOT);
						if (commentHotItems == null || commentHotItems.size() == 0) {
							if (mCurPage == 1) {
								mCommentAdapter.setShowTitle(false);
							}
						} else {
							commentItems.addAll(commentHotItems);
							if (mCurPage == 1) {
								mCommentAdapter.setShowTitle(true);
							}
						}
						if (commentLatestItems != null && commentLatestItems.size() != 0) {
							commentItems.addAll(commentLatestItems);
						}
						// In a tag flow every comment gets the tag's id as topic_id.
						if(mBeanTag != null){
							for (BeanBaseFriendComment.BeanFriendCommentItem commentItem : commentItems) {
								commentItem.topic_id = mBeanTag.tag_id;
							}
						}
						if (mCurPage == 1) {
							mCommetList.addAll(commentItems);
						} else {
							mCommentAdapter.getList().addAll(commentItems);
						}
						mCommentAdapter.notifyDataSetChanged();

						if(mCurPage == 1 && mAnchorEnabled){
							// Selecting row 1 is posted until the list has laid out. After a
							// further 100 ms the grid scrolls by the anchor's top offset so the
							// comment area reaches the top, then the keyboard opens.
							mLvCommentList.post(new Runnable() {
								@Override
								public void run() {
									mLvCommentList.setSelection(1);
									mLvCommentList.postDelayed(new Runnable() {
										@Override
										public void run() {
											int top = mVHeader.findViewById(R.id.comment_anchor_layout).getTop();
											mRvPhotoRecommend.scrollBy(0,top);
											showCommentInputMethod();
											mAnchorEnabled = false;
										}
									},100);
								}
							});
						}
						mCurPage++;
					} else {
						mTvCommentMore.setVisibility(View.GONE);
						if (mCurPage == 1) {
							mCommentDivider.setVisibility(View.GONE);
						}
						if(mCurPage == 1 && mAnchorEnabled){
							showCommentInputMethod();
							mAnchorEnabled = false;
						}
					}
				} else {
					mTvCommentMore.setVisibility(View.GONE);
					if (mCurPage == 1) {
						mCommentDivider.setVisibility(View.GONE);
					}
					if(mCurPage == 1 && mAnchorEnabled){
						showCommentInputMethod();
						mAnchorEnabled = false;
					}
				}
			}
		}

		@Override
		public void doFailure(int code, String msg) {
			hideLoadingPage();
		}
	}

	private class GetPhotoDetailListener implements HttpCore.OnCompleteListener{

		@Override
		public void doSuccess(Object data) {
			// A response arriving after finish is dropped so views are not touched on a closing
			// screen.
			if(isFinishing()){
				return;
			}
			hideLoadingPage();
			mShowSthUtil.hideLoadingDialog();
			if (data == null) {
				hideLoadingPage();
			} else {
				BeanBaseFriendPhotoDetail beanFriendPhotoDetail = (BeanBaseFriendPhotoDetail) data;
				// A successful response without data shows the no-photo view and hides the comment
				// box. With data, the comment adapter is attached again and comment paging
				// restarts.
				if(beanFriendPhotoDetail.succ){
					if(beanFriendPhotoDetail.data == null){
						mNoPhotoView.setVisibility(View.VISIBLE);
						mCommentBox.setVisibility(View.GONE);
						mViewCommentBoxStub.setVisibility(View.GONE);
						mCommentBoxStatus = HIDE;
						mLvCommentList.setVisibility(View.GONE);
					}else{
						mNoPhotoView.setVisibility(View.GONE);
						mCommentBox.setVisibility(View.VISIBLE);
						mCommentBoxStatus = SHOW;
						mLvCommentList.setVisibility(View.VISIBLE);
						setPhotoData(beanFriendPhotoDetail.data);
						mLvCommentList.setAdapter(mCommentAdapter);
						mCurPage = 1;
						getCommentList();
					}
				}else{
					mCommentBox.setVisibility(View.GONE);
					mViewCommentBoxStub.setVisibility(View.GONE);
					mCommentBoxStatus = HIDE;
					mLvCommentList.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(beanFriendPhotoDetail.code)){
						// Codes "20502" and "20503" show the no-photo view. Other failures only
						// toast the server message when there is one.
						if("20502".equals(beanFriendPhotoDetail.code) || "20503".equals(beanFriendPhotoDetail.code)){
							mNoPhotoView.setVisibility(View.VISIBLE);
						}else if(!TextUtils.isEmpty(beanFriendPhotoDetail.msg)){
							toastShort(beanFriendPhotoDetail.msg);
						}
					}else if(!TextUtils.isEmpty(beanFriendPhotoDetail.msg)){
						toastShort(beanFriendPhotoDetail.msg);
					}
				}
			}
		}

		@Override
		public void doFailure(int code, String msg) {
			mShowSthUtil.hideLoadingDialog();
			hideLoadingPage();
		}
	}

	/**
	 * "0" hides the icon, "1" shows the self-only icon, and "2" or "3" show the friends icon.
	 * Other values keep the current icon but are still stored as the current type.
	 */
	private void setPrivacyBtn(String type){
		mCurPrivacyType = type;
		if (!TextUtils.isEmpty(type)) {
			if ("0".equals(type)) { //所有人可见
				mIvPrivacyBtn.setVisibility(View.GONE);
			} else if ("1".equals(type)) {
				mIvPrivacyBtn.setBackgroundResource(R.drawable.friend_photo_detail_privacy_myself_icon);
				mIvPrivacyBtn.setVisibility(View.VISIBLE);
			} else if ("2".equals(type) || "3".equals(type)) {
				//好友可见，好友私密
				mIvPrivacyBtn.setBackgroundResource(R.drawable.friend_photo_detail_privacy_friend_icon);
				mIvPrivacyBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Empty or "0" hides the count; otherwise the count string is formatted into the localized
	 * label.
	 */
	private void setCommentCount(String count){
		if(TextUtils.isEmpty(count)){
			mTvCommentNum.setVisibility(View.GONE);
		}else if(count.equals("0")){
			mTvCommentNum.setVisibility(View.GONE);
		}else{
			String showStr = String.format(getString(R.string.friend_photo_detail_comment_num ),count);
			mTvCommentNum.setText(showStr);
			mTvCommentNum.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every avatar slot is hidden first so a shorter list leaves no stale avatars. Example: 10
	 * likers fill 7 slots and the count shows "10". With no likers the whole row is hidden even if
	 * zan_count is non-zero. It reads mData, so it must follow setPhotoData.
	 */
	private void setLikeList(){
		for (int i = 0; i < mVLikeListAvatar.getChildCount(); i++) {
			mVLikeListAvatar.getChildAt(i).setVisibility(View.GONE);
		}
		if (mData.zan_info != null && mData.zan_info.zan_items != null && mData.zan_info.zan_items.size() > 0) {
			for (int i = 0; i < mData.zan_info.zan_items.size() && i < MAX_LIKE_AVATAR; i++) {
				CommonAsyncImageView c = (CommonAsyncImageView) mVLikeListAvatar.getChildAt(i);
				ImageLoaderHelper.loadImage(c, mData.zan_info.zan_items.get(i).user_avatar, mAvatarConfig);
				c.setVisibility(View.VISIBLE);
				c.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FriendPhotoDetailRecommendActivity.this, FriendLikeListActivity.class);
						intent.putExtra("photo_id", mData.photo_info.id);
						intent.putExtra("user_id", mData.photo_info.user_id);
						startActivity(intent);
					}
				});
			}
			if(!TextUtils.isEmpty(mData.zan_info.zan_count)){
				mTvLikeNum.setText(mData.zan_info.zan_count);
				mTvLikeNum.setVisibility(View.VISIBLE);
				mTvLikeNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FriendPhotoDetailRecommendActivity.this, FriendLikeListActivity.class);
						intent.putExtra("photo_id", mData.photo_info.id);
						intent.putExtra("user_id", mData.photo_info.user_id);
						startActivity(intent);
					}
				});
			}
			mVLikeList.setVisibility(View.VISIBLE);
		} else {
			mVLikeList.setVisibility(View.GONE);
		}

	}
	/**
	 * Points the box at the photo when the comment is null, using the photo's owner from the
	 * intent, or at a reply target otherwise. The box is shown first without animation. Keyboard
	 * mode is set before setCurCommentInfo.
	 */
	public void setCommentBox(BeanBaseFriendComment.BeanFriendCommentItem mComment,boolean isSetHint,boolean showSoftCommentInput){
		showCommentBox(false);
		CommentInfo mCommentInfo = new CommentInfo();

		if(mComment == null){
			mCommentInfo.photo_id = mCurPhotoId;
			mCommentInfo.user_id = mCurUserId;
		}else{
			mCommentInfo.photo_id = mComment.photo_id;
			mCommentInfo.comment_id = mComment.id;
			mCommentInfo.user_name = mComment.user_name;
			mCommentInfo.user_id = mComment.user_id;
		}
		// topic_id is set only in a tag flow, matching the topic_id stamped on loaded comments.
		if(mBeanTag != null){
			mCommentInfo.topic_id =  mBeanTag.tag_id;
		}
		mCommentInfo.from = mFrom;
		mCommentBox.setShowSoftInput(showSoftCommentInput);
		mCommentBox.setCurCommentInfo(mCommentInfo,isSetHint);

		// setDataToView makes the first call, so the discover box survives initial setup and is
		// hidden by any later comment action.
		if(!mIsFirstFromDiscover){
			mVGotoSeeTag.setVisibility(View.GONE);
		}
		mIsFirstFromDiscover = false;
	}

	/**
	 * Updates the privacy icon only for events with a type that name this same photo.
	 */
	public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
		if (event == null) {
			return;
		}
		if (TextUtils.isEmpty(event.mType) || TextUtils.isEmpty(event.mPhotoId)) {
			return;
		}
		if (TextUtils.isEmpty(mCurPhotoId) || !event.mPhotoId.equals(mCurPhotoId)) {
			return;
		}
		setPrivacyBtn(event.mType);
	}
	/**
	 * Re-fetches the whole detail behind a loading dialog; comments restart from page 1 when it
	 * returns.
	 */
	public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
		mShowSthUtil.showLoadingDialog();
		getPhotoInfo();
	}
	/**
	 * Copies like state onto every loaded comment with the same id, then redraws the list once.
	 */
	public void onEventMainThread(FriendRefreshSubCommentLikeEvent event) {
		if(event == null || event.commentItem == null || mCommentAdapter == null){
			return;
		}
		List<BeanBaseFriendComment.BeanFriendCommentItem> items = mCommentAdapter.getList();
		if(items != null && items.size() > 0){
			for(BeanBaseFriendComment.BeanFriendCommentItem item : items){
				if(item.id.equals(event.commentItem.id)){
					item.is_zan = event.commentItem.is_zan;
					item.zan_count = event.commentItem.zan_count;
				}
			}
			mCommentAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The box is shown and the keyboard requested before the null check, so even an empty event
	 * opens the input.
	 */
	public void onEventMainThread(FriendReplySubCommentEvent event) {
		showCommentBox(false);
		mCommentBox.setShowSoftInput(true);
		if(event == null || event.mSubComment == null){
			return;
		}
		CommentInfo mCommentInfo = new CommentInfo();
		mCommentInfo.photo_id = event.mSubComment.photo_id;
		mCommentInfo.comment_id = event.mSubComment.photo_comment_id;
		mCommentInfo.user_name = event.mSubComment.user_name;
		mCommentInfo.user_id = event.mSubComment.user_id;
		mCommentInfo.topic_id = event.mSubComment.topic_id;
		mCommentBox.setCurCommentInfo(mCommentInfo,true);
	}

	/**
	 * Tag events only touch local state when this screen came from a tag flow.
	 */
	public void onEventMainThread(TagOperateAddToHottestEvent event) {
		if(mBeanTag == null){
			return;
		}
		mBeanTag.is_hot = event.isAdd;
	}
	/**
	 * Deleting or dropping the tag closes this detail screen.
	 */
	public void onEventMainThread(TagOperateDeleteEvent event) {
		finish();
	}
	public void onEventMainThread(TagOperateDropDownEvent event) {
		finish();
	}
	/**
	 * Marking essence or top also sets is_hot; clearing either leaves is_hot as it was.
	 */
	public void onEventMainThread(TagOperateEssenceEvent event) {
		if(event == null || mBeanTag == null){
			return;
		}
		if(event.isEssence){
			mVEssence.setVisibility(View.VISIBLE);
			mBeanTag.is_essence = true;
			mBeanTag.is_hot = true;
		}else{
			mVEssence.setVisibility(View.GONE);
			mBeanTag.is_essence = false;
		}
	}
	public void onEventMainThread(TagOperateSetTopEvent event) {
		if(event == null || mBeanTag == null){
			return;
		}
		if(event.isSetTop){
			mVTop.setVisibility(View.VISIBLE);
			mBeanTag.is_top = true;
			mBeanTag.is_hot = true;
		}else{
			mVTop.setVisibility(View.GONE);
			mBeanTag.is_top = false;
		}
	}

	/**
	 * A comment deleted on the sub-comment screen triggers a full detail reload, which also
	 * reloads comments.
	 */
	public void onEventMainThread(FriendSubCommentPageDeleteCommentEvent event) {
		if(event != null){
			mShowSthUtil.showLoadingDialog();
			getPhotoInfo();
		}
	}

	/**
	 * Re-evaluates discover-box visibility with the same rule as initView, which can undo the
	 * hiding done by setCommentBox.
	 */
	public void onEventMainThread(FriendShowGotoSeeTagEvent event) {
		if(event == null || mBeanDiscoverPhoto == null){
			return;
		}
		if("nearby".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)){
			mVGotoSeeTag.setVisibility(View.VISIBLE);
		}else if(!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)){
			mVGotoSeeTag.setVisibility(View.VISIBLE);
		}else if("hotPhoto".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)){
			mVGotoSeeTag.setVisibility(View.VISIBLE);
		}else if("tag".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)){
			mVGotoSeeTag.setVisibility(View.VISIBLE);
		} else {
			mVGotoSeeTag.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(FriendCommentZanEvent event) {
		mCommentAdapter.setCommentZan(event.commentData);
	}

	public void onEventMainThread(FriendEmptyEvent event) {
		closeZanGuide();
	}

	/**
	 * Hides before persisting. If the flag were set first, handleZanGuide would return at once and
	 * leave the guide on screen.
	 */
	public void closeZanGuide(){
		handleZanGuide(false);
		if(!mIsHideDoubleLikeGuide){
			new SpStore(this,"photo_detail_recommend").putBoolean("recommend_show_double_like",true);
			mIsHideDoubleLikeGuide = true;
		}
	}

	/**
	 * Show slides the guide from -25dp to 0 over 800 ms; hide reverses that and sets GONE at the
	 * end. mIsZanGuideHiding blocks restarts during the many onScrolled calls. While it hides,
	 * visibility is still VISIBLE, so a show request is ignored until it finishes.
	 */
	private void handleZanGuide(boolean isShow){
		if(mIsHideDoubleLikeGuide){
			return;
		}
		float endValue = DisplayUtil.dip2px(this,-25);
		float startVale = DisplayUtil.dip2px(this,0);
		if(isShow){
			if(mRlRecommendZanGuide.getVisibility() != View.VISIBLE){
				mRlRecommendZanGuide.setVisibility(View.VISIBLE);
				ObjectAnimator animator = ObjectAnimator.ofFloat(mRlRecommendZanGuide,"translationY",endValue,startVale);
				animator.setDuration(800).start();
			}

		}else{
			if(mRlRecommendZanGuide.getVisibility() != View.GONE && !mIsZanGuideHiding){
				mIsZanGuideHiding = true;
				ObjectAnimator animator = ObjectAnimator.ofFloat(mRlRecommendZanGuide,"translationY",startVale,endValue);
				animator.setDuration(800).start();
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						mRlRecommendZanGuide.setVisibility(View.GONE);
						mIsZanGuideHiding = false;
					}
				});
			}
		}
	}

	/**
	 * Focus is requested at once and the keyboard 550 ms later, posted on the box so it runs on
	 * the UI thread after layout settles.
	 */
	void showCommentInputMethod(){
		mCommentBox.requestFocus();
		mCommentBox.postDelayed(new Runnable() {
			@Override
			public void run() {
				CommentUtil.showKeyboard(mCommentBox.getContext()); // 自动打开输入法
			}
		},550);
	}

	/**
	 * Runs at most once ever, because the preference is written as the animation starts. The guide
	 * rises 66dp while fading from 0.5 to 1 over 800 ms.
	 */
	private void showRecommendSlideGuide(){

		if(isFinishing()){
			return;
		}
		if(!mIsRecommendGuideAnim && !mIsHideRecommendLikeGuide){
			mIsRecommendGuideAnim = true;
			mLlRecommendSlideGuide.setVisibility(View.VISIBLE);
			float translationY = DisplayUtil.dip2px(this,66);
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mLlRecommendSlideGuide,"translationY", 0,-translationY);
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLlRecommendSlideGuide,"alpha",0.5f,1);
			animatorSet.playTogether(transAnimator,alphaAnimator);
			animatorSet.setDuration(800).start();
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mIsRecommendGuideAnim = false;
				}
			});
			if(!mIsHideRecommendLikeGuide){
				new SpStore(this,"photo_detail_recommend").putBoolean("recommend_show_slide",true);
				mIsHideRecommendLikeGuide = true;
			}
		}
	}

	/**
	 * Runs at most once per screen via mHasRecommendGuideGone, when the user scrolls down or 2800
	 * ms after the first recommend page. It moves from -66dp to +66dp while fading out over 900
	 * ms. A call during the 800 ms show animation is ignored because of mIsRecommendGuideAnim.
	 */
	private void hideRecommendSlideGuide(){

		if(isFinishing()){
			return;
		}
		if(!mIsRecommendGuideAnim && !mHasRecommendGuideGone){
			mIsRecommendGuideAnim = true;
			float translationY = DisplayUtil.dip2px(this,66);
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mLlRecommendSlideGuide,"translationY",-translationY,translationY);
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLlRecommendSlideGuide,"alpha",1,0);
			animatorSet.playTogether(transAnimator,alphaAnimator);
			animatorSet.setDuration(900).start();
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mIsRecommendGuideAnim = false;
				}
			});
			mHasRecommendGuideGone = true;
		}

	}

	private class loadRecommendPhotosListener implements HttpCore.OnCompleteListener{
		@Override
		public void doFailure(int code, String msg) {
			// A failed load ends the refresh indicator and disables further down refreshing, so no
			// more pages are requested.
			mRefreshLayout.setRefreshingDown(false);
			mRefreshLayout.setRefreshingDownAble(false);
			hideLoadingPage();
		}

		@Override
		public void doSuccess(Object data) {
			hideLoadingPage();
			mRefreshLayout.setRefreshingDown(false);
			if(data != null){
				BaseFriendPhotoRecommend beanFriendPhotoRecommend = (BaseFriendPhotoRecommend) data;
				if(beanFriendPhotoRecommend.data != null && beanFriendPhotoRecommend.data.list != null && beanFriendPhotoRecommend.data.list.size() != 0){
					// The first non-empty page shows the recommend hint and hides the stub,
					// replaces the grid items and starts the slide guide. The 2800 ms hide
					// outlasts the 800 ms show animation. mHandler callbacks are removed in
					// onDestroy.
					if(mCurRecommendPage == 1){
						if(mLlHintRecommend.getVisibility() != View.VISIBLE){
							mLlHintRecommend.setVisibility(View.VISIBLE);
							mViewCommentBoxStub.setVisibility(View.GONE);
						}
						mPhotoRecommendAdapter.resetItems(beanFriendPhotoRecommend.data.list);
						showRecommendSlideGuide();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								hideRecommendSlideGuide();
							}
						},2800);
					}else{
						mPhotoRecommendAdapter.addItems(beanFriendPhotoRecommend.data.list);
					}
					mCurRecommendPage++;
					mRefreshLayout.setRefreshingDownAble(true);
				}else{
					// An empty first page shows the stub instead of the hint; any empty page stops
					// further down refreshing.
					if(mCurRecommendPage == 1){
						mViewCommentBoxStub.setVisibility(View.VISIBLE);
					}
					mRefreshLayout.setRefreshingDownAble(false);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1011 with a non-empty "extra_photos" list hands the picked images to
		// the comment box.
		if (requestCode == 1011 && data != null
				&& data.getExtras() != null) {

			Serializable albumListItemSerializable = data.getExtras().getSerializable("extra_photos");
			if (albumListItemSerializable != null) {
				List mSelectImages = (List) albumListItemSerializable;
				if (mSelectImages.size() > 0) {
					mCommentBox.setSelectedPhoto(mSelectImages);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The comment box is cleared and unregistered before the screen goes away.
		if(mCommentBox != null){
			mCommentBox.clearData();
			mCommentBox.unregister();
		}
		InMenuOptimized.getInstance().removeAdapter(15);
		mShowSthUtil.hideLoadingDialog();

		ContentValues values = new ContentValues();
		values.put("photo_id", mCurPhotoId);
		StatisticsUtil.ALL.onEvent(R.string.um_photodetails_end30, values);

		// Removes the pending guide-hide runnable so it cannot animate views after destroy.
		mHandler.removeCallbacksAndMessages(null);
		if (mPhotoRecommendAdapter != null){
			mPhotoRecommendAdapter.uploadExpose();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the inline video whenever the screen leaves the foreground.
		if (mVideo != null) {
			mVideo.pause();
		}
	}

	private InGiftView mGiftView;

	/**
	 * Mirrors the comment box slide state, not its visibility. showCommentBox and hideCommentBox
	 * return early when it already matches, which keeps onScrolled from restarting animations each
	 * frame.
	 */
	private int mCommentBoxStatus = SHOW;
	private static final int HIDE = 0;
	private static final int SHOW = 1;

	/**
	 * True while recommend items reach every column. It gates the slide-up statistic and makes the
	 * appear event fire only on the transition.
	 */
	private boolean isFirstRecommendVisible = false;
	/**
	 * Highest last-visible position from the latest scroll, read by the idle-state exposure loop.
	 */
	private int lastExposurePosition = 0;
	/**
	 * Created with the activity, so it posts to the main thread's looper.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Restores the box to translationY 0, animated over 300 ms or at once, and makes it visible if
	 * it was not.
	 */
	private void showCommentBox(boolean animation){
		if(mCommentBoxStatus == SHOW){
			return;
		}
		if(mCommentBox.getVisibility() != View.VISIBLE){
			mCommentBox.setVisibility(View.VISIBLE);
		}
		if(animation){
			ObjectAnimator animator = ObjectAnimator.ofFloat(mCommentBox,"translationY",0);
			animator.setDuration(300).start();
		}else{
			mCommentBox.setTranslationY(0);
		}
		mCommentBoxStatus = SHOW;
	}

	/**
	 * Slides the box down by its own measured height over 300 ms and closes the input board. It
	 * remains VISIBLE, only moved off screen.
	 */
	private void hideCommentBox(){
		if(mCommentBoxStatus == HIDE){
			return;
		}
		mCommentBoxStatus = HIDE;
		mCommentBox.hideInputBoard();
		ObjectAnimator translationY = ObjectAnimator.ofFloat(mCommentBox,"translationY",mCommentBox.getMeasuredHeight());
		translationY.setDuration(300).start();
	}

	/**
	 * Makes the pre-draw listener run setCommentBox only once. The listener stays attached and
	 * returns true so every draw goes ahead.
	 */
	private boolean mIsMeasured = false;

	/**
	 * 首次绘制前设置评论框并弹出输入法
	 */
	private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		@Override
		public boolean onPreDraw() {
			if (!mIsMeasured) {
				// 设置评论
				setCommentBox(null, false, true);
				mIsMeasured = true;
			}
			return true;
		}
	};
}
