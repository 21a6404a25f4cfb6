/*
 * Lets a newly registering user pick up to 15 interest tags from a server-supplied list, then
 * hands the picks back to the calling activity. On create it fetches the list and splits it into a
 * checked list and a rotating queue of unchecked items. It shows up to 20 items through twenty
 * fixed tag views, checked items first. Tag clicks move an item between the two collections and
 * restyle its view, "change another" refills the page from the front of the queue, and a handler
 * message after each change enables or disables the confirm button. Confirming joins the checked
 * names with commas into the result intent. Every method first asks PatchProxy.isSupport whether
 * to route the call through accessDispatch, and runs its own body only when it does not.
 */
package com.bellaza.infashion.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.bean.BeanBaseUserList;
import com.bellaza.infashion.login.bean.BeanBaseUserList.BeanUserListData;
import com.bellaza.infashion.login.widget.FlowLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 *         InterestSelectActivity
 *         新用户注册时候 填写的兴趣选择页
 */
public class InterestSelectActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "InterestSelectActivity";
	/**
	 * Static redirect handle passed to every PatchProxy.isSupport call in this class; the nested
	 * and anonymous classes each declare their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Set to this activity in onCreate and used as the context for InViewUtil background drawing.
	 */
	private Context mContext;
	
	private LinearLayout mLlBackground;
	private TextView mTvChooseTitle;
	
	private FlowLayout mFlInterestSelect;
	/**
	 * The twenty tag views map one-to-one onto positions 0 to 19 of mListPerPage, both when
	 * loadAnother fills them and when onClick resolves a click.
	 */
	private TextView mTvTag1;
	private TextView mTvTag2;
	private TextView mTvTag3;
	private TextView mTvTag4;
	private TextView mTvTag5;
	private TextView mTvTag6;
	private TextView mTvTag7;
	private TextView mTvTag8;
	private TextView mTvTag9;
	private TextView mTvTag10;
	private TextView mTvTag11;
	private TextView mTvTag12;
	private TextView mTvTag13;
	private TextView mTvTag14;
	private TextView mTvTag15;
	private TextView mTvTag16;
	private TextView mTvTag17;
	private TextView mTvTag18;
	private TextView mTvTag19;
	private TextView mTvTag20;
	
	private	TextView mTvAnother;
	/**
	 * Confirm button; MyHandler sets its clickable state and colours from the checked count.
	 */
	private	TextView mTvLookSame;
	
	/**
	 * Whole list from the last successful response; only read while splitting it in doSuccess.
	 */
	private List<BeanUserListData> mLists;
	/**
	 * Items on screen, in tag-view order: all checked items first, then unchecked ones pulled from
	 * the queue; each loadAnother rebuilds it, and clickItem indexes into it.
	 */
	private List<BeanUserListData> mListPerPage;
	/**
	 * Selected items; its size drives the confirm button, and it becomes the returned result.
	 */
	private List<BeanUserListData> mCheckedLists;
	
	/**
	 * Queue of unchecked items; loadAnother takes from the front and appends back to the end, so
	 * repeated presses cycle through the list.
	 */
	private LinkedList<BeanUserListData> mNotCheckLinkedList;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and may touch views.
	 */
	private MyHandler myHandler = new MyHandler(this);
	
	/**
	 * Refreshes the confirm button from mCheckedLists.size() whenever any message arrives; the
	 * message code is never read.
	 */
	private static class MyHandler extends Handler{
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Back-reference that lets the static handler reach the activity's private fields.
		 */
		private InterestSelectActivity mActivity;;
		public MyHandler(InterestSelectActivity activity){
			mActivity	=	activity;
		}
		@Override
		public void handleMessage(Message msg) {
			if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14381, new Class[]{Message.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14381, new Class[]{Message.class}, Void.TYPE);
			}else if(mActivity.mCheckedLists.size() >= 1){
				mActivity.mTvLookSame.setClickable(true);
				mActivity.mTvLookSame.setTextColor(mActivity.getResources().getColor(R.color.rcolor_ffffff_100));
				mActivity.mTvLookSame.setBackgroundColor(mActivity.getResources().getColor(R.color.login_interest_bottom_bg_check));
			}else{
				mActivity.mTvLookSame.setClickable(false);
				mActivity.mTvLookSame.setTextColor(mActivity.getResources().getColor(R.color.rcolor_ffffff_100));
				mActivity.mTvLookSame.setBackgroundColor(mActivity.getResources().getColor(R.color.login_interest_bottom_bg_notcheck));
			}
		}
	}
	
	/**
	 * Enforced only when a tag is checked in clickItem; items already checked in the response are
	 * added to mCheckedLists without this test.
	 */
	private static final int MAX_CHECK_TAG = 15;//兴趣标签 最多可选择数量
	private ImageView mIvBack;
	
	/**如果选中了兴趣，回传一个字符串，包含所选择的兴趣标签以“，”号分隔，没有选择则回传一个空字符串*/
	private static final int RESULT_CODE = 4;
	/**
	 * Number of tag views, and so the most items one page can hold.
	 */
	private static final int SIZE_PER	=	20;
	private boolean isMale;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14368, new Class[]{Bundle.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14368, new Class[]{Bundle.class}, Void.TYPE);
		}else{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_activity_intereset_select);
			mContext	=	this;
			mListPerPage = new ArrayList<>();
			mCheckedLists	=	new ArrayList<>();
			
			mNotCheckLinkedList	=	new LinkedList<>();
			
			// initView must come before initListener, which sets listeners on the views it finds,
			// and before launchTask, whose callbacks restyle or hide those views.
			initView();
			initListener();
			launchTask();
		}
	}
	
	/**
	 * 添加loading 菊花状态  mShowSthUtil
	 */
	private void launchTask(){
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14369, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14369, new Class[]{}, Void.TYPE);
		}else{
			// The dialog helper is created and shown only while mShowSthUtil is still null.
			showLoadingDialog();
			// Requests "client/user/listinterestcate" on Global.ip; excute below parses the reply
			// as BeanBaseUserList, which doSuccess casts back.
			HttpLauncher httpLauncher = new HttpLauncher(getApplicationContext(), 0,
					Global.ip, "client/user/listinterestcate");
			httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void doSuccess(Object object) {
					if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 14379, new Class[]{Object.class}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 14379, new Class[]{Object.class}, Void.TYPE);
					}else{
						hideLoadingDialog();
						BeanBaseUserList mBean	=	(BeanBaseUserList)object;
						// A reply counts as usable only when succ is true and data is non-null; an
						// empty data list passes here, and loadAnother then leaves the views as
						// they are.
						if(mBean.succ && mBean.data != null) {
							mLists = mBean.data;
							// Each item is routed by its server-supplied checked flag, so
							// pre-selected interests show first on the page and count toward the
							// confirm button.
							for(int i = 0 ; i < mLists.size() ; i ++){
								BeanUserListData item	=	mLists.get(i);
								if(item.checked){
									mCheckedLists.add(item);
								}else{
									mNotCheckLinkedList.add(item);
								}
							}
							loadAnother();
							// Sent after the split so the confirm button reflects any pre-checked
							// items.
							myHandler.sendEmptyMessage(1);
						} else{
							String msg = ((BeanBaseUserList)object).msg;
							// Falls back to a string resource when the server message is null or
							// empty.
							if(msg == null || msg.length() < 1){
								msg = getString(R.string.login_text_error_unknow);
							}
							loadFailure();
							ToastUtil.showTextLong(InterestSelectActivity.this, msg);
						}
					}
				}
				
				@Override
				public void doFailure(int error, String msg) {
					if(PatchProxy.isSupport(new Object[]{error,msg}, this, changeQuickRedirect, false, 14380, new Class[]{int.class,String.class}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{error,msg}, this, changeQuickRedirect, false, 14380, new Class[]{int.class,String.class}, Void.TYPE);
					}else{
						// Hides all tag views, closes the dialog and lets HttpUtil report the
						// error code and message.
						loadFailure();
						hideLoadingDialog();
						HttpUtil.handleHttpFalure(InterestSelectActivity.this, error, msg);
					}
				}
			});
			// Starts the request; the listener is set beforehand because results arrive only
			// through it.
			httpLauncher.excute(BeanBaseUserList.class);
		}
	}
	ShowSthUtil mShowSthUtil;
	private void hideLoadingDialog(){
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14370, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14370, new Class[]{}, Void.TYPE);
		}else{
			// Does nothing if the dialog helper was never created.
			if(mShowSthUtil != null) mShowSthUtil.hideLoadingDialog();  
		}
	}
	private void showLoadingDialog(){
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14371, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14371, new Class[]{}, Void.TYPE);
		}else{
			if(mShowSthUtil == null) {
				mShowSthUtil = new ShowSthUtil(InterestSelectActivity.this);
				mShowSthUtil.showLoadingDialog(); 
			}
		}
	}
	
	/**
	 * 
	 * 方法描述：设置 点击事件监听器
	 */
	private void initListener() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14372, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14372, new Class[]{}, Void.TYPE);
		}else{
			// All twenty tags plus the three controls share this activity as listener; onClick
			// tells them apart by view id.
			mTvTag1.setOnClickListener(this);
			mTvTag2.setOnClickListener(this);
			mTvTag3.setOnClickListener(this);
			mTvTag4.setOnClickListener(this);
			mTvTag5.setOnClickListener(this);
			mTvTag6.setOnClickListener(this);
			mTvTag7.setOnClickListener(this);
			mTvTag8.setOnClickListener(this);
			mTvTag9.setOnClickListener(this);
			mTvTag10.setOnClickListener(this);
			mTvTag11.setOnClickListener(this);
			mTvTag12.setOnClickListener(this);
			mTvTag13.setOnClickListener(this);
			mTvTag14.setOnClickListener(this);
			mTvTag15.setOnClickListener(this);
			mTvTag16.setOnClickListener(this);
			mTvTag17.setOnClickListener(this);
			mTvTag18.setOnClickListener(this);
			mTvTag19.setOnClickListener(this);
			mTvTag20.setOnClickListener(this);
			mTvAnother.setOnClickListener(this);
			mIvBack.setOnClickListener(this);
			mTvLookSame.setOnClickListener(this);
		}
	}
	/**
	 * 
	 * 方法描述：初始化 页面
	 */
	private void initView() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14373, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14373, new Class[]{}, Void.TYPE);
		}else{
			mLlBackground = (LinearLayout)findViewById(R.id.login_ll_interest_bg);
			mTvChooseTitle	=	(TextView)findViewById(R.id.login_tv_choose_title);
			mFlInterestSelect = (FlowLayout)findViewById(R.id.login_fl_interest_select);
			mTvTag1	=	(TextView)findViewById(R.id.textview_1);
			mTvTag2	=	(TextView)findViewById(R.id.textview_2);
			mTvTag3	=	(TextView)findViewById(R.id.textview_3);
			mTvTag4	=	(TextView)findViewById(R.id.textview_4);
			mTvTag5	=	(TextView)findViewById(R.id.textview_5);
			mTvTag6	=	(TextView)findViewById(R.id.textview_6);
			mTvTag7	=	(TextView)findViewById(R.id.textview_7);
			mTvTag8	=	(TextView)findViewById(R.id.textview_8);
			mTvTag9	=	(TextView)findViewById(R.id.textview_9);
			mTvTag10=	(TextView)findViewById(R.id.textview_10);
			mTvTag11=	(TextView)findViewById(R.id.textview_11);
			mTvTag12=	(TextView)findViewById(R.id.textview_12);
			mTvTag13=	(TextView)findViewById(R.id.textview_13);
			mTvTag14=	(TextView)findViewById(R.id.textview_14);
			mTvTag15=	(TextView)findViewById(R.id.textview_15);
			mTvTag16=	(TextView)findViewById(R.id.textview_16);
			mTvTag17=	(TextView)findViewById(R.id.textview_17);
			mTvTag18=	(TextView)findViewById(R.id.textview_18);
			mTvTag19=	(TextView)findViewById(R.id.textview_19);
			mTvTag20=	(TextView)findViewById(R.id.textview_20);
			
			mTvAnother =(TextView)findViewById(R.id.login_tv_change_another); //change_another
			mIvBack	=	(ImageView)findViewById(R.id.login_iv_interest_back);
			mTvLookSame	=	(TextView)findViewById(R.id.login_tv_look_same_people);
			
			// The title colour, background and back icon are set to fixed values here.
			mTvChooseTitle.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
			mLlBackground.setBackgroundColor(getResources().getColor(R.color.rcolor_ffffff_100));
			mIvBack.setImageResource(R.drawable.login_interestselect_back_female);
		}
	}
	/**
	 * 
	 * 方法描述：填充 textview 的内容
	 */
	private void setTextviewText(TextView tv,BeanUserListData data){
		if(PatchProxy.isSupport(new Object[]{tv,data}, this, changeQuickRedirect, false, 14374, new Class[]{TextView.class,BeanUserListData.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{tv,data}, this, changeQuickRedirect, false, 14374, new Class[]{TextView.class,BeanUserListData.class}, Void.TYPE);
		}else{
			// A null item (a position past the page's end) hides the view and stops; otherwise the
			// view is shown and styled by checked state, highlight colour with white text or light
			// grey with dark text.
			tv.setVisibility(data == null ? View.GONE : View.VISIBLE);
			if(data == null) return;
			if(data.checked){
				InViewUtil.setRoundBtnBg(mContext, tv, R.color.login_interest_tv_tag_select);
				tv.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
			}else{
				InViewUtil.setRoundBtnBg(mContext, tv, R.color.rcolor_ececec_100);
				tv.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
			}
			tv.setText(data.name);
		}
	}
	
	/**
	 * 
	 * 方法描述：点击” 换一换 “
	 */
	private void loadAnother(){
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14375, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14375, new Class[]{}, Void.TYPE);
		}else{
			// With nothing in either collection the page is left untouched.
			if(mCheckedLists.size() == 0 && mNotCheckLinkedList.size() == 0) {//没有数据时不处理
			}else{
				// Empties the page in place, keeping the same list object that pageItem and
				// clickItem read.
				mListPerPage.removeAll(mListPerPage);
				mListPerPage.addAll(mCheckedLists);
				
				// Example: with 3 checked and 30 queued, checked is 3, so the loop moves 17 items
				// from the queue's front to its back and onto the page; the next press shows the
				// following 17.
				int checked	=	mListPerPage.size();
				BeanUserListData tempData;
				for(int i = 0 ; i < SIZE_PER - checked && !mNotCheckLinkedList.isEmpty() ; i ++){//20-checked
					tempData	=	mNotCheckLinkedList.removeFirst();
					mListPerPage.add(tempData);
					mNotCheckLinkedList.add(tempData);
				}
				// Position i goes to view i+1; pageItem returns null past the page's size, which
				// hides the unused views.
				setTextviewText(mTvTag1, pageItem(0));
				setTextviewText(mTvTag2, pageItem(1));
				setTextviewText(mTvTag3, pageItem(2));
				setTextviewText(mTvTag4, pageItem(3));
				setTextviewText(mTvTag5, pageItem(4));
				setTextviewText(mTvTag6, pageItem(5));
				setTextviewText(mTvTag7, pageItem(6));
				setTextviewText(mTvTag8, pageItem(7));
				setTextviewText(mTvTag9, pageItem(8));
				setTextviewText(mTvTag10, pageItem(9));
				setTextviewText(mTvTag11, pageItem(10));
				setTextviewText(mTvTag12, pageItem(11));
				setTextviewText(mTvTag13, pageItem(12));
				setTextviewText(mTvTag14, pageItem(13));
				setTextviewText(mTvTag15, pageItem(14));
				setTextviewText(mTvTag16, pageItem(15));
				setTextviewText(mTvTag17, pageItem(16));
				setTextviewText(mTvTag18, pageItem(17));
				setTextviewText(mTvTag19, pageItem(18));
				setTextviewText(mTvTag20, pageItem(19));
			}
		}
	}
	/**
	 * Bounds-checked read of mListPerPage that returns null rather than throwing for positions
	 * beyond the current page.
	 */
	private BeanUserListData pageItem(int pos){
		return pos < mListPerPage.size() ? mListPerPage.get(pos) : null;
	}
	/**
	 * 
	 * 方法描述：页面加载失败 隐藏所有标签
	 */
	private void loadFailure(){
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14376, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14376, new Class[]{}, Void.TYPE);
		}else{
			// Hides every tag view; mListPerPage and the two collections are left unchanged.
			mTvTag1.setVisibility(View.GONE);
			mTvTag2.setVisibility(View.GONE);
			mTvTag3.setVisibility(View.GONE);
			mTvTag4.setVisibility(View.GONE);
			mTvTag5.setVisibility(View.GONE);
			mTvTag6.setVisibility(View.GONE);
			mTvTag7.setVisibility(View.GONE);
			mTvTag8.setVisibility(View.GONE);
			mTvTag9.setVisibility(View.GONE);
			mTvTag10.setVisibility(View.GONE);
			mTvTag11.setVisibility(View.GONE);
			mTvTag12.setVisibility(View.GONE);
			mTvTag13.setVisibility(View.GONE);
			mTvTag14.setVisibility(View.GONE);
			mTvTag15.setVisibility(View.GONE);
			mTvTag16.setVisibility(View.GONE);
			mTvTag17.setVisibility(View.GONE);
			mTvTag18.setVisibility(View.GONE);
			mTvTag19.setVisibility(View.GONE);
			mTvTag20.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * 方法描述：单击标签时 设置标签样式
	 * @param tv				textview
	 * @param posCount			数字
	 */
	private void clickItem(TextView tv, int posCount) {  
		if(PatchProxy.isSupport(new Object[]{tv,posCount}, this, changeQuickRedirect, false, 14377, new Class[]{TextView.class,int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{tv,posCount}, this, changeQuickRedirect, false, 14377, new Class[]{TextView.class,int.class}, Void.TYPE);
		}else{
			// posCount is the view's position in mListPerPage; views set to GONE receive no
			// clicks, so a clicked tag has an entry on the page.
			BeanUserListData item = mListPerPage.get(posCount);
			// Unchecking restyles the view to grey, clears the flag, drops the matching entry from
			// mCheckedLists and appends the item to the back of the queue; the page is not
			// rebuilt, so the item stays where it is until the next loadAnother.
			if(item.checked){
				InViewUtil.setRoundBtnBg(mContext, tv, R.color.rcolor_ececec_100);
				tv.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
				item.checked	=	false;
				
				// Stops at the first entry whose name matches, breaking straight after the removal
				// so the for-each iterator does not step past a modified list.
				for(BeanUserListData data : mCheckedLists){
					if(item.name == data.name){
						mCheckedLists.remove(data);
						break;
					}
				}
				mNotCheckLinkedList.add(item);
			} else{
				// Checking is allowed only while fewer than MAX_CHECK_TAG items are checked;
				// otherwise a toast is shown and nothing changes.
				if(mCheckedLists.size() < MAX_CHECK_TAG){
					// Logs an analytics event through StatisticsUtil before restyling the tag.
					StatisticsUtil.Umeng.onEvent(R.string.um_login_interest_interesttype_woman);
					InViewUtil.setRoundBtnBg(mContext, tv, R.color.login_interest_tv_tag_select);
					tv.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
					item.checked	=	true;
					
					// Removes the item from the queue so loadAnother will not also offer it as an
					// unchecked tag; breaking right after the removal avoids the
					// ConcurrentModificationException the for-each iterator would throw on its
					// next step.
					for(BeanUserListData data : mNotCheckLinkedList){
						if(item.name == data.name){
							mNotCheckLinkedList.remove(data);
							break;//此处break很关键
						}
					}
					mCheckedLists.add(item);
				}else{
					Toast.makeText(this, "兴趣标签最多选择15个", Toast.LENGTH_SHORT).show();;
				}
			}
			// Sent in every branch, a refused check included, so the confirm button matches
			// mCheckedLists after each click.
			myHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14378, new Class[]{View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14378, new Class[]{View.class}, Void.TYPE);
		}else{
			int id = v.getId();
			// Each tag id maps to its own view and a zero-based page position, tag n to position
			// n-1.
			if (id == R.id.textview_1) {
				clickItem(mTvTag1,0);
			} else if (id == R.id.textview_2) {
				clickItem(mTvTag2,1);
			} else if (id == R.id.textview_3) {
					clickItem(mTvTag3,2);
			} else if (id == R.id.textview_4) {
				clickItem(mTvTag4,3);
			} else if (id == R.id.textview_5) {
				clickItem(mTvTag5,4);
			} else if (id == R.id.textview_6) {
				clickItem(mTvTag6,5);
			} else if (id == R.id.textview_7) {
				clickItem(mTvTag7,6);
			} else if (id == R.id.textview_8) {
				clickItem(mTvTag8,7);
			} else if (id == R.id.textview_9) {
				clickItem(mTvTag9,8);
			} else if (id == R.id.textview_10) {
				clickItem(mTvTag10,9);
			} else if (id == R.id.textview_11) {
				clickItem(mTvTag11,10);
			} else if (id == R.id.textview_12) {
				clickItem(mTvTag12,11);
			} else if (id == R.id.textview_13) {
				clickItem(mTvTag13,12);
			} else if (id == R.id.textview_14) {
				clickItem(mTvTag14,13);
			} else if (id == R.id.textview_15) {
				clickItem(mTvTag15,14);
			} else if (id == R.id.textview_16) {
				clickItem(mTvTag16,15);
			} else if (id == R.id.textview_17) {
				clickItem(mTvTag17,16);
			} else if (id == R.id.textview_18) {
				clickItem(mTvTag18,17);
			} else if (id == R.id.textview_19) {
				clickItem(mTvTag19,18);
			} else if (id == R.id.textview_20) {
				clickItem(mTvTag20,19);
			} else if (id == R.id.login_tv_change_another) {//换一换
				loadAnother();
			} else if (id == R.id.login_iv_interest_back) {
				// Back finishes without calling setResult, so no Interest_Tag extra is returned.
				finish();
			} else if (id == R.id.login_tv_look_same_people) {//返回选择的兴趣
					// Confirm returns result code RESULT_CODE with the selected names under
					// "Interest_Tag", or an empty string when none are checked.
					Intent intent = new Intent();
				if (mCheckedLists.size() == 0) {
						intent.putExtra("Interest_Tag", "");
						setResult(RESULT_CODE, intent);
						finish();
				} else {
						// Example: checked names A and B build "A,B,"; lastIndexOf(",") is 3 and
						// substring(0, 3) gives "A,B". The list is non-empty here, so there is
						// always a trailing comma to cut.
						StringBuilder sb	=	new StringBuilder();
						String selectStr	=	"";
						for(BeanUserListData data : mCheckedLists){
							sb.append(data.name).append(",");
						}
						selectStr	=	sb.toString();
						int index	=	selectStr.lastIndexOf(",");
						selectStr	=	selectStr.substring(0, index);
						intent.putExtra("Interest_Tag", selectStr);
						setResult(RESULT_CODE, intent);
						finish();
				}
			}
		}
	}
}
