/*
 * Drives a feed page: a RecyclerView of feed cards under a header that holds a tab switcher (all,
 * friends, subscriptions), a new-message bubble and publish-progress views, plus exposure
 * statistics for what is on screen. initView builds the header, then the list and adapter, then
 * sends the first feed request and a neighbour request that goes out at most once a day unless a
 * stored flag asks again. requestFriendData pages through the feed with mPageFlowData and a
 * last-feed-id cursor, and the shared counter signal lets the adapter's finishRequest run only
 * once every outstanding request has answered. EventBus handlers, registered in onCreate and
 * removed in onDestroy, feed comments, deletions, publish progress, relation changes and badge
 * counts into the adapter's list or the header. The chosen feed type lives in the static
 * sRequestFeedType, which every request reads, so each tab handler sets it before calling
 * refreshData.
 */
package com.bellaza.infashion.attention.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.im.global.SingleGlobalRequest;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.attention.adapter.AdapterHandlerAdapter;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.events.UpdateFriendRelationEvent;
import com.bellaza.infashion.attention.popupwindow.AttentionMenuPopupBean;
import com.bellaza.infashion.attention.popupwindow.AttentionMenuPopupWindow;
import com.bellaza.infashion.attention.util.HttpUtil;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.friend.bean.BeanFriendCircleAvatar;
import com.bellaza.infashion.friend.bean.BeanFriendNeighbor;
import com.bellaza.infashion.friend.view.FriendCircleAvatar;
import com.bellaza.infashion.function.FriendPhotoExposureStatistics;
import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.bellaza.infashion.lib.bean.BeanNewAttention;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.bean.square.AdInfo;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.friend.ContactsUploadSuccessEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.friend.SinaBindSuccessEvent;
import com.bellaza.infashion.lib.busevent.main.FriendDynamicMessageUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishStorySuccEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.busevent.publish.ShowShareMaskEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.GlobalUpdateFriendsCountEvent;
import com.bellaza.infashion.lib.event.QuickReturnTopEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.utils.support.OppoNotificationExecutor;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.main.CommentDialog;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanItem;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanPushBox;
import com.bellaza.infashion.lib.widget.multipleview.helper.TagAnimEvent;
import com.bellaza.infashion.lib.widget.noscrollrecycler.LinearLayoutManager;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.bean.BeanBasePrintCustom;
import com.bellaza.lib.in.delegate.event.RefreshAttentionEvent;
import com.bellaza.lib.in.delegate.invideo.player.RvVideoControl;
import com.bellaza.lib.in.delegate.service.adinfo.AdService;
import com.bellaza.lib.in.delegate.service.adinfo.BeanRefresh;
import com.bellaza.lib.in.delegate.square.interfaces.ISquareFragment;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.view.NetworkErrorView;
import com.bellaza.router.RouterPath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注Tab
 */
@RouterPath(path = "friend/attention")
public class AttentionFragment extends DragTopBaseFragment implements View.OnClickListener {
	/**
	 * Used as the log tag and passed to the drag listener so it can tell which list scrolled.
	 */
	private final String TAG = AttentionFragment.class.getSimpleName();

	// 请求类型：朋友；所有；兴趣
	public static final String REQUEST_TYPE_FRIEND = "friend";
	/**
	 * The feed type itself is stored in sRequestFeedType as the same literal values "all",
	 * "friend" and "interest", and the handlers below compare against those literals directly.
	 */
	public static final String REQUEST_TYPE_ALL = "all";
	public static final String REQUEST_TYPE_INTEREST = "interest";

	// 请求参数标志
	public static boolean sShowNewFriendItem = true;

	// 请求的feed流类型：朋友、所有、兴趣
	public static String sRequestFeedType;

	// 数据流相关
	private int mPageFlowData = 1;
	private int mPageFriendNew = 1;
	/**
	 * Paging cursor sent with each feed request; requestFriendData resets it to "0" for page 1,
	 * and each successful page replaces it with the server's breakpoints.last_feed_id when one is
	 * present.
	 */
	private String mLastFeedId;

	// 导航栏
	private final String[] mTabMenuNames = new String[] {"全部", " 朋友", " 订阅"};
	/**
	 * Index into mTabMenuNames: 0 all, 1 friends, 2 subscriptions; the same number is passed to
	 * the adapter's setCurType and drives updateMenuInfo and refreshMsgBubbleStatus.
	 */
	private int mCurrentTab = 0;

	/**
	 * Holds only the two tabs that are not current, rebuilt by updateMenuInfo before each popup;
	 * the popup's item-click mapping depends on that order.
	 */
	private List<AttentionMenuPopupBean> mTabMenuList;
	private AttentionMenuPopupBean mTabMenuAll;
	private AttentionMenuPopupBean mTabMenuInterest;
	private AttentionMenuPopupBean mTabMenuFriend;

	// 消息气泡
	private BeanNewAttention mMsgBeanNewAttention = new BeanNewAttention();
	/**
	 * Bubble view in the header; handleMsgCircleAvatar fills it from mMsgCircleAvatarBean and
	 * decides its action type, which onMsgAvatarClicked later reads to pick a tab.
	 */
	private FriendCircleAvatar mMsgCircleAvatar;
	private BeanFriendCircleAvatar mMsgCircleAvatarBean = new BeanFriendCircleAvatar();
	private int mMsgCountFriendNew; // 新朋友数量,搭配新订阅的时候使用
	private int mMsgCountInterestNew; // 新兴趣订阅数量,搭配新朋友的时候使用

	/**
	 * Both keys live in the SpStore file named by ATTENTION; requestNeighbor compares today's
	 * yyyyMMdd string with the stored one and reads the boolean when the dates match.
	 */
	public static final String KEY_NEIGHBOR_REQUEST = "key_neighbor_request"; // 存储 发送链接时的日期
	public static final String KEY_NEIGHBOR_HANDLE = "key_neighbor_handle"; // 存储 是否如愿处理了数据
	public static final String ATTENTION = "friend_attention";

	private boolean mShowWeiboContactCard = true; // 是否展示微博/通讯录卡片

	// 界面相关控件
	private RecyclerView mRvList;
	private SwipeRefreshLayoutIn mSwipeView;
	private NetworkErrorView mNetworkErrorView;
	private AttentionMenuPopupWindow mTabChoosePopWindow;
	private int mTabChoosePopWidth; // 加载导航栏时候决定一次

	private ShowSthUtil mShowSthUtil;
	private View mVNewAttentionDataHint;
	private TextView mTvNewAttentionDataCount;
	private ImageView mIvTabChoose;
	private TextView mTvTabCurrent;
	/**
	 * Set to "contacts" or "weibo" by the contact-upload and account-bind handlers, which call
	 * refreshData(true) so the value survives; refreshData(false) clears it.
	 */
	private String mRefeshCauseBy; // 执行刷新数据时候的原因
	private AdapterHandlerAdapter adapterHandlerAdapter;

	private ViewGroup mHeadView;
	private ViewGroup mPublishContainer;

	// adapter
	private AttentionAdapter mCardAdapter;
	private RvVideoControl mControl;

	/**
	 * pollTimes starts at -1 and refreshData sets it to 0 on each refresh.
	 */
	private int pollInterval;
	private int pollTimes = -1;
	private int mNewAttentionCount;

	/**
	 * setUserVisibleHint can be called before initView has created mControl and the adapter, so it
	 * only acts once this is true.
	 */
	private boolean mHasInit = false;
	private boolean isFirstRequestCompleted = false; // 首次请求完成后才处理角标更新

	/**
	 * Built in initExposer, fed item ids by statExposure, and flushed by sendFeedBuryPoint on
	 * pause, on hiding and on tab change.
	 */
	private ExposeStatistics mPhotoBuryPoint;
	private ExposeStatistics mVideoBuryPoint;
	private ExposeStatistics mGifBuryPoint;

	/**
	 * mInflater comes from the base fragment; the root is not attached here (false), leaving that
	 * to the caller.
	 */
	@Override
	public View inflateFragment(ViewGroup parent) {
		return mInflater.inflate(R.layout.attention_fragment_main, parent, false);
	}

