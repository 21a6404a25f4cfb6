/*
 * Shows a location topic screen: a header with the place name and description sits above a
 * two-column staggered grid of items, fetched from the server page by page. onCreate reads the
 * intent extras "keyword", "location" and "from", builds the adapter and the scroll and touch
 * listeners, then requests page 1. After that, the preload listener asks for each later page, and
 * each response the server reports as successful advances the page counter. The "from" value picks
 * the endpoint and decides which exposure statistics onPause flushes. A title bar shows the place
 * name once the header's content text scrolls past it, and photo deletions posted on EventBus
 * remove the matching item.
 */
package com.bellaza.app.square.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.LocationDetailAdapter;
import com.bellaza.app.square.bean.BeanLocationDetail;
import com.bellaza.app.square.widget.SpacesItemDecoration;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.PreloadRecyclerOnScrollListener;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地点专题-嗨、地点专题-周遭
 */
@RouterPath(path = "square/locationdetail")
public class LocationDetailActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private StaggeredGridLayoutManager layoutManager;
	private View headerView;
	private ImageView mapPic;
	private TextView locationText;
	private TextView contentText;

	/**
	 * Besides the values in the trailing comment, only "nearby" changes behaviour: it switches the
	 * endpoint and the statistics, while "search" and "world" only log an open event.
	 */
	private String from; // search nearby world
	private String keyword;
	private String locationName;

	/**
	 * Latest response data; requests after page 1 send its cursor, so a successful response must
	 * have set it before page 2 is requested.
	 */
	private BeanLocationDetail.LocationDetail locationDetail;
	private PreloadRecyclerOnScrollListener preloadScrollListener;

	/**
	 * Next page to request, starting at 1; it advances only when the server reports success, so
	 * after a failure the same page is asked for again.
	 */
	private int page;
	private LocationDetailAdapter adapter;

	private View titleBar;
	private View backButton;
	private TextView titleLocation;
	private TextView titleContent;

	/**
	 * 打点
	 */
	public ExposeStatistics mExposeStatistics, mNearbyBuryPoint, mPhotoBuryPoint, mStoryBuryPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.square_activity_location_detail);

		// The isRegistered guard matters because EventBus throws if the same subscriber registers
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// initViews must run first because initData hands headerView to the adapter, and
		// initListeners attaches preloadScrollListener, which initData creates.
		initViews();
		initData();
		initListeners();

		loadData();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		titleBar = findViewById(R.id.title_bar);

		backButton = findViewById(R.id.back);
		titleLocation = (TextView) findViewById(R.id.title_location);
		titleContent = (TextView) findViewById(R.id.title_content);

		headerView = LayoutInflater.from(this).inflate(R.layout.square_activity_location_detail_header, null);
		mapPic = (ImageView) headerView.findViewById(R.id.map_pic);
		locationText = (TextView) headerView.findViewById(R.id.location);
		contentText = (TextView) headerView.findViewById(R.id.content);
	}

	private void initData() {
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		locationName = intent.getStringExtra("location");

		from = intent.getStringExtra("from");
		// The branches exclude each other: "search" and "world" log the same event with page 0 and
		// 1, and only "nearby" creates the nearby trackers and shows a two-second hint.
		if ("search".equals(from)) {
			ContentValues value = new ContentValues();
			value.put("page", 0);
			StatisticsUtil.ALL.onEvent(R.string.um_placepage30, value);
		} else if ("world".equals(from)) {
			ContentValues value = new ContentValues();
			value.put("page", 1);
			StatisticsUtil.ALL.onEvent(R.string.um_placepage30, value);
		} else if (isNearby()) {
			mExposeStatistics = new ExposeBuilder(this)
					.api("/client/discover/exposure").addHttpParam("item_type", "nearby").mainHttpParamKey("ids").build();
			mNearbyBuryPoint = new ExposeBuilder(this).type(1).burnPointId(R.string.um_inhigh_nearbyphoto_bg30)
					.mainHttpParamKey("photo_id").build();
			getRefreshDialog().showDialogToast(getString(R.string.square_double_click_zan), 2000);
		}
		// The photo and story trackers are created for every source, but onPause only flushes them
		// when the screen is not nearby.
		mPhotoBuryPoint = new ExposeBuilder(this).type(1).burnPointId(R.string.um_client_placepage_photoexposure_30)
				.mainHttpParamKey("photo_id").exposeCount(30).build();
		mStoryBuryPoint = new ExposeBuilder(this).type(1).burnPointId(R.string.um_client_placepage_storyexposure_30)
				.mainHttpParamKey("story_id").exposeCount(30).build();
		page = 1;

		adapter = new LocationDetailAdapter(this, headerView);
		adapter.setFrom(from);
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// With no item animator, appended pages appear at once, without insert animations.
		recyclerView.setAnimation(null);
		recyclerView.setItemAnimator(null);
		recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(this, 10)));
		recyclerView.setAdapter(adapter);
		preloadScrollListener = new PreloadRecyclerOnScrollListener();
		preloadScrollListener.setPreloadThreshoud(10);
		preloadScrollListener.setOnLoadMoreListener(new PreloadRecyclerOnScrollListener.OnLoadMoreListener() {
			@Override
			public void onTouchBottom() {

			}

			@Override
			public void onLoadMore() {
				// Each load-more reuses loadData, which reads the current page and cursor.
				loadData();
			}
		});

		SlideUpDownDetector detector = new SlideUpDownDetector();
		detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			@Override
			public void onSlideUp() {
				StatisticsUtil.ALL.onEvent(R.string.um_inhigh_nearbyphoto_slide30);
			}

			@Override
			public void onSlideDown() {

			}
		});
		// Only upward swipes are reported, as a statistics event; downward swipes do nothing.
		recyclerView.setOnTouchListener(detector);
	}

	/**
	 * 是否是周遭
	 */
	private boolean isNearby() {
		// When a Robust patch is present, PatchProxy returns its result; otherwise calling equals
		// on the literal gives false for a null "from" extra instead of throwing.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1324, new Class[0], Boolean.TYPE) ? ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1324, new Class[0], Boolean.TYPE)).booleanValue() : "nearby".equals(this.from);
	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Two scroll listeners are attached: one for paging and one for the title bar below.
		recyclerView.addOnScrollListener(preloadScrollListener);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// headerView.getTop() turns negative as the header scrolls up. Once its absolute
				// value exceeds the content text's offset inside the header, the title bar turns
				// white and shows the texts. For example, with contentText at 200 px, a header top
				// of -250 shows the title and -100 hides it. The background null checks make each
				// switch happen once per crossing.
				if (Math.abs(headerView.getTop()) > contentText.getTop()) {
					if (titleBar.getBackground() == null) {
						titleBar.setBackgroundColor(Color.WHITE);
						titleLocation.setVisibility(View.VISIBLE);
						titleContent.setVisibility(View.VISIBLE);
					}
				} else {
					if (titleBar.getBackground() != null) {
						titleBar.setBackgroundDrawable(null);
						titleLocation.setVisibility(View.GONE);
						titleContent.setVisibility(View.GONE);
					}
				}
			}

		});
	}

	private void loadData() {
		// Turning load-more off stops the preload listener from firing a second request while this
		// one is in flight; the callbacks below turn it back on depending on the result.
		preloadScrollListener.setIsLoadMoreEnable(false);

		String uri = "nearby".equals(this.from) ? "client/discover/nearby" : "client/discover/location";

		HttpLauncher launcher = new HttpLauncher(this, 0, SquareConstants.HOST, uri);
		launcher.putParam("keyword", keyword);
		launcher.putParam("_f", from);
		launcher.putParam("location", locationName);
		launcher.putParam("page", "" + page);

		// Pages after the first rely on the cursor from the previous response held in
		// locationDetail.
		if (page > 1) {
			launcher.putParam("cursor", locationDetail.cursor);
		}

		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object result) {
				if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1336, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1336, new Class[]{Object.class}, Void.TYPE);
					return;
				}

				if (result instanceof BeanLocationDetail) {
					BeanLocationDetail beanLocationDetail = (BeanLocationDetail)result;
					if (beanLocationDetail.succ) {
						if (beanLocationDetail.data != null) {
							locationDetail = beanLocationDetail.data;

							// The header text is bound only from the first page's response.
							if (page == 1) {
								bindLocationInfo();
							}

							if (locationDetail.list != null) {
								adapter.addAll(locationDetail.list);
							}

							// Paging stays on only while the server keeps returning non-empty
							// lists, so an empty or missing list ends it.
							preloadScrollListener.setIsLoadMoreEnable(locationDetail.list != null && locationDetail.list.size() > 0);
						}
						// The page advances on any successful response, even one with null data.
						page++;
					} else {
						// An unsuccessful response re-enables paging without advancing the page,
						// so the next load-more retries it; doFailure does the same.
						preloadScrollListener.setIsLoadMoreEnable(true);
					}
				}
			}

			@Override
			public void doFailure(int errCode, String errMsg) {
				if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 1337, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 1337, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}

				preloadScrollListener.setIsLoadMoreEnable(true);
			}

		});

		launcher.excute(BeanLocationDetail.class);
	}

	private void bindLocationInfo() {
		locationText.setText(locationDetail.location);
		titleLocation.setText(locationDetail.location);

		// The description is set only when non-empty, so otherwise the header and title keep their
		// previous text.
		if (!TextUtils.isEmpty(locationDetail.txt)) {
			contentText.setText(locationDetail.txt);
			titleContent.setText(locationDetail.txt);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The nearby trackers exist only when "from" is "nearby", which matches this branch, so
		// each path flushes only trackers it created.
		if (isNearby()) {
			mExposeStatistics.expose();
			mNearbyBuryPoint.buryPoint();
		} else {
			mPhotoBuryPoint.buryPoint();
			mStoryBuryPoint.buryPoint();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This mirrors the registration in onCreate, so the event bus holds no reference after
		// destroy.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * ThreadMode.MAIN delivers on the UI thread, so the adapter can be changed directly; an empty
	 * photo id is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeletePhotoEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1330, new Class[]{DeletePhotoEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1330, new Class[]{DeletePhotoEvent.class}, Void.TYPE);
			return;
		}

		if (!TextUtils.isEmpty(event.pid) && adapter != null) {
			adapter.remove(event.pid);
		}
	}
	/**
	 * Static field read by the PatchProxy checks in this class and its anonymous callbacks.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
