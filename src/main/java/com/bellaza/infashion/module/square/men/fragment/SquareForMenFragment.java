/*
 * Builds a discover screen: a two-column RecyclerView whose first row is a header with a search
 * box, a QR code button, a dismissible H5 entrance bar and a banner pager that turns pages on its
 * own. initView inflates the views, sets up the adapter and calls getData, which waits 200 ms and
 * then requests the discover list over HTTP. GetDiscoverDataListener uses the reply to fill the H5
 * entrance, the banners and the grid labels. One Handler turns the banner pages every 5000 ms, and
 * touches, pull-down refresh and view teardown cancel or restart its messages. Listeners are
 * attached in onStart, a search child fragment handles back presses first, and real-time user
 * events reach the adapter only between onResume and onPause.
 */
package com.bellaza.infashion.module.square.men.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.event.UpdateRealTimeUserEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.location.LocationHelper;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareHandleBackEventFragment;
import com.bellaza.infashion.module.square.adapter.SquareBannerForLooperAdapter;
import com.bellaza.infashion.module.square.fragment.SquareSearchFragment;
import com.bellaza.infashion.module.square.men.activity.SquareMenSquareActivity;
import com.bellaza.infashion.module.square.men.activity.SquareNearbyActivity;
import com.bellaza.infashion.module.square.men.activity.SquareRealTimeActivity;
import com.bellaza.infashion.module.square.men.adapter.SquareForMenRecyclerAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanBaseDiscover;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;
import com.bellaza.infashion.module.square.widget.ListenTouchEventLoopViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Back presses arrive through the base fragment's onBackPressed, which is overridden below so the
 * search overlay can take them first.
 */
public class SquareForMenFragment extends BaseSquareHandleBackEventFragment implements View.OnClickListener {
	
	private static final String TAG_2 = "SquareForMenFragment";
	
	
	/**
	 * Reports raw touch events to a listener, so banner rotation can pause while a finger is down.
	 */
	private ListenTouchEventLoopViewPager mBannerPager;
	private CirclePageIndicator mVpBannerIndicator;
	private ClearEditText mEtSearch;
	/**
	 * Non-null from the moment a touch on the search box adds a search child fragment until that
	 * fragment consumes a back press.
	 */
	private SquareSearchFragment mSearchFragment;
	/**
	 * Hidden when the server sends no banners, and its visibility decides whether
	 * restartBannerAutoSwitch does anything.
	 */
	private View mLayoutBanner;
	/**
	 * Milliseconds between automatic banner page turns, and also the delay before rotation resumes
	 * after a touch is released.
	 */
	private static final int BANNER_SWITH_INTERVAL = 5000;
	private SwipeRefreshLayoutIn mSrlrefresh;
	private RecyclerView mRvSquare;
	private GridLayoutManager mGridLayoutManager;
	private SquareForMenRecyclerAdapter mAdapter;
	/**
	 * Inflated separately and handed to the adapter as position 0, which the span lookup stretches
	 * across both columns.
	 */
	private View mHeaderView;
	/**
	 * Center-crop config that shows the default photo while an image loads and when it fails.
	 */
	private CommonImageLoaderConfig mImageLoaderConfig;
	private ImageView mIvQrcode;

	/**
	 * H5入口视图
	 */
	private View mVH5EntranceLayout;
	/**
	 * Shows the tip item's name, or nothing when the name is empty.
	 */
	private TextView mTvH5EntranceHint;
	private View mVH5EntranceCloseBtn;

	/**
	 * PopupDialog
	 */
	private CommonAsyncImageView mIvPopupDialog;
	/**
	 * 86,400,000 ms. With SEVEN_DAYS it defines the display windows that setH5Entrance checks.
	 */
	private static final long ONE_DAY = 24*60*60*1000L;
	private static final long SEVEN_DAYS = 7*24*60*60*1000L;

	/**
	 * True only between onResume and onPause, and onEventMainThread drops events while it is
	 * false.
	 */
	private boolean mIsRealTimeAnimationOn;