	/**
	 * The isRegistered guard keeps a second register call from reaching EventBus, which rejects a
	 * subscriber that is already registered.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * The adapter holds its own event subscriptions, so they are dropped here together with the
	 * fragment's.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCardAdapter != null) {
			mCardAdapter.unregistEvent();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Inside a pager onResume also runs for pages the user cannot see, so the video, exposure,
	 * page statistic and unread-message requests only run when the visible hint is set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			mControl.onResume(true);
			for (CardItemData cardItemData : getShowingPhoto()) {
				statExposure(cardItemData, true);
			}
			
			if (!GrayTestUtil.checkDiscoverPageGray(getActivity())){
				StatisticsUtil.ALL.onEvent(R.string.um_client_watch_page_30);
			}
			
			//请求消息未读
			SingleGlobalRequest.request(getActivitySafely());
			UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
		}

	}

	/**
	 * Stops video and flushes every pending exposure batch so nothing counted while visible is
	 * lost if the page never resumes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mControl.onPause();
		FriendPhotoExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
		sendFeedBuryPoint();
		if (mCardAdapter != null) {
			mCardAdapter.setUserVisibleHint(false);
		}
	}

	/**
	 * Mirrors onResume/onPause for pager switches: becoming visible resumes video with false
	 * (onResume passes true) and counts the items already on screen; becoming hidden pauses video
	 * and flushes the exposure batches.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (mHasInit) {
			if (mCardAdapter != null) {
				mCardAdapter.setUserVisibleHint(isVisibleToUser);
			}
			if (isVisibleToUser) {
				mControl.onResume(false);
				for (CardItemData cardItemData : getShowingPhoto()) {
					statExposure(cardItemData, true);
				}
			} else {
				mControl.onPause();
				FriendPhotoExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
				sendFeedBuryPoint();
			}
		}
	}

	// ================================= 初始化 ===========================================

	@Override
	public void initView() {
		// Order matters: mSwipeView must exist before initTitleView attaches its listeners,
		// initTitleView must build mHeadView, mPublishContainer and the tab beans before
		// initListView hands the header to the adapter and calls refreshMsgBubbleStatus, and
		// initPublishView adds its views into mPublishContainer.
		mRvList = (RecyclerView) findViewById(R.id.rv_attention_main_listview);
		mSwipeView = (SwipeRefreshLayoutIn) findViewById(R.id.srl_attention_swipe_view);

		// 加载页
		setUpLoadingView((ViewGroup) (mVParent));
		showLoadingPage();
		
		//初始化顶部
		initTitleView();
		
		//初始化列表
		initListView();

		// 初始化发布中的view
		initPublishView();
		// 初始化曝光统计
		initExposer();

		//手势监听
		setGestureDetector();

		// 进入关注的统计
		StatisticsUtil.Umeng.onEvent(R.string.um_table_watch20);
		// Entry statistic: the same event id is sent once through the counter and once posted with
		// the time and the login token.
		ContentValues values = new ContentValues();
		values.put("created_at", System.currentTimeMillis());
		values.put("token", LoginPrefs.getInstance(getActivity()).getLoginData()._token);
		StatisticsUtil.post(getActivity(), R.string.um_table_watch20, values);

		// Set last so setUserVisibleHint only touches mControl and the adapter after initListView
		// has created them.
		mHasInit = true;
	}

	/**
	 * 设置手势监听器
	 */
	private void setGestureDetector() {
		// 滚动时通知拖拽监听、统计广告曝光，并根据滚动状态控制标签动画
		final RecyclerView.OnScrollListener check = new RecyclerView.OnScrollListener() {
			// Every scroll step reports to the drag listener and checks for ads that have just
			// entered the screen.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if(mOnDragScrollListener!=null){
					mOnDragScrollListener.onRecyclerScroll(recyclerView,TAG);
				}
				super.onScrolled(recyclerView, dx, dy);
				bannerExposure();
			}

