/*
 * Builds the square home screen. A header holds a looping banner pager, a nine-cell hot-topic grid
 * and a horizontal label strip, and sits as the header view of a two-column recommendation grid
 * inside a swipe-refresh layout. initView wires the views and listeners, and the first pre-draw
 * pass starts two independent requests: one for the header content and one for a recommendation
 * page. Pulling down resets the page counter and cursor and reloads both; pulling up loads only
 * the next recommendation page and drops items whose ids are already shown. A Handler advances the
 * banner every five seconds, and search opens as a child fragment that receives back presses
 * first.
 */
package com.bellaza.infashion.module.square.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.nine.InNineListCellLayout;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareHandleBackEventFragment;
import com.bellaza.infashion.module.square.activity.SquareCategoryActivity;
import com.bellaza.infashion.module.square.activity.TagActivity;
import com.bellaza.infashion.module.square.adapter.SquareBannerForLooperAdapter;
import com.bellaza.infashion.module.square.adapter.a210.DiscoverGridAdapter;
import com.bellaza.infashion.module.square.adapter.a210.LabelRecyclerAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataSquareBanner;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareBottom;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareTop;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.bellaza.infashion.module.square.bean.b210.BeanDataHotTag;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.view.GridViewWithHeaderAndFooter;
import com.bellaza.infashion.module.square.widget.ListenTouchEventLoopViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc 广场主页面
 * 
 */
public class SquareFragmentHeader extends BaseSquareHandleBackEventFragment {
	/**
	 * Log tag for every LogUtil call in this class.
	 */
	private final String TAG = SquareFragmentHeader.class.getSimpleName();

	// ui
	private View mVHeader;
	/**
	 * Wraps the banner pager and its indicator. It starts INVISIBLE, becomes VISIBLE when banners
	 * arrive, and becomes GONE when the header response has no banners.
	 */
	private View mLayoutBanner;
	/**
	 * Pager whose touch events are reported back so auto-switching pauses while the user holds it.
	 */
	private ListenTouchEventLoopViewPager mBannerPager;
	private CirclePageIndicator mVpBannerIndicator;
	private ClearEditText mClearSearchBox;
	private ImageView mIvQrcode;
	private ScrollView mScrollView;
	private SwipeRefreshLayoutIn mSwipeRefreshLayout;
	private View mVLookMore;               //更多话题
	private View mVAllCate;				   //全部分类
	private View mVAllCateTitleTips;
	/**
	 * Hot-topic grid; configViews sets its height to the screen width.
	 */
	private InNineListCellLayout mVNineCell;
	private RecyclerView mRvLabel; 		   //中部标签
	/**
	 * Recommendation grid; mVHeader is added as its header, so the whole header scrolls with the
	 * items.
	 */
	private GridViewWithHeaderAndFooter mGvDiscover;
	
	// vars
	private final int BANNER_SWITH_INTERVAL = 5000;
	/**
	 * Set on each touch-down in the search box. It is cleared when that fragment consumes a back
	 * press, and onResume forwards resume to it while it is set.
	 */
	private SquareSearchFragment mSearchFragment;
	private int mScreenHeight;
	/**
	 * Makes the pre-draw listener run its first load only once, because that listener stays
	 * registered and fires before every draw.
	 */
	private boolean mIsMeasured = false;
	/**
	 * Sent as "page". It starts at 1, is reset to 1 on pull-down, and is incremented only after a
	 * non-empty page arrives.
	 */
	private int mDiscoverCurPage = 1;    		  //推荐当前页
	/**
	 * Cursor sent as "last_id". It is "0" at start and after pull-down, and is replaced by
	 * breakpoints.last_id when the server returns one.
	 */
	private String mDiscoverLastId = "0";    	  //游标
	/**
	 * Backs mGvDiscover; its current items are the reference list for duplicate filtering on
	 * load-more.
	 */
	private DiscoverGridAdapter mDiscoverAdapter; //广场推荐
	
	@Override
	protected View infalteFragment(ViewGroup container) {
		// Inflates the page's outer layout without attaching it to container.
		return mInflater.inflate(R.layout.fragment_square_header_mode, container, false);
	}
	