    @Override
    protected View infalteFragment(ViewGroup container) {
        // attachToRoot is false, so the view is only returned and the caller adds it to the
        // container.
        return mInflater.inflate(R.layout.square_for_men_base_fragment, container, false);
    }

	@Override
	protected void initView() {

		mIvPopupDialog = (CommonAsyncImageView) findViewById(R.id.square_men_iv_popup_dialog);
		mSrlrefresh = (SwipeRefreshLayoutIn) findViewById(R.id.square_men_srl_refresh);
		mRvSquare = (RecyclerView) findViewById(R.id.gv_square_for_men);
		// The parent is null because the header is not placed in this layout but given to the
		// adapter as its first row.
		mHeaderView = LayoutInflater.from((getActivity())).inflate(R.layout.square_for_men_fragment, null);
		mVH5EntranceLayout = mHeaderView.findViewById(R.id.rl_square_h5_entrance_layout);
		mTvH5EntranceHint = (TextView) mHeaderView.findViewById(R.id.tv_square_h5_entrance_hint);
		mVH5EntranceCloseBtn = mHeaderView.findViewById(R.id.iv_square_h5_entrace_close_icon);
		mEtSearch = (ClearEditText) mHeaderView.findViewById(R.id.cet_square_for_men_search);
        InViewUtil.setRoundBtnBg(getActivity(), mEtSearch, R.color.square_for_men_search_input_bg);
		mIvQrcode = (ImageView) mHeaderView.findViewById(R.id.iv_qrcode);
		mLayoutBanner = mHeaderView.findViewById(R.id.layout_banner_pager);
		mBannerPager = (ListenTouchEventLoopViewPager) mHeaderView.findViewById(R.id.banner_pager);
		mVpBannerIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.banner_indicator);
		// The loading page covers the content until GetDiscoverDataListener calls hideLoadingPage
		// on success or failure.
		setUpLoadingView((ViewGroup) mVParent);
		showLoadingPage();
		// initMembers must run before getData, because the response handler calls
		// mAdapter.resetItems.
		initMembers();
		setDataToView();
		getData();
	}

	/**
	 * Called from every onStart, so each start replaces the refresh, touch and click listeners
	 * with new instances.
	 */
	private void setListener() {
		mSrlrefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int direction) {
				// 1: 下拉刷新, 2: 上拉
				if(direction == 1){
					// Pending rotation messages are cleared before reloading, so the fresh
					// resetRecBannerDatas call does not start a second rotation chain next to the
					// old one.
					mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
					getData();
				} else if (direction == 2){
					// A pull-up has nothing to load, so its indicator is stopped right away.
					mSrlrefresh.setRefreshingDown(false);
				}
			}
		});
		
		mEtSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only to ACTION_DOWN and returns false, so the edit text still gets the
				// touch. Each press adds a new search fragment to fragment_contaier_search and
				// pushes it on the back stack, and commitAllowingStateLoss keeps the commit from
				// throwing if state was already saved.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					StatisticsUtil.Umeng.onEvent(R.string.um_faxian_search_man);
					// 跳转到搜索界面
					mSearchFragment = new SquareSearchFragment();
					FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					ft.add(R.id.fragment_contaier_search, mSearchFragment, SquareSearchFragment.class.getSimpleName());
					ft.setTransition(FragmentTransaction.TRANSIT_NONE);
					ft.addToBackStack(this.getClass().getSimpleName());
					ft.commitAllowingStateLoss();
				}
				return false;
			}
		});

		mIvQrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InConfig.InActivity.QRCODE.getActivityClass());
				InLauncher.startActivity(getActivity(), intent);
			}
		});
	}

	private void initMembers() {
		mImageLoaderConfig = CommonImageLoaderConfig.newInstance()
				.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
				.defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo);
		mAdapter = new SquareForMenRecyclerAdapter(getActivity());
		// Two spans: the header takes both and every label item takes one.
		mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
		mRvSquare.setLayoutManager(mGridLayoutManager);
		mGridLayoutManager.setSpanSizeLookup(mDiscoverRecyclerSpanLookup);
		mAdapter.setHeader(mHeaderView);
		mRvSquare.setAdapter(mAdapter);
	}

	private void getData(){
		LocationHelper mLoactionHelper = new LocationHelper(getActivity());
		mLoactionHelper.getAMapLocation(new LocationHelper.OnAMapLocatedListener() {
			@Override
			public void onLocatFailed(LocationHelper.OnAMapLocatedListener.Reason reason) {

			}

			@Override
			public void onLocated(AMapLocation aMapLocation) {

			}
		});
		// The Handler is bound to the calling thread's looper, the main thread here, so
		// getDiscoverData runs there 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getDiscoverData();
			}
		}, 200);
	}

	private void getDiscoverData() {
		// Requests the client/discover/list path under SquareForMenConstants.HOST. The reply is
		// parsed into BeanBaseDiscover and delivered to GetDiscoverDataListener.
		HttpLauncher task = new HttpLauncher(getActivity(), 0, SquareForMenConstants.HOST, "client/discover/list");
		task.setOnCompleteListener(new GetDiscoverDataListener());
		task.excute(BeanBaseDiscover.class);
	}

	private void resetRecBannerDatas(final List<BeanBaseDiscover.BeanDiscoverItem> datas){
		// A null or empty list hides the banner area and starts no rotation.
		if(datas == null || datas.size() == 0){
			mLayoutBanner.setVisibility(View.GONE);
		} else {
			mLayoutBanner.setVisibility(View.VISIBLE);
			// Indicator dots have a 4 dp radius, with half-transparent white for other pages and
			// opaque white for the current page.
			mVpBannerIndicator.setRadius(DisplayUtil.dip2px(getActivity(),4));
			mVpBannerIndicator.setStrokeWidth(0);
			mVpBannerIndicator.setPageColor(Color.argb(128, 255, 255, 255));
			mVpBannerIndicator.setFillColor(Color.argb(255, 255, 255, 255));
			// A new adapter is built on every load. Each item copies the banner's name, picture
			// and id.
			SquareBannerForLooperAdapter adapter = new SquareBannerForLooperAdapter(getActivity());
			List<SquareBannerForLooperAdapter.Item> items = new ArrayList<SquareBannerForLooperAdapter.Item>();
			for(BeanBaseDiscover.BeanDiscoverItem banner : datas) {
				items.add(new SquareBannerForLooperAdapter.Item(banner.name, banner.pic, banner.id));
			}
			adapter.resetDatas(items);
			mBannerPager.setAdapter(adapter);
			mVpBannerIndicator.setViewPager(mBannerPager);
			adapter.setOnItemPageClickListener(new SquareBannerForLooperAdapter.OnItemPageClickListener() {
				@Override
				public void onItemClick(int position) {
					// The clicked position indexes the captured datas list to find the banner's
					// url.
					H5AnalyzeUtils.gotoPage(getActivity(), datas.get(position).url, "");
					StatisticsUtil.Umeng.onEvent(R.string.um_faxian_topbanner_man);
					statisticBanner(position);
				}
			});
			mBannerPager.setOnDispatchTouchEventListener(new ListenTouchEventLoopViewPager.OnDispatchTouchEventListener() {
				@Override
				public void dispatchTouchEvent(MotionEvent ev) {
					switch (ev.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// 按下，取消消息
							mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// 抬起或者取消，启动消息
							mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
							break;
					}
				}
			});
			// Starts rotation. Callers on the refresh path have already removed any pending
			// message.
			mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
		}
	}

	/**
	 * position is zero-based, so position 0 logs the topbanner1 event. Positions 6 and up, the
	 * seventh banner onward, log no per-slot event.
	 */
	private void statisticBanner(int position) {
		switch (position+1) {
			case 1:
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner1_man);
				break;
			case 2:
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner2_man);
				break;
			case 3:
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner3_man);
				break;
			case 4:
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner4_man);
				break;
			case 5:
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner5_man);
				break;
			case 6:
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner6_man);
				break;
		}
	}

	/**
	 * Each message moves the pager forward one page and posts the next message, so rotation keeps
	 * running until removeCallbacksAndMessages stops it. Example: with 3 pages on page 2, nextPos
	 * becomes 3, which is not below the count, so the pager wraps to 0.
	 */
	private Handler mBannerAutoSwitchHandler = new Handler() {
		public void handleMessage(Message msg) {
			int curPos = mBannerPager.getCurrentItem();
			PagerAdapter adapter = mBannerPager.getAdapter();
			int nextPos = curPos + 1;
			if(nextPos >= adapter.getCount()) {
				nextPos = 0;
			}
			mBannerPager.setCurrentItem(nextPos);
			mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
		};
	};

	// 第一项（头部）占满一行
	private GridLayoutManager.SpanSizeLookup mDiscoverRecyclerSpanLookup = new  GridLayoutManager.SpanSizeLookup(){
		// Position 0, the header, gets the full span count (2), and any other position gets 1.
		public int getSpanSize(int pos) {
			int span = mGridLayoutManager.getSpanCount();
			if(pos != 0) {
				span = 1;
			}
			return span;
		}
	};

	/**
	 * Splits spacing across columns so every column keeps the same width. Example with spanCount 2
	 * and spacing 10: with includeEdge, column 0 gets left 10 and right 5 and column 1 gets left 5
	 * and right 10. Without it, column 0 gets left 0 and right 5 and column 1 gets left 5 and
	 * right 0.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			// Taking the column as position modulo spanCount holds only when every item fills
			// exactly one column.
			int column = position % spanCount;

			if (includeEdge) {
				outRect.left = spacing - column * spacing / spanCount;
				outRect.right = (column + 1) * spacing / spanCount;

				// With edges included, only the first row gets top spacing and every row gets
				// bottom spacing. Without edges, each row after the first gets top spacing
				// instead.
				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing;
			} else {
				outRect.left = column * spacing / spanCount;
				outRect.right = spacing - (column + 1) * spacing / spanCount;
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}

	private class GetDiscoverDataListener implements HttpCore.OnCompleteListener {

		@Override
		public void doSuccess(Object object) {
			// A null result only hides the loading page. The refresh indicators and the banner are
			// left as they are.
			if(object == null) {
				hideLoadingPage();
			} else {
				mSrlrefresh.setRefreshingUp(false);
				mSrlrefresh.setRefreshingDown(false);
				BeanBaseDiscover base = (BeanBaseDiscover) object;
				// Tips drive the H5 entrance and banners rebuild the pager and restart rotation.
				// Labels replace the grid only when the list is non-empty, so an empty list keeps
				// the previous items.
				if(base.data != null) {
					setH5Entrance(base.data.tips);
					resetRecBannerDatas(base.data.banners);
					if(base.data.labels != null && base.data.labels.size() > 0) {
						mAdapter.resetItems(base.data.labels);
					}
				} else {
					// With no data, the existing banners resume turning, since a pull-down refresh
					// had cancelled their messages.
					restartBannerAutoSwitch();
				}

				hideLoadingPage();
			}

		}

		@Override
		public void doFailure(int i, String s) {
			hideLoadingPage();
			mSrlrefresh.setRefreshingUp(false);
			mSrlrefresh.setRefreshingDown(false);
			// On failure the old banners resume rotation for the same reason.
			restartBannerAutoSwitch();
		}

	}

	private void restartBannerAutoSwitch() {
		// Acts only when a banner adapter exists and the banner area is visible. Removing messages
		// first leaves exactly one pending message.
		if (mBannerPager.getAdapter() != null && mLayoutBanner.getVisibility() == View.VISIBLE) {
			mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
			mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
		}
	}

	/**
	 * The entrance shows only if a tip exists and the app has been opened more than once. If 7
	 * days or more have passed since the stored time, now is saved and the entrance shows. Under 1
	 * day it shows, and between 1 and 7 days it is hidden. Example with the stamp at day 0: shown
	 * at day 0.5, hidden at day 3, shown at day 8 with the stamp reset to day 8. A preferences
	 * exception is printed and the entrance stays hidden.
	 */
	private void setH5Entrance(final BeanBaseDiscover.BeanDiscoverItem data) {
		boolean displayH5Entrance = false;
		if (null != data) {
			try {
				int mAppOpenTimes = LoginPrefs.getInstance(getActivity()).getSettingData().appOpenTimes;
				if (mAppOpenTimes > 1) {
					long now = System.currentTimeMillis();
					long interval = now - LoginPrefs.getInstance(getActivity()).getSettingData().squareH5EntranceTime;
					if (interval >= SEVEN_DAYS) {
						LoginPrefs.getInstance(getActivity()).getSettingData().squareH5EntranceTime = now;
						LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();

						displayH5Entrance = true;
					} else if (interval < ONE_DAY) {
						displayH5Entrance = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showH5Entrance(data, displayH5Entrance);
	}

	private void showH5Entrance(final BeanBaseDiscover.BeanDiscoverItem data, boolean display) {
		if (display){
			// Setting an empty string keeps an earlier hint from staying on screen.
			if (!TextUtils.isEmpty(data.name))
				mTvH5EntranceHint.setText(data.name);
			else
				mTvH5EntranceHint.setText("");

			mVH5EntranceLayout.setVisibility(View.VISIBLE);

			// Listeners are set again on each display, so they capture the latest tip's url.
			mVH5EntranceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsUtil.Umeng.onEvent(R.string.um_faxian_same_interest_man);
					// 跳转到H5页面
					H5AnalyzeUtils.gotoPage(getActivity(), data.url, "");
				}
			});

			mVH5EntranceCloseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsUtil.Umeng.onEvent(R.string.um_faxian_close_same_interest_man);
					// Closing only hides the bar and saves nothing, so the next load may show it
					// again.
					mVH5EntranceLayout.setVisibility(View.GONE);
				}
			});
		} else {
			mVH5EntranceLayout.setVisibility(View.GONE);
		}
	}

	private void setDataToView() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after initView has created the views that these listeners need.
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();

		mIsRealTimeAnimationOn = true;
	}

	@Override
	public void onPause() {
		super.onPause();

		mIsRealTimeAnimationOn = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroy and onDestroyView both clear the handler, so no queued page turn touches the
		// pager after its view is gone.
		mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 返回
	 */
	@Override
	public boolean onBackPressed() {
		boolean isHandleProcessed = false;
		// The search overlay handles the back press first. Once it consumes one, the reference is
		// dropped so the next back press goes to the base class.
		if(mSearchFragment != null && mSearchFragment.onBackPressed()) {
			mSearchFragment = null;
			isHandleProcessed = true;
		} else {
			isHandleProcessed = super.onBackPressed();
		}
		return isHandleProcessed;
	}

	public void onClick(View v) {

	}

	// 实时
	private void gotoRealTime() {
		Intent intent = new Intent(getActivity(), SquareRealTimeActivity.class);
		InLauncher.startActivity(getActivity(), intent);
	}

	// 广场
	private void gotoSquare() {
		Intent intent = new Intent(getActivity(), SquareMenSquareActivity.class);
		InLauncher.startActivity(getActivity(), intent);
	}

	// 附近
	private void gotoNearby() {
		Intent intent = new Intent(getActivity(), SquareNearbyActivity.class);
		InLauncher.startActivity(getActivity(), intent);
	}

	// 话题
	private void gotoTopic() {
		LauncherFacade.TAG.launchMyTopic(getActivity(), "rec");
	}

	/**
	 * 更新接口实时等联系人
	 *
	 * @param event
	 */
	public void onEventMainThread(UpdateRealTimeUserEvent event) {
		// Needs a non-null event with a non-empty user list while the fragment is resumed. Events
		// that arrive while paused are dropped, not queued.
		if (null != event && null != event.users && event.users.size() != 0 && mIsRealTimeAnimationOn) {
			final List<String> userAvatarList = new ArrayList<String>();
			// A new list is built from event.users before it is passed to the adapter with
			// event.total.
			userAvatarList.addAll(event.users);
			if (null != mAdapter){
				mAdapter.changeUsers(userAvatarList, event.total);
			}
		}
	}
}