			// Posts TagAnimEvent(true) while the list moves and TagAnimEvent(false) once it
			// settles to idle.
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					EventBus.getDefault().post(new TagAnimEvent(false));
				} else {
					EventBus.getDefault().post(new TagAnimEvent(true));
				}
			}
		};
		// This listener is added beside the one set on mSwipeView in initTitleView; both get every
		// scroll.
		mRvList.addOnScrollListener(check);
		SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
		// Only the up slide is handled: it posts a statistic chosen by sRequestFeedType, with the
		// "all" event for any other value.
		slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			@Override
			public void onSlideUp() {
				LogUtil.e("slide ", "up");
				ContentValues values = new ContentValues();
				values.put("token", LoginPrefs.getInstance(getActivity()).getLoginData()._token);
				values.put("created_at", System.currentTimeMillis());
				if ("friend".equals(sRequestFeedType)) {
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_sildedown20);
					StatisticsUtil.post(getActivity(), R.string.um_watch_friend_sildedown20, values);
				} else if ("interest".equals(sRequestFeedType)) {
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_sildedown20);
					StatisticsUtil.post(getActivity(), R.string.um_watch_subscription_sildedown20, values);
				} else {
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_sildedown20);
					StatisticsUtil.post(getActivity(), R.string.um_watch_sildedown20, values);
				}

			}

			@Override
			public void onSlideDown() {
			}
		});
		// The detector sees touches as an OnTouchListener; setting it replaces any touch listener
		// set on the list before.
		mRvList.setOnTouchListener(slideUpDownDetector);
	}
	//统计初始化
	private void initExposer(){
		// The three counters differ only in their statistic id and in the parameter key their ids
		// are sent under; statExposure decides which one gets each nine-picture item.
		mPhotoBuryPoint =
				new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_watch_photoexposure_30)
						.mainHttpParamKey("photo_id").exposeCount(30).canRepeat(true).build();
		mVideoBuryPoint =
				new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_videobg_30)
						.mainHttpParamKey("video_id").exposeCount(30).canRepeat(true).build();
		mGifBuryPoint =
				new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_watch_gif_expo)
						.mainHttpParamKey("gif_id").exposeCount(30).canRepeat(true).build();
	}

	/**
	 * 初始化title
	 */
	private void initTitleView() {
		// The gray-test check picks between two header layouts; showTabChoosePopup and onResume
		// make the same check, so both must agree with the layout chosen here.
		if (GrayTestUtil.checkDiscoverPageGray(getActivity())){
			mHeadView = (ViewGroup) LayoutInflater.from(getActivitySafely()).inflate(R.layout.attention_fragment_head_326, null);
		}else{
			mHeadView = (ViewGroup) LayoutInflater.from(getActivitySafely()).inflate(R.layout.attention_fragment_head, null);
		}

		// Publish-status views are added into this container by initPublishView and the publish
		// events, and showShareMaskGuide reads its first child.
		mPublishContainer = (ViewGroup) mHeadView.findViewById(R.id.ll_attention_publish_container);

		// 导航栏布局
		mTvTabCurrent = (TextView) mHeadView.findViewById(R.id.tv_attention_tab_current);
		mIvTabChoose = (ImageView) mHeadView.findViewById(R.id.iv_attention_tab_choose);
		mMsgCircleAvatar = (FriendCircleAvatar) mHeadView.findViewById(R.id.msg_attention_friend);
		mMsgCircleAvatar.setAvatarViewType(FriendCircleAvatar.VIEW_TYPE.POINT);

		// Computed once and reused both as the popup width and for placing the popup's arrow.
		mTabChoosePopWidth = DisplayUtil.dip2px(getActivitySafely(), 150.0F); // 宽度设置为150

		mIvTabChoose.setOnClickListener(this);
		mTvTabCurrent.setOnClickListener(this);
		mMsgCircleAvatar.setOnClickListener(this);

		// Starts GONE; later code hides it with INVISIBLE, which keeps its space in the header.
		mMsgCircleAvatar.setVisibility(View.GONE);

		// 初始化导航栏
		mTvTabCurrent.setText(mTabMenuNames[0]);
		// The three beans are created once and reused; only their flags, counts and avatar change,
		// and updateMenuInfo picks two of them per popup.
		mTabMenuList = new ArrayList<AttentionMenuPopupBean>();
		mTabMenuAll = new AttentionMenuPopupBean();
		mTabMenuAll.menuName = mTabMenuNames[0];
		mTabMenuAll.isShowIcon = false;

		mTabMenuInterest = new AttentionMenuPopupBean();
		// Friends and subscriptions share the same menu name string and are told apart by menuDesc
		// and colour.
		mTabMenuInterest.menuName = getStringSafely(R.string.attention_tab_sub);
		mTabMenuInterest.menuDesc = mTabMenuNames[2];
		mTabMenuInterest.colorType = AttentionMenuPopupBean.COLOR_TYPE.GREEN;

		mTabMenuFriend = new AttentionMenuPopupBean();
		mTabMenuFriend.menuName = getStringSafely(R.string.attention_tab_sub);
		mTabMenuFriend.menuDesc = mTabMenuNames[1];
		mTabMenuFriend.colorType = AttentionMenuPopupBean.COLOR_TYPE.RED;

		// Matches what updateMenuInfo builds for tab 0, the tab shown first.
		mTabMenuList.add(mTabMenuFriend);
		mTabMenuList.add(mTabMenuInterest);

		// 有新关注的提示
		mVNewAttentionDataHint = mHeadView.findViewById(R.id.rl_attention_item_maybe_known_new_data);
		mTvNewAttentionDataCount = (TextView) mVNewAttentionDataHint.findViewById(R.id.tv_attention_item_maybe_know_new_data_count);
		mTvNewAttentionDataCount.setOnClickListener(this);
		mVNewAttentionDataHint.findViewById(R.id.iv_attention_item_maybe_know_new_data_close).setOnClickListener(this);
		hideNewAttentionDataCountHint();

		// 刷新控件的监听器
		mSwipeView.setRawOnRecyclerScrollListener(new RecyclerView.OnScrollListener() {
			// When the visible range changes, the one item just above it and the one just below it
			// have isSendedExposure cleared, so onItemShow counts them again if they scroll back.
			// For a range of 5..8, items 4 and 9 are reset.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				final int firstVisible = llManager.findFirstVisibleItemPosition();
				final int lastVisible = llManager.findLastVisibleItemPosition();
				// Scroll steps that leave the range unchanged do nothing, so each range change
				// resets the edge items only once.
				if (mOldFirstVisibleItem != firstVisible || mOldLastVisbleItem != lastVisible) {
					mOldFirstVisibleItem = firstVisible;
					mOldLastVisbleItem = lastVisible;
					LogUtil.d(TAG, "firstVisible: " + firstVisible + "  lastVisible: " + lastVisible);
					if (firstVisible >= 0) {
						for (int i = firstVisible - 1; i >= 0 && i >= firstVisible - 1 && i >= 0
								&& i < mCardAdapter.getBasicItemCount(); i--) {
							CardItemData cardItemData = mCardAdapter.getList().get(i);
							cardItemData.isSendedExposure = false;
						}
					}
					if (lastVisible < mCardAdapter.getBasicItemCount()) {
						for (int i = lastVisible + 1; i < mCardAdapter.getBasicItemCount() && i <= lastVisible + 1 && i >= 0
								&& i < mCardAdapter.getBasicItemCount(); i++) {
							CardItemData cardItemData = mCardAdapter.getList().get(i);
							cardItemData.isSendedExposure = false;
						}
					}
				}
			}
		});
		// Returns true only if a parent fragment implementing ISquareFragment takes the scroll;
		// otherwise the swipe layout keeps it.
		mSwipeView.setOnNestedScrollListener(new SwipeRefreshLayoutIn.OnNestedScrollListener() {
			@Override
			public boolean consumeScroll(int dy) {
				boolean result = false;
				if (getParentFragment() != null && getParentFragment() instanceof ISquareFragment) {
					result = ((ISquareFragment) (getParentFragment())).consumeScroll(dy);
				}
				return result;
			}
		});
	}

	/**
	 * Last range bannerExposure handled; -1 means nothing has been handled yet, so every visible
	 * item counts as new. requestFriendData resets both to -1 on page 1.
	 */
	int oldFirstVisibleItem = -1, oldLastVisibleItem = -1;
	/**
	 * Last range seen by the swipe layout's scroll listener, kept apart from the pair above; both
	 * start at 0.
	 */
	private int mOldFirstVisibleItem;
	private int mOldLastVisbleItem;

	/**
	 * Returns the cards at visible positions, skipping negative ones and stopping at
	 * getBasicItemCount(), so positions past the data cards are never read from the list. With no
	 * adapter it returns an empty list.
	 */
	private List<CardItemData> getShowingPhoto() {
		List<CardItemData> datas = new ArrayList<CardItemData>();
		if (null == mCardAdapter) {
			return datas;
		}
		LinearLayoutManager llManager = (LinearLayoutManager) mRvList.getLayoutManager();
		final int firstVisible = llManager.findFirstVisibleItemPosition();
		final int lastVisible = llManager.findLastVisibleItemPosition();
		LogUtil.d(TAG, "getShowingPhoto firstVisible: " + firstVisible + "  lastVisible: " + lastVisible);
		for (int i = firstVisible; i <= lastVisible; i++) {
			if (i < 0) {
				continue;
			}
			if (i >= mCardAdapter.getBasicItemCount()) {
				return datas;
			}
			CardItemData cardItemData = mCardAdapter.getList().get(i);
			datas.add(cardItemData);
		}
		return datas;
	}

	/**
	 * 广告之类的曝光
	 */
	private void bannerExposure() {
		// Handles only positions that were not in the previous range. With an old range of 2..5
		// and a new one of 4..7, only 6 and 7 are checked, then 4..7 is stored.
		if (mCardAdapter == null) {
			return;
		}
		LinearLayoutManager llManager = (LinearLayoutManager) mRvList.getLayoutManager();
		final int firstVisible = llManager.findFirstVisibleItemPosition();
		final int lastVisible = llManager.findLastVisibleItemPosition();
		for (int i = firstVisible; i <= lastVisible; i++) {
			if (i < 0 || i >= oldFirstVisibleItem && i <= oldLastVisibleItem) {
				continue;
			}
			if (i >= mCardAdapter.getBasicItemCount()) {
				break;
			}
			CardItemData cardItemData = mCardAdapter.getList().get(i);

			//第三方公司发的广告
			if (cardItemData.data instanceof BeanFriendData.BeanItem) {
				AdInfo adInfo = ((BeanFriendData.BeanItem) (cardItemData.data)).ad_info;
				boolean isHaveTp = adInfo != null;
				if (isHaveTp) {
					List<String> tpshowurls = adInfo.tpshowurl;
					List<String> inshowurl_ = adInfo.inshowurl;

					StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), inshowurl_, tpshowurls);

					// After this item's impression is reported, its tracking and click URLs (and
					// the URL when a protocol is given) are swapped for a fresh set from
					// AdService; if none is available the method returns at once, leaving the
					// stored range and later positions untouched.
					if (adInfo.auto_refresh) {
						BeanRefresh beanRefresh = AdService.getInstance().acquire();
						if (beanRefresh == null || beanRefresh.data == null) {
							return;
						}
						adInfo.tpshowurl = beanRefresh.data.tpshowurl;
						adInfo.tpclickurl = beanRefresh.data.tpclickurl;
						adInfo.inshowurl = beanRefresh.data.inshowurl;
						adInfo.inclickurl = beanRefresh.data.inclickurl;
						if (!TextUtils.isEmpty(beanRefresh.data.protocol)) {
							adInfo.url = beanRefresh.data.protocol;
						}
					}
				}
			}

			// 类型17为推送横幅
			if (cardItemData.type == 17) {
				// Type 17 cards carry a BeanPushBox; its two URL lists are sent separately, the
				// second with true.
				BeanPushBox bannerData = (BeanPushBox) (cardItemData.data);
				if (bannerData.photo_info != null) {
					StatisticsUtil.sendAdExposure(getActivitySafely(), bannerData.photo_info.tpshowurl, false);
					StatisticsUtil.sendAdExposure(getActivitySafely(), bannerData.photo_info.inshowurl, true);
				}
			}
		}
		oldFirstVisibleItem = firstVisible;
		oldLastVisibleItem = lastVisible;
	}

	/**
	 * 初始化发布条目
	 */
	private void initPublishView() {
		// 视频
		List<Long> ids = PublishVideoHelper.get().listUnfinishedIds();
		// Ids are recorded before their views are made so the publish-start events skip them
		// rather than add a second status view for the same id.
		mPublishIds.addAll(ids);
		for (long id : ids) {
			PublishStatusView publishView = new PublishStatusView(getActivitySafely());
			// The video path passes 4 to setPublishInfo; the multi-image path below passes 3.
			publishView.setPublishInfo(id, 4, true);
			publishView.addSelf(mPublishContainer);
		}

		// 普通多图
		List<Publish> publishIds = PublishHelper.getInstance().getUnFinishedPublishIds(UserUtil.getId(), UserUtil.getToken());
		// getUnFinishedPublishIds may return null, so the loop is guarded; these ids are not added
		// to mPublishIds.
		if (publishIds != null) {
			for (Publish p : publishIds) {
				final PublishStatusView view = new PublishStatusView(getActivitySafely());
				view.setPublishInfo(p.getId(), 3, true);
				view.addSelf(mPublishContainer);
			}
		}

	}

	/**
	 * 隐藏关注提示
	 */
	private void hideNewAttentionDataCountHint() {
		// Called on every refresh; the visibility check avoids setting GONE again when already
		// hidden.
		if (mVNewAttentionDataHint.getVisibility() != View.GONE) {
			mVNewAttentionDataHint.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		mRvList.setTag("tag_nested");
		// Pull-down clears the adapter's publish-photo ids after refreshData starts the new
		// request and re-requests unread counts; load-more only asks for the next page with the
		// current cursor.
		mSwipeView.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int refreshType) {
				if (refreshType == 1) {
					//下拉刷新
					mPublishContainer.setTag(null);
					refreshData(false);
					mCardAdapter.clearPublishPhotoId();
					SingleGlobalRequest.request(getActivitySafely());
					UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
				} else if (2 == refreshType) {
					//上拉加载
					requestFriendData();
				}
			}
		});

		// adapter处理一部分逻辑
		adapterHandlerAdapter = new AdapterHandlerAdapter() {
			// The adapter calls back into the fragment through this object; the friend-new and
			// load-more hooks do nothing here.
			@Override
			public void onFriendNewAdd() {
				afterFriendNewAdd();
			}

			@Override
			public void loadMoreFriendNew() {
			}

			// 仅在全部tab下切换无数据页和标题栏
			@Override
			public void setNoDataActivityVisiable(int visiable) {
				if (sRequestFeedType == "all") {
					View view = findViewById(R.id.attention_no_data_activity);
					view.setVisibility(visiable);

					// The header's title bar is hidden while the no-data view is shown and shown
					// again otherwise.
					View inTitle = mHeadView.findViewById(R.id.in_title_bar);
					if (View.VISIBLE == visiable) {
						inTitle.setVisibility(View.GONE);
					} else {
						inTitle.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onItemShow(int position) {
				// Called as items appear; bounds are checked against the data count, and
				// isSendedExposure makes each card count once until the swipe listener clears it
				// at the range edge. isExposeNow is false, so banner URLs are left to
				// bannerExposure.
				if (position < 0 || position >= mCardAdapter.getBasicItemCount()) {
					return;
				}
				CardItemData cardItemData = mCardAdapter.getList().get(position);
				if (cardItemData.isSendedExposure) {
					return;
				}
				cardItemData.isSendedExposure = true;
				statExposure(cardItemData, false);
			}
		};

		// adapter层数据源初始化
		if (mCardAdapter != null) {
			// initListView runs again whenever the view is remade, so the previous adapter's
			// subscriptions are dropped before it is replaced.
			mCardAdapter.unregistEvent();
		}
		mCardAdapter = new AttentionAdapter(getActivity(), mRvList, 0, adapterHandlerAdapter);
		mCardAdapter.setHeadView(mHeadView);
		mRvList.setAdapter(mCardAdapter);

		LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
		mRvList.setLayoutManager(llManager);

		// The video controller works from the list and its layout manager, so it is made after
		// both are set and before any onResume can reach it.
		mControl = new RvVideoControl(getActivitySafely(), mRvList, llManager);
		mControl.attach();

		// sRequestFeedType is static, so a rebuilt view starts on the all feed and tells the
		// adapter type 0 to match.
		sRequestFeedType = "all";
		mCardAdapter.setCurType(0);
		// The view is made again when its tab comes back; its new, empty list starts at page 1.
		mPageFlowData = 1;

		// Both requests may bump signal; requestNeighbor may skip for the day, in which case only
		// the feed request has to finish before finishRequest.
		requestNeighbor();
		requestFriendData();
		refreshMsgBubbleStatus(mCurrentTab);
	}

	/**
	 * 统计条目曝光
	 * @param cardItemData 展示条目数据
	 * @param isExposeNow 是否实时
	 */
	private void statExposure(CardItemData cardItemData, boolean isExposeNow) {
		// 类型17为推送横幅
		if (!CardItemData.isNinePicType(cardItemData.type) && cardItemData.type == 17) {
			BeanPushBox bannerData = (BeanPushBox) (cardItemData.data);
			// isExposeNow is true only from onResume and setUserVisibleHint; the scroll path sends
			// these URLs through bannerExposure instead, so they are not sent twice.
			if (isExposeNow) {
				StatisticsUtil.sendAdExposure(getActivitySafely(), bannerData.photo_info.tpshowurl, false);
				StatisticsUtil.sendAdExposure(getActivitySafely(), bannerData.photo_info.inshowurl, true);
			}

			// Each feed type has its own banner statistic; all and friends send at once with
			// postNow, subscriptions queue with post.
			if (sRequestFeedType == "all") {
				StatisticsUtil.Umeng.onEvent(R.string.um_watch_dsp_bg);
				if (bannerData.photo_info != null) {
					ContentValues values = new ContentValues();
					values.put("created_at", System.currentTimeMillis());
					values.put("ad_id", bannerData.photo_info.id + "");
					StatisticsUtil.postNow(getActivitySafely(), R.string.um_watch_dsp_bg, values);
				}
			} else if (sRequestFeedType == "friend") {
				StatisticsUtil.Umeng.onEvent(R.string.um_friend_dsp_bg);
				if (bannerData.photo_info != null) {
					ContentValues values = new ContentValues();
					values.put("created_at", System.currentTimeMillis());
					values.put("ad_id", bannerData.photo_info.id + "");
					StatisticsUtil.postNow(getActivitySafely(), R.string.um_friend_dsp_bg, values);
				}
			} else if (sRequestFeedType == "interest") {
				StatisticsUtil.Umeng.onEvent(R.string.um_dingyue_dsp_bg);
				if (bannerData.photo_info != null) {
					ContentValues values = new ContentValues();
					values.put("created_at", System.currentTimeMillis());
					values.put("ad_id", bannerData.photo_info.id + "");
					StatisticsUtil.post(getActivitySafely(), R.string.um_dingyue_dsp_bg, values);
				}
			}

		}

		//第三方公司发的广告
		if (cardItemData.data instanceof BeanFriendData.BeanItem) {
			// Same third-party reporting and URL refresh as in bannerExposure, but when AdService
			// has nothing the method goes on to the nine-picture checks instead of returning.
			AdInfo adInfo = ((BeanFriendData.BeanItem) (cardItemData.data)).ad_info;
			boolean isHaveTp = adInfo != null;
			if (isHaveTp) {
				List<String> tpshowurls = adInfo.tpshowurl;
				List<String> inshowurl_ = adInfo.inshowurl;

				StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), inshowurl_, tpshowurls);

				if (adInfo.auto_refresh) {
					BeanRefresh beanRefresh = AdService.getInstance().acquire();
					if (beanRefresh != null && beanRefresh.data != null) {
						adInfo.tpshowurl = beanRefresh.data.tpshowurl;
						adInfo.tpclickurl = beanRefresh.data.tpclickurl;
						adInfo.inshowurl = beanRefresh.data.inshowurl;
						adInfo.inclickurl = beanRefresh.data.inclickurl;
						if (!TextUtils.isEmpty(beanRefresh.data.protocol)) {
							adInfo.url = beanRefresh.data.protocol;
						}
					}
				}
			}
		}

		// 图片中增加视频的判断和 gif图的判断
		if (CardItemData.isNinePicType(cardItemData.type)) {
			// isVideo and isGif are mutually exclusive, so each nine-picture item's photo id lands
			// in exactly one of the three counters.
			BeanItem beanItem = (BeanItem) cardItemData.data;
			if (isVideo(beanItem)) {
				mVideoBuryPoint.addExposeItem(beanItem.photo_info.id);
			} else if (isGif(beanItem)) {
				mGifBuryPoint.addExposeItem(beanItem.photo_info.id);
			} else {
				mPhotoBuryPoint.addExposeItem(beanItem.photo_info.id);
			}
		} else if (cardItemData.type == 21 || cardItemData.type == 22) {
			// 故事类型条目
			BeanItem beanItem = (BeanItem) cardItemData.data;
			// Story cards (types 21 and 22) go to FriendPhotoExposureStatistics, which onPause and
			// the tab handlers flush with sendAllRemain.
			FriendPhotoExposureStatistics.instance(ContextProvider.get()).recordStoryExposured(beanItem.photo_info.id);
		}
	}

	/**
	 * 判断是否为视频（不含gif）
	 * @param item 模型
	 * @return 是否为视频
	 */
	private boolean isVideo(BeanItem item) {
		// True when photo_type is "3", a video object exists and gif_url is empty; isGif is the
		// same test with gif_url present. photo_info must not be null.
		boolean result = false;
		if (TextUtils.equals(item.photo_info.photo_type, "3")
				&& item.photo_info.video != null && TextUtils.isEmpty(item.photo_info.video.gif_url)) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断是否为Gif图
	 * @param item 模型
	 * @return 是否为Gif
	 */
	private boolean isGif(BeanItem item) {
		boolean result = false;
		if (TextUtils.equals(item.photo_info.photo_type, "3")
				&& item.photo_info.video != null && !TextUtils.isEmpty(item.photo_info.video.gif_url)) {
			result = true;
		}
		return result;
	}

	/**
	 * 发送统计的方法
	 */
	private void sendFeedBuryPoint() {
		// The null checks let this run from onPause and the tab handlers before initExposer has
		// built the counters.
		if (mVideoBuryPoint != null) {
			mVideoBuryPoint.send();
		}
		if (mGifBuryPoint != null) {
			mGifBuryPoint.send();
		}
		if (mPhotoBuryPoint != null) {
			mPhotoBuryPoint.send();
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshData(boolean isImport) {
		// isImport is true only for the contact and account handlers, which set mRefeshCauseBy
		// just before and want it kept.
		if (!isImport) {
			mRefeshCauseBy = null;
		}
		pollTimes = 0;

		mPageFlowData = 1;
		mPageFriendNew = 1;

		// The extra cards are cleared before the new requests so a card from the last refresh does
		// not linger; if requestNeighbor skips for the day, the neighbour card stays cleared.
		mCardAdapter.setFirstItem(null);
		mCardAdapter.setMyabeKnowInfo(null);
		mCardAdapter.setNeighborInfo(null);
		mCardAdapter.setFootViewVisiable(true);
		requestFriendData();
		requestNeighbor();
		hideNewAttentionDataCountHint();
		refreshMsgBubbleStatus(mCurrentTab); // 按当前tab重置气泡
	}

	/**
	 * 请求是否完成的信号量
	 */
	private void setRequestSignal() {
		// Counts requests in flight; every requestFriendData and every requestNeighbor that
		// actually sends adds one, and each callback removes one through isRequestFinish. With a
		// feed and a neighbour request out the count is 2, and only the second reply brings it to
		// 0.
		synchronized (signal) {
			signal++;
			LogUtil.e("signal", "++:" + signal);
		}
	}

	Integer signal = new Integer(0);

	/**
	 * 是否请求已经完成
	 * @return 所有进行中的请求是否都已结束
	 */
	private boolean isRequestFinish() {
		// Each call decrements, so a callback must call it exactly once; it returns true only for
		// the call that brings the count to 0.
		boolean isFinish = false;
		synchronized (signal) {
			signal--;
			LogUtil.e("signal", "--:" + signal);
			if (signal == 0) {
				isFinish = true;
			}
		}
		return isFinish;
	}

	/**
	 * 请求朋友的网络数据
	 */
	private void requestFriendData() {
		// The count goes up before the request is sent, so a page requested from inside a callback
		// is counted before that callback decrements its own.
		setRequestSignal();
		if (mPageFlowData == 1) {
			mLastFeedId = "0";
			mSwipeView.setRefreshingDownAble(true);
		}
		mCardAdapter.setFootViewVisiable(true);

		HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				// Set before the activity check so badge events are handled from the first reply
				// on, even if the page has since left its activity.
				isFirstRequestCompleted = true;
				if (getActivity() == null) {
					return;
				}
				// A reply closes any open tab popup, since the list under it has just changed.
				if (mTabChoosePopWindow != null) {
					mTabChoosePopWindow.dismiss();
					mTabChoosePopWindow = null;
				}
				boolean needRequestNext = false;
				BeanFriendInfoFlow beanFriendData = (BeanFriendInfoFlow) result;
				hideLoadingPage();
				if (beanFriendData.succ) {
					if (beanFriendData.data != null && beanFriendData.data.breakpoints != null
							&& beanFriendData.data.breakpoints.last_feed_id != null) {
						mLastFeedId = beanFriendData.data.breakpoints.last_feed_id;
					}
					// The second argument is true only for page 1; getPrintCustom then gets a
					// chance to attach print info to a just-published photo.
					mCardAdapter.setInfo(beanFriendData, mPageFlowData == 1);
					getPrintCustom();
					// A fresh first page resets the stored range so bannerExposure treats every
					// visible card as new.
					if (mPageFlowData == 1) {
						oldFirstVisibleItem = -1;
						oldLastVisibleItem = -1;
						bannerExposure();
					}
					// Incremented only on success, so a failed page is asked again with the same
					// number.
					mPageFlowData++;
					if (beanFriendData.data != null && beanFriendData.data.over) {
						mSwipeView.setRefreshingDownAble(false);
					} else {
						// When the server reports more data but this page was empty or the list
						// still has fewer than 10 data cards, the next page is fetched at once and
						// the spinners stay on. A first page bringing 6 cards triggers page 2; the
						// nested call already raised signal, so this callback's decrement leaves
						// it above 0.
						if (beanFriendData.data != null && (beanFriendData.data.items == null || beanFriendData.data.items.size() == 0
								|| mCardAdapter.getBasicItemCount() < 10)) {
							// 数据不足时继续请求下一页
							needRequestNext = true;
							requestFriendData();
						}
					}
				}
				if (mSwipeView != null && !needRequestNext) {
					mSwipeView.setRefreshingUp(false);
					mSwipeView.setRefreshingDown(false);
				}

				// Hidden after every reply, including the chained case, where the nested request
				// has already shown it again before this line runs.
				mCardAdapter.setFootViewVisiable(false);

				if (isRequestFinish()) {
					mCardAdapter.finishRequest();
				}
			}

			@Override
			public void doFailure(int code, String message) {
				isFirstRequestCompleted = true;
				if (getActivity() == null) {
					return;
				}
				hideLoadingPage();
				if (mSwipeView != null) {
					mSwipeView.setRefreshingUp(false);
					mSwipeView.setRefreshingDown(false);
				}
				mCardAdapter.setFootViewVisiable(false);
				if (isRequestFinish()) {
					mCardAdapter.finishRequest();
				}
				hideLoadingPage();
				// The error view replaces the list only when page 1 failed and the adapter has
				// nothing to show; later page failures just stop the spinners.
				if (mPageFlowData == 1 && !mCardAdapter.hasData()) {
					showNetworkError(true);
				}
			}
		};

		// 关注的请求
		HttpUtil.requestFriendList(getActivity(), listener, mPageFlowData, mLastFeedId, sRequestFeedType);

	}

	/**
	 * 显示或隐藏网络异常界面
	 * @param show 是否展示网络异常界面
	 */
	private void showNetworkError(boolean show) {
		// The error view is made once and added over the page root; its retry hides it, brings
		// back the loading page and starts a full refresh.
		if (show && mNetworkErrorView == null) {
			mNetworkErrorView = new NetworkErrorView(getActivitySafely());
			((ViewGroup) mVParent).addView(mNetworkErrorView);
			mNetworkErrorView.setOnRefreshLitener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNetworkError(false);
					setUpLoadingView((ViewGroup) mVParent);
					showLoadingPage();
					refreshData(false);
				}
			});
		}
		if (mNetworkErrorView != null) {
			if (show) {
				mNetworkErrorView.setVisibility(View.VISIBLE);
			} else {
				mNetworkErrorView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求周边的数据
	 * 1.判断是否需要进行一次请求
	 */
	private void requestNeighbor() {
		// 1.判断是否需要进行一次请求
		Date d = new Date();
		// Dates are compared as yyyyMMdd strings, so a request goes out when the stored string
		// differs from today's, and on the same day only when KEY_NEIGHBOR_HANDLE is true.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		final String formatDate = df.format(d);
		final SpStore store = new SpStore(ContextProvider.get(), ATTENTION);
		String dateInStore = store.get(KEY_NEIGHBOR_REQUEST, "");
		boolean needRequestNH = !TextUtils.equals(formatDate, dateInStore) ? true : store.getBoolean(KEY_NEIGHBOR_HANDLE, false);

		if (!needRequestNH) {
			return;
		}

		// signal is raised only after the check, so a skipped neighbour request never holds back
		// finishRequest.
		setRequestSignal();

		HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				if (getActivity() == null) {
					return;
				}
				// Success stores today's date and clears the flag, so later refreshes the same day
				// skip the request; failure stores nothing, so the next refresh tries again.
				store.putBoolean(KEY_NEIGHBOR_HANDLE, false);
				store.put(KEY_NEIGHBOR_REQUEST, formatDate);
				BeanFriendNeighbor beanNeighbor = (BeanFriendNeighbor) result;
				// The neighbour card (type 26) is handed to the adapter only when the reply has at
				// least one item; otherwise the card cleared by refreshData stays absent.
				if (beanNeighbor.data != null && beanNeighbor.data.items != null && beanNeighbor.data.items.size() > 0) {
					CardItemData cardDataNeighbor = new CardItemData();
					cardDataNeighbor.data = beanNeighbor.data;
					// 类型26为周边卡片
					cardDataNeighbor.type = 26;
					mCardAdapter.setNeighborInfo(cardDataNeighbor);
				}
				if (isRequestFinish()) {
					mCardAdapter.finishRequest();
				}
			}

			@Override
			public void doFailure(int code, String message) {
				if (getActivity() == null) {
					return;
				}
				if (isRequestFinish()) {
					mCardAdapter.finishRequest();
				}
			}
		};

		// Uses the generic HttpLauncher with the neighbour endpoint; the reply is parsed into
		// BeanFriendNeighbor before the listener runs.
		HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST,
				Const.API.CLIENT_NEIGHBOR);
		httpLauncher.setOnCompleteListener(listener);
		httpLauncher.excute(BeanFriendNeighbor.class);
	}

	// ================================= 监听事件 ===========================================
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendRefreshCardListEvent event) {
		// Appends a new comment to matching cards. A card matches when its photo id equals the
		// event's photo_id or story_id and each side's group id is empty or equal to the other's.
		// The count string, when present, goes up by one; the list keeps at most 3 by dropping
		// index 1, so [a,b,c] plus d becomes [a,c,d].
		if (event != null && event.mItem != null && mCardAdapter != null) {
			List<CardItemData> cardList = mCardAdapter.getList();
			if (cardList != null && cardList.size() > 0) {
				for (int i = 0; i < cardList.size(); i++) {
					CardItemData cardItem = cardList.get(i);
					if (cardItem.data instanceof BeanItem) {
						BeanItem beanItem = (BeanItem) cardItem.data;
						if (beanItem.photo_info != null) {
							boolean checkId = (!TextUtils.isEmpty(event.mItem.photo_id) && !TextUtils.isEmpty(beanItem.photo_info.id) && event.mItem.photo_id
									.equals(beanItem.photo_info.id))
									|| (!TextUtils.isEmpty(event.mItem.story_id) && !TextUtils.isEmpty(beanItem.photo_info.id) && event.mItem.story_id
											.equals(beanItem.photo_info.id));
							boolean checkGroupId = TextUtils.isEmpty(event.mItem.group_id) || event.mItem.group_id.equals(beanItem.photo_info.group_id);
							boolean checkLocalGorupId = TextUtils.isEmpty(beanItem.photo_info.group_id)
									|| beanItem.photo_info.group_id.equals(event.mItem.group_id);
							if (checkId && checkGroupId && checkLocalGorupId) {
								if (beanItem.comment_info == null) {
									beanItem.comment_info = new BeanBaseFriendComment.BeanDataFriendComment();
								}
								if (beanItem.comment_info.comment_items == null) {
									beanItem.comment_info.comment_items = new ArrayList<>();
								}

								if (!TextUtils.isEmpty(beanItem.comment_info.comment_count)) {
									int count = Integer.valueOf(beanItem.comment_info.comment_count);
									beanItem.comment_info.comment_count = (count + 1) + "";
								}
								beanItem.comment_info.comment_items.add(event.mItem);
								if (beanItem.comment_info.comment_items.size() > 3) {
									beanItem.comment_info.comment_items.remove(1);
								}

								// A photo id matches one card, so the loop stops; a story comment
								// keeps going and is added to every matching card.
								if (!TextUtils.isEmpty(event.mItem.photo_id)) {
									break;
								}
							}
						}
					}
				}
			}
			// The whole list is redrawn even when no card matched.
			mCardAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeletePhotoEvent event) {
		// Removes the first card whose photo id equals event.pid straight from the adapter's list,
		// then redraws; an event without a pid is ignored.
		if (event == null || TextUtils.isEmpty(event.pid) || mCardAdapter == null) {
			return;
		}
		List<CardItemData> cardList = mCardAdapter.getList();
		int index = -1;
		if (cardList != null && cardList.size() > 0) {
			for (int i = 0; i < cardList.size(); i++) {
				CardItemData cardItem = cardList.get(i);
				if (cardItem.data instanceof BeanItem) {
					BeanItem beanItem = (BeanItem) cardItem.data;
					if (beanItem.photo_info != null && !TextUtils.isEmpty(beanItem.photo_info.id) && event.pid.equals(beanItem.photo_info.id)) {
						index = i;
						break;
					}
				}
			}
		}

		if (index >= 0) {
			cardList.remove(index);
		}

		mCardAdapter.notifyDataSetChanged();
	}
    private void setRemoteData(BeanItem beanItem, BeanPhotoInfo.BeanBasePhotoInfoData data) {}

	/**
	 * Shared by the video and image publish-start handlers and initPublishView, so a status view
	 * is made at most once per id.
	 */
	private Set<Long> mPublishIds = new HashSet<Long>();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StartPublishEvent event) {
		LogUtil.d("TestPublishPhoto", "StartPublishEvent: " + event.beanSet.mBeanPublish.idNine);
		long id = event.beanSet.mBeanPublish.idNine;
		// A new status view goes to the header and the list scrolls to the top so it is on screen.
		if (!mPublishIds.contains(id)) {
			mPublishIds.add(id);
			PublishStatusView publishView = new PublishStatusView(getActivitySafely());
			publishView.setPublishInfo(id, 3, true);
			publishView.addSelf(mPublishContainer);
			if (null != mRvList && null != mRvList.getLayoutManager()) {
				mRvList.getLayoutManager().scrollToPosition(0);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProgressUpdateEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PostPhotoInfoEvent event) {
		LogUtil.d("TestPublishPhoto", "PostPhotoInfoEvent: " + event.idNine);

		if (mCardAdapter == null) {
			return;
		}
		// The id is saved before refreshDataAfterPublish so the first page's success path can call
		// getPrintCustom with it; a failed publish changes nothing.
		if (event.success) {
			mPublishSuccId = event.photoInfo.photo_info.id;
			mCardAdapter.addPublishPhotoId(event.photoInfo.photo_info.id);

			refreshDataAfterPublish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PublishVideoStartEvent event) {
		long id = event.id;
		if (!mPublishIds.contains(id)) {
			mPublishIds.add(id);
			PublishStatusView publishView = new PublishStatusView(getActivitySafely());
			publishView.setPublishInfo(id, 4, true);
			publishView.addSelf(mPublishContainer);
			if (null != mRvList && null != mRvList.getLayoutManager()) {
				mRvList.getLayoutManager().scrollToPosition(0);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PublishVideoCompletedEvent event) {
		if (mCardAdapter == null) {
			return;
		}
		// 视频发布完成
		BeanVideoStatus beanVideoStatus = PublishVideoHelper.get().getBeanVideoStatus(event.id);
		if (beanVideoStatus != null && beanVideoStatus.photoInfo != null) {
			mCardAdapter.addPublishPhotoId(beanVideoStatus.photoInfo.data.photo_info.id);
			refreshDataAfterPublish();
		}
	}

	private String mPublishSuccId; // 发布成功得到的id 记录可能的印样信息

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PublishStorySuccEvent event) {
		refreshDataAfterPublish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showShareMaskGuide(ShowShareMaskEvent sm) {
		// 调用条件： 1.当前页面可见 2.不需要执行首次发布的通知引导
		boolean forbidden = !getUserVisibleHint() || mRvList == null || OppoNotificationExecutor.shouldExecuteFirstPublish(getContext());
		if (forbidden) {
			return;
		}
		// Only the first child of the publish container is used, and only if it is a
		// PublishStatusView.
		View view = mPublishContainer.getChildAt(0);
		if (view != null && view instanceof PublishStatusView) {
			// While a pull-down refresh is still moving the header, each offset change asks the
			// view to reposition its mask; the mask is shown at once either way.
			if (mSwipeView.isRefreshingUp()) {
				mSwipeView.setOnOffsetChangeListener(new SwipeRefreshLayoutIn.OnOffsetChangeListener() {
					@Override
					public void onChange(int offset) {
						((PublishStatusView) view).updateShareMask();
					}
				});
			}

			((PublishStatusView) view).showShareMask(mRvList);
		}
	}

	/**
	 * 刷新关注列表事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshAttentionEvent result) {
		if (null == mCardAdapter) {
			return;
		}
		// Switches to the all tab and refreshes; mCurrentTab is set before onChooseTabAll so the
		// title and later bubble checks agree.
		mCurrentTab = 0;
		mTvTabCurrent.setText(mTabMenuNames[mCurrentTab]);
		onChooseTabAll();
	}

	/**
	 * 全局角标更新
	 * @param event 角标更新事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GlobalCountUpdateEvent event) {
		// Type 0 carries friend counts and type 2 subscription counts. A total of 0 clears every
		// badge and hides the bubble; otherwise a count equal to the stored one returns early, and
		// a changed count stores the users and rebuilds the bubble.
		if (!isFirstRequestCompleted) {
			// 第一次请求完成后才处理角标
			return;
		}
		if (event != null && event.type != 0 && event.type != 2) { // 只处理朋友和订阅类型
			return;
		}
		if (event != null && event.totalCount == 0) {
			mTabMenuAll.isShowIcon = false; // 设置不展示红点
			mTabMenuFriend.isShowIcon = false; // 设置不展示红点
			mTabMenuInterest.isShowIcon = false; // 设置不展示红点
			mMsgCountFriendNew = 0;
			mMsgCountInterestNew = 0;
			mMsgCircleAvatarBean.clear();
			mMsgCircleAvatar.setVisibility(View.INVISIBLE);
		} else {
			if (event != null && event.type == 0) {
				if (mMsgCountFriendNew == event.count) { // 如果一样就不要进行比对了
					return;
				}
				mMsgCountFriendNew = event.count;
				mMsgBeanNewAttention.friend = event.friend;
				handleMsgCircleAvatar();
			}
			if (event != null && event.type == 2) {
				if (mMsgCountInterestNew == event.count) {
					return;
				}
				mMsgCountInterestNew = event.count;
				mMsgBeanNewAttention.subscribe = event.interest;
				handleMsgCircleAvatar();
			}
		}
	}

	/**
	 * 更新好友变化数
	 * @param event 好友数变化事件
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(GlobalUpdateFriendsCountEvent event) {
		// Runs on a background thread, so the permission check happens there and the count update
		// is posted to the UI thread; with contacts permission it uses totalFriendsCount,
		// otherwise wFriendsCount.
		if (PermissionCheckUtil.checkContactsAccess2(getActivity())) {
			// 有权限
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateNewFriendCount(event.totalFriendsCount);
				}
			});
		} else {
			// 无权限
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateNewFriendCount(event.wFriendsCount);
				}
			});
		}

	}

	/**
	 * 更新新关注人数
	 * @param newCount 最新好友数
	 */
	private void updateNewFriendCount(int newCount) {
		// Stores the new count so repeats are ignored, and hides the new-data hint once it drops
		// to 0 or below.
		if (mNewAttentionCount != newCount && mTvNewAttentionDataCount != null) {
			mNewAttentionCount = newCount;
			if (newCount <= 0) { // 为0进行隐藏
				hideNewAttentionDataCountHint();
			}
		}
	}

	/**
	 * dynamic 数字更新回调方法
	 * @param event 动态数字更新回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendDynamicMessageUpdateEvent event) {
		if (event != null) {
			// Type -2 jumps to the all tab and refreshes, then after 200 ms scrolls to the top if
			// the fragment still has its activity.
			if (event.type == -2) {
				mCurrentTab = 0;
				mTvTabCurrent.setText(mTabMenuNames[mCurrentTab]);
				onChooseTabAll();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isDetachedActivity()) {
							mRvList.getLayoutManager().scrollToPosition(0);
						}
					}
				}, 200);
			}
		}
	}

	/**
	 * 添加联系人后的事件处理
	 * @param event 联系人上传成功事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ContactsUploadSuccessEvent event) {
		// Shows a loading dialog and refreshes with isImport true so mRefeshCauseBy stays
		// "contacts".
		if (getActivity() == null) {
			return;
		}
		mRefeshCauseBy = "contacts";
		mShowWeiboContactCard = false;
		if (mShowSthUtil == null) {
			mShowSthUtil = new ShowSthUtil(getActivity());
		}
		mShowSthUtil.showLoadingDialog(R.string.attention_is_looking_for_contact);
		refreshData(true);
	}

	/**
	 * 绑定新浪账号后事件处理
	 * @param event 新浪绑定成功事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SinaBindSuccessEvent event) {
		if (getActivity() == null) {
			return;
		}
		// Same as the contact case without a dialog; the refresh keeps mRefeshCauseBy as "weibo".
		mShowWeiboContactCard = false;
		mRefeshCauseBy = "weibo";
		refreshData(true);
	}

	// 关系变化：0 取消关注；2 变为朋友；1 变为订阅
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateFriendRelationEvent event) {
		// On the all tab a new relation only relabels the user's cards in place. Otherwise, and
		// for an unfollow on any tab, the user's cards are removed and the next page is requested
		// with the current page number and cursor to fill the gap.
		if (event.mType == 0) {
			mCardAdapter.removeUserFeed(event.mUserId);
			requestFriendData();
		} else if (event.mType == 2) {
			if (sRequestFeedType == "all") {
				mCardAdapter.notifyUserType(event.mUserId, "friend");
			} else {
				mCardAdapter.removeUserFeed(event.mUserId);
				requestFriendData();
			}
		} else if (event.mType == 1) {
			if (sRequestFeedType == "all") {
				mCardAdapter.notifyUserType(event.mUserId, "interest");
			} else {
				mCardAdapter.removeUserFeed(event.mUserId);
				requestFriendData();
			}
		}
	}

	// ================================= 事件及点击事件等回调 ===========================================

	/**
	 * 处理消息气泡头像
	 */
	private void handleMsgCircleAvatar() {
		// Rebuilds the bubble from the users the last badge event stored. Friends take precedence:
		// with friend users the bubble shows the friend count; with none but the friend icon still
		// on, the bubble is left as it was; otherwise subscriptions fill it. The action type is
		// FRIEND or SUBSCRIBE only when the current tab is that one and the other count is 0, else
		// ALL.
		if (mMsgBeanNewAttention.friend != null) {
			if (mMsgBeanNewAttention.friend.users != null && mMsgBeanNewAttention.friend.users.size() > 0) {
				mTabMenuFriend.msgCount = mMsgCountFriendNew + "";
				mTabMenuFriend.avatarUrl = mMsgBeanNewAttention.friend.users.get(0).avatar;
				if (mMsgCountFriendNew > 0) {
					mTabMenuFriend.isShowIcon = true;
				} else {
					mTabMenuFriend.isShowIcon = false;
				}
			} else {
				// A friend event with no users zeroes its count, so the friend icon keeps its
				// previous state.
				mMsgCountFriendNew = 0;
			}
		}
		if (mMsgBeanNewAttention.subscribe != null) {
			if (mMsgBeanNewAttention.subscribe.users != null && mMsgBeanNewAttention.subscribe.users.size() > 0) {
				mTabMenuInterest.msgCount = mMsgCountInterestNew + "";
				mTabMenuInterest.avatarUrl = mMsgBeanNewAttention.subscribe.users.get(0).avatar;
				if (mMsgCountInterestNew > 0) {
					mTabMenuInterest.isShowIcon = true;
				} else {
					mTabMenuInterest.isShowIcon = false;
				}
			} else {
				mMsgCountInterestNew = 0;
			}
		}

		if (mMsgBeanNewAttention.friend != null && mMsgBeanNewAttention.friend.users != null && mMsgBeanNewAttention.friend.users.size() > 0) { // 有朋友，再看看有没有订阅

			if (mMsgCountFriendNew > 0) {
				mMsgCircleAvatarBean.headUrl = mTabMenuFriend.avatarUrl;
				mMsgCircleAvatarBean.msgCount = mMsgCountFriendNew;
				mMsgCircleAvatarBean.msgSource = BeanFriendCircleAvatar.MSG_SOURCE.FRIEND;
			} else {
				mMsgCircleAvatarBean.clear();
			}

		} else if (mTabMenuFriend != null && mTabMenuFriend.isShowIcon) {
		} else if (mMsgBeanNewAttention.subscribe != null && mMsgBeanNewAttention.subscribe.users != null && mMsgBeanNewAttention.subscribe.users.size() > 0) {// 只有订阅人,防止与朋友冲突情况下就不显示订阅
			if (mMsgCountInterestNew > 0) {
				mMsgCircleAvatarBean.headUrl = mTabMenuInterest.avatarUrl;
				mMsgCircleAvatarBean.msgCount = mMsgCountInterestNew;
				mMsgCircleAvatarBean.msgSource = BeanFriendCircleAvatar.MSG_SOURCE.SUBSCRIBE;
			} else {
				mMsgCircleAvatarBean.clear();
			}

		}
		// The bubble is shown only with a non-empty bean and a positive count; each time it is
		// shown a statistic is sent.
		if (!mMsgCircleAvatarBean.isEmpty() && mMsgCircleAvatarBean.msgCount > 0) {
			mMsgCircleAvatar.setAvatarFromBean(mMsgCircleAvatarBean);
			mMsgCircleAvatar.setVisibility(View.VISIBLE);
			StatisticsUtil.Umeng.onEvent(R.string.um_watch_all_bubble20);
		} else {
			mMsgCircleAvatar.setVisibility(View.INVISIBLE);
		}

		if (mCurrentTab == 1 && mMsgCountFriendNew > 0 && mMsgCountInterestNew == 0) {
			mMsgCircleAvatar.setAvatarActionType(FriendCircleAvatar.ACTION_TYPE.FRIEND);
		} else if (mCurrentTab == 2 && mMsgCountInterestNew > 0 && mMsgCountFriendNew == 0) {
			mMsgCircleAvatar.setAvatarActionType(FriendCircleAvatar.ACTION_TYPE.SUBSCRIBE);
		} else {
			mMsgCircleAvatar.setAvatarActionType(FriendCircleAvatar.ACTION_TYPE.ALL);
		}
		// Both user lists are cleared after use, so the next event only brings in the side it
		// carries and the other side's users are not read again.
		mMsgBeanNewAttention.friend = null;
		mMsgBeanNewAttention.subscribe = null;
	}

	/**
	 * Returns 0 when the string is null or not a number, since Integer.valueOf throws
	 * NumberFormatException for both.
	 */
	private int getIntForCountString(String str) {
		int result = 0;
		try {
			result = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 角标的点击处理事件
	 */
	private void onMsgAvatarClicked() {
		// Maps the bubble's action type to a tab and refreshes that tab; for any other action type
		// mCurrentTab is kept and only the title text is reset.
		if (mMsgCircleAvatar.getActionType() == FriendCircleAvatar.ACTION_TYPE.ALL) {
			sRequestFeedType = "all";
			mCurrentTab = 0;
			onChooseTabAll();
		} else if (mMsgCircleAvatar.getActionType() == FriendCircleAvatar.ACTION_TYPE.FRIEND) {
			sRequestFeedType = "friend";
			mCurrentTab = 1;
			onChooseTabFriend();
		} else if (mMsgCircleAvatar.getActionType() == FriendCircleAvatar.ACTION_TYPE.SUBSCRIBE) {
			sRequestFeedType = "interest";
			mCurrentTab = 2;
			onChooseTabInterest();
		}
		mTvTabCurrent.setText(mTabMenuNames[mCurrentTab]);
	}

	/**
	 * 点击界面回调
	 * @param v 点击的按钮
	 */
	@Override
	public void onClick(View v) {
		// The new-data count text refreshes and scrolls to the top, while its close icon only
		// hides the hint.
		int id = v.getId();
		if (id == R.id.msg_attention_friend) {
			onMsgAvatarClicked(); // 点击选中效果
			StatisticsUtil.Umeng.onEvent(R.string.um_watch_all_bubble_click20);
		} else if (id == R.id.iv_attention_tab_choose || id == R.id.tv_attention_tab_current) {
			showTabChoosePopup();
		} else if (id == R.id.iv_attention_item_maybe_know_new_data_close) {
			mVNewAttentionDataHint.setVisibility(View.GONE);
		} else if (id == R.id.tv_attention_item_maybe_know_new_data_count) {
			refreshData(false);
			mRvList.getLayoutManager().scrollToPosition(0);
		}
	}

	/**
	 * 更新弹出条目信息
	 */
	private void updateMenuInfo() {
		// Lists the two other tabs in index order, so menu position p maps back to p, or p+1 once
		// p reaches the current tab.
		mTabMenuList.clear();
		if (mCurrentTab == 0) {
			mTabMenuList.add(mTabMenuFriend);
			mTabMenuList.add(mTabMenuInterest);
		} else if (mCurrentTab == 1) {
			mTabMenuList.add(mTabMenuAll);
			mTabMenuList.add(mTabMenuInterest);
		} else if (mCurrentTab == 2) {
			mTabMenuList.add(mTabMenuAll);
			mTabMenuList.add(mTabMenuFriend);
		}
	}

	/**
	 * 显示tab弹出菜单
	 */
	private void showTabChoosePopup() {
		updateMenuInfo();
		int[] popMenuSize = getPopMenuSize(); // 获取弹出菜单的 x y 坐标
		mTabChoosePopWindow = new AttentionMenuPopupWindow(getActivitySafely(), mTabMenuList, mTabChoosePopWidth);
		mTabChoosePopWindow.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With current tab 1 the menu is [all, subscriptions]: position 0 stays 0,
				// position 1 becomes 2. With current tab 0, position 0 becomes 1.
				if (position >= mCurrentTab) { // 菜单不含当前tab，位置需要后移
					position++;
				}
				mCurrentTab = position;
				mTvTabCurrent.setText(mTabMenuNames[mCurrentTab]);
				switch (position) {
				case 0:
					onChooseTabAll();
					StatisticsUtil.ALL.onEvent(R.string.um_watch_all20);
					break;
				case 1:
					onChooseTabFriend();
					StatisticsUtil.ALL.onEvent(R.string.um_watch_friend20);
					break;
				case 2:
					onChooseTabInterest();
					StatisticsUtil.ALL.onEvent(R.string.um_watch_subscription20);
					break;
				}
				// mTabChoosePopWindow may already be null here, since a feed reply dismisses the
				// popup and clears the field.
				if (mTabChoosePopWindow != null) {
					mTabChoosePopWindow.dismiss();
				}
			}
		});
		// The default header centres the popup under the title with the arrow at half the width;
		// the gray layout anchors it to the top right, 12 dp in, 5 dp higher, with the arrow at 20
		// percent of the width.
		if (!GrayTestUtil.checkDiscoverPageGray(getActivity())){
			ArrowBg arrowBg = new ArrowBg(DisplayUtil.dip2px(getActivitySafely(), 5.0F), mTabChoosePopWidth / 2, DisplayUtil.dip2px(
					getActivitySafely(), 9.0F), DisplayUtil.dip2px(getActivitySafely(), 5.0F));
			mTabChoosePopWindow.setBackgroundDrawable(arrowBg);
			mTabChoosePopWindow.showAtLocation(mTvTabCurrent, Gravity.TOP | Gravity.CENTER, 0, popMenuSize[1]);
		}else{
			ArrowBg arrowBg = new ArrowBg(DisplayUtil.dip2px(getActivitySafely(), 5.0F), (int)(mTabChoosePopWidth * 0.2f), DisplayUtil.dip2px(
					getActivitySafely(), 9.0F), DisplayUtil.dip2px(getActivitySafely(), 5.0F));
			mTabChoosePopWindow.setBackgroundDrawable(arrowBg);
			mTabChoosePopWindow.showAtLocation(mTvTabCurrent, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(getActivity(), 12.0F), popMenuSize[1] - DisplayUtil.dip2px(getActivity(), 5.0F));
		}
	}

	/**
	 * 计算弹出菜单的位置
	 * @return x 偏移与 y 坐标
	 */
	private int[] getPopMenuSize() {
		// Index 1 is the y just below the title text in window coordinates; index 0 works out to
		// -locX (for a text at x 200 it is -200), and the callers here use only index 1.
		int[] ints = new int[2];
		int[] location = new int[2];
		mTvTabCurrent.getLocationInWindow(location);
		int locX = location[0];
		int locY = location[1];

		int tvW = mTvTabCurrent.getWidth();
		int tvH = mTvTabCurrent.getHeight();

		int realX = locX + tvW;
		int realY = locY + tvH;
		ints[0] = mTvTabCurrent.getWidth() - realX; // 计算x dy的值
		ints[1] = realY; // 弹出菜单起始位置y的值
		return ints;
	}

	/**
	 * 选中全部的朋友动态
	 */
	private void onChooseTabAll() {
		// The type is set before refreshData because the request reads the static field; the
		// spinner is shown by hand, and exposures counted for the previous tab are flushed after
		// the switch. The other two tab handlers follow the same steps.
		sRequestFeedType = "all";
		mSwipeView.setRefreshingUp(true);
		refreshData(false);
		mRvList.getLayoutManager().scrollToPosition(0);
		mCardAdapter.setCurType(0);
		FriendPhotoExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
		sendFeedBuryPoint();
	}

	/**
	 * 选中好友动态
	 */
	private void onChooseTabFriend() {
		sRequestFeedType = "friend";
		mSwipeView.setRefreshingUp(true);
		refreshData(false);
		mRvList.getLayoutManager().scrollToPosition(0);
		mCardAdapter.setCurType(1);
		FriendPhotoExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
		sendFeedBuryPoint();
	}

	/**
	 * 选中兴趣动态
	 */
	private void onChooseTabInterest() {
		sRequestFeedType = "interest";
		mSwipeView.setRefreshingUp(true);
		refreshData(false);
		mRvList.getLayoutManager().scrollToPosition(0);
		mCardAdapter.setCurType(2);
		FriendPhotoExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
		sendFeedBuryPoint();
	}

	/**
	 * 根据模式，判断到底现实哪个气泡
	 * @param mode 模式
	 */
	private void refreshMsgBubbleStatus(int mode) {
		// Every case hides the bubble and clears its bean; case 0 also clears all three icons and
		// both counts, while cases 1 and 2 clear only that tab's icon and count.
		switch (mode) {
		case 0:
			mTabMenuAll.isShowIcon = false;
			mTabMenuFriend.isShowIcon = false;
			mTabMenuInterest.isShowIcon = false;
			mMsgCountFriendNew = 0;
			mMsgCountInterestNew = 0;
			mMsgCircleAvatarBean.clear();
			mMsgCircleAvatar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mTabMenuFriend.isShowIcon = false; // 设置不展示红点
			mMsgCountFriendNew = 0;
			if (mMsgCircleAvatar.getActionType() == FriendCircleAvatar.ACTION_TYPE.FRIEND) {
				mMsgCircleAvatar.setVisibility(View.INVISIBLE);
				mMsgCircleAvatarBean.clear();
			} else {
				mMsgCircleAvatarBean.clear();
				mMsgCircleAvatar.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			mTabMenuInterest.isShowIcon = false; // 设置不展示红点
			mMsgCountInterestNew = 0;
			if (mMsgCircleAvatar.getActionType() == FriendCircleAvatar.ACTION_TYPE.SUBSCRIBE) {
				mMsgCircleAvatar.setVisibility(View.INVISIBLE);
				mMsgCircleAvatarBean.clear();
			} else {
				mMsgCircleAvatarBean.clear();
				mMsgCircleAvatar.setVisibility(View.INVISIBLE);
			}
			break;

		}
	}

	// ================================= 其他方法 ===========================================

	private void afterFriendNewAdd() {
	}

	/**
	 * @return 宿主Activity是否已不可用
	 */
	private boolean isDetachedActivity() {
		// True once the fragment has no activity or has been detached, which the delayed scroll
		// checks before touching the list.
		if (getActivity() == null || isDetached()) {
			return true;
		}
		return false;
	}

	/**
	 * 列表滚动一个像素
	 * @return 列表是否已经进行滚动处理
	 */
	public boolean onScroll() {
		// Scrolls the list by one pixel to nudge it; returns false only when the list has not been
		// created.
		boolean result = false;
		if (mRvList != null) {
			mRvList.smoothScrollBy(0, 1);
			result = true;
		}
		return result;
	}

	/**
	 * 回到顶部事件回调
	 * @param event 事件监听
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(QuickReturnTopEvent event) {
		// Runs on whatever thread posted the event (POSTING), and scrolls only when the event is
		// for "FRIEND" and this page is visible.
		if ("FRIEND".equals(event.current) && getUserVisibleHint() && mRvList != null) {
			mRvList.scrollToPosition(0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendCardListCommentEvent event) {
		// Every subscriber receives this event; only the page that is shown opens its comment box.
		if (event != null && isResumed() && getUserVisibleHint()) {
			// The comment dialog is given the photo, user, story and group ids of the card that
			// asked for it, plus the event's type.
			CommentInfo commentInfo = new CommentInfo();
			commentInfo.photo_id = event.mCurPhotoId;
			commentInfo.user_id = event.mCurUserId;
			commentInfo.sid = event.mCurStoryId;
			commentInfo.gid = event.mCurGroupId;
			CommentDialog.create(getActivity(), commentInfo, event.mType).show();
		}
	}

	/**
	 * 印样信息获取
	 */
	private void getPrintCustom() {
		// Called after every successful feed page, but does nothing until a publish has set
		// mPublishSuccId, nor while the page's view is gone (its tab away): the view made again
		// asks with its own first page.
		if (TextUtils.isEmpty(mPublishSuccId) || getView() == null) {
			return;
		}
		HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST,
				"client/photo/print_product");
		// Asks for print info for the photo saved when the publish succeeded.
		httpLauncher.putParam("photo_id", mPublishSuccId);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				if (result != null) {
					BeanBasePrintCustom printCustom = (BeanBasePrintCustom) result;
					if (printCustom.succ && printCustom.data != null && !TextUtils.isEmpty(printCustom.data.product_image)) {
						List<CardItemData> cards = mCardAdapter.getList();
						for (CardItemData cardItemData : cards) {
							if (cardItemData.data instanceof BeanFriendData.BeanItem) {
								// Print info is attached only to the first card carrying the
								// published photo id, and only if the reply has a product image.
								if (((BeanFriendData.BeanItem) cardItemData.data).photo_info != null && mPublishSuccId.equals(((BeanFriendData.BeanItem) cardItemData.data).photo_info.id)) {
									((BeanFriendData.BeanItem) cardItemData.data).beanPrintCustom = printCustom.data;
									mCardAdapter.notifyDataSetChanged();
									break;
								}
							}

						}
					}
					// A non-null reply or a failure clears the id, so the lookup runs once per
					// publish; a null reply leaves it set, and the next page success tries again.
					mPublishSuccId = "";
				}
			}

			@Override
			public void doFailure(int code, String message) {
				mPublishSuccId = "";
			}
		});
		httpLauncher.excute(BeanBasePrintCustom.class);
	}

	/**
	 * 发布完成后回到全部tab顶部并刷新
	 */
	private void refreshDataAfterPublish() {
		// Returns to the top of the all tab; the feed type is set directly, so unlike
		// onChooseTabAll no spinner is shown and no exposure batches are flushed.
		mRvList.getLayoutManager().scrollToPosition(0);
		mCurrentTab = 0;
		mTvTabCurrent.setText(mTabMenuNames[mCurrentTab]);
		sRequestFeedType = "all";
		this.refreshData(false);
		mCardAdapter.setCurType(0);
	}
}
