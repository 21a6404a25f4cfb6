/*
 * Shows another user's photo timeline as a paged grid. initView wires the pieces together: a
 * RecyclerView with a grid layout, an adapter, an RvPagination helper and an HttpLauncher for the
 * user photo endpoint. Refresh and load-more callbacks from the pagination helper call
 * getTimeline, which sends uid, optional pid and the page number. Responses reach
 * mOnCompleteListener, which re-enables paging and clears the refresh flag. It also handles the
 * response code that ends paging. setUid, setPid and setCard feed in the viewed user's identity
 * and card from outside.
 */
package com.bellaza.infashion.diary.other.v260;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanPhoto;
import com.bellaza.infashion.diary.bean.BeanUserPhoto;
import com.bellaza.infashion.diary.mine.DiaryBaseFragment;
import com.bellaza.infashion.diary.other.v260.adapter.DiaryOtherGridAdapter280;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.pagination.OnPaginationListener;
import com.bellaza.infashion.lib.pagination.RvPagination;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DiaryOtherTimelineFragment extends DiaryBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed with every scroll event to mOnDragScrollListener, so the receiver can tell which list
     * scrolled.
     */
    private final String TAG = DiaryOtherTimelineFragment.class.getSimpleName();

    private RecyclerView mRvTimeline;
    private RecyclerView.LayoutManager mLayoutManager;

    public RvPagination mBasePagination;              // 分页工具类
    private HttpLauncher mPaginationLauncher;        // 分页请求

    private DiaryOtherGridAdapter280 mGridAdapter;    // 列表适配器

    /**
     * Both layout types yield a vertical GridLayoutManager in switchLayoutManager. Only the span
     * count passed with them differs.
     */
    private static final int TYPE_GRID = 0;
    private static final int TYPE_LIST = 1;

    /**
     * The span size lookup hardcodes 3 for its two special view types, which equals COUNT_GRID, so
     * those items fill a whole grid row.
     */
    private static final int COUNT_GRID = 3;
    private static final int COUNT_LIST = 1;

    /**
     * Read by getTimeline on every request. uid is always sent, and pid only when it is non-empty.
     */
    private String mUid;
    private String mPid;

    /**
     * The viewed user's card. It is pushed to the adapter and checked in doSuccess for the
     * black_me flag.
     */
    private BeanUserHead.BeanData mBeanMyCard;

    /**
     * Blocks overlapping refresh calls. Both response callbacks clear it.
     */
    private boolean mIsRefreshing = false;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 7799, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 7799, new Class[]{ViewGroup.class}, View.class);
        }
        // The view is inflated against container for layout parameters but returned unattached.
        return mInflater.inflate(R.layout.diary_other_timeline_fragment, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7800, new Class[0], Void.TYPE);
            return;
        }
        mRvTimeline = (RecyclerView) mVParent.findViewById(R.id.timeline_recycler);
        // The adapter must exist before the layout manager is set, because the span size lookup
        // asks it for item view types.
        mGridAdapter = new DiaryOtherGridAdapter280(getActivitySafely());

        /** 分页工具配置 */
        mBasePagination = new RvPagination();
        mBasePagination.setOnCompleteListener(mOnCompleteListener);         // 数据加载结果监听
        mBasePagination.setOnPaginationListener(mOnPaginationListener);     // 视图加载更多监听

        // The list starts as a three-column grid.
        mRvTimeline.setLayoutManager(switchLayoutManager(TYPE_GRID, COUNT_GRID));

        mRvTimeline.setAdapter(mGridAdapter);

        // Only upward slides are acted on, by logging a statistics event through scrolledUp.
        // Downward slides do nothing.
        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE);
                    return;
                }
                scrolledUp();
            }

            @Override
            public void onSlideDown() {

            }
        });

        mRvTimeline.setOnTouchListener(slideUpDownDetector);

        /** 分页请求 */
        mPaginationLauncher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/user/photo");
        mPaginationLauncher.setOnCompleteListener(mBasePagination);

        // Loading more is enabled for the first load. During a refresh it is switched off, and it
        // is switched back on once a response arrives in mOnCompleteListener.
        mBasePagination.loadMoreEnable(true);
        mBasePagination.loadFirst();

        /** 滚动时通知拖动监听 */
        mBasePagination.setRecyclerOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 7808, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 7808, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7809, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7809, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Scroll events are forwarded only when a drag listener has been registered. TAG
                // identifies this fragment's list to that listener.
                if (null != mOnDragScrollListener) {
                    mOnDragScrollListener.onRecyclerScroll(recyclerView, TAG);
                }
            }
        });

        // mBasePagination also receives the list's scroll events directly, in addition to its own
        // inner listener set above.
        mRvTimeline.addOnScrollListener(mBasePagination);

        setRecyclerView(mRvTimeline);
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7801, new Class[0], Void.TYPE);
            return;
        }
        // A second refresh while one is in flight is ignored. Loading more is switched off so no
        // further pages are requested while page 1 reloads. Both response callbacks turn it back
        // on.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            mBasePagination.loadMoreEnable(false);
            mBasePagination.loadFirst();
        }
    }

    private void scrolledUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Void.TYPE);
            return;
        }
        // Only reports a statistics event. The list state is left unchanged.
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_other_inDiary_slipup);
    }

    public void setCard(BeanUserHead.BeanData beanMyCard) {
        if (PatchProxy.isSupport(new Object[]{beanMyCard}, this, changeQuickRedirect, false, 7803, new Class[]{BeanUserHead.BeanData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanMyCard}, this, changeQuickRedirect, false, 7803, new Class[]{BeanUserHead.BeanData.class}, Void.TYPE);
            return;
        }
        mBeanMyCard = beanMyCard;
        // A card set before initView creates the adapter is only stored. initView does not pass it
        // to the adapter afterwards.
        if (null != mGridAdapter) {
            mGridAdapter.setCard(mBeanMyCard);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7804, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * 设置 使用的LayoutManager 的类型
     *
     * @param type see {@link #TYPE_GRID} and {@link #TYPE_LIST}
     */
    private RecyclerView.LayoutManager switchLayoutManager(int type, int spanCount) {
        if (PatchProxy.isSupport(new Object[]{type, spanCount}, this, changeQuickRedirect, false, 7806, new Class[]{int.class, int.class}, RecyclerView.LayoutManager.class)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{type, spanCount}, this, changeQuickRedirect, false, 7806, new Class[]{int.class, int.class}, RecyclerView.LayoutManager.class);
        }
        // TYPE_GRID and TYPE_LIST share one branch, so both build a vertical grid with the given
        // span count. Any other type leaves mLayoutManager unchanged, which is null before the
        // first call.
        switch (type) {
            case TYPE_GRID:
            case TYPE_LIST:
                mLayoutManager = new GridLayoutManager(getActivitySafely(), spanCount);
                ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 7814, new Class[]{int.class}, Integer.TYPE)) {
                            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 7814, new Class[]{int.class}, Integer.TYPE)).intValue();
                        }
                        // header/footer items span the full row
                        switch (mGridAdapter.getItemViewType(position)) {
                            // These two view types take three spans, the full width of the
                            // COUNT_GRID grid. Every other item takes one cell.
                            case -2147483648:
                            case -2147483647:
                                return 3;
                            default:
                                break;
                        }
                        return 1;
                    }
                });
                break;
            default:
                break;
        }
        return mLayoutManager;
    }

    /*=============== 数据加载 ===============*/
    /**
     * {@link #getTimeline(int)}的请求结果
     */
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 7812, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 7812, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The flag is cleared before the detached-activity check. This way a response that
            // arrives after the activity is gone still unblocks later refresh calls.
            mIsRefreshing = false;
            if (getActivity() == null) {
                return;
            }
            mBasePagination.loadMoreEnable(true);
            hideLoadingPage();
            int page = mBasePagination.getCurrentPage();

            BeanPhoto beanPhoto = ((BeanPhoto) object);
            if (beanPhoto.succ) {
                List<BeanUserPhoto.BeanFriendData.BeanItem> list = null;
                // A response code of 20152 ends paging: loading more is turned off and the footer
                // is hidden. If this happens on page 1, the list is made visible and rebuilt as a
                // fresh three-column grid with the same adapter.
                if ("20152".equals(beanPhoto.code)) {
                    mBasePagination.loadMoreEnable(false);
                    try {
                        // Any exception from hiding the footer is printed and ignored, so the
                        // page-1 handling below still runs.
                        mGridAdapter.setFooterVisiable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (page == 1) {
                        mRvTimeline.setVisibility(View.VISIBLE);
                        mRvTimeline.setLayoutManager(switchLayoutManager(TYPE_GRID, COUNT_GRID));
                        mRvTimeline.setAdapter(mGridAdapter);
                    }
                } else {
                    if (beanPhoto.data != null) {
                        list = beanPhoto.data;
                    }
                    // When the viewed user's card has black_me set, the received list is emptied.
                    if (mBeanMyCard != null && mBeanMyCard.user != null && mBeanMyCard.user.black_me) {
                        if (list != null) {
                            list.clear();
                        }
                    }
                }

            }
        }

        @Override
        public void doFailure(int pCode, String pMessage) {
            if (PatchProxy.isSupport(new Object[]{pCode, pMessage}, this, changeQuickRedirect, false, 7813, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pCode, pMessage}, this, changeQuickRedirect, false, 7813, new Class[]{int.class, String.class}, Void.TYPE);
                return;
            }
            // As in doSuccess, the flag is reset before the detached check. The failure code is
            // then shown in a short toast, for example code 500 shows 网络错误：500, and loading more
            // is re-enabled.
            mIsRefreshing = false;
            if (getActivity() == null) {
                return;
            }
            toastShort("网络错误：" + pCode);
            hideLoadingPage();
            mBasePagination.loadMoreEnable(true);
        }
    };

    /**
     * {@link #mBasePagination} 的刷新与加载更多回调，触发{@link #getTimeline(int)}
     */
    private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {
        @Override
        public void onRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7810, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7810, new Class[0], Void.TYPE);
                return;
            }
            // Refresh always asks for page 1. Load-more passes on the page number that
            // mBasePagination supplies.
            getTimeline(1);
        }

        @Override
        public void onLoadMore(int page) {
            if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 7811, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 7811, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            getTimeline(page);
        }
    };

    /**
     * 获取他人主页
     *
     * @param page 页码
     */
    private void getTimeline(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 7805, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 7805, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The same launcher serves every page, so its parameters are put again on each call. pid
        // is added only when non-empty, and the page is sent as a decimal string, for example 2
        // becomes "2".
        mPaginationLauncher.putParam("uid", mUid);
        if (!TextUtils.isEmpty(mPid)) {
            mPaginationLauncher.putParam("pid", mPid);
        }
        mPaginationLauncher.putParam("page", String.valueOf(page));
        // The response is parsed into BeanPhoto, which doSuccess casts back from Object.
        mPaginationLauncher.excute(BeanPhoto.class);
    }

}