	/**
	 * The header is inflated with no parent and only becomes part of the hierarchy through
	 * addHeaderView. All fields must be found before configViews runs, because configViews
	 * dereferences every one of them.
	 */
	@Override
	protected void initView() {
		//顶部UI
		mVHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square_header, null);
		mLayoutBanner = mVHeader.findViewById(R.id.layout_banner_pager);
		mBannerPager = (ListenTouchEventLoopViewPager) mVHeader.findViewById(R.id.banner_pager);
		mVpBannerIndicator = (CirclePageIndicator) mVHeader.findViewById(R.id.banner_indicator);
		// 顶部搜索
		mClearSearchBox = (ClearEditText) mVHeader.findViewById(R.id.search);
		mIvQrcode = (ImageView) mVHeader.findViewById(R.id.iv_qrcode);
		// 顶层布局
		mScrollView = (ScrollView) mVParent.findViewById(R.id.scroll);
		mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
		// 更多话题
		mVLookMore = mVHeader.findViewById(R.id.look_more);
		mVAllCate = mVHeader.findViewById(R.id.all_cate);
		// 热门话题九宫格
		mVNineCell = (InNineListCellLayout) mVHeader.findViewById(R.id.tag_nine_cell);
		// 广场下方推荐
		mGvDiscover = (GridViewWithHeaderAndFooter) mVParent.findViewById(R.id.gv_discover);
		// Added here, before configViews sets the adapter, so the header is placed above the
		// recommendation items.
		mGvDiscover.addHeaderView(mVHeader);
		// 广场中部标签添加
		mRvLabel = (RecyclerView) mVHeader.findViewById(R.id.label_recycler);
		// 新手提示
		mVAllCateTitleTips = mVHeader.findViewById(R.id.all_cate_tips);

		// Loading overlay; it is shown at the end of initView and hidden by either callback of the
		// header request.
		setUpLoadingView((ViewGroup) this.mVParent);
		configViews();

		// 监听界面是否绘制完成
		ViewTreeObserver vto = mVParent.getViewTreeObserver();
		// Data loading waits for this callback so views already have measured sizes when results
		// are bound.
		vto.addOnPreDrawListener(onPreDrawListener);

