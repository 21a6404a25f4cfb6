/*
 * Builds a square screen with an auto-rotating banner, a search box, hot-tag and label headers,
 * and a two-column grid of discover items. initView finds the views, wires the listeners, shows a
 * loading page and registers a pre-draw listener. On the first pre-draw that listener requests the
 * top data and page 1 of the recommend list. Pull-down refresh repeats those requests and resets
 * paging. Scrolling to the end requests the next page. A Handler that re-posts itself every
 * BANNER_SWITH_INTERVAL ms turns the banner; pause, refresh and touches cancel it, while resume
 * and touch release re-arm it.
 */
package com.bellaza.infashion.module.square.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.bellaza.infashion.module.square.adapter.a210.LabelRecyclerAdapter;
import com.bellaza.infashion.module.square.adapter.a210.RecyclerDiscoverAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataSquareBanner;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareBottom;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareTop;
import com.bellaza.infashion.module.square.bean.b210.BeanDataHotTag;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.bellaza.infashion.module.square.bean.b210.BeanDataSquareTop;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.RecyclerOnScrollListener;
import com.bellaza.infashion.module.square.widget.ListenTouchEventLoopViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SquareFragmentBak extends BaseSquareHandleBackEventFragment {
    /**
     * Log tag used by the onStop, load and failure log lines.
     */
    private final String TAG = SquareFragmentBak.class.getSimpleName();

    private RecyclerView mRvDiscover;
    private RecyclerDiscoverAdapter mRecyclerDiscoverAdapter;

    /**
     * Last top-section payload from a successful "client/discover" response; it stays at its old
     * value when a response fails or has no data.
     */
    private BeanDataSquareTop mTopData;


    /**
     * header views
     */
    private View mLayoutBanner;
    private ListenTouchEventLoopViewPager mBannerPager;
    private CirclePageIndicator mVpBannerIndicator;

    private ClearEditText mClearSearchBox;

    private ImageView mIvQrcode;
    private View mVLookMore;
    private View mVAllCate;
    private InNineListCellLayout mVNineCell;
    private RecyclerView mRvLabel;


    private ScrollView mScrollView;

    private SwipeRefreshLayoutIn mSwipeRefreshLayout;

    /**
     * Self-rescheduling rotation loop: each message moves the banner one page forward and queues
     * the next message, so it runs until a caller invokes removeCallbacksAndMessages(null).
     * Because it is a field initializer, this Handler binds to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mBannerAutoSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int curPos = mBannerPager.getCurrentItem();
            PagerAdapter adapter = mBannerPager.getAdapter();
            int nextPos = curPos + 1;
            // Wraps past the last page. For example, with 3 banner pages and current item 2,
            // nextPos becomes 3, which is >= 3, so it goes back to 0.
            if (nextPos >= adapter.getCount()) {
                nextPos = 0;
            }

            mBannerPager.setCurrentItem(nextPos);
            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
        }
    };
    /**
     * Delay in milliseconds between automatic banner moves, and also the pause before rotation
     * resumes after a touch ends.
     */
    private final int BANNER_SWITH_INTERVAL = 5000;

    /**
     * Set on the first pre-draw so the initial data load runs once, even though the pre-draw
     * listener stays registered and fires on every frame.
     */
    private boolean mIsMeasured = false;
    /**
     * One-based page number sent on the next recommend request. It advances only after a
     * successful response that has data, so a failed page is requested again.
     */
    private int mDiscoverCurPage = 1;

    /**
     * Scroll listener that raises onLoadMore; its load-more flag is switched off while a page
     * request is in flight.
     */
    private RecyclerOnScrollListener mRecyclerOnScrollListener = new RecyclerOnScrollListener();

    /**
     * Search overlay that is currently on the back stack, or null. It gets first claim on back
     * presses and is forwarded onResume.
     */
    private SquareSearchFragment mSearchFragment;

    @Override
    protected View infalteFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_square, container, false);
    }

    @Override
    protected void initView() {
        // mVParent is the inflated root from infalteFragment. The data load waits for its pre-draw
        // callback because initNeedMeasuredView must not run before layout.
        mScrollView = (ScrollView) mVParent.findViewById(R.id.scroll);
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        mRvDiscover = (RecyclerView) mVParent.findViewById(R.id.rv_discover);

        setUpLoadingView((ViewGroup) mVParent);
        configViews();
        initHeaderView(mVParent);
        configHeader();

        // The initial loads are tied to the first pre-draw rather than run here, so they start
        // after the views have been measured.
        ViewTreeObserver vto = mVParent.getViewTreeObserver();
        vto.addOnPreDrawListener(onPreDrawListener);

        // The loading page is hidden only by loadSquare1Datas, on success or failure. The
        // recommend request alone never hides it.
        showLoadingPage();
    }

    private void configViews() {
        mRecyclerDiscoverAdapter = new RecyclerDiscoverAdapter(getActivity());
        // Two vertical columns of staggered cells.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvDiscover.setLayoutManager(staggeredGridLayoutManager);
        mRvDiscover.setAdapter(mRecyclerDiscoverAdapter);

        // Splits the screen into two square cells with three 4dp gaps (left edge, middle, right
        // edge). For example, at 1080px width where 4dp is 12px: (1080 - 36) / 2 = 522px per cell.
        int cellWidth = (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 4) * 3) / 2;
        mRecyclerDiscoverAdapter.setCellWidthHeight(cellWidth, cellWidth);

        mRecyclerDiscoverAdapter.setOnSomethingListener(mOnDiscoverRecyclerSthListnener);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // Only direction 1 triggers a reload; other directions are ignored.
                switch (direction) {
                    case 1:
                        loadSquare1Datas(true);
                        loadSquare2Datas(true);

                        // Load-more is blocked until the refreshed page 1 succeeds, which turns it
                        // back on. This stops a scroll-triggered request for an old page from
                        // racing the refresh.
                        mRecyclerOnScrollListener.setIsLoadMoreEnable(false);
                        mDiscoverCurPage = 1;
                        //重置轮播
                        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
                        break;
                    default:
                        break;
                }
            }
        });

        //RecyclerView滚动监听器，载入更多数据使用
        mRvDiscover.setOnScrollListener(mRecyclerOnScrollListener);
        mRecyclerOnScrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Blocked before requesting so repeated scroll events cannot send duplicate
                // requests. loadSquare2Datas re-enables it only on success.
                mRecyclerOnScrollListener.setIsLoadMoreEnable(false);
                loadSquare2Datas(false);
            }
        });
    }

    private void initHeaderView(View view) {
        mLayoutBanner = view.findViewById(R.id.layout_banner_pager);
        mBannerPager = (ListenTouchEventLoopViewPager) view.findViewById(R.id.banner_pager);
        mVpBannerIndicator = (CirclePageIndicator) view.findViewById(R.id.banner_indicator);

        mClearSearchBox = (ClearEditText) view.findViewById(R.id.search);
        mIvQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);

        mVLookMore = view.findViewById(R.id.look_more);
        mVAllCate = view.findViewById(R.id.all_cate);

        mVNineCell = (InNineListCellLayout) view.findViewById(R.id.tag_nine_cell);
        mRvLabel = (RecyclerView) view.findViewById(R.id.label_recycler);
    }

    private void configHeader() {
        // INVISIBLE keeps the banner's space in the layout while no banner data is present.
        // resetRecBannerDatas makes it visible.
        mLayoutBanner.setVisibility(View.INVISIBLE);

        mIvQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> clazz = InConfig.InActivity.QRCODE.getActivityClass();
                Intent intent = new Intent(getActivity(), clazz);
                InLauncher.startActivity(getActivity(), intent);
            }
        });

        /** 搜索按钮 **/
        mClearSearchBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press creates a new search fragment and replaces the stored reference. The
                // fragment is added into the search container and put on the back stack so Back
                // can remove it. commitAllowingStateLoss avoids an exception if the state has
                // already been saved.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchFragment = new SquareSearchFragment();
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_search_blank20);

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_contaier_search, mSearchFragment, SquareSearchFragment.class.getSimpleName());
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.addToBackStack(getClass().getSimpleName());
                    ft.commitAllowingStateLoss();
                }
                // Returning false lets the edit text still receive the touch.
                return false;
            }
        });

        /** 标签九宫格 **/
        ViewGroup.LayoutParams nineLp = mVNineCell.getLayoutParams();
        // Height equals screen width, so the hot-tag grid occupies a square region the width of
        // the screen.
        nineLp.height = DisplayUtil.getScreenWidth(getActivity());
        mVNineCell.setLayoutParams(nineLp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLabel.setLayoutManager(linearLayoutManager);

        mVLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), TagActivity.class);
                // "showtype" = "all" is the extra TagActivity receives for the see-more entry.
                it.putExtra("showtype", "all");
                startActivity(it);
            }
        });

        /** 全部分类 **/
        mVAllCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SquareCategoryActivity.class);
                InLauncher.startActivity(getActivity(), intent);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending rotation message so the banner does not advance while the fragment is
        // paused.
        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation restarts only if a banner adapter has been set. The existing messages are
        // cleared first so resuming never queues a second loop.
        if (mBannerPager != null && mBannerPager.getAdapter() != null) {
            mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
        }
        if (mSearchFragment != null) {
            // The child search fragment is resumed manually along with this fragment.
            mSearchFragment.onResume();
        }
    }

    /**
     * 需要measured之后才能使用的数据在此方法之后使用
     */
    private void initNeedMeasuredView() {
        loadSquare1Datas(true);
        loadSquare2Datas(true);

        // Load-more stays blocked until the first recommend page succeeds.
        mRecyclerOnScrollListener.setIsLoadMoreEnable(false);
    }

    /**
     * 处理第一次加载原生widget的部分内容跳到widget不应该处于的
     * 低层位置
     */
    private void scrollToTopForFirstLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after being posted on a new Handler bound to the calling thread's
                // looper.
                mScrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The listener is never removed, so this flag alone limits the work to the first
            // frame.
            if (!mIsMeasured) {
                initNeedMeasuredView();

                /** 避免软键盘自动弹出 **/
                mClearSearchBox.clearFocus();

                mIsMeasured = true;
            }

            // Returning true lets the frame draw.
            return true;
        }
    };


    /**
     * Opens the tag-detail activity resolved from the app config, passing the id under "tag_id".
     */
    private void gotoTagDetail(String tagId) {
        Class<?> clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("tag_id", tagId);
        InLauncher.startActivity(getActivity(), intent);
    }

    @Override
    public boolean onBackPressed() {
        boolean b;
        /** 处理返回键事件 **/
        if (mSearchFragment != null && mSearchFragment.onBackPressed()) {
            mSearchFragment = null;

            b = true;
        } else {
            b = super.onBackPressed();
        }

        return b;
    }

    private RecyclerDiscoverAdapter.OnSomethingListener mOnDiscoverRecyclerSthListnener = new RecyclerDiscoverAdapter.OnSomethingListener() {
        @Override
        public void onItemClick(int pos) {
        }

        @Override
        public void onItemShow(int pos) {
        }
    };

    private void loadSquare1Datas(final boolean isRefresh) {
        LogUtil.d(TAG, "loadSquare1Datas");

        // Fetches the top section and parses it as BeanBaseSquareTop. The result arrives through
        // the completion listener registered below.
        HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover");
        http.excute(BeanBaseSquareTop.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // Skips view work if the fragment is detached by the time the response arrives.
                if (!isDetached()) {
                    hideLoadingPage();
                    mSwipeRefreshLayout.setRefreshingUp(false);

                    BeanBaseSquareTop base = (BeanBaseSquareTop) object;
                    // Stores the data only when the response reports success and carries a
                    // payload. The scroll reset below runs in either case.
                    if (base.succ && base.data != null) {
                        mTopData = base.data;
                        mRecyclerDiscoverAdapter.notifyDataSetChanged();
                    }

                    scrollToTopForFirstLoad();
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                // Failure still hides the loading page and the refresh spinner, so the screen does
                // not stay stuck on loading.
                hideLoadingPage();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG, "loadSquare1Datas doFailure code: " + code + "  response: " + reponse);
            }
        });
    }

    private void loadSquare2Datas(final boolean isrefresh) {
        LogUtil.d(TAG, "loadSquare2Datas");

        // A refresh always asks for page 1. Otherwise the current page counter is sent unchanged.
        if (isrefresh) {
            mDiscoverCurPage = 1;
        }
        HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover/recommend");
        http.putParam("page", "" + mDiscoverCurPage);
        http.excute(BeanBaseSquareBottom.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                mSwipeRefreshLayout.setRefreshingUp(false);
                // Re-enables load-more after any successful response, even one that carries no
                // data.
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);

                BeanBaseSquareBottom base = (BeanBaseSquareBottom) object;
                if (base.succ && base.data != null) {
                    // Advances paging only when a page actually arrived. For example, after page 1
                    // succeeds the counter becomes 2, and the next load-more asks for page 2.
                    mDiscoverCurPage++;
                }
                if (isrefresh) {
                    scrollToTopForFirstLoad();
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                // Load-more is not re-enabled on failure.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG, "loadSquare2Datas doFailure code: " + code + "  response: " + reponse);
            }
        });
    }

    /**
     * 刷新顶部Banner数据
     */
    public void resetRecBannerDatas(final List<BeanDataSquareBanner> datas) {
        // Each call builds a new adapter and indicator binding from datas. The list order defines
        // the page index used by the click handler and by statisticBanner.
        mLayoutBanner.setVisibility(View.VISIBLE);

        mVpBannerIndicator.setRadius(DisplayUtil.dip2px(getActivity(), 4));
        mVpBannerIndicator.setStrokeWidth(0);
        // Indicator dots for unselected pages are half-transparent white (alpha 0x80); the
        // selected dot is opaque white.
        mVpBannerIndicator.setPageColor(Color.argb(0x80, 0xff, 0xff, 0xff));
        mVpBannerIndicator.setFillColor(Color.argb(0xff, 0xff, 0xff, 0xff));

        SquareBannerForLooperAdapter adapter = new SquareBannerForLooperAdapter(getActivity());
        List<SquareBannerForLooperAdapter.Item> items = new ArrayList<>();
        for (BeanDataSquareBanner banner : datas) {
            // Items are added in the same order as datas, so adapter index i refers to
            // datas.get(i).
            items.add(new SquareBannerForLooperAdapter.Item(banner.name, banner.pic, banner.id));
        }
        adapter.resetDatas(items);
        mBannerPager.setAdapter(adapter);

        mVpBannerIndicator.setViewPager(mBannerPager);


        adapter.setOnItemPageClickListener(new SquareBannerForLooperAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int i) {
                StatisticsUtil.Umeng.onEvent(
                        getActivity(), R.string.um_gc_click_banner);
                StatisticsUtil.post(getActivity(), R.string.um_gc_click_banner);

                statisticBanner(i);

                int pos = i;
                // Opens the banner's link through the H5 router, using the index-aligned url from
                // the original list.
                H5AnalyzeUtils.gotoPage(getActivity(), datas.get(pos).url, "");
            }
        });

        mBannerPager.setOnDispatchTouchEventListener(new ListenTouchEventLoopViewPager.OnDispatchTouchEventListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                // Rotation is paused while a finger is down and re-armed on release or cancel, so
                // an automatic move does not interrupt a manual swipe.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
                        break;
                }
            }
        });

        // Starts the rotation loop for the new banner set.
        mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
    }

    /**
     * 刷新热门标签
     */
    private void resetHotTags(final List<BeanDataHotTag> tags) {
        // Fills the grid only when at least 6 tags are given, and uses only the first 6. With
        // fewer tags, the existing cells stay as they are.
        if (tags.size() >= 6) {
            mVNineCell.setPhotoCount(6);
            mVNineCell.removeAllViews();
            mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));
            mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));
            mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));
            mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));
            mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));
            mVNineCell.addCell(mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null));

            // Children are read back by index, so cell i shows tags.get(i) and opens that tag's
            // url.
            for (int i = 0; i < 6; i++) {
                View cellView = mVNineCell.getChildAt(i);
                final BeanDataHotTag data = tags.get(i);

                ImageView imageView = (ImageView) cellView.findViewById(R.id.iv_cover);
                ImageLoader.getInstance().displayImage(data.pic, imageView, ImageLoaderConfig.optionsNone);

                TextView tvTitle = (TextView) cellView.findViewById(R.id.tv_title);
                tvTitle.setText(data.name);

                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        H5AnalyzeUtils.gotoPage(getActivity(), data.url, "");
                    }
                });
            }
        }
    }

    /**
     * 刷新有文字标签
     */
    private void resetLabels(final List<BeanDataLable> labels) {
        final LabelRecyclerAdapter adapter = new LabelRecyclerAdapter(getActivity());
        adapter.resetDatas(labels);
        // Looks the label list up by id on the root. Its horizontal layout manager was set in
        // configHeader.
        RecyclerView rvLabel = (RecyclerView) mVParent.findViewById(R.id.label_recycler);
        rvLabel.setAdapter(adapter);

        adapter.setOnItemClickLitener(new LabelRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the url through the adapter's own list at the clicked position.
                H5AnalyzeUtils.gotoPage(getActivity(), adapter.getDatas().get(position).url, "");
            }
        });
    }


    /**
     * banner统计
     */
    private void statisticBanner(int pos) {
        // pos is zero-based, so pages 0 to 5 map to banner events 1 to 6. For example, pos 2
        // becomes case 3 and logs the banner-3 event. Any other index logs nothing here.
        switch (pos + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_banner1_click20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_banner2_click20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_banner3_click20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_banner4_click20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_banner5_click20);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_banner6_click20);
                break;
            default:
                break;
        }
    }

    /**
     * 热门标签统计
     */
    private void statisticRecTag(int pos) {
        // Same zero-based mapping for the six hot-tag events. Positions outside 0 to 5 log
        // nothing.
        switch (pos + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_hot_tag1_20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_hot_tag2_20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_hot_tag3_20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_hot_tag4_20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_hot_tag5_20);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(),
                        R.string.um_gc_hot_tag6_20);
                break;
            default:
                break;
        }
    }


    private List<BeanDataSquareBanner> testBanner() {
        List<BeanDataSquareBanner> list = new ArrayList<>();

        BeanDataSquareBanner banner = new BeanDataSquareBanner();
        banner.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        banner.url = "in://in?tovc=32&id=12&type=banner";
        list.add(banner);

        BeanDataSquareBanner banner1 = new BeanDataSquareBanner();
        banner1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        banner1.url = "in://in?tovc=5&url=http://192.168.1.97:8080/tugomobile/2.0/in/jump_app_test.html";
        list.add(banner1);

        BeanDataSquareBanner banner2 = new BeanDataSquareBanner();
        banner2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        banner2.url = "in://in?tovc=31&id=37498109";
        list.add(banner2);

        return list;
    }
}
