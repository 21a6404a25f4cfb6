/*
 * Shows a paged feed of interest cards in a swipe-refresh list and puts a "may be known" people
 * card at its head. Every load starts with requestFriendMayBeKnown, whose success and failure
 * callbacks both call requestFriendData, so the people card is requested before each page-1 feed
 * load. Pull-down, tab double-tap and refresh() reset mPage to 1 and mLastFeedId to "0". Pull-up
 * raises mPage and keeps the cursor. EventBus events open the comment box, prepend newly posted
 * comments to matching cards, drop deleted photos and trigger refreshes, while scroll deltas show
 * or hide the camera button and title bar.
 */
package com.bellaza.infashion.friend.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.friend.adapter.InterestCardListViewAdapter;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.prefs.TagPrefs;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabChangedEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabDoubleClickedEvent;
import com.bellaza.infashion.lib.busevent.main.ShowRefreshDynamicMessageResultEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.ListScrollDistanceCalculator;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.variant.Variants;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.melnykov.fab.FloatingActionLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 好友 - 发现Fragment
 *
 */
public class FriendInterestFragment extends BackEventHandledFragment {
	/**
	 * onActivityResult checks for this request code before it hands the picked photos to the
	 * comment box.
	 */
	private static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;
	/* Views */
	private ListView mCardListView; //card外边的listview
	private SwipeRefreshLayoutIn mSwipeView;
	private CommentInputView mCommentBox;
	private View mListViewHeader;
	private int mFragmentLayoutId = R.layout.friend_interst_fragment;

	/* Variables */
	private int mPage = 1;
	/**
	 * Cursor sent with every page request: "0" after a reset, then replaced by the server's
	 * breakpoints.last_feed_id whenever a successful page carries one.
	 */
	private String mLastFeedId = "0";
	/**
	 * Set to "1" only for page 1 when the user has no interests or no tags, and null in every
	 * other case.
	 */
	private String mForceIntrestedBox, mForceTagBox;

	/* Adapters */
	private InterestCardListViewAdapter mCardAdapter;
	/**
	 * True for page-1 reloads (pull-down, double-tap, refresh()). It is passed to the adapter, and
	 * after the response it makes the list jump back to the top. It starts false, so the first
	 * load in initView counts as a non-refresh.
	 */
	private boolean mIsRefresh;//下拉刷新还是自动刷新

	private FloatingActionLayout mCamera;
	
	/**
	 * Turns raw scroll callbacks into per-event and total vertical distances. The title check in
	 * onScrollStateChanged reads the total.
	 */
	private ListScrollDistanceCalculator scrollListener;
	