		// 正在加载界面显示
		showLoadingPage();
	}

	private void configViews() {
		mScreenHeight = DisplayUtil.getScreenHeight(getActivity());

		// init
		mLayoutBanner.setVisibility(View.INVISIBLE);

		// 启动扫描
		mIvQrcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The QR scan screen's class is resolved through InConfig rather than referenced
				// directly.
				Intent intent = new Intent(getActivity(), InConfig.InActivity.QRCODE.getActivityClass());
				InLauncher.startActivity(getActivity(), intent);
			}
		});

		// 搜索点击
		mClearSearchBox.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only ACTION_DOWN acts: each press creates a new SquareSearchFragment and
						// adds it to the search container on the child back stack, so a back press
						// can pop it.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mSearchFragment = new SquareSearchFragment();
							StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_search_blank20);
							FragmentTransaction ft = getChildFragmentManager().beginTransaction();
							ft.add(R.id.fragment_contaier_search, mSearchFragment, SquareSearchFragment.class.getSimpleName());
							ft.setTransition(FragmentTransaction.TRANSIT_NONE);
							ft.addToBackStack(this.getClass().getSimpleName());
							// Commits even if state was already saved; the transaction may then be
							// lost on restore instead of throwing.
							ft.commitAllowingStateLoss();
							break;
						default:
							break;
						}
						// Returning false leaves the touch to the edit text itself, so it still
						// gets its normal handling.
						return false;
					}
				});
		
		// 九宫格标签
		ViewGroup.LayoutParams nineLp = mVNineCell.getLayoutParams();
		// Makes the nine-cell grid square: its height equals the screen width.
		nineLp.height = DisplayUtil.getScreenWidth(this.getActivity()) ;
		mVNineCell.setLayoutParams(nineLp);

		// 广场中部标签
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平滚动
		mRvLabel.setLayoutManager(linearLayoutManager);
		
		// 广场推荐Adapter
		mDiscoverAdapter = new DiscoverGridAdapter(getActivity());
		// Two columns with three 4dp gaps (left, middle, right). Example: on a 1080px screen where
		// 4dp is 12px, (1080 - 36) / 2 = 522px per cell.
		int cellWidth = (DisplayUtil.getScreenWidth(this.getActivity()) - DisplayUtil.dip2px(getActivity(), 4) * 3) / 2;
		// Width and height are equal, so recommendation cells are square.
		mDiscoverAdapter.setCellWidthHeight(cellWidth, cellWidth);
		mGvDiscover.setAdapter(mDiscoverAdapter);

		// 可以刷新
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

			@Override
			public void onRefresh(int direction) {
				// 1 is a pull from the top and 2 a pull from the bottom; any other direction does
				// nothing.
				switch (direction) {
				case 1: // 顶部下拉
					LogUtil.d(TAG, "swipe refresh TOP");
					// 重置游标
					mDiscoverCurPage = 1;
					// The cursor must be reset before the request, because loadSquare2Datas reads
					// these fields when it builds its parameters.
					mDiscoverLastId = "0";
					loadSquare1Datas(true);
					loadSquare2Datas(true);
					// Re-enables pull-up for the fresh list and stops the banner timer;
					// resetRecBannerDatas starts it again only if the new response carries
					// banners.
					mSwipeRefreshLayout.setRefreshingDownAble(true);
					mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
					break;
				case 2: // 底部上拉
					LogUtil.d(TAG, "swipe refresh BOTTOM");
					// Load-more sends the current page and cursor unchanged; a success appends the
					// new items.
					loadSquare2Datas(false);
					break;
				}
			}
		});
		
		// 快速滑动时暂停图片加载
		mSwipeRefreshLayout.setRawOnListScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused only during a fling and resumes for idle or touch
				// scrolling.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					ImageLoader.getInstance().pause();
				}else {
					ImageLoader.getInstance().resume();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// 点击话题
		mVLookMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic_more20);
				Intent it = new Intent(getActivity(), TagActivity.class);
				// "showtype" = "all" is the extra TagActivity receives for the full topic list.
				it.putExtra("showtype", "all");
				startActivity(it);
			}
		});
		
		// 点击全部分类
		mVAllCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_explore20);
				// Persisting false under "is_fist_show_discover_tips" in the "square_common_sp"
				// store hides the new-user tip now and on every later launch.
				new SpStore(getActivity(), "square_common_sp").putBoolean("is_fist_show_discover_tips", false);
				mVAllCateTitleTips.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(), SquareCategoryActivity.class);
				InLauncher.startActivity(getActivity(), intent);
			}
		});
		// 新手提示
		boolean isFirstShowDiscoverTips = new SpStore(getActivity(),"square_common_sp").getBoolean("is_fist_show_discover_tips", true);
		// A missing key reads as true, so the tip shows until the first tap on all categories.
		if(isFirstShowDiscoverTips){
			mVAllCateTitleTips.setVisibility(View.VISIBLE);
		}else{
			mVAllCateTitleTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.d(TAG, "onStop");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner chain so no page changes are posted while the fragment is paused.
		mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears any pending message first so resuming never runs two chains at once. The chain
		// restarts only if an adapter exists, meaning banners were loaded.
		mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
		if (mBannerPager != null && mBannerPager.getAdapter() != null) {
			mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
		}
		if (this.mSearchFragment != null) {
			// The child search fragment is resumed explicitly from here.
			this.mSearchFragment.onResume();
		}
	}

	// 界面绘制完成后回调
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		@Override
		public boolean onPreDraw() {
			if (!mIsMeasured) {
				initNeedMeasuredView();
				mClearSearchBox.clearFocus();
				mIsMeasured = true;
			}
			// Returning true lets the current frame draw.
			return true;
		}
	};

	/** 
	 * 需要在绘制完成获取宽度的View后才能进行的操作可在此处调用
	 */
	private void initNeedMeasuredView() {
		// Both requests run as a refresh. Pull-up stays disabled until the recommendation request
		// re-enables it.
		loadSquare1Datas(true);
		loadSquare2Datas(true);
		mSwipeRefreshLayout.setRefreshingDownAble(false);
	}

	/**
	 * 进入标签详情
	 * @param tagId
	 */
	private void gotoTagDetail(String tagId) {
		Class<?> clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra("tag_id", tagId);
		InLauncher.startActivity(getActivity(), intent);
	}
	
	// =========================== BaseController START ========================

	@Override
	public boolean onBackPressed() {
		boolean handled;
		// The search fragment gets the back press first. If it consumes it, the reference is
		// dropped so the next back press reaches the base class.
		if (this.mSearchFragment != null && this.mSearchFragment.onBackPressed()) {
			this.mSearchFragment = null;
			handled = true;
		} else {
			handled = super.onBackPressed();
		}
		return handled;
	}

	// =========================== BaseController END ========================

	
	// =========================== 网络 Start ========================
	/**
	 *  1.广场Top数据，包括banner+tag+标签
	 */
	private void loadSquare1Datas(boolean isRefresh) {
		LogUtil.d(TAG, "loadSquare1Datas");
		// Header request for banners, hot topics and labels at "client/discover" on
		// SquareConstants.HOST; it takes no parameters.
		HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover");
		http.excute(BeanBaseSquareTop.class);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object o) {
				// Skips all UI work once the fragment is detached.
				if(SquareFragmentHeader.this.isDetached()){
					return ;
				}
				// The loading page and the top spinner end on success or failure, whatever the
				// response holds.
				hideLoadingPage();
				mSwipeRefreshLayout.setRefreshingUp(false);
				BeanBaseSquareTop base = (BeanBaseSquareTop) o;
				// When succ is false or data is null, the header keeps whatever it showed before.
				if (base.succ && base.data != null) {
					/** 1.轮播 **/
					if (base.data.banners != null && base.data.banners.size() > 0) {
						resetRecBannerDatas(base.data.banners);
					}else {
						// GONE rather than INVISIBLE, so an empty banner list takes up no space.
						mLayoutBanner.setVisibility(View.GONE);
					}
					/** 2.热门话题 **/
					if(base.data.tags != null){
						// A null tags or labels list leaves that section as it was.
						resetHotTags(base.data.tags);
					}
					/** 3.中部标签 **/
					if(base.data.labels != null){
						resetLabels(base.data.labels);
					}
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				hideLoadingPage();
				if(mSwipeRefreshLayout != null){
					mSwipeRefreshLayout.setRefreshingUp(false);
				}
				LogUtil.w(TAG, "loadSquare1Datas doFailure code: " + code +"  response: " + reponse);
			}
		});
	}

	/**
	 * 2.广场2推荐数据
	 */
	private void loadSquare2Datas(final boolean isRefresh) {
		LogUtil.d(TAG, "loadSquare2Datas  cur page: " + mDiscoverCurPage);
		HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover/recommend");
		//cur_page
		http.putParam("page", mDiscoverCurPage + "");
		http.putParam("last_id",  mDiscoverLastId);
		http.excute(BeanBaseSquareBottom.class);

		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object o) {
				//更新状态
				mSwipeRefreshLayout.setRefreshingUp(false);
				//下拉时，初始化尾部loading
				mSwipeRefreshLayout.setRefreshingDownAble(true);
				mSwipeRefreshLayout.setRefreshingDown(false);
				
				BeanBaseSquareBottom base = (BeanBaseSquareBottom) o;
				if (base.succ && base.data != null && base.data.items != null) {
					if(base.data.items.size() > 0 ){
						// The page advances only on a non-empty result. Example: page 1 returns 20
						// items, so the next load-more sends page 2 with the new last_id.
						mDiscoverCurPage++; //新数据成功后自增当前页
						if(base.data.breakpoints != null && base.data.breakpoints.last_id != null){
							mDiscoverLastId = base.data.breakpoints.last_id;
						}
						
						//刷新
						if(isRefresh){
							// A refresh replaces the adapter's items with the new page as
							// received.
							resetDiscoverDatas(base.data.items, isRefresh);
						}else{
							//过滤重复
							filterRepeatFromNewForDiscover(mDiscoverAdapter.getItems() ,  base.data.items);
							if(base.data.items.size() > 0){
								resetDiscoverDatas(base.data.items, isRefresh);
							}
						}
					}else{
						//没有更多数据
						mSwipeRefreshLayout.setRefreshingDownAble(false);
					}
				}
			}
			
			@Override
			public void doFailure(int code, String reponse) {
				if(mSwipeRefreshLayout != null){
					mSwipeRefreshLayout.setRefreshingUp(false);
				}
				LogUtil.w(TAG, "loadSquare2Datas doFailure code: " + code +"  response: " + reponse);
				// After a failure, pull-up stays enabled so the same page can be retried.
				mSwipeRefreshLayout.setRefreshingDownAble(true);
				mSwipeRefreshLayout.setRefreshingDown(false);
			}
		});
	}

	/**
	 * 设置banner
	 * @param datas
	 */
	public void resetRecBannerDatas(final List<BeanDataSquareBanner> datas) {
		// Each call builds a new adapter and re-binds the indicator, replacing any earlier
		// banners.
		mLayoutBanner.setVisibility(View.VISIBLE);
		// 初始化指示器设置数据
		mVpBannerIndicator.setRadius(DisplayUtil.dip2px(getActivity(), 4));
		mVpBannerIndicator.setStrokeWidth(0);
		// Unselected dots are half-transparent white and the selected dot is solid white, each
		// with a 4dp radius and no stroke.
		mVpBannerIndicator.setPageColor(Color.argb(128, 255, 255, 255));
		mVpBannerIndicator.setFillColor(Color.WHITE);
		// 初始化BannerPager数据
		SquareBannerForLooperAdapter adapter = new SquareBannerForLooperAdapter(getActivity());
		List<SquareBannerForLooperAdapter.Item> items = new ArrayList<SquareBannerForLooperAdapter.Item>();
		for (BeanDataSquareBanner banner : datas) {
			// Each item gets name, pic and id. The link stays in datas and is looked up by
			// position on click.
			items.add(new SquareBannerForLooperAdapter.Item(banner.name, banner.pic,banner.id));
		}
		adapter.resetDatas(items);
		mBannerPager.setAdapter(adapter);
		mVpBannerIndicator.setViewPager(mBannerPager);
		// banner点击事件
		adapter.setOnItemPageClickListener(new SquareBannerForLooperAdapter.OnItemPageClickListener() {
			@Override
			public void onItemClick(int position) {
				StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner20);
				StatisticsUtil.post(getActivity(), R.string.um_gc_click_banner);

				statisticBanner(position);
				// The click position indexes datas directly, so it must be a data position, not a
				// looping pager index.
				H5AnalyzeUtils.gotoPage(getActivity(), datas.get(position).url, "");
			}
		});

		// 触摸时暂停自动轮播
		mBannerPager.setOnDispatchTouchEventListener(new ListenTouchEventLoopViewPager.OnDispatchTouchEventListener() {
			@Override
			public void dispatchTouchEvent(MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下 
					// A press cancels the pending switch so the page does not change under the
					// finger.
					mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_MOVE: // 滑动
					break;
				case MotionEvent.ACTION_UP: // 抬起
					// Lift and cancel both restart the full five-second wait.
					mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0,BANNER_SWITH_INTERVAL);
					break;
				case MotionEvent.ACTION_CANCEL: // 取消
					mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0,BANNER_SWITH_INTERVAL);
					break;
				}
			}
		});

		// 自动滚动
		mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
	}
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that built
	 * the fragment. Each message advances one page and posts the next, so the chain runs until
	 * removeCallbacksAndMessages is called.
	 */
	private Handler mBannerAutoSwitchHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			int curPos = mBannerPager.getCurrentItem();
			PagerAdapter adapter = mBannerPager.getAdapter();
			int nextPos = curPos + 1;
			// Wraps to the first page. Example: with 3 pages and current page 2, nextPos 3 is not
			// less than 3, so it becomes 0.
			if (nextPos >= adapter.getCount()) {
				nextPos = 0;
			}
			mBannerPager.setCurrentItem(nextPos);
			mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
		}
	};
	
	/**
	 * 热门话题九宫格
	 * @param tags
	 */
	private void resetHotTags(final List<BeanDataHotTag> tags) {
		// 9宫格填充
		if (tags.size() > 0) {
			// The count is set and old cells are cleared before adding, so child i matches
			// tags.get(i) in the loop below.
			mVNineCell.setPhotoCount(tags.size());
			mVNineCell.removeAllViews();
			// 填充
			for (BeanDataHotTag tag : tags) {
				// One cell is inflated per tag, with no parent.
				mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));
			}
			// 点击
			for (int i = 0; i < tags.size(); i++) {
				final int index = i;
				// Reads each cell back by index after all cells were added, then binds cover,
				// title and click.
				final View cellView = mVNineCell.getChildAt(i);
				final BeanDataHotTag data = tags.get(i);
				// 热门标签封面
				ImageView imageView = (ImageView) cellView.findViewById(R.id.iv_cover);
				ImageLoader.getInstance().displayImage(data.pic, imageView, ImageLoaderConfig.optionsNone);
				// 热门标签标题
				TextView tvTitle = (TextView) cellView.findViewById(R.id.tv_title);
				tvTitle.setText(data.name);
				// 点击
				cellView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the tag's link, then logs the click with its grid index.
						H5AnalyzeUtils.gotoPage(getActivity(), data.url, "");
						statisticRecTag(index, data);
					}
				});
			}

		}
	}

	/**
	 * 中部标签
	 * @param labels
	 */
	private void resetLabels(List<BeanDataLable> labels) {
		// A new adapter is bound on each header load, replacing the strip's previous labels.
		final LabelRecyclerAdapter adapter = new LabelRecyclerAdapter(getActivity());
		adapter.resetDatas(labels);
		RecyclerView rvLabel = (RecyclerView) mVHeader.findViewById(R.id.label_recycler);
		rvLabel.setAdapter(adapter);
		adapter.setOnItemClickLitener(new LabelRecyclerAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// The clicked label is read from the adapter at click time, by the position the
				// adapter reports.
				H5AnalyzeUtils.gotoPage(getActivity(), adapter.getDatas().get(position).url, "");
				statisticMiddleBanner(position, adapter.getDatas().get(position));
			}
		});
	}

	/**
	 * 刷新广场推荐dataset
	 * @param datas
	 * @param isRefresh
	 */
	private void resetDiscoverDatas(List<BeanDataDiscover> datas, boolean isRefresh) {
		// true replaces the grid's items; false appends them after the existing ones.
		if (isRefresh) {
			mDiscoverAdapter.resetItems(datas);
		}else {
			mDiscoverAdapter.addItems(datas);
		}
		// The listener is set again on every load, and it reads items from the adapter by the
		// clicked position.
		mGvDiscover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BeanDataDiscover data = mDiscoverAdapter.getItem(position);
				gotoPhotoDetail(data);
				}
		});
	}
	

	/**
	 * 过滤出新获取数据中不重复的数
	 * @param oldList
	 * @param newList
	 */
	private void filterRepeatFromNewForDiscover(List<BeanDataDiscover> oldList, List<BeanDataDiscover> newList) {
		// With either list null, newList is left unchanged.
		if(oldList == null || newList == null){
			return;
		}
		Set<String> all = new HashSet<String>();
		Map<String, BeanDataDiscover> allMap = new HashMap<String, BeanDataDiscover>();
		// 添加所有id，并去重
		for (BeanDataDiscover d : oldList) {
			// Ids of every item already shown; the set collapses repeats among them.
			all.add(d.id);
		}
		// 按id过滤重复
		for(Iterator<BeanDataDiscover> iter = newList.iterator(); iter.hasNext();){
			BeanDataDiscover item = iter.next();
			// Only ids already shown are removed. Repeats within newList itself are kept.
			if(all.contains(item.id)){
				iter.remove();
			}
		}
	}
	
	/**
	* 进入照片详情
	* @param data
	*/
	private void gotoPhotoDetail(BeanDataDiscover data) {
		// Logs the click, posts a record with photo_id, fromapi and a millisecond timestamp, then
		// opens photo detail.
		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_picturedetails20);

		ContentValues cv = new ContentValues();
		cv.put("photo_id", data.id + "");
		cv.put("fromapi", data.type);
		cv.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivity(), R.string.um_faxian_picturedetails20, cv);

		Intent intent = new Intent(getActivity(), InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
		
		// Carries the item's source fields to the detail screen next to its photo and user ids.
		BeanDiscoverPhoto discover = new BeanDiscoverPhoto();
	    discover.source = data.source;
	    discover.source_id = data.source_id;
	    discover.type = data.type;
	    discover.source_url = data.source_url;

	    intent.putExtra("discover",  discover );
		intent.putExtra("photo_id", data.id);
		intent.putExtra("user_id", data.user_id);
		InLauncher.startActivity(getActivity(), intent);
	}

	// =========================== 网络 END ========================

	
	// =========================== 统计工具类 Start ========================

	private void statisticBanner(int pos) {
		// Positions 0 to 5 map to banner events 1 to 6; later banners get no per-position event.
		switch (pos + 1) {
		case 1:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner1_20);
			break;
		case 2:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner2_20);
			break;
		case 3:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner3_20);
			break;
		case 4:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner4_20);
			break;
		case 5:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner5_20);
			break;
		case 6:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner6_20);
			break;
		default:
			break;
		}
	}

	private void statisticRecTag(int pos, BeanDataHotTag data) {
		// The general hot-topic event fires for every click. The first six positions also get
		// their own event and a record with tag_id and a timestamp.
		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic20);
		switch (pos + 1) {
		case 1:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic1_20);
			ContentValues cv_1 = new ContentValues();
			cv_1.put("tag_id", data.id);
			cv_1.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic1_20, cv_1);
			break;
		case 2:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic2_20);
			ContentValues cv_2 = new ContentValues();
			cv_2.put("tag_id", data.id);
			cv_2.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic2_20, cv_2);
			break;
		case 3:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic3_20);
			ContentValues cv_3 = new ContentValues();
			cv_3.put("tag_id", data.id);
			cv_3.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic3_20, cv_3);
			break;
		case 4:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic4_20);
			ContentValues cv_4 = new ContentValues();
			cv_4.put("tag_id", data.id);
			cv_4.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic4_20, cv_4);
			break;
		case 5:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic5_20);
			ContentValues cv_5 = new ContentValues();
			cv_5.put("tag_id", data.id);
			cv_5.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic5_20, cv_5);
			break;
		case 6:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic6_20);
			ContentValues cv_6 = new ContentValues();
			cv_6.put("tag_id", data.id);
			cv_6.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic6_20, cv_6);
			break;
		default:
			break;
		}
	}

	private void statisticMiddleBanner(int pos, BeanDataLable data){
		// Same scheme as statisticRecTag for labels. The label's name, as a string, is sent under
		// "h5_id".
		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner_20);
		switch (pos + 1) {
		case 1:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner1_20);
			ContentValues cv_1 = new ContentValues();
			cv_1.put("h5_id", data.name + "");
			cv_1.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner1_20, cv_1);
			break;
		case 2:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner2_20);
			ContentValues cv_2 = new ContentValues();
			cv_2.put("h5_id", data.name + "");
			cv_2.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner2_20, cv_2);
			break;
		case 3:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner3_20);
			ContentValues cv_3 = new ContentValues();
			cv_3.put("h5_id", data.name + "" );
			cv_3.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner3_20, cv_3);
			break;
		case 4:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner4_20);
			ContentValues cv_4 = new ContentValues();
			cv_4.put("h5_id", data.name + "" );
			cv_4.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner4_20, cv_4);
			break;
		case 5:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner5_20);
			ContentValues cv_5 = new ContentValues();
			cv_5.put("h5_id", data.name +"" );
			cv_5.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner5_20, cv_5);
			break;
		case 6:
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner6_20);
			ContentValues cv_6 = new ContentValues();
			cv_6.put("h5_id", data.name +"" );
			cv_6.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner6_20, cv_6);
			break;
		default:
			break;
		}
	}
	// =========================== 统计工具类 END ========================

	
	// =========================== 测试 Start ========================
	private List<BeanDataSquareBanner> testBanner() {
		List<BeanDataSquareBanner> list = new ArrayList<BeanDataSquareBanner>();
		BeanDataSquareBanner banner = new BeanDataSquareBanner();
		// 测试数据
		banner.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner.url = "in://in?tovc=32&id=12&type=banner";
		list.add(banner);

		BeanDataSquareBanner banner_1 = new BeanDataSquareBanner();
		banner_1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner_1.url = "in://in?tovc=5&url=http://192.168.1.97:8080/tugomobile/2.0/in/jump_app_test.html";
		list.add(banner_1);

		BeanDataSquareBanner banner_2 = new BeanDataSquareBanner();
		banner_2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
		banner_2.url = "in://in?tovc=31&id=37498109";
		list.add(banner_2);

		return list;
	}
	
}
