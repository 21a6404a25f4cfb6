/*
 * Fetches one paster category's sub-categories from the server, falling back to a locally cached
 * copy, and shows them in a sectioned right-hand list beside a left navigation list that mirrors
 * the same sub-categories by index. Scrolling the right list moves the left highlight unless a
 * left tap set a 300 ms lock; tapping the left list jumps the right list to that section. Tapping
 * a paster cell opens a dialog, and confirming it posts EventBus events that depend on which
 * screen opened the mall. getView must run before onVisible, which loads data only on the first
 * show; onDetach and onAttach save and restore both lists' scroll offsets.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterMallLeftNavListAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.PasterMallCategoryListAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanBasePasterCategory;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategory;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySubData;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.OpenCameraEvent;
import com.bellaza.infashion.module.paster.event.RemoveBigheadLockEvent;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.view.SaveStateListView;
import com.bellaza.infashion.module.paster.view.ScrollBitListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PagePasterMallNormalV220 extends BasePage {
    private final String TAG = "PagePasterMallNormal";

    private View mViewRoot;
    private String mCateId;
    private String mCateName;
    private BeanDataPasterCategory mCateData;

    private ListView mListView;
    private PasterMallCategoryListAdapter mListAdapter;
    private View mViewListHeader;
    private ViewPager mViewPager;
    private CirclePageIndicator mViewPagerIndicator;

    private ScrollBitListView mListViewLeftNav;
    private PasterMallLeftNavListAdapter mListLeftNavAdapter;

    private View mLayoutContent;
    private TextView mTvNotice;

    /**
     * mIsScrollLockedByHand stays true for 300 ms after a left-nav tap so that onScroll does not
     * overwrite the tapped highlight.
     */
    private boolean mIsMeasured,mIsScrollLockedByHand;
    /**
     * Category index of the first visible row as last seen by onScroll; the left nav is updated
     * only when this changes, and it starts at 0.
     */
    private int mCurPosition;
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

    private Handler mHandler = new Handler();

    /**
     * Must be set before the first onVisible: loadDatas sends it as the "id" parameter and
     * loadFromLocal uses it as the cache key.
     */
    public void setCateId(String cateId) {
        mCateId = cateId;
    }

    /**
     * Must be set before getView, because initView passes it to the list adapter; the click
     * handlers also compare it with two fixed names to choose a statistics event.
     */
    public void setCateName(String cateName) {
        mCateName = cateName;
    }

    public PagePasterMallNormalV220(Context activityContext) {
        super(activityContext);

        mIsScrollLockedByHand = false;
        mIsShown = false;
        mIsShowing = false;

        // Flips mIsMeasured on the first pre-draw and returns true so that drawing always
        // proceeds.
        onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!mIsMeasured) {
                    mIsMeasured = true;
                }
                return true;
            }
        };
    }

    @Override
    public View getView(ViewGroup viewParent) {
        // The root is inflated once and reused, so later calls return the same view whatever
        // parent is passed; with a parent, only its layout params are used, since attachToRoot is
        // false.
        if (mViewRoot == null) {
            if (viewParent != null) {
                mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal_v220, viewParent, false);
            } else {
                mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal_v220, null);
            }

            initView();
        }

        return mViewRoot;
    }

    private void initView() {
        mLayoutContent = mViewRoot.findViewById(R.id.layout_content);
        // Hidden until loadDatas reports success or failure, and both callbacks make it visible
        // again.
        mLayoutContent.setVisibility(View.GONE);

        mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);

        mListView = (SaveStateListView) mViewRoot.findViewById(R.id.listview);
        mListAdapter = new PasterMallCategoryListAdapter(mApplicationContext);
        mListAdapter.setCateName(mCateName);
        mListAdapter.setOnSomeItemClickListener(mOnCategorySomeItemClickListener);

        mListViewLeftNav = (ScrollBitListView) mViewRoot.findViewById(R.id.listview_left_nav);
        mListLeftNavAdapter = new PasterMallLeftNavListAdapter(mApplicationContext);
        mListViewLeftNav.setOnItemClickListener(mLeftListOnItemClickListener);
        mListViewLeftNav.setAdapter(mListLeftNavAdapter);

        // Inflated with attachToRoot false, so this call does not add it to mListView; onItemClick
        // accounts for any header through getHeaderViewsCount.
        mViewListHeader = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_headerview_of_category_paster, mListView, false);
        mViewPager = (ViewPager) mViewListHeader.findViewById(R.id.pager);
        mViewPagerIndicator = (CirclePageIndicator) mViewListHeader.findViewById(R.id.indicator);

        ViewTreeObserver vto = mViewRoot.getViewTreeObserver();
        vto.addOnPreDrawListener(onPreDrawListener);
    }

    /**
     * Installed in onVisible and removed in onInvisible, so exposure recording and nav syncing run
     * only while the page is shown.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Returns until data has arrived, because before that getRawDatas is empty and the
            // category lookups below would have nothing to index.
            if (mListViewLeftNav == null || mListAdapter == null || mListAdapter.getRawDatas().size() == 0) {
                return;
            }

            // Image loading is paused for the whole scroll and resumed at idle; exposure is
            // recorded only when scrolling stops, not during flings.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                ImageLoader.getInstance().resume();

                //记录曝光率
                int visibleFirstPosition = mListView.getFirstVisiblePosition();
                int visibleLastPosition = mListView.getLastVisiblePosition();
                // Each visible row is mapped to its category and every paster in that category is
                // recorded, so several rows of one category record the same pasters again.
                for (int i = visibleFirstPosition; i <= visibleLastPosition; i++) {
                    int categoryPosition = mListAdapter.getCategoryPosFromListPos(i);
                    BeanDataPasterCategorySub subCategory = mListAdapter.getRawDatas().get(categoryPosition);
                    for (BeanDataPasterCategorySubData subData : subCategory.data) {
                        PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(subData.paster));
                    }
                }
            } else {
                ImageLoader.getInstance().pause();
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int first, final int visibleCount, final int total) {
            if (mListViewLeftNav == null || mListAdapter == null || mListAdapter.getRawDatas().size() == 0) {
                return;
            }

            int firstVisibleItem = first;
            int lastVisibleItem = mListView.getLastVisiblePosition();
            LogUtil.d(TAG, "total count: " + total + "  first visible: " + firstVisibleItem + " last visible: " + lastVisibleItem);

            // Only the first visible row decides the active category; the left nav is touched only
            // when that category changes.
            int categoryPosition = mListAdapter.getCategoryPosFromListPos(firstVisibleItem);
            if (categoryPosition != mCurPosition) {
                mCurPosition = categoryPosition;

                if (!mIsScrollLockedByHand) {
                    mListLeftNavAdapter.setCurPosition(categoryPosition);
                    //让左导航选中的标签持续显示在可见范围内
                    if (categoryPosition == 0) {
                        mListViewLeftNav.setSelection(categoryPosition);
                    } else {
                        mListViewLeftNav.setSelection(categoryPosition - 1);
                    }
                }
            }
        }
    };

    /**
     * Records a statistics event for the two named categories, highlights the tapped tab, and
     * scrolls the right list to that category's first row.
     */
    private AdapterView.OnItemClickListener mLeftListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            //相应的友盟统计
            if ("装饰".equals(mCateName)) {
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_decorate_tab20);
            }
            if ("文字".equals(mCateName)) {
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_text_tab20);
            }

            mListLeftNavAdapter.setCurPosition(position);

            // Converts the category index to a list row and adds one when a header exists, because
            // list positions count headers; for example, a category starting at row 7 becomes row
            // 8.
            int currentPosition = mListAdapter.getListPosFromCategoryPos(position);
            if (mListView.getHeaderViewsCount() != 0) {
                currentPosition++;
            }
            mListView.setSelectionFromTop(currentPosition, 0);

            //300毫秒内不监听ListView滑动
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsScrollLockedByHand = false;
                }
            }, 300);
            mIsScrollLockedByHand = true;
        }
    };

    /**
     * Header taps are ignored; a cell tap records statistics and opens a dialog for that paster.
     */
    private PasterMallCategoryListAdapter.OnSomeItemClickListener mOnCategorySomeItemClickListener = new PasterMallCategoryListAdapter.OnSomeItemClickListener() {
        @Override
        public void onItemHeaderClick(int listPos) {
        }

        @Override
        public void onGridCellClick(final Bean_Data_Paster paster, int listPos, int rowPos, int columnPos) {

            //相应的友盟统计
            if ("装饰".equals(mCateName)) {
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_decorate_click20);
            }
            if ("文字".equals(mCateName)) {
                StatisticsUtil.Umeng.onEvent(mApplicationContext, R.string.um_tiezhiku_text_click20);
            }

            PasterUsingDialog dialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
            // The dialog takes the local form of the server paster and is told that its favorite
            // flag comes from the server; its OK button hands the paster to usePaster.
            dialog.setPaster(PasterUtils.covertFromServerToLocal(paster));
            dialog.setIsFavoriteStatusFromServer(true);
            dialog.show();
            dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                @Override
                public void onOkClick(Bean_Local_Paster paster) {
                    usePaster(paster);
                }
            });
        }
    };

    /**
     * From publish, or from anywhere other than the user center or friend screens, the paster is
     * returned to the caller and the mall is closed by a second event; otherwise the camera is
     * opened with a one-element paster list.
     */
    private void usePaster(Bean_Local_Paster paster) {
        boolean fromUserCenter = PageUtils.isFromUserCenter();
        boolean fromPublish = PageUtils.isFromPublish();
        boolean fromFriend = PageUtils.isFromFriend();
        if ((!fromUserCenter && !fromFriend) || fromPublish){
            GetPasterFromPasterMallEvent getPasterEvent = new GetPasterFromPasterMallEvent();
            getPasterEvent.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);

            EventBus.getDefault().post(getPasterEvent);
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        } else {
            OpenCameraEvent openCameraEvent = new OpenCameraEvent();
            openCameraEvent.pasters = new ArrayList<>();
            openCameraEvent.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
            EventBus.getDefault().post(openCameraEvent);
        }
    }

    /**
     * 获取不同的贴纸
     */
    private List<Bean_Local_Paster> getPickupPastersByDiff(List<Bean_Local_Paster> list1, List<Bean_Local_Paster> list2) {
        // Keeps each entry of list2 whose id PasterUtils cannot find in list1, in list2's order;
        // an empty list2 gives an empty result.
        List<Bean_Local_Paster> pickupPasterList = new ArrayList<Bean_Local_Paster>();
        for (Bean_Local_Paster p2 : list2) {
            Bean_Local_Paster tempPaster = PasterUtils.findPasterFromPasterList(list1, p2.id);
            if (tempPaster == null) { //未从列表中找到，说明当前列表中不含有贴纸，这是一个新贴纸
                pickupPasterList.add(p2);
            }
        }
        return pickupPasterList;
    }

    /**
     * mIsShown means data was already requested, so it is loaded once; mIsShowing means the page
     * is currently visible and controls whether detach and attach save or restore scroll state.
     */
    private boolean mIsShown, mIsShowing;

    @Override
    public void onVisible() {
        LogUtil.d(TAG, "onVisible");

        mIsShowing = true;

        if (!mIsShown) {
            mIsShown = true;
            loadDatas();
        }

        // mListView exists only after getView has run initView, so that call must precede
        // onVisible.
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

        // Restores the offsets that onDetach saved, but only while the page is visible.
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
            // Saves the first visible row and its top offset, which is negative when partly
            // scrolled off; for example, row 3 at -40 px is restored to the same pixel position.
            mRightLastFocusItemPos = mListView.getFirstVisiblePosition();
            View v = mListView.getChildAt(0);
            mRightLastFocusItemTop = (v == null) ? 0 : v.getTop();

            mLeftLastFocusItemPos = mListViewLeftNav.getFirstVisiblePosition();
            v = mListViewLeftNav.getChildAt(0);
            mLeftLastFocusItemTop = (v == null) ? 0 : v.getTop();
        } else {
            // A hidden page resets all four values to 0, so stale offsets are not restored later.
            mRightLastFocusItemPos = mRightLastFocusItemTop = mLeftLastFocusItemPos = mLeftLastFocusItemTop = 0;
        }

    }

    /**
     * Scroll state shared by onDetach, which writes it, and onAttach, which reads it; Right is the
     * content list and Left is the navigation list.
     */
    private int mLeftLastFocusItemPos = 0;
    private int mLeftLastFocusItemTop = 0;
    private int mRightLastFocusItemPos = 0;
    private int mRightLastFocusItemTop = 0;

    private void loadDatas() {

        LogUtil.d(TAG, "loadDatas");

        // Requests the category's sub-category list; both outcomes reveal the content area before
        // filling it.
        final HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/allcate");
        httpLauncher.putParam("id", mCateId);
        httpLauncher.excute(BeanBasePasterCategory.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                mTvNotice.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);

                final BeanBasePasterCategory base = (BeanBasePasterCategory) object;
                // A successful response with an empty sub-category list shows an empty page,
                // because the local fallback runs only when the request fails or returns no data
                // object.
                if (base.succ && base.data != null) {
                    mCateData = base.data;
                    if (mCateData.data != null && mCateData.data.size() != 0) {
                        final List<BeanDataPasterCategorySub> list = mCateData.data;
                        // Both adapters receive the same list, so a left-nav index equals the
                        // category index returned by getCategoryPosFromListPos.
                        mListAdapter.addRawDatas(list);

                        mListLeftNavAdapter.addDatas(list);

                        // Cell and pager sizes are set before setAdapter, so the first layout
                        // already uses them.
                        setListElementSize();
                        mListView.setAdapter(mListAdapter);

                        //记录曝光率
                        List<BeanDataPasterCategorySubData> tempSubDatas = mListAdapter.getRawDatas().get(0).data;
                        if (!tempSubDatas.isEmpty()) {
                            PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(tempSubDatas.get(0).paster));
                        }
                        if (tempSubDatas.size() >= 2) {
                            PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(tempSubDatas.get(1).paster));
                        }
                    }
                } else {
                    loadFromLocal();
                }
            }

            @Override
            public void doFailure(int arg0, String arg1) {
                mTvNotice.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);

                loadFromLocal();
            }
        });

    }

    private void setListElementSize() {
        // For example, on a 1080 px screen where dip2px gives 3 px per dp: width = 1080 - 195 =
        // 885, cell = (885 - 120 - 60) / 3 = 235 (integer division), pager = 885 - 120 = 765 wide
        // and 235 * 3 + 150 = 855 high.
        int width = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 65);
        int cellWidth = (width - DisplayUtil.dip2px(mApplicationContext, 20) * 2 - DisplayUtil.dip2px(mApplicationContext, 10) * 2) / 3;
        int cellHeight = cellWidth;
        int pagerWidth = width - DisplayUtil.dip2px(mApplicationContext, 20) * 2;//里面距左右各有20dp的左右padding
        int pagerHeight = cellHeight * 3 + DisplayUtil.dip2px(mApplicationContext, 25) * 2;//3个格子的高度和2个25dp的间距
        LogUtil.d(TAG, "pager " + pagerWidth + "  " + pagerHeight);
        LogUtil.d(TAG, "cell " + cellWidth + "  " + cellHeight);
        mListAdapter.setPagerWH(pagerWidth, pagerHeight);
        mListAdapter.setCellWH(cellWidth, cellHeight);
        mListAdapter.setGridVerticalGap(DisplayUtil.dip2px(mApplicationContext, 25));
    }

    private void loadFromLocal() {
        // A missing or empty cache entry leaves the adapters untouched, so the content area stays
        // visible but empty.
        final BeanDataPasterCategory cacheCateData = PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId);
        if (cacheCateData != null && cacheCateData.data != null && cacheCateData.data.size() > 0) {
            mListAdapter.addRawDatas(cacheCateData.data);

            mListLeftNavAdapter.addDatas(cacheCateData.data);

            setListElementSize();
            mListView.setAdapter(mListAdapter);
        }
    }

    /**
     * Redraws the list so that cells reflect the lock removal announced by the event.
     */
    public void onEventMainThread(RemoveBigheadLockEvent event) {
        mListAdapter.refresh();
    }

    /**
     * Updates the favorite flag in the cached category data and saves it on a background thread;
     * the data already shown in the adapters is not changed here.
     */
    public void onEventMainThread(final ModifyPasterFavoriteEvent event) {
        new Thread() {
            @Override
            public void run() {
                final BeanDataPasterCategory cacheData = PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId);
                if (cacheData != null && cacheData.data != null) {
                    Bean_Data_Paster paster = PasterUtils.findPasterFromServerCategoryList(cacheData.data, event.mPasterId);
                    if (paster != null) {
                        paster.is_favorite = event.mIsFavorite;
                        PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();
                    }
                }
            }
        }.start();
    }
}