	/**
	 * Type strings for requestInterestUser. Only MAYBE_KNOW_TYPE_1 is passed in this class.
	 */
	public static final String MAYBE_KNOW_TYPE_1="maybeknow";
	public static final String MAYBE_KNOW_TYPE_2="contact";
	public static final String MAYBE_KNOW_TYPE_3="weibo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The guard keeps the same subscriber from being registered twice with EventBus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void setCamera(FloatingActionLayout camera) {
		this.mCamera = camera;
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops events from reaching the fragment while the adapter and
		// comment box are torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (mCardAdapter != null)
			mCardAdapter.unregistEvent();
		if (mCommentBox != null) {
			mCommentBox.clearData();
			mCommentBox.unregister();
		}
	}

	@Override
	protected View inflateFragment(ViewGroup container) {
		return mInflater.inflate(mFragmentLayoutId, container, false);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		mSwipeView = (SwipeRefreshLayoutIn) findViewById(R.id.interest_incard_swipe_view);
		mSwipeView.setIsUsePreload(true);
		mSwipeView.setProgressBackgroundColorSchemeColor(Color.parseColor("#fdececec"));
		
		scrollListener=new ListScrollDistanceCalculator();
		mCardListView = (ListView) findViewById(R.id.interest_incard_list_normal);
		scrollListener.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
			
			@Override
			public void onScrollDistanceChanged(AbsListView view, int scrollDistanceY, int totalScrollDistanceY) {
				// The 5-pixel dead zone filters out jitter. A delta of 3 does nothing, 8 calls
				// onScrollUp (camera and title shown), and -8 calls onScrollDown (camera and title
				// hidden).
				if (scrollDistanceY > 5) {
					onScrollUp();
				} else if (scrollDistanceY < -5) {
					onScrollDown();
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Whenever scrolling stops, the camera button comes back, even if onScrollDown hid
				// it.
				if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (mCamera != null) {
							mCamera.show();
						}
				}
				int firstVisibleItem = mCardListView.getFirstVisiblePosition();
				if(firstVisibleItem ==0 ){
					if(scrollListener.getTotalScrollDistance() > 0){
						showTitle(mLlTitle);
					}
				}
			}
		});
		// Scroll events reach the distance calculator through the swipe layout, not through a
		// listener set on the list directly.
		mSwipeView.setRawOnListScrollListener(scrollListener);
		mCommentBox = (CommentInputView) findViewById(R.id.comment_box);
		mCardAdapter = new InterestCardListViewAdapter(getActivity(),mCardListView, 0);

		mListViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.friend_head_tab_view1, null);
		mCardListView.setAdapter(mCardAdapter);
		
		
		setUpLoadingView((ViewGroup) mVParent);
		// The loading page stays up until a feed callback calls hideLoadingPage. The people
		// request runs first and chains into the feed request.
		showLoadingPage();
		requestFriendMayBeKnown(MAYBE_KNOW_TYPE_1);
	}
	
	@Override
	public void onStart() {
		// The listener is set on every onStart and replaces the previous one.
		mSwipeView.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			
			@Override
			public void onRefresh(int refreshType) {
				// Type 2 is the pull-up load-more: page 3 becomes 4 and keeps the current cursor.
				// Type 1 is the pull-down reset back to page 1 with cursor "0".
				if (refreshType == 2) {
					mIsRefresh = false;
					mPage++;
					requestFriendData();
				} else if(refreshType == 1){
					mIsRefresh = true;
					mPage = 1;
					mLastFeedId = "0";
					mSwipeView.setRefreshingDownAble(true);
					// Both feed callbacks clear this shared flag again.
					Variants.Friend.mIsRefreshing = true;
					requestFriendMayBeKnown(MAYBE_KNOW_TYPE_1);
					showTitle(mLlTitle);
				}
			}
		});
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.Umeng.onEvent(R.string.um_rss_all);
		
		// Each resume posts an analytics record with the logged-in user id and the current time in
		// milliseconds.
		ContentValues values=new ContentValues();
		values.put("user_id", LoginPrefs.getInstance(getActivity()).getLoginData().id);
		values.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivity(),R.string.um_rss_all , values);
		
		
		// The camera is shown only when the comment box is hidden.
		if (mCommentBox != null && mCommentBox.getVisibility() == View.GONE) {
			if (mCamera != null) {
				mCamera.show();
			}
		}
		if (mLlTitle!=null) {
			showTitle(mLlTitle);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Null responses are ignored. Otherwise the caller's mIsRefresh is passed along with the data.
	 */
	private void onFriendDataSuccess(BeanFriendInfoFlow data) {
		if (null != data) {
			mCardAdapter.setInfo(data, mIsRefresh);
		}
	}

	private void requestFriendData() {
		// The count is captured when the request is sent, so the callback uses that value even if
		// the shared counter changes meanwhile.
		final int count = FriendFriendFragment.interestCount;
		
		HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (null == getActivity()) return;
				// With a positive count and notifyTab set, an event carrying the count is posted.
				// Otherwise notifyTab is set again so the next response can post.
				if (count > 0 && FriendFriendFragment.notifyTab) {
					ShowRefreshDynamicMessageResultEvent event = new ShowRefreshDynamicMessageResultEvent(2, count);
					EventBus.getDefault().post(event);
				} else {
					FriendFriendFragment.notifyTab=true;
				}
				
				BeanFriendInfoFlow data = (BeanFriendInfoFlow) response;
				// The loading page is hidden on every success response, including ones with succ
				// false.
				hideLoadingPage();
				
				if (data.succ) {
					// The cursor moves forward only when the server supplies one. Otherwise the
					// previous value is sent again with the next page.
					if(data != null && data.data != null && data.data.breakpoints != null && data.data.breakpoints.last_feed_id != null){
						mLastFeedId = data.data.breakpoints.last_feed_id;
					}

					onFriendDataSuccess(data);
					// With over set there are no further pages: pull-up is disabled, the adapter
					// is told to finish, and a toast reports it.
					if (data.data != null && data.data.over) {
						mSwipeView.setRefreshingDownAble(false);
						mCardAdapter.finishRequest();
						ToastUtil.showTextLong(getActivity(), getString(R.string.friend_hint_no_more));
					} else {
						// An empty page that is not the last one fetches the next page right away
						// as an append. For example, if page 3 has no items, page 4 is requested.
						// This repeats until a page has items, over is set, or a request fails.
						if (data.data != null && (data.data.items == null || data.data.items.size() == 0)) {
							//本页没有条目，自动获取下一页
							mIsRefresh = false;
							mPage++;
							requestFriendData();
						}
					}
				}

				// Both spinners and the shared refreshing flag are reset whether or not succ was
				// true.
				if (mSwipeView != null) {
					mSwipeView.setRefreshingUp(false);
					mSwipeView.setRefreshingDown(false);
					Variants.Friend.mIsRefreshing = false;
					// After a page-1 reload the list jumps back to its first row.
					if (mIsRefresh && mCardListView.getChildCount() > 0) {
						mCardListView.setSelection(0);
					}
				}
			}

			@Override
			public void doFailure(int errType, String errInfo) {
				if (null == getActivity()) return;
				hideLoadingPage();
				if (mSwipeView != null) {
					mSwipeView.setRefreshingUp(false);
					mSwipeView.setRefreshingDown(false);
					Variants.Friend.mIsRefreshing = false;

					if (mIsRefresh && mCardListView.getChildCount() > 0) {
						mCardListView.setSelection(0);
					}
				}
			}
		};

		// Example: if hasInterest is false and hasTag is true, page 1 sends interest box "1" and
		// tag box null. Every later page sends null for both.
		if(mPage == 1){//第一页加
			if(null != getActivity() && TagPrefs.getInstance(getActivity()).hasInterest()){//如果有兴趣了
				mForceIntrestedBox = null;
			}else{//没有兴趣
				mForceIntrestedBox = "1";
			}
			if(null != getActivity() && TagPrefs.getInstance(getActivity()).hasTag()){//如果有自己标签了
				mForceTagBox = null;
			}else{//没有自己的标签
				mForceTagBox = "1";
			}
		}else{
			mForceIntrestedBox = null;
			mForceTagBox = null;
		}
		HttpUtil.requestInterestList(getActivity(), listener, mPage, mLastFeedId, mForceIntrestedBox, mForceTagBox);
	}
	
	private void requestFriendMayBeKnown(String type) {
		HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (null == getActivity()) return;
				BeanFriendMayBeKnownTwo info = (BeanFriendMayBeKnownTwo) response;
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_subscription_interestpeople_20);
				// The people card is added only when the response has at least one item. Type 12
				// is the card type the adapter receives.
				if (info.data != null && info.data.items != null
						&& info.data.items.size() > 0) {
					CardItemData item = new CardItemData();
					item.data = info.data;
					StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_peoplemayknow_prepare);
					
					item.type = 12;
					mCardAdapter.setInfo(item);
				}
				// The feed request follows here and in doFailure, so a failed people request still
				// loads the feed.
				requestFriendData();
				if (mSwipeView != null) {
					mSwipeView.setRefreshingUp(false);
					mSwipeView.setRefreshingDown(false);
				}
			}

			@Override
			public void doFailure(int errType, String errInfo) {
				if (null == getActivity()) return;
				requestFriendData();
				if (mSwipeView != null) {
					mSwipeView.setRefreshingUp(false);
					mSwipeView.setRefreshingDown(false);
				}
			}
		};
		HttpUtil.requestInterestUser(getActivity(), listener, type);//准备friendtwo
	}

	@Override
	public boolean onBackPressed() {
		// 先响应关闭评论框事件
		if (mCommentBox != null && mCommentBox.getVisibility() == View.VISIBLE) {
			mCommentBox.setVisibility(View.GONE);
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	public void onEventMainThread(FriendCardListCommentEvent event) {
		if (event == null) {
			return;
		}
		// The event is dropped unless this fragment is added, shown, resumed and visible, so a
		// hidden instance never opens its box.
		if (!isAdded() || isHidden() || !isResumed() || !isVisible() || isDetached()) {
			return;
		}
		// The ids from the tapped card become the target of the new comment.
		CommentInfo info = new CommentInfo();
		info.photo_id = event.mCurPhotoId;
		info.user_id = event.mCurUserId;
		info.sid = event.mCurStoryId;
		info.gid = event.mCurGroupId;

		
		mCommentBox.setCurType(event.mType);
		mCommentBox.setCurCommentInfo(info, false);
		// The box hides itself after a comment is sent. The camera is hidden while the box is
		// open.
		mCommentBox.setHideAfterCommenting(true);
		mCommentBox.setCurFragment(this);
		mCommentBox.setVisibility(View.VISIBLE);
		if (mCamera != null) {
			mCamera.hide(true);
		}
		
		//按性别统计评论
		if(GenderUtil.isMale(getActivity())){
			StatisticsUtil.Umeng.onEvent(R.string.um_friend_comment_man);	
		}else{
			StatisticsUtil.Umeng.onEvent(R.string.um_friend_comment_woman);
		}
		
	}

	public void onEventMainThread(MainTabChangedEvent event) {
		if (event == null)
			return;
		// Switching away from tab 0 closes any open comment box.
		if (event.currTabIndex != 0) {
			closeCommentBox();
		}
	}

	public void onEventMainThread(MainTabDoubleClickedEvent event) {
		if (!isAdded() || isHidden() || !isResumed() || !isVisible() || isDetached()) {
			return;
		}
		if (event == null)
			return;

		// A double-tap on tab 0 scrolls to the top, shows the spinner and reloads from page 1.
		if (event.tabIndex == 0) {
			if (mCardListView != null) {
				if (mCardListView.getChildCount() > 0) {
					mCardListView.setSelection(0);
				}
				mSwipeView.setRefreshingUp(true);
				refresh();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String> selectedPhotos = null;
		// The picked paths arrive as a Serializable list under "extra_photos". Only non-empty
		// lists reach the comment box.
		if (requestCode == CODE_REQUEST_ADD_MORE_PHOTO) {
			if (data != null && data.getExtras() != null) {
				Serializable serializable = data.getExtras().getSerializable("extra_photos");
				if (serializable != null) {
					selectedPhotos = (List<String>) serializable;
					if (selectedPhotos.size() > 0) {
						mCommentBox.setSelectedPhoto(selectedPhotos);
					}
				}
			}
		}
	}

	private void closeCommentBox() {
		if (mCommentBox != null && mCommentBox.getVisibility() == View.VISIBLE) {
			mCommentBox.setVisibility(View.GONE);
		}
	}

	public void onScrollUp() {
		closeCommentBox();
		if (mCamera != null) {
			mCamera.show(true);
		}
		if (mLlTitle!=null) {
			showTitle(mLlTitle);
		}
	}

	public void onScrollDown() {
		closeCommentBox();
		if (mCamera != null) {
			mCamera.hide(true);
		}
		if (mLlTitle!=null) {
			hideTitle(mLlTitle);
		}
	}

	/**
	 * mTitleStatus uses these three values. hideTitle does nothing while the status equals
	 * ANIMATORING or HIDING.
	 */
	private final int ANIMATORING = 0;// 正在做动画
	private final int HIDING = -1;// 隐藏状态
	private final int SHOWING = 1;// 显示状态
	private int mTitleStatus;

	public void onEventMainThread(FriendRefreshCardListEvent event) {
		if (event == null)
			return;
		if (event.mItem == null)
			return;
		if(null != mCardAdapter) {
			List<CardItemData> list = mCardAdapter.getList();
			if(null != list && list.size() > 0) {
				for (int i=0;i<list.size();i++) {
					if (list.get(i).data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
						BeanFriendInfoFlow.BeanFriendData.BeanItem data = (BeanFriendInfoFlow.BeanFriendData.BeanItem) list.get(i).data;
						//multi型要看group_id是否一样
						if(data.photo_info != null && ((!TextUtils.isEmpty(event.mItem.photo_id) && !TextUtils.isEmpty(data.photo_info.id) && event.mItem.photo_id.equals(data.photo_info.id))
								|| (!TextUtils.isEmpty(event.mItem.story_id) && !TextUtils.isEmpty(data.photo_info.id) && event.mItem.story_id.equals(data.photo_info.id)))){
							if((TextUtils.isEmpty(event.mItem.group_id))||(event.mItem.group_id.equals(data.photo_info.group_id))){
								if((!TextUtils.isEmpty(data.photo_info.group_id))&&(!data.photo_info.group_id.equals(event.mItem.group_id))) {
									continue;
								}
								if (data.comment_info == null) {
									data.comment_info = new BeanBaseFriendComment.BeanDataFriendComment();
								}
								if (data.comment_info.comment_items == null) {
									data.comment_info.comment_items = new ArrayList<>();
								}
								if (!TextUtils.isEmpty(data.comment_info.comment_count)) {
									// A count of "4" becomes "5". An empty count stays empty, and
									// a non-numeric count makes Integer.valueOf throw.
									int commentCount = Integer.valueOf(data.comment_info.comment_count);
									data.comment_info.comment_count = String.valueOf(++commentCount);
								}
								data.comment_info.comment_items.add(0, event.mItem);
								// Photo comments stop at the first match. Story comments keep
								// scanning, so several cards can receive the same comment.
								if (!TextUtils.isEmpty(event.mItem.photo_id)) {
									break;
								}
							}
						}
					} 
				}
			}
			mCardAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes only the first card whose photo id equals the deleted pid, then redraws.
	 */
	public void onEventMainThread(DeletePhotoEvent event) {
		if (event == null || TextUtils.isEmpty(event.pid)) {
			return;
		}
		int position=-1;
		List<CardItemData> list = mCardAdapter.getList();
		if(null != list && list.size() > 0) {
			for (int i=0;i<list.size();i++) {
				if (list.get(i).data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
					BeanFriendInfoFlow.BeanFriendData.BeanItem data = (BeanFriendInfoFlow.BeanFriendData.BeanItem) list.get(i).data;
					if((data.photo_info != null && !TextUtils.isEmpty(data.photo_info.id) && event.pid.equals(data.photo_info.id))){
						position=i;
						break;
					}
				}
			}
		}
		
		if (position >= 0) {
			list.remove(position);
		}
		mCardAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The title bar view comes from the host through setTitle. While it is null, onScrollUp,
	 * onScrollDown and onResume skip the title.
	 */
	View mLlTitle;
	/**
	 * 设置标签layout
	 * @param mLlTitle
	 */
	public void setTitle(LinearLayout mLlTitle) {
		this.mLlTitle = mLlTitle;
		
	}
	/**
	 * 隐藏标签layout
	 * @param view
	 */
	public void hideTitle(final View view) {
		// The title is never hidden while the first row is visible, so it stays in place at the
		// top of the list.
		if (mTitleStatus == ANIMATORING 
		    || mTitleStatus == HIDING
		    || mCardListView.getFirstVisiblePosition() == 0) 
		{
			return;
		}
		// The title slides up by friend_tab_height over 300 ms. The status becomes HIDING only
		// when the animation ends.
		view.animate()
				.setInterpolator(mInterpolator)
				.setDuration(300)
				.setListener(new DefaultAnimatorListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mTitleStatus = HIDING;
					}
				}).translationY(-(int) getResources().getDimension(R.dimen.friend_tab_height));
	}
	
	AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();
	
	/**
	 * The body is empty, so calls from scrolling, refresh and resume leave the title wherever
	 * hideTitle put it.
	 */
	public void showTitle(View view) {
		// 不做处理
	}

	/**
	 * Repeats the pull-down reset and also shows the top spinner. Nothing happens before initView
	 * has set mSwipeView.
	 */
	public void refresh() {
		if (mSwipeView != null) {
			mSwipeView.setRefreshingUp(true);
			mIsRefresh = true;
			mPage = 1;
			mLastFeedId = "0";
			mSwipeView.setRefreshingDownAble(true);
			requestFriendMayBeKnown(MAYBE_KNOW_TYPE_1);
			showTitle(mLlTitle);
			Variants.Friend.mIsRefreshing = true;
		}
	}
	
}
