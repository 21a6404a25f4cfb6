/*
 * Shows the signed-in user's own diary as a pull-to-zoom list that switches between a one-column
 * timeline and a three-column grid, and both adapters get the same pages of photos. initView wires
 * a BasePagination to one reusable timeline request, and each result reaches mOnCompleteListener,
 * which flattens dated photos, resets both adapters on page 1 and then requests a guide card for
 * the top of the timeline. A separate profile request fills the header and the photo and like
 * counters kept in BigObject. Static handoffs read in onResume, plus bus events for publish start,
 * progress, posted info, deletion and visitors, keep both adapters in step with uploads and
 * deletions made elsewhere.
 */
package com.bellaza.infashion.diary.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanDiarySpecial;
import com.bellaza.infashion.diary.bean.BeanTimelineBase;
import com.bellaza.infashion.diary.bean.BeanTimelineGuide;
import com.bellaza.infashion.diary.bean.BeanTimelineList;
import com.bellaza.infashion.diary.bean.BeanTimelineSystemGallery;
import com.bellaza.infashion.diary.bean.BeanTimelineWeather;
import com.bellaza.infashion.diary.mine.adapter.DiaryGridAdapter;
import com.bellaza.infashion.diary.mine.adapter.DiaryTimelineAdapter;
import com.bellaza.infashion.diary.other.v260.DiarySelfHeader;
import com.bellaza.infashion.diary.pagination.BasePagination;
import com.bellaza.infashion.diary.pagination.OnPaginationListener;
import com.bellaza.infashion.diary.zoom.base.PullToZoomBase;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerView;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.ChangePhotoNumberEvent;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.UpdateVisitorsEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.photoquery.InFolderFilter;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.singleinstance.prefs.DiaryGuidePrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.GuideUtil;
import com.bellaza.infashion.visitor.event.HideVisitorEntry;
import com.melnykov.fab.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Doubles as the click listener for the header views and the layout button, and as the timeline
 * adapter's upload-success callback, which lets it mirror uploads into the grid adapter.
 */
