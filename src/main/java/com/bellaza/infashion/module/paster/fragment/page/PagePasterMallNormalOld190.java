/*
 * Shows one top-level sticker category as a banner header, a grouped sticker grid on the right and
 * a category navigation list on the left that follow each other when scrolled. The first onVisible
 * fetches all sub-series for mCateId from the server, turns them into local series and feeds them
 * to mListAdapter, adding a trailing action item to each series that has more. Tapping an action
 * cell pages in more stickers with loadMore or collapses a series with pickUp, and tapping a
 * sticker opens a dialog whose confirmation posts an EventBus event. Scroll offsets of both lists
 * are saved in onDetach and restored in onAttach. mIsScrollLockedByHand stops the main list's
 * scroll listener from moving the left list during jumps made in code.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterMallCategoryBannerAdapter;
import com.bellaza.infashion.module.paster.adapter.PasterMallCategoryListAdapterByViewType;
import com.bellaza.infashion.module.paster.adapter.PasterMallLeftNavListAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Category;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Category_More;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.BlockingProgressDialogEvent;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.event.RemoveBigheadLockEvent;
import com.bellaza.infashion.module.paster.function.PasterExposureStatistics;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.view.SaveStateListView;
import com.bellaza.infashion.module.paster.view.ScrollBitListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PagePasterMallNormalOld190 extends BasePage {
	private final String TAG = PagePasterMallNormalOld190.class.getSimpleName();
	private final int DEFAULT_ROW_PER_CATEGORY = 4;
	/**
	 * Sent as the "id" request parameter in loadDatas, so setCateId must be called before the
	 * first onVisible.
	 */
	private String mCateId;// 首页传递过来---大类的ID
	/**
	 * Compared with three fixed names to choose which analytics event a tab or cell click sends.
	 */
	private String mCateName;// 首页传递过来---大类的名称

	private View mLayoutContent;
	private TextView mTvNotice;

	private PasterMallCategoryListAdapterByViewType mListAdapter;
	private PasterMallLeftNavListAdapter mListLeftNavAdapter;

	private View mViewRoot;
	private ListView mListView;
	private ScrollBitListView mListViewLeftNav;

	private View mViewListHeader;
	private ViewPager mViewPager;
	private CirclePageIndicator mViewPagerIndicator;

	/**
	 * Set for 300 ms after each jump made in code, so onScroll updates mCurPosition but leaves the
	 * left list alone while the main list settles.
	 */
	private boolean mIsScrollLockedByHand = false;// 代码跳转期间锁定左右列表联动
	/**
	 * Category index of the title row at the top of the main list; onScroll acts only when this
	 * changes. Starts at 0, matching the left list's first row.
	 */
	private int mCurPosition;// 主列表当前position

	public PagePasterMallNormalOld190(Context context) {
		super(context);
	}

	public void setCateId(String cateId) {
		this.mCateId = cateId;
	}

	public void setCateName(String cateName) {
		this.mCateName = cateName;
	}

	@Override
	public View getView(ViewGroup parentView) {
		// Inflates the layout once and caches it, so later calls return the same view tree and
		// initView runs only once.
		if (mViewRoot == null) {
			// Inflating against a parent with attachToRoot false gives the root the parent's
			// layout params without attaching it; with a null parent the root gets no layout
			// params.
			if (parentView != null) {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal, parentView, false);
			} else {
				mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal, null);
			}
			initView();
		}
		return mViewRoot;
	}

	private void initView() {
		mLayoutContent = mViewRoot.findViewById(R.id.layout_content);
		// Content stays hidden until the first load answers, whichever callback runs; mTvNotice
		// shows until then.
		mLayoutContent.setVisibility(View.GONE);

		mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
		mListView = (SaveStateListView) mViewRoot.findViewById(R.id.listview);
		mListAdapter = new PasterMallCategoryListAdapterByViewType(mApplicationContext);
		mListAdapter.setOnSomeItemClickListener(mOnSomeItemClickListener);

		mListViewLeftNav = (ScrollBitListView) mViewRoot.findViewById(R.id.listview_left_nav);
		mListLeftNavAdapter = new PasterMallLeftNavListAdapter(mApplicationContext);
		mListViewLeftNav.setOnItemClickListener(mLeftListOnItemClickListener);
		mListViewLeftNav.setAdapter(mListLeftNavAdapter);

		// The banner header is inflated here but added to mListView only when resetRecBannerDatas
		// receives banners, so getHeaderViewsCount() is 0 or 1.
		mViewListHeader = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_headerview_of_category_paster,
				mListView, false);
		mViewPager = (ViewPager) mViewListHeader.findViewById(R.id.pager);
		mViewPagerIndicator = (CirclePageIndicator) mViewListHeader.findViewById(R.id.indicator);
	}

	/** 移动到合适项 **/
	private void scrollAfterPickup(int position) {
		// Maps the series index to its row in the flattened main list, then moves past the header
		// when one exists. Example: series 3 at list row 10 with a banner gives selection 11.
		int listPos = mListAdapter.getListPosFromCategoryPos(position);
		int setSelectionPos = listPos;
		if (mListView.getHeaderViewsCount() != 0) {
			setSelectionPos++;// 加上Header的个数
		}
		mListView.setSelectionFromTop(setSelectionPos, 0);

		// The Handler binds to the calling thread's looper, so the unlock runs in a later pass of
		// the main loop. Setting the lock after posting still takes effect before it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mIsScrollLockedByHand = false;// 强行矫正
			}
		}, 300);// 解锁主Listview

		mIsScrollLockedByHand = true;// 加锁：强制联动暂时失效
	}

	private void pickUp(int seriesPosition) {
		// Collapses an expanded series: every normal cell (type 0) from index 11 onward is
		// removed. The trailing action item is then turned back into type 1. Example: 30 stickers
		// plus an action item at index 30 lose indices 11 to 29, leaving 12 items with the action
		// item at index 11.
		Bean_Local_Series showingSer = mListAdapter.getRawDatas().get(seriesPosition);
		List<Bean_Local_Paster> toPickPasters = new ArrayList<Bean_Local_Paster>();
		for (int i = 0; i < showingSer.pasters.size(); i++) {
			// Only type 0 cells are collected, so the trailing action item (type 1, 2 or 3)
			// survives and is still last after removeAll.
			if (i >= 11 && showingSer.pasters.get(i).category_item_type == 0) {
				toPickPasters.add(showingSer.pasters.get(i));
			}
		}
		showingSer.pasters.removeAll(toPickPasters);
		
		int last = showingSer.pasters.size() - 1;
		// 修改最后一个item的属性
		showingSer.pasters.get(last).category_item_type = 1;
		mListAdapter.refresh();
	}

	private void usePaster(Bean_Local_Paster paster) {
		boolean isFromCenter = PageUtils.isFromUserCenter();
		boolean isFromPublish = PageUtils.isFromPublish();
		// Opening from the user center (not publishing) starts the camera with this one sticker.
		// Every other entry hands the sticker back and then asks for the mall to close, in that
		// order, so the receiver gets the sticker first.
		if (isFromCenter && (!isFromPublish)) {
			OpenCameraEvent openEvent = new OpenCameraEvent();
			openEvent.pasters = new ArrayList<>();
			openEvent.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
			EventBus.getDefault().post(openEvent);
		} else {
			GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
			event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
			EventBus.getDefault().post(event);
			EventBus.getDefault().post(new KillPasterMallFragmentEvent());
		}
	}

	/** 得到需要增补的项目们 **/
	private List<Bean_Local_Paster> getPickupPastersByDiff(List<Bean_Local_Paster> showingPasters,
			List<Bean_Local_Paster> cachePasters) {
		// Keeps the cached stickers whose id is not found in showingPasters, in cache order.
		// Example: showing ids a and b with cache ids a, c and d gives c and d.
		List<Bean_Local_Paster> list = new ArrayList<Bean_Local_Paster>();
		for (Bean_Local_Paster p : cachePasters) {
			if (PasterUtils.findPasterFromPasterList(showingPasters, p.id) == null) {
				list.add(p);
			}
		}
		return list;
	}

	// ---LifeCycle
	@Override
	public void onVisible() {
		LogUtil.d(TAG, "onVisible");
		mIsShowing = true;
		// mIsShown keeps the network load to the first time the page becomes visible. Later visits
		// reuse the adapter's data.
		if (!mIsShown) {
			mIsShown = true;
			loadDatas();
		}

		// The scroll listener is attached only while visible, so a hidden page neither pauses or
		// resumes the image loader nor records exposure.
		mListView.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public void onInvisible() {
		LogUtil.d(TAG, "onInvisible");
		mIsShowing = false;
	
		mListView.setOnScrollListener(null);
	}

	@Override
	public void onAttach() {
		super.onAttach();
		LogUtil.d(TAG, "onAttach");
		// Restores the offsets saved by onDetach, taken as the first visible row and that row's
		// top in pixels, so both lists reopen where they were.
		if (mIsShowing) {
			if (mListView != null) {
				mListView.setSelectionFromTop(mRightLastFocusItemPos, mRightLastFocusItemTop);
			}
			if (mListViewLeftNav != null) {
				mListViewLeftNav.setSelectionFromTop(mLeftLastFocusItemPos, mLeftLastFocusItemTop);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d(TAG, "onDetach");
		if (mIsShowing) {
			// A row scrolled partly off screen has a negative top. Saving it lets
			// setSelectionFromTop reproduce the exact offset rather than snapping to the row's
			// edge.
			mRightLastFocusItemPos = mListView.getFirstVisiblePosition();
			View vRight = mListView.getChildAt(0);
			mRightLastFocusItemTop = (vRight == null) ? 0 : vRight.getTop();

			mLeftLastFocusItemPos = mListViewLeftNav.getFirstVisiblePosition();
			View vLeft = mListViewLeftNav.getChildAt(0);
			mLeftLastFocusItemTop = (vLeft == null) ? 0 : vLeft.getTop();
		} else {
			// A page detached while hidden restores from the top the next time it is attached
			// while showing.
			mRightLastFocusItemPos = 0;
			mRightLastFocusItemTop = 0;
			mLeftLastFocusItemPos = 0;
			mLeftLastFocusItemTop = 0;
		}
	}

	// --- Load Datas
	private void loadDatas() {
		LogUtil.d(TAG, "loadDatas");
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/allcate");
		httpLauncher.putParam("id", mCateId);
		httpLauncher.excute(Bean_Base_Paster_Category.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				mTvNotice.setVisibility(View.GONE);
				mLayoutContent.setVisibility(View.VISIBLE);

				// Only a successful response carrying data fills the page. Otherwise, like a
				// network failure, it falls back to loadFromLocal.
				Bean_Base_Paster_Category base = (Bean_Base_Paster_Category) object;
				if (base.succ && base.data != null) {
					if (PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId) == null) {
					}
					// The banner header is added before mListView.setAdapter below, because older
					// Android versions refuse addHeaderView after an adapter is set.
					if (base.data.banner != null && base.data.banner.size() != 0) {
						resetRecBannerDatas(base.data.banner);
					}
					if (base.data.data != null && base.data.data.size() != 0) {
						List<Bean_Data_Paster_Category_Data> categorys = base.data.data;
						List<Bean_Local_Series> localSeries = PasterUtils.covertSeriesFromServerCategoryToLocal(categorys);
						// Action items are appended before the series reach the adapter, so every
						// series with more ends in a type 1 cell, which addMoreFromServer expects.
						checkIsNeedAddActionItem(localSeries);
						mListAdapter.addRawDatas(localSeries);
						mListView.setAdapter(mListAdapter);
						// The first one or two series are counted as exposed right away, because
						// no scroll-idle event fires before the user touches the list.
						PasterExposureStatistics.instance(mApplicationContext).recordExposured(mListAdapter.getRawDatas().get(0));
						if (mListAdapter.getRawDatas().size() > 1) {
							PasterExposureStatistics.instance(mApplicationContext).recordExposured(mListAdapter.getRawDatas().get(1));
						}
					}
					PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();
				} else {
					loadFromLocal();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				mTvNotice.setVisibility(View.GONE);
				mLayoutContent.setVisibility(View.VISIBLE);

				loadFromLocal();
			}
		});
	}

	private void loadMore(String subCateId, int page) {
		HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/catemore");
		httpLauncher.putParam("cate_id", subCateId);
		// page comes from the series and is raised by one only after a successful answer, so a
		// failed request asks for the same page next time.
		httpLauncher.putParam("page", page + "");
		httpLauncher.excute(Bean_Base_Paster_Category_More.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
				// The blocking dialog shown by onGridCellHalfMoreClick is hidden on success and on
				// failure alike, before any parsing.
				EventBus.getDefault().post(new BlockingProgressDialogEvent(false));
				Bean_Base_Paster_Category_More base = (Bean_Base_Paster_Category_More) object;
				if (base.succ && base.data != null && base.data.paster != null) {
					com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data category = base.data;
					List<Bean_Local_Paster> localPasters = new ArrayList<Bean_Local_Paster>();
					for (Bean_Data_Paster p : category.paster) {
						localPasters.add(PasterUtils.covertFromServerToLocal(p));
					}
					// The server's "next" field equal to "1" means more pages remain; any other
					// value, null included, means the series is complete.
					addMoreFromServer(subCateId, localPasters, "1".equals(category.next));
					mListAdapter.refresh();
					
					// Looks the series up again by id instead of by row, so the page count still
					// lands on the right series if the list has changed.
					PasterUtils.findSeriesFromSeriesList(mListAdapter.getRawDatas(), subCateId).page++;
					PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				EventBus.getDefault().post(new BlockingProgressDialogEvent(false));
			}
		});
	}

	private void loadFromLocal() {
	}

	// --- Utils
	private void checkIsNeedAddActionItem(List<Bean_Local_Series> series) {
		// Each series whose hasMore is set gets a blank sticker with type 1 appended, which the
		// grid shows as a "more" button in the last cell.
		for (Bean_Local_Series ser : series) {
			if (ser.hasMore) {
				Bean_Local_Paster actionPaster = new Bean_Local_Paster();
				actionPaster.category_item_type = 1;
				ser.pasters.add(actionPaster);
			}
		}
	}

	private void addMoreFromServer(String subCateId, List<Bean_Local_Paster> pasters, boolean isHasMore) {
		List<Bean_Local_Series> localSeries = mListAdapter.getRawDatas();
		Bean_Local_Series ser = PasterUtils.findSeriesFromSeriesList(localSeries, subCateId);
		if (ser != null) {
			// A series whose last item is a normal sticker has no action item, so nothing is
			// merged. Otherwise the action item is taken off, the new stickers are appended and
			// de-duplicated, and the item is put back.
			if(ser.pasters.get(ser.pasters.size() - 1).category_item_type == 0){
				return;
			}
			ser.hasMore = isHasMore;
			Bean_Local_Paster actionPaster = ser.pasters.remove(ser.pasters.size() - 1);
			// Type 2 marks a series that can still page in more. Type 3 marks a fully loaded
			// series, and a click on it collapses the series through pickUp.
			if (isHasMore) {
				actionPaster.category_item_type = 2;
			} else {
				actionPaster.category_item_type = 3;
			}
			ser.pasters.addAll(pasters);
			filterRepeatPaster(ser.pasters);
			PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();
			// The action item is re-added after filtering, so it is left out of the id-based
			// de-duplication and ends up last again.
			ser.pasters.add(actionPaster);
		}
	}

	private void addMoreFromLocal(String subCateId, List<Bean_Local_Paster> pasters, boolean isHasMore) {
		List<Bean_Local_Series> localSeries = mListAdapter.getRawDatas();
		Bean_Local_Series ser = null;
		for (Bean_Local_Series s : localSeries) {
			// Same merge as addMoreFromServer, but the series is found by a linear id match and
			// the cache is not saved.
			if (subCateId.equals(s.id)) {
				ser = s;
				break;
			}
		}

		if (ser != null) {
			if(ser.pasters.get(ser.pasters.size() - 1).category_item_type == 0){
				return;
			}
			ser.hasMore = isHasMore;
			Bean_Local_Paster actionPaster = ser.pasters.remove(ser.pasters.size() - 1);
			if (isHasMore) {
				actionPaster.category_item_type = 2;
			} else {
				actionPaster.category_item_type = 3;
			}
			ser.pasters.addAll(pasters);
			filterRepeatPaster(ser.pasters);
			ser.pasters.add(actionPaster);
		}
	}

	/** 过滤表情集合的重复部分 **/
	private void filterRepeatPaster(List<Bean_Local_Paster> pasters) {
		LogUtil.d(TAG, "before filter: " + pasters.size());
		// Folds duplicates by id while keeping the order of first appearance. A later duplicate
		// replaces the stored object but keeps the earlier slot. Example: ids a, b, c, c, d become
		// a, b, c (the later object), d.
		Map<String, Bean_Local_Paster> map = new LinkedHashMap<String, Bean_Local_Paster>();
		for (Bean_Local_Paster paster : pasters) {
			LogUtil.d(TAG, "name: " + paster.name);
			map.put(paster.id, paster);
		}
		pasters.clear();
		// The list passed in is rewritten in place, so the series that owns it sees the filtered
		// result.
		pasters.addAll(map.values());
		map.clear();
		LogUtil.d(TAG, "after filter: " + pasters.size());
		for (Bean_Local_Paster paster : pasters) {
			LogUtil.d(TAG, "name: " + paster.name);
		}
	}

	public void resetRecBannerDatas(final List<Bean_Data_Paster_Banner> datas) {
		// Adds the header every time it is called; loadDatas calls it once per page, so one header
		// results.
		mListView.addHeaderView(mViewListHeader);
		mViewPagerIndicator.setRadius(CommonUtils.dip2px(mApplicationContext, 4));
		mViewPagerIndicator.setStrokeWidth(0);
		mViewPagerIndicator.setPageColor(0xFFFFFFFF);
		// Indicator dots are 4 dp with no stroke: opaque white for other pages and an opaque red
		// tone for the current one.
		mViewPagerIndicator.setFillColor(Color.argb(255, 237, 82, 77));
		final PasterMallCategoryBannerAdapter adapter = new PasterMallCategoryBannerAdapter(mApplicationContext);
		List<PasterMallCategoryBannerAdapter.Item> items = new ArrayList<PasterMallCategoryBannerAdapter.Item>();
		for (Bean_Data_Paster_Banner banner : datas) {
			items.add(new PasterMallCategoryBannerAdapter.Item(banner.name, banner.pic));
		}
		adapter.resetDatas(items);
		mViewPager.setAdapter(adapter);
		mViewPagerIndicator.setViewPager(mViewPager);
		adapter.setOnItemPageClickListener(new PasterMallCategoryBannerAdapter.OnItemPageClickListener() {
			@Override
			public void onItemClick(int position) {
				// datas is captured final, and items were built from it in the same order, so a
				// banner position indexes the matching link.
				H5AnalyzeUtils.gotoPage(mApplicationContext, datas.get(position).url, "from_paster_mall");
			}
		});
	}

	// ---
	private boolean mIsShown = false;
	private boolean mIsShowing = false;

	private int mRightLastFocusItemPos = 0;
	private int mRightLastFocusItemTop = 0;
	private int mLeftLastFocusItemPos = 0;
	private int mLeftLastFocusItemTop = 0;

	// --- Listener
	private AdapterView.OnItemClickListener mLeftListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each tab click sends an analytics event only when the category name matches one of
			// three fixed names. Any other category sends none.
			if("装饰".equals(mCateName)){
				StatisticsUtil.Umeng.onEvent(mApplicationContext,R.string.um_tiezhiku_decorate_tab20);
			}
			if("卡通".equals(mCateName)){
				StatisticsUtil.Umeng.onEvent(mApplicationContext,R.string.um_tiezhiku_cartoon_tab20);
			}
			if("文字".equals(mCateName)){
				StatisticsUtil.Umeng.onEvent(mApplicationContext,R.string.um_tiezhiku_text_tab20);
			}
			// The tapped row is highlighted directly, and the lock below keeps onScroll from
			// overriding it while the main list jumps.
			mListLeftNavAdapter.setCurPosition(position);
			int listPos = mListAdapter.getListPosFromCategoryPos(position);
			int setSelectionPos = listPos;
			// Same header shift as scrollAfterPickup: one extra row when the banner header is
			// present.
			if (mListView.getHeaderViewsCount() != 0) {
				setSelectionPos++;// 加上Header的个数
			}
			mListView.setSelectionFromTop(setSelectionPos, 0);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsScrollLockedByHand = false;// 解锁主Listview
				}
			}, 300);

			mIsScrollLockedByHand = true;// 加锁
		}
	};

	/*---------------------------*/
	/*-----    OnScroll     -----*/
	/*---------------------------*/
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Guards against scroll callbacks that arrive before initView or before the first
			// series are loaded.
			if (mListViewLeftNav == null || mListAdapter == null || mListAdapter.getRawDatas().size() == 0) {
				return;// 页面尚未初始化完成
			}
			// 该方法主要来控制何时载入图片
			// 静止时恢复载入并统计曝光，滚动中暂停载入
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Images load only while the list rests. Scrolling pauses the shared ImageLoader
				// to keep the fling smooth.
				ImageLoader.getInstance().resume();

				int headerCount = mListView.getHeaderViewsCount();
				// Visible positions are shifted by the header count and clamped at 0. Example: 1
				// header, rows 0 to 5 visible gives first 0 and last 4, and the loop checks rows 0
				// to 3.
				int first = Math.max(mListView.getFirstVisiblePosition() - headerCount, 0);
				int last = mListView.getLastVisiblePosition() - headerCount;
				for (int i = first; i < last; i++) {
					// Title rows are skipped; every other visible row reports its series as
					// exposed, so one series may be reported once per visible row.
					if (!mListAdapter.isTitleForPos(i)) {
						int categoryPos = mListAdapter.getCategoryPosFromListPos(i);
						PasterExposureStatistics.instance(mApplicationContext).recordExposured(
								mListAdapter.getRawDatas().get(categoryPos));
					}
				}
			} else {
				ImageLoader.getInstance().pause();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mListViewLeftNav == null || mListAdapter == null || mListAdapter.getRawDatas().size() == 0) {
				return;// 页面尚未初始化完成
			}
			// Header rows are removed from the first visible index so it lines up with the
			// adapter's rows. The change is acted on only when that row is a series title.
			int first = Math.max(firstVisibleItem - mListView.getHeaderViewsCount(), 0);
			int last = mListView.getLastVisiblePosition();
			LogUtil.d(TAG, "total count: " + totalItemCount + "  first visible: " + first + " last visible: " + last);
			if (mListAdapter.isTitleForPos(first)) {
				int firstVisibleCatePos = mListAdapter.getCategoryPosFromListPos(first);// [Note
																						// 注意]
																						// 由于有header的存在
				if (!(firstVisibleCatePos == mCurPosition)) {// 仅在改变的时候做一次
																		// 不必每次都处理Behind
					if (firstVisibleCatePos - mCurPosition > 0) {
					}
					mCurPosition = firstVisibleCatePos;
					if (!mIsScrollLockedByHand) {
						mListLeftNavAdapter.setCurPosition(firstVisibleCatePos);
						// The left list scrolls so the row above the current category stays in
						// view. Example: category 5 puts row 4 at the top, while category 0 stays
						// at 0 because row -1 does not exist.
						if (firstVisibleCatePos == 0) {
							mListViewLeftNav.setSelection(firstVisibleCatePos);
						} else {
							mListViewLeftNav.setSelection(firstVisibleCatePos - 1);
						}
					}
				}
			}
		}
	};

	/**
	 * 种类按钮的点击处理集合
	 */
	private PasterMallCategoryListAdapterByViewType.OnSomeItemClickListener mOnSomeItemClickListener = new PasterMallCategoryListAdapterByViewType.OnSomeItemClickListener() {
		@Override
		public void onItemHeaderClick(int row) {
		}

		@Override
		public void onGridCellClick(final Bean_Local_Paster data, int row, int column) {
			LogUtil.d(TAG, "onGridCellClick: " + data.name + "  row: " + row + "  column: " + column);
			// Type 1 is the collapsed "more" button, type 3 the expanded "collapse" button, and
			// anything else is a real sticker.
			if (1 == data.category_item_type) {// 这是一个功能按钮
				String cateId = mListAdapter.getRawDatas().get(row).id;
				final Bean_Local_Series showingSer = mListAdapter.getRawDatas().get(row);
				if (PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId) == null) {
					LogUtil.e(TAG, "cache map is null !");
				}
			} else if (3 == data.category_item_type) {
				// Collapses the series and then jumps to its title, because collapsing can leave
				// the viewport far below the shortened series.
				pickUp(row);
				scrollAfterPickup(row);
			} else {
				if ("装饰".equals(mCateName)) {
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_decorate_click20);
				}
				if ("卡通".equals(mCateName)) {
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_cartoon_click20);
				}
				if ("文字".equals(mCateName)) {
					StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_text_click20);
				}
				// The dialog receives the tapped sticker, and its OK callback passes back the
				// sticker to use, which usePaster then forwards.
				PasterUsingDialog usingDialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
				usingDialog.setPaster(data);
				usingDialog.setIsFavoriteStatusFromServer(true);
				usingDialog.show();
				usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
					@Override
					public void onOkClick(Bean_Local_Paster paster) {
						usePaster(paster);
					}
				});
			}
		}

		@Override
		public void onGridCellHalfPickupClick(final Bean_Local_Paster data, int row, int column) {
			LogUtil.d(TAG, "onGridCellHalfPickupClick: " + data.name + "  row: " + row + "  column: " + column);
			// The same collapse-then-scroll path as a type 3 cell.
			pickUp(row);
			scrollAfterPickup(row);
		}

		@Override
		public void onGridCellHalfMoreClick(Bean_Local_Paster data, int row, int column) {
			LogUtil.d(TAG, "onGridCellHalfMoreClick: " + data.name + "  row: " + row + "  column: " + column);
			String cateId = mListAdapter.getRawDatas().get(row).id;
			final Bean_Local_Series showingSer = mListAdapter.getRawDatas().get(row);
			// Requests the series' current page and then shows a blocking dialog; loadMore's
			// callbacks close it on success or failure.
			loadMore(cateId, showingSer.page);
			EventBus.getDefault().post(new BlockingProgressDialogEvent(true));
		}
	};

	/**
	 * Redraws every visible row from the adapter's current data.
	 */
	public void onEventMainThread(RemoveBigheadLockEvent event) {
		mListAdapter.refresh();
	}

	public void onEventMainThread(ModifyPasterFavoriteEvent event) {
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
	}

	/*-----------------*/
	/*-----For Test -----*/
	/*-----------------*/
	private List<Bean_Data_Paster_Banner> testBanner() {
		// Builds three banners that share one picture and one link.
		List<Bean_Data_Paster_Banner> list = new ArrayList<Bean_Data_Paster_Banner>();
		Bean_Data_Paster_Banner banner = new Bean_Data_Paster_Banner();
		banner.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner.url = "in://in?tovc=32&id=12&type=banner";
		list.add(banner);
		Bean_Data_Paster_Banner banner1 = new Bean_Data_Paster_Banner();
		banner1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner1.url = "in://in?tovc=32&id=12&type=banner";
		list.add(banner1);
		Bean_Data_Paster_Banner banner2 = new Bean_Data_Paster_Banner();
		banner2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner2.url = "in://in?tovc=32&id=12&type=banner";
		list.add(banner2);
		return list;
	}

	private List<Bean_Data_Paster_Category_Data> test() {
		// Builds 20 categories with ids "1" to "20", each holding 16 stickers that all share the
		// id "10". Passed through filterRepeatPaster, each category would shrink to one sticker.
		List<Bean_Data_Paster_Category_Data> categorys = new ArrayList<Bean_Data_Paster_Category_Data>();
		for (int i = 0; i < 20; i++) {
			Bean_Data_Paster_Category_Data cate = new Bean_Data_Paster_Category_Data();
			cate.paster = new ArrayList<Bean_Data_Paster>();
			cate.id = (i + 1) + "";
			cate.name = "哈哈" + (i + 1);
			for (int j = 0; j < 16; j++) {
				Bean_Data_Paster paster = new Bean_Data_Paster();
				paster.id = "10";
				paster.name = "陌陌精灵";
				paster.thumb_url = "http://static.example/in/2014/08/04/49A3382E-A374-6EC7-4F5F-9C13BE8508FB.s130x130.png?v=2";
				paster.sample_url = "http://static.example/in/2014/11/27/FD99DFF0-AAA5-949C-FEB8-0CEAD045434F.jpg?v=2";
				paster.url = "http://static.example/in/2014/08/04/49A3382E-A374-6EC7-4F5F-9C13BE8508FB.png?v=2";
				paster.user_id = "37498109";
				paster.series_name = "惊呆";
				paster.author = "测试作者";
				cate.paster.add(paster);
			}
			categorys.add(cate);
		}
		return categorys;
	}

}