public class DiaryCoreFragment extends DiaryBaseFragment implements View.OnClickListener,
		DiaryTimelineAdapter.OnUploadSuccessListener {
	/**
	 * Layout modes stored in mCurrentType; the COUNT constants are the column counts passed with
	 * them to switchLayoutManager.
	 */
	private static final int TYPE_GRID = 0;
	private static final int TYPE_LIST = 1;
	private static final int COUNT_LIST = 1;
	private static final int COUNT_GRID = 3;

	private ZoomRecyclerView mRvTimeline;
	private FloatingActionButton mFABtnLayout;
	private View mVGuideCamera;
	private View mVNavigation;

	private DiaryTimelineAdapter mDiaryTimelineAdapter;
	private DiaryGridAdapter mDiaryGridAdapter;

	private RecyclerView.LayoutManager mLayoutManager;
	private int mCurrentType = TYPE_LIST;
	private BeanMyCard mBeanMyCard;
	private DiarySelfHeader mHeaderView;
	/**
	 * True while a refresh is showing; onPullZoomEnd refuses to start another refresh while it is
	 * set.
	 */
	private boolean mTrigger = false;
	/**
	 * Set once a page comes back without data, so that a pull-to-refresh is still allowed after
	 * load-more has been switched off.
	 */
	private boolean mIsLastPage = false;
	/**
	 * Formats today's date for freshly published items, so that they can be compared by string
	 * with dateLocal values on server items.
	 */
	public static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private TextView mTvNavigationTitle;
	/**
	 * Absolute distance of the latest pull-zoom drag, compared with mThreshold when the finger is
	 * lifted and zeroed after every timeline response.
	 */
	private int mZoomDeltaY;
	private int mThreshold;

	private PhotoQueryUtil mPhotoQueryUtil;
	/**
	 * 计算向上滚动的距离
	 */
	private int getScrollDistance() {
		// Only valid in list mode; the scroll listener checks for LinearLayoutManager before
		// calling this.
		LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
		View firstVisibleItem = mRvTimeline.getPullRootView().getChildAt(0);
		int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
		int itemHeight = firstVisibleItem.getHeight();
		// 获取底部在屏幕内的坐标
		int firstItemBottom = manager.getDecoratedBottom(firstVisibleItem);
		// Treats every row above as the height of the first visible child. Example: first visible
		// position 2, child height 300 px, child bottom at 100 px gives 3 * 300 - 100 = 800 px
		// scrolled.
		return (firstVisibleItemPosition + 1) * itemHeight - firstItemBottom;
	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// When scrolling stops, the button is shown again, but only if it has not been set
			// GONE for an empty diary.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (mFABtnLayout != null && mFABtnLayout.getVisibility() == View.VISIBLE) {
					mFABtnLayout.show();
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			//更新透明度
			if (mLayoutManager instanceof LinearLayoutManager) {
				// Fades the navigation bar in while the header scrolls under it. Example: header
				// 600 px and bar 100 px give total 500, so 250 px scrolled sets alpha 0.5, and 500
				// px or more pins it at 1.
				int top = getScrollDistance();
				int headerHeight = mRvTimeline.getZoomView().getHeight();
				int navigationBarHeight = mVNavigation.getHeight();
				int total = headerHeight - navigationBarHeight;
				float delta = (float) Math.abs(top) / total;
				if (delta >= 0 && delta < 1 && Math.abs(top) < total) {
					mVNavigation.setAlpha(delta);
				}
				// This separate branch covers scroll distances at or past total, which the
				// fractional branch excludes. When total is 0 it always sets alpha 1.
				if (Math.abs(top) >= total && mVNavigation.getAlpha() != 1) {
					mVNavigation.setAlpha(1);
				}
			}

			// Hides the floating button while content moves up (dy > 0) and shows it on any other
			// movement.
			if (dy > 0) {
				mFABtnLayout.hide();
			} else {
				mFABtnLayout.show();
			}
		}
	};

	/**
	 * A single guide instance and a single gallery-guide instance are reused on every refresh, so
	 * their showNodata flags carry over from one response to the next.
	 */
	private BeanTimelineGuide mGuide = new BeanTimelineGuide();
	private BeanTimelineSystemGallery mGuideSystemGallery = new BeanTimelineSystemGallery();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_my_inDiary20);

		// The card screen leaves a new cover path in a static field. It is copied into the cached
		// card and then cleared, so the next resume does not apply it again.
		if (!TextUtils.isEmpty(DiaryCardActivity.sPathCover)) {
			if (mBeanMyCard != null && mBeanMyCard.data != null) {
				if (mBeanMyCard.data.home_style == null) {
					mBeanMyCard.data.home_style = new BeanMyCard.BeanHomeStyle();
				}
				mBeanMyCard.data.home_style.head_cover = DiaryCardActivity.sPathCover;
			}
			DiaryCardActivity.sPathCover = "";
		}

		// Deletions made on other screens are queued in BigObject and applied here to both
		// adapters. The list is then emptied so that each id is removed only once.
		if (BigObject.sNeedRemovePhotoIds != null) {
			int size = BigObject.sNeedRemovePhotoIds.size();
			for (int i = 0; i < size; i++) {
				removeItem(BigObject.sNeedRemovePhotoIds.get(i));
			}
			BigObject.sNeedRemovePhotoIds.clear();
		}

		// Queued publish sets that have not finished uploading are inserted as local placeholders,
		// and the list is dropped afterwards so they are not inserted twice.
		if (BigObject.sBeanSets != null) {
			int size = BigObject.sBeanSets.size();
			for (int i = 0; i < size; i++) {
				BeanSet beanSet = BigObject.sBeanSets.get(i);
				if (!beanSet.isAlreadyUpload) {
					insertBeanSet(beanSet);
				}
			}
			BigObject.sBeanSets.clear();
			BigObject.sBeanSets = null;
		}
		setDataToView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the adapter's event subscriptions. Any exception thrown by the header's
		// teardown is swallowed so that destruction can go on.
		if (mDiaryTimelineAdapter != null) {
			mDiaryTimelineAdapter.unregistEvent();
		}

		if (mHeaderView != null) {
			try {
				mHeaderView.onDestroy();
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected View inflateFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.diary_core_fragment, container, false);
	}

	@Override
	protected void initView() {
		mPhotoQueryUtil = new PhotoQueryUtil(new Handler(), getActivity());
		// Pull distance, 180 scaled by screen density, beyond which releasing the pull-zoom header
		// triggers a refresh.
		mThreshold = DisplayUtil.getValueByDensity(getActivity(), 180);
		mRvTimeline = (ZoomRecyclerView) findViewById(R.id.zrv_diary_timeline);
		mRvTimeline.setParallax(false);
		mFABtnLayout = (FloatingActionButton) findViewById(R.id.fabtn_layout);
		mVGuideCamera = findViewById(R.id.iv_diary_guide_launch_camera);
		mVNavigation = findViewById(R.id.diary_navigation_bar);
		mVNavigation.setAlpha(0.0F);
		mTvNavigationTitle = (TextView) findViewById(R.id.tv_diary_core_title);

		mDiaryTimelineAdapter = new DiaryTimelineAdapter(getActivity());
		mDiaryGridAdapter = new DiaryGridAdapter(getActivity());
		mDiaryTimelineAdapter.setOnUploadSuccessListener(this);
		mHeaderView = new DiarySelfHeader(getActivity(), mRvTimeline, this);
		mHeaderView.setInitInfo();

		SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
		slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			@Override
			public void onSlideUp() {
				scrollUp();
			}

			@Override
			public void onSlideDown() {

			}
		});
		// Upward swipes on the list are reported to scrollUp. Downward swipes do nothing.
		mRvTimeline.getPullRootView().setOnTouchListener(slideUpDownDetector);

		mFABtnLayout.setOnClickListener(this);

		// The pagination object is both the timeline request's completion listener and the holder
		// of mOnCompleteListener, mOnPaginationListener and the fade and button scroll listener.
		mBasePagination = new BasePagination();
		mBasePagination.setOnCompleteListener(mOnCompleteListener);
		mBasePagination.setOnPaginationListener(mOnPaginationListener);
		mBasePagination.setRecyclerOnScrollListener(mOnScrollListener);
		mTimelineLauncher = new HttpLauncher(getActivity(),
				0, Constants.Link.HOST, "client/user/timeline");
		mTimelineLauncher.setOnCompleteListener(mBasePagination);
		// The same launcher serves every page, and getTimeline only overwrites its page parameter
		// before each call.
		mTimelineLauncher.setCacheEnable(true);

		mBasePagination.loadMoreEnable(true);
		mBasePagination.loadFirst();

		// The profile request runs alongside the first timeline page and is repeated on every
		// pull-to-refresh.
		getCard();
		BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
		mDiaryTimelineAdapter.setUserInfo(loginData.id);

		// Starts in timeline mode, which also sets the button icon that offers the grid.
		mRvTimeline.setLayoutManager(switchLayoutManager(TYPE_LIST, COUNT_LIST));
		mRvTimeline.setAdapter(mDiaryTimelineAdapter);
		mRvTimeline.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
			@Override
			public void onPullZooming(int newScrollValue) {
				// While dragging, the loading indicator appears only once the pull passes the
				// threshold.
				mZoomDeltaY = Math.abs(newScrollValue);
				if (Math.abs(newScrollValue) > mThreshold) {
					showLoading(true);
				} else {
					showLoading(false);
				}
			}

			@Override
			public void onPullZoomEnd() {
				// Refreshes on release only if the pull passed the threshold, no refresh is
				// showing, and either load-more is on or the last page has already been reached.
				if (mZoomDeltaY > mThreshold && !mTrigger && (mBasePagination.isLoadMoreEnable() ||
							mIsLastPage)) {
					triggerPullToRefresh();
					mIsLastPage = false;
				}
			}
		});

		if (GuideUtil.isBrandNewUser(getActivity()) && !GuideUtil.isCameraGuideGone(getActivity
				())) {
			LauncherFacade.GUIDE.launchNewUserGuide(getActivity());
		}
	}

	private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {
		@Override
		public void doSuccess(Object object) {
			// Responses that arrive after the fragment has left its activity are ignored.
			if (getActivity() == null) {
				return;
			}

			mZoomDeltaY = 0;
			setRefreshing(false);
			BeanTimelineList base = (BeanTimelineList) object;
			if (base.succ) {
				List<BeanTimelineList.BeanTimelinePhoto> photos = null;
				if (base.data != null) {
					// The single date group in the response is wrapped in a list so that
					// prepareData can flatten it into photos.
					photos = prepareData(java.util.Collections.singletonList(base.data));
					mGuide.showNodata = false;
				} else {
					//如果首页的数据为空，显示空数据引导
					if (mBasePagination.getCurrentPage() == 1) {
						photos = new ArrayList<BeanTimelineList.BeanTimelinePhoto>();
						mGuide.showNodata = true;
						mGuideSystemGallery.showNodata = true;
						mFABtnLayout.setVisibility(View.GONE);
					}
					mDiaryTimelineAdapter.setFooterVisiable(false);
					mDiaryGridAdapter.setFooterVisiable(false);
					mBasePagination.loadMoreEnable(false);
					mIsLastPage = true;
				}

				boolean reset = false;
				// Page 1 replaces both adapters' contents. The pagination object becomes the
				// list's scroll listener from then on.
				if (mBasePagination.getCurrentPage() == 1) {
					mRvTimeline.setOnScrollListener(mBasePagination);
					reset = true;
				}
				mDiaryTimelineAdapter.addItems(photos, reset);
				mDiaryGridAdapter.addItems(photos, reset);

				if (!mIsLastPage) {
					mBasePagination.loadMoreEnable(true);
				}
				// 加载第一页时添加顶上的引导
				if (mBasePagination.getCurrentPage() == 1) {
					// Clearing the flag lets the fresh list receive a new guide card from
					// getGuide.
					mDiaryTimelineAdapter.mHasGuide = false;
					getGuide();
				}

				// 第一页，同时为网格模式的，检查是否需要继续加载
				if (mBasePagination.getCurrentPage() == 1 && mCurrentType == TYPE_GRID) {
					// In grid mode the first page is checked at once against the list view, so
					// that the pagination can load another page straight away.
					mBasePagination.checkLoadMore(mRvTimeline.getPullRootView());
				}
			}
		}

		@Override
		public void doFailure(int errorType, String msg) {
			mZoomDeltaY = 0;
			setRefreshing(false);
			// Load-more is re-enabled so that scrolling can retry the failed page, and the footers
			// are hidden so no spinner is left running.
			mBasePagination.loadMoreEnable(true);
			mDiaryTimelineAdapter.setFooterVisiable(false);
			mDiaryGridAdapter.setFooterVisiable(false);
		}
	};

	private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {
		@Override
		public void onRefresh() {
			getTimeline(1);
		}

		@Override
		public void onLoadMore(int currentPage) {
			getTimeline(currentPage);
		}
	};

	/**
	 * Load-more is switched off before page 1 is requested again, and the card is fetched again so
	 * the header counts stay current.
	 */
	private void triggerPullToRefresh() {
		mBasePagination.loadMoreEnable(false);
		getCard();
		mBasePagination.loadFirst();
	}

	private void setRefreshing(boolean refreshing) {
		showLoading(refreshing);
		// Keeps mTrigger equal to the refreshing state.
		mTrigger = refreshing ? true : false;
	}

	private void showLoading(boolean loading) {
		mHeaderView.showLoading(loading);
	}

	private void setDataToView() {
		mHeaderView.setInitInfo();
		BeanLoginData loginData = LoginPrefs.getInstance(BaseApplication.getInstance())
				.getLoginData();
		mTvNavigationTitle.setText(loginData.name);
		// Runs the photo-count handler directly, as if the event had been posted.
		onEventMainThread(new ChangePhotoNumberEvent());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_diary_core_info) {
			goToCardPage();
		} else if (id == R.id.ll_follower) {

		} else if (id == R.id.ll_topic) {
			LauncherFacade.TAG.launchMyTopic(getActivity(), "");
		} else if (id == R.id.fabtn_layout) {
			// Swaps both the layout manager and the adapter. Each adapter keeps its own item list,
			// so the items are already there and the switch needs no reload.
			if (mCurrentType == TYPE_GRID) {
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_my_inDiary_Time_axis_mode);
				RecyclerView.LayoutManager layoutManager = switchLayoutManager(TYPE_LIST, COUNT_LIST);
				mRvTimeline.setLayoutManager(layoutManager);
				mRvTimeline.setAdapter(mDiaryTimelineAdapter);
			} else if (mCurrentType == TYPE_LIST) {
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_my_inDiary_Small_graph_model);
				RecyclerView.LayoutManager layoutManager = switchLayoutManager(TYPE_GRID, COUNT_GRID);
				mRvTimeline.setLayoutManager(layoutManager);
				mRvTimeline.setAdapter(mDiaryGridAdapter);
			}
			// After the switch the visible content can be shorter than the screen, so the
			// pagination is asked to check whether another page should load.
			mBasePagination.checkLoadMore(mRvTimeline.getPullRootView());
		} else if (id == R.id.fabtn_take_photo) {

		} else if (id == R.id.iv_diary_core_more) {
			goToCardPage();
		}
	}

	private void goToCardPage() {
		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_inji_mybusinesscard20);
		Intent intent = new Intent();
		intent.setClass(getActivity(), InConfig.InActivity.DIARY_MY_CARD.getActivityClass());
		InLauncher.startActivity(getActivity(), intent);
		// Replaces the default activity transition with a fade.
		getActivity().overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim
				.busniness_lib_activity_fade_out);
	}

	/**
	 * 引导接口
	 */
	private void getGuide() {
		if (getActivity() == null) {
			return;
		}

		String api = "client/timeline/guide";
		HttpLauncher httpLauncher = new HttpLauncher(getActivity(),
				0, Constants.Link.HOST, api);

		// The rotation position is sent only while closeValid() is false. The banner type and top
		// id are always sent.
		String position = "" + DiaryGuidePrefs.getInstance().getCurrentPosition();
		String topId = DiaryGuidePrefs.getInstance().getTopId();
		String type = DiaryGuidePrefs.getInstance().getBannerType();

		if (!DiaryGuidePrefs.getInstance().closeValid()) {
			httpLauncher.putParam("position", position);
		}
		httpLauncher.putParam("type ", type);
		httpLauncher.putParam("top_id", topId);

		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				if (getActivity() == null) {
					return;
				}

				BeanDiarySpecial base = (BeanDiarySpecial) object;
				if (base.succ && base.data != null) {
					BeanTimelineGuide guide = base.data.banner;
					BeanTimelineWeather weather = base.data.weather;
					// A banner with a non-empty id is shown. A banner without an id clears the
					// stored rotation and leaves only the no-data guide.
					if (guide != null) {
						if (!TextUtils.isEmpty(guide.id)) {
							// Weather from the same response is copied into the banner and also
							// passed to the adapter, and a statistic records whether a
							// current-weather value came back.
							if (weather != null) {
								guide.city = weather.city;
								guide.now = weather.now;
							}

							if (!TextUtils.isEmpty(guide.now)) {
								StatisticsUtil.Umeng.onEvent(R.string.um_in_guide_weather20);
							} else {
								StatisticsUtil.Umeng.onEvent(R.string.um_in_guide_noweather20);
							}
							mDiaryTimelineAdapter.setWeatherAndLocation(guide.city, guide.now);

							// Order of choice: a festival banner first; then today's gallery
							// photos, which do not advance the rotation position; then the regular
							// banner, which is added only if it is the last one (have_next false)
							// or checkDuplicate allows it.
							if (!DiaryGuidePrefs.getInstance().closeValid()) {
								List<PhotoBean> photoBeans = initPhoto();
								//如果是节日，引导牌中显示
								if (guide.is_festival) {
									DiaryGuidePrefs.getInstance().incrementPosition();
									mGuide.showNodata = false;
									mGuide.setCommonData(guide);
									addGuide(0, mGuide);
								} else if (photoBeans != null && photoBeans.size() > 0) {
									// 如果系统相册的数据不为空，优先显示系统相册
									mGuideSystemGallery.new_photo_title = base.data.new_photo_title;
									mGuideSystemGallery.isOptimized = true;
									mGuideSystemGallery.showNodata = false;
									mGuideSystemGallery.setPhotos(photoBeans);
									if (weather != null) {
										mGuideSystemGallery.city = weather.city;
										mGuideSystemGallery.now = weather.now;
									}
									addGuideSystemGallery(mPhotoQueryUtil, 0, mGuideSystemGallery);
								} else {
									DiaryGuidePrefs.getInstance().incrementPosition();
									boolean notDuplicateBanner = checkDuplicate(guide);
									if (!guide.have_next || notDuplicateBanner) {
										mGuide.showNodata = false;
										mGuide.setCommonData(guide);
										addGuide(0, mGuide);
									}
								}
							}
						} else {
							DiaryGuidePrefs.getInstance().reset();
							if (mGuide.showNodata) {
								addGuide(0, mGuide);
							}
						}
						// The rotation is reset whenever the server says there is no further
						// banner.
						if (!guide.have_next) {
							DiaryGuidePrefs.getInstance().reset();
						}
					}
					// 如果数据返回为空，引导牌显示系统相册的图片
					else if (!DiaryGuidePrefs.getInstance().closeValid()) {
						List<PhotoBean> photoBeans = initPhoto();
						if (photoBeans != null && photoBeans.size() > 0) {
							mGuideSystemGallery.isOptimized = true;
							mGuideSystemGallery.showNodata = false;
							mGuideSystemGallery.setPhotos(photoBeans);
							if (weather != null) {
								mGuideSystemGallery.city = weather.city;
								mGuideSystemGallery.now = weather.now;
							}
							addGuideSystemGallery(mPhotoQueryUtil, 0, mGuideSystemGallery);
							mPhotoQueryUtil.setShowedPhotos(photoBeans);
						}
					} else {
						DiaryGuidePrefs.getInstance().reset();
						if (mGuide.showNodata) {
							addGuide(0, mGuide);
						}
					}
				}
			}

			@Override
			public void doFailure(int errorType, String msg) {
				if (getActivity() == null) {
					return;
				}

				// The failure toast carries only the error type number.
				toastShort("timeline doFailure " + "code: " + errorType);

				// A pending no-data guide takes priority. If there is none, the gallery card is
				// used, unless the guide has been closed.
				if (mGuide.showNodata) {
					addGuide(0, mGuide);
				} else if (!DiaryGuidePrefs.getInstance().closeValid()) {
					List<PhotoBean> photoBeans = initPhoto();
					if (photoBeans != null && photoBeans.size() > 0) {
						// 如果系统相册的数据不为空，显示系统相册
						mGuideSystemGallery.isOptimized = true;
						mGuideSystemGallery.showNodata = false;
						mGuideSystemGallery.setPhotos(photoBeans);
						addGuideSystemGallery(mPhotoQueryUtil, 0, mGuideSystemGallery);
						mPhotoQueryUtil.setShowedPhotos(photoBeans);
					}
				}
			}
		});
		httpLauncher.excute(BeanDiarySpecial.class);
	}

	/**
	 * A top banner always counts as not a duplicate, and its id is stored as the top id sent on
	 * the next guide request. Any other banner asks the prefs whether its id may still be shown.
	 */
	private boolean checkDuplicate(BeanTimelineGuide guide) {
		boolean notDuplicateBanner = true;
		if (guide.top) {
			DiaryGuidePrefs.getInstance().setTopId(guide.id);
		} else {
			notDuplicateBanner = DiaryGuidePrefs.getInstance().ifShowGuide(guide.id);
		}
		return notDuplicateBanner;
	}

	/**
	 * 添加引导
	 */
	private void addGuide(int position, BeanTimelineGuide guide) {
		mDiaryTimelineAdapter.addGuide(position, guide);
	}

	/**
	 * 添加系统相册引导
	 */
	private void addGuideSystemGallery(PhotoQueryUtil photoQueryUtil, int position, BeanTimelineSystemGallery guide) {
		mDiaryTimelineAdapter.addGuideSystemGallery(photoQueryUtil, position, guide);
	}

	private List<PhotoBean> initPhoto() {
		mPhotoQueryUtil.setmFilterRule(new InFolderFilter());
		// Uses InFolderFilter and asks getPhotoTakenTodayNotShowed for at most 9 photos. Callers
		// check for both null and an empty list.
		List<PhotoBean> photoBeans = mPhotoQueryUtil.getPhotoTakenTodayNotShowed(9);
		if (photoBeans != null && photoBeans.size() > 0) {

		}
		return photoBeans;
	}

	private HttpLauncher mTimelineLauncher;
	private BasePagination mBasePagination;

	/**
	 * 请求我的名片。
	 */
	private void getCard() {
		String api = "client/user/myprofile";
		HttpLauncher httpLauncher = new HttpLauncher(getActivity(),
				0, Constants.Link.HOST, api);

		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				if (getActivity() == null) {
					return;
				}

				// The response is stored even on failure, so onResume's cover update sees whatever
				// object came back last.
				mBeanMyCard = (BeanMyCard) object;
				if (mBeanMyCard.succ && mBeanMyCard.data != null) {
					mHeaderView.setCard(mBeanMyCard);
					mDiaryGridAdapter.setCard(mBeanMyCard);
					// Counts come back as strings. If parsing fails, the stack trace is printed
					// and both BigObject counters keep their old values.
					try {
						BigObject.sCurrentUserPhotoNumber = Integer.parseInt(mBeanMyCard.data.photo_count);
						BigObject.sCurrentUserLikedNumber = Integer.parseInt(mBeanMyCard.data.zan_count);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					String msg = "false";
					if (!TextUtils.isEmpty(mBeanMyCard.msg)) {
						msg = mBeanMyCard.msg;
					}
					toastShort(msg);
				}
			}

			@Override
			public void doFailure(int errcode, String errmsg) {
				toastShort("doFailure " + "code: " + errcode);
				// A failed profile request also hides the refresh indicator, since a
				// pull-to-refresh starts both requests.
				setRefreshing(false);
			}
		});
		httpLauncher.excute(BeanMyCard.class);
	}

	/**
	 * 请求时间轴列表。
	 */
	private void getTimeline(int page) {
		/** 拼接请求参数 **/
		mTimelineLauncher.putParam("page", String.valueOf(page));
		mTimelineLauncher.excute(BeanTimelineList.class);
	}

	/**
	 * Flattens date groups into one photo list and mutates the photos in place. Example: date A
	 * with two photos and date B with one give A1 (first), A2, B1 (first). Each photo gets its
	 * group's date in dateLocal.
	 */
	private List<BeanTimelineList.BeanTimelinePhoto> prepareData(List<BeanTimelineList.BeanTimelineDate> base) {
		List<BeanTimelineList.BeanTimelinePhoto> photos = new ArrayList<BeanTimelineList.BeanTimelinePhoto>();
		int dateCount = base.size();
		for (int i = 0; i < dateCount; i++) {
			String date = base.get(i).date;
			int photoCount = base.get(i).photos.size();
			for (int j = 0; j < photoCount; j++) {
				if (j == 0) {
					base.get(i).photos.get(j).isFirstLocal = true;
				} else {
					base.get(i).photos.get(j).isFirstLocal = false;
				}
				base.get(i).photos.get(j).dateLocal = date;
				BeanTimelineList.BeanTimelinePhoto photo = base.get(i).photos.get(j);
				photos.add(photo);
			}
		}

		return photos;
	}

	/**
	 * Recomputes date headers after a removal by comparing each photo with the previous photo's
	 * date. Non-photo items such as guides are skipped without breaking the run. Example: dates A,
	 * A, B give true, false, true.
	 */
	private void relineItems(List<BeanTimelineBase> items) {
		int dateCount = items.size();
		String lastDate = "";
		for (int i = 0; i < dateCount; i++) {
			BeanTimelineBase abstractItem = items.get(i);
			if (abstractItem instanceof BeanTimelineList.BeanTimelinePhoto) {
				BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto) abstractItem;
				if (!lastDate.equals(item.dateLocal)) {
					item.isFirstLocal = true;
				} else {
					item.isFirstLocal = false;
				}
				lastDate = item.dateLocal;
			}
		}
	}

	/**
	 * 已有相同日期的item不再显示日期
	 */
	private void checkDate(String lastDate) {
		// Only the timeline adapter's items are searched. The first photo that shares lastDate
		// loses its header, so the item about to go in above it carries the date label instead.
		List<BeanTimelineBase> items = mDiaryTimelineAdapter.getItems();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			if (items.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
				BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto) items.get(i);
				if (lastDate.equals(item.dateLocal)) {
					((BeanTimelineList.BeanTimelinePhoto) mDiaryTimelineAdapter.getItems().get(i)).isFirstLocal = false;
					break;
				}
			}
		}
	}

	/**
	 * 切换样式
	 *
	 * @param type      0 网格样式，1 列表样式
	 * @param spanCount 每行的列数
	 */
	private RecyclerView.LayoutManager switchLayoutManager(int type, int spanCount) {
		// The button icon is set to the mode the user can switch to next.
		mCurrentType = type;
		switch (type) {
			case TYPE_GRID:
				mFABtnLayout.setImageResource(R.drawable.diary_core_icon_layout_list);
				mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
				((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
				((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// 头部、底部和引导项占满一行
						switch (mDiaryGridAdapter.getItemViewType(position)) {
							// The returned span 3 is the full width only because it equals
							// COUNT_GRID, and spanCount is not consulted here.
							case Integer.MIN_VALUE:
							case Integer.MIN_VALUE + 1:
							case 26:
								return 3;
							default:
								return 1;

						}
					}
				});
				break;
			case TYPE_LIST:
				mFABtnLayout.setImageResource(R.drawable.diary_core_icon_layout_grid);
				mLayoutManager = new LinearLayoutManager(getActivity());
				((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
				break;
			default:
				// Any unknown type falls back to a vertical list but leaves the button icon
				// unchanged.
				mLayoutManager = new LinearLayoutManager(getActivity());
				((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
				break;
		}

		return mLayoutManager;
	}

	private void removeItem(String pid) {
		// Each adapter is searched on its own. Only photo items are considered, and the first one
		// whose multi_photo is null or empty, or whose id equals pid, is the one picked.
		int countTimeline = mDiaryTimelineAdapter.mItems.size();

		int deletePosTimeline = -1;
		for (int i = 0; i < countTimeline; i++) {
			BeanTimelineBase abstractItem = mDiaryTimelineAdapter.mItems.get(i);
			if (abstractItem instanceof BeanTimelineList.BeanTimelinePhoto) {
				BeanTimelineList.BeanTimelinePhoto timelinePhoto = (BeanTimelineList.BeanTimelinePhoto) abstractItem;
				if (null == timelinePhoto.multi_photo) {
					deletePosTimeline = i;
					break;
				}
				if (timelinePhoto.multi_photo.size() == 0) {
					deletePosTimeline = i;
					break;
				}

				if (!TextUtils.isEmpty(pid) && pid.equals(timelinePhoto.id)) {
					deletePosTimeline = i;
					break;
				}
			}
		}

		int countGrid = mDiaryGridAdapter.mItems.size();
		int deletePosGrid = -1;
		for (int i = 0; i < countGrid; i++) {
			BeanTimelineBase abstractItem = mDiaryGridAdapter.mItems.get(i);
			if (abstractItem instanceof BeanTimelineList.BeanTimelinePhoto) {
				BeanTimelineList.BeanTimelinePhoto timelinePhoto = (BeanTimelineList.BeanTimelinePhoto) abstractItem;
				if (timelinePhoto.multi_photo == null) {
					deletePosGrid = i;
					break;
				}
				if (timelinePhoto.multi_photo.size() == 0) {
					deletePosGrid = i;
					break;
				}

				if (!TextUtils.isEmpty(pid) && pid.equals(timelinePhoto.id)) {
					deletePosGrid = i;
					break;
				}
			}
		}

		// The shared photo counter drops only when something is removed from the timeline, not for
		// the grid, so one deletion counts once.
		if (deletePosTimeline != -1) {
			//个人头部的图片数减一
			BigObject.sCurrentUserPhotoNumber--;
			mDiaryTimelineAdapter.mItems.remove(deletePosTimeline);
			// Neighbouring items may now need a date header, so headers are rebuilt before redraw.
			relineItems(mDiaryTimelineAdapter.mItems);
			mDiaryTimelineAdapter.notifyDataSetChanged();
		}

		if (deletePosGrid != -1) {
			mDiaryGridAdapter.mItems.remove(deletePosGrid);
			relineItems(mDiaryGridAdapter.mItems);
			mDiaryGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a local placeholder for a set being published, dated today, with one file URL per
	 * picked photo. Its idNine is what progress and post-info events match on.
	 */
	private void insertBeanSet(BeanSet beanSet) {
		if (mDiaryTimelineAdapter != null) {
			mFABtnLayout.setVisibility(View.VISIBLE);
			BeanTimelineList.BeanTimelinePhoto timelinePhoto = new BeanTimelineList.BeanTimelinePhoto();
			timelinePhoto.dateLocal = sDateFormat.format(new Date());
			timelinePhoto.isFirstLocal = true;
			timelinePhoto.isFailed = beanSet.isUploadFailed;
			// Must run while the new item is still outside the list, so that only the existing
			// photo with the same date loses its header.
			checkDate(timelinePhoto.dateLocal);
			timelinePhoto.idNine = beanSet.mBeanPublish.idNine;
			timelinePhoto.multi_photo = new ArrayList<BeanTimelineList.BeanTimelinePhoto.BeanTimelinePhotoMulti>();

			timelinePhoto.desc = beanSet.mBeanPublish.mDesc;
			timelinePhoto.is_private = beanSet.mBeanPublish.mPrivacyType;
			int size = beanSet.mBeanPublishPhotos.size();
			for (int i = 0; i < size; i++) {
				BeanTimelineList.BeanTimelinePhoto.BeanTimelinePhotoMulti timelinePhotoMulti = new BeanTimelineList.BeanTimelinePhoto.BeanTimelinePhotoMulti();
				String filePath = beanSet.mBeanPublishPhotos.get(i).mPathPublish.filePath;
				timelinePhotoMulti.url = "file://" + filePath;
				timelinePhoto.multi_photo.add(timelinePhotoMulti);
			}
			//先删除后插入
			mDiaryTimelineAdapter.removeGuide();
			mDiaryTimelineAdapter.removeGuideSystemGallery();
			mDiaryTimelineAdapter.notifyDataSetChanged();
			mDiaryGridAdapter.removeGuide();
			int positionList = 0;
			// When a visitor entry occupies row 0, the new item goes in at row 1 below it.
			if (mDiaryTimelineAdapter.mVisitorAdded) {
				positionList = 1;
			}
			mDiaryTimelineAdapter.insertItem(positionList, timelinePhoto);
			int positionGrid = 0;
			if (mDiaryGridAdapter.mVisitorAdded) {
				positionGrid = 1;
			}
			mDiaryGridAdapter.insertItem(positionGrid, timelinePhoto);
			// With an empty pid, only a photo whose multi_photo is null or empty matches. That
			// includes this new placeholder when the set holds no photos.
			removeItem("");
		}
	}

	public void onEventMainThread(HideVisitorEntry event) {
		mDiaryTimelineAdapter.hideVisitorEntry(true);
		mDiaryGridAdapter.hideVisitorEntry();
	}

	/**
	 * 更新访客
	 */
	public void onEventMainThread(UpdateVisitorsEvent event) {
		// A visitor entry is added to both adapters only when the event carries a non-empty count.
		if (event.visitor != null && !TextUtils.isEmpty(event.visitor.count)) {
			// 若数量不为空，添加
			if (mDiaryTimelineAdapter != null && mDiaryGridAdapter != null) {
				mDiaryTimelineAdapter.addVisitorEntry(event.visitor);
				mDiaryGridAdapter.addVisitorEntry(event.visitor);
			}
		}
	}

	public void onEventMainThread(ChangePhotoNumberEvent event) {
		try {
			if (BigObject.sCurrentUserPhotoNumber > 0) {
			}
			int count = BigObject.sCurrentUserLikedNumber;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(StartPublishEvent event) {
		insertBeanSet(event.beanSet);
	}

	public void onEventMainThread(ProgressUpdateEvent event) {
		if (mDiaryTimelineAdapter == null || mDiaryTimelineAdapter.mItems == null) {
			return;
		}
		List<BeanTimelineBase> timelinePhotos = mDiaryTimelineAdapter.mItems;
		int size = timelinePhotos.size();
		try {
			for (int i = 0; i < size; i++) {
				if (timelinePhotos.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
					BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto) timelinePhotos.get(i);
					// Placeholders are matched by their local idNine. A failure shows as 100
					// without success, and progress is cut to an int.
					if (item.idNine == event.idNine) {
						if (event.isFailed) {
							mDiaryTimelineAdapter.setPercentage(i, false, 100, "");
						} else {
							mDiaryTimelineAdapter.setPercentage(i, true, (int) event.progress, "");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(PostPhotoInfoEvent event) {
		if (mDiaryTimelineAdapter == null || mDiaryTimelineAdapter.mItems == null) {
			return;
		}

		List<BeanTimelineBase> timelinePhotos = mDiaryTimelineAdapter.mItems;
		int size = timelinePhotos.size();

		for (int i = 0; i < size; i++) {
			BeanTimelineBase abstractItem = timelinePhotos.get(i);
			if (abstractItem instanceof BeanTimelineList.BeanTimelinePhoto) {
				BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto) abstractItem;
				if (item.idNine == event.idNine) {
					// A missing photo_info is shown as a failed upload. Otherwise the success flag
					// and the server's photo id are passed on.
					if (event.photoInfo == null || event.photoInfo.photo_info == null) {
						mDiaryTimelineAdapter.setPercentage(i, false, 100, "");
					} else {
						String photoId = event.photoInfo.photo_info.id;
						mDiaryTimelineAdapter.setPercentage(i, event.success, 100, photoId);
					}
				}
			}
		}
	}

	public void onEventMainThread(DeletePhotoEvent event) {
		// Ignores an empty pid, because removeItem("") would instead remove the first photo that
		// has no multi_photo.
		if (!TextUtils.isEmpty(event.pid)) {
			removeItem(event.pid);
		}
	}

	@Override
	public void onUploadSuccess(int position, String photo_id) {
		// Finds the grid item whose server id equals photo_id, sets its idNine to 0 and redraws.
		// The timeline is simply redrawn.
		if (mDiaryGridAdapter != null && mDiaryGridAdapter.mItems != null && mDiaryGridAdapter.mItems.size() > 0) {
			int size = mDiaryGridAdapter.mItems.size();
			for (int i = 0; i < size; i++) {
				BeanTimelineBase abstractItem = mDiaryGridAdapter.mItems.get(i);
				if (abstractItem instanceof BeanTimelineList.BeanTimelinePhoto) {
					BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto) abstractItem;
					if (!TextUtils.isEmpty(photo_id) && photo_id.equals(item.id)) {
						((BeanTimelineList.BeanTimelinePhoto) abstractItem).idNine = 0;
						mDiaryGridAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		if (mDiaryTimelineAdapter != null && mDiaryTimelineAdapter.mItems != null &&
				mDiaryTimelineAdapter.mItems.size() > 0) {
			mDiaryTimelineAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Invoked by the slide detector on each upward swipe. It only logs and records a statistic.
	 */
	private void scrollUp() {
		Log.i("test", "上滑");
		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_my_inDiary_slipup);
	}

}
