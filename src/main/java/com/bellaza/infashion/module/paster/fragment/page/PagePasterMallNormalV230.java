/*
 * Shows one paster category as a left navigation list of subcategories beside a right list of
 * paster grids, and keeps the two lists in step. getView inflates the layout once and builds both
 * lists. The first onVisible asks the server for the category and falls back to stored category
 * data when the answer is unsuccessful or the request fails. Left-nav clicks jump the right list
 * and briefly stop it from moving the left selection; right-list scrolling moves the left
 * selection and, once idle, records exposure of visible pasters. onDetach and onAttach save and
 * restore both scroll positions while the page is showing.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.adapter.PasterMallLeftNavListAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.PasterMallCategoryListAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanBasePasterCategory;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategory;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySubData;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.RemoveBigheadLockEvent;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.view.SaveStateListView;
import com.bellaza.infashion.module.paster.view.ScrollBitListView;
import com.bellaza.router.Router;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagePasterMallNormalV230 extends BasePage {
    private final String TAG = PagePasterMallNormalV230.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;

    private View mViewRoot;

    /**
     * Sent as the request's id parameter and used as the key into the stored category map; set it
     * before the first onVisible.
     */
    private String mCateId;
    private String mCateName;
    private BeanDataPasterCategory mCateData;

    private PasterMallLeftNavListAdapter mListLeftNavAdapter;
    private ScrollBitListView mListViewLeftNav;

    private PasterMallCategoryListAdapter mListAdapter;
    private ListView mListView;

    private View mLayoutContent;
    private TextView mTvNotice;

    private View mViewListHeader;// 列表头部
    private View mVWordartEntry;

    private boolean mIsMeasured;
    /**
     * Set by a left-nav click and cleared 300 ms later; while true, right-list scrolling does not
     * move the left selection.
     */
    private boolean mIsScrollLockedByHand = false;// 是否滚动被手动操作

    /**
     * Category index of the first visible right-list row, so the left selection is only changed
     * when that index actually changes.
     */
    private int mCurPosition;

    /**
     * Copied into the "from" field of every statistics record this page posts.
     */
    private String mFrom;

    public void setCateId(String cateId) {
        mCateId = cateId;
    }

    /**
     * initView reads the name for the adapter and for the header check, so call this before
     * getView.
     */
    public void setCateName(String cateName) {
        mCateName = cateName;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public PagePasterMallNormalV230(Context context) {
        super(context);
        mContext = context;
        mHandler = new Handler();
    }

    @Override
    public View getView(ViewGroup container) {
        // Inflates and builds the views only once; later calls return the same root.
        if (mViewRoot == null) {
            if (container != null) {
                mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal_v230, container, false);
            } else {
                mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_normal_v230, null);
            }

            initView();
        }
        return mViewRoot;
    }

    /**
     * mIsShown turns true on the first onVisible, so data loads only once; mIsShowing is true
     * between onVisible and onInvisible and decides whether scroll positions are saved and
     * restored.
     */
    private boolean mIsShown = false;
    private boolean mIsShowing = false;

    private void initView() {
        mLayoutContent = mViewRoot.findViewById(R.id.layout_content);
        mLayoutContent.setVisibility(View.GONE);
        mTvNotice = (TextView) mViewRoot.findViewById(R.id.tv_notice);
        mListView = (SaveStateListView) mViewRoot.findViewById(R.id.listview);
        mListAdapter = new PasterMallCategoryListAdapter(mApplicationContext);
        mListAdapter.setCateName(mCateName);
        mListAdapter.setOnSomeItemClickListener(mOnCategorySomeItemClickListener);

        mListViewLeftNav = (ScrollBitListView) mViewRoot.findViewById(R.id.listview_left_nav);
        mListLeftNavAdapter = new PasterMallLeftNavListAdapter(mApplicationContext);

        // The left list gets its adapter now, while the right list gets its adapter only after
        // category data arrives.
        mListViewLeftNav.setOnItemClickListener(mLeftListOnItemClickListener);
        mListViewLeftNav.setAdapter(mListLeftNavAdapter);

        // 列表头部入口
        mViewListHeader = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_headerview_of_category_paster, mListView, false);
        mVWordartEntry = mViewListHeader.findViewById(R.id.wordart_entry);

        // 此时可能尚未进行过measure，先注册一个观察回调
        mViewRoot.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);

        // Runs before the right list has an adapter, so any header is added before setAdapter, as
        // older ListView versions require.
        resetHeaderDatas(null);

    }

    /**
     * Returns true so drawing always goes ahead; it only flips mIsMeasured on the first pass and
     * stays registered afterwards.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                // 第一次的onPreDraw才有效
                mIsMeasured = true;
            }

            return true;
        }
    };

    private AdapterView.OnItemClickListener mLeftListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 注意头部的问题，不能将头部也算进去
            mListLeftNavAdapter.setCurPosition(position);
            // Maps a category index to its first row in the right list; when the text-category
            // header is present the row shifts by one, so a mapped row 5 becomes 6.
            int selectPosInList = mListAdapter.getListPosFromCategoryPos(position);
            if (mListView.getHeaderViewsCount() != 0) {// 因为有头部，所以需要加1
                selectPosInList++;
            }

            mListView.setSelectionFromTop(selectPosInList, 0);

            // 延时解除手动滚动锁定
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsScrollLockedByHand = false;
                }
            }, 300);

            mIsScrollLockedByHand = true;
        }

    };

    private PasterMallCategoryListAdapter.OnSomeItemClickListener mOnCategorySomeItemClickListener = new PasterMallCategoryListAdapter.OnSomeItemClickListener() {
        @Override
        public void onItemHeaderClick(int categoryPos) {

        }

        @Override
        public void onGridCellClick(final Bean_Data_Paster paster, int categoryPos, int currentRow, int currentColumn) {
            statistics(paster);
            //弹出预览
            PasterUsingDialog dlg = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
            dlg.setPaster(PasterUtils.covertFromServerToLocal(paster));
            dlg.setIsFavoriteStatusFromServer(true);
            dlg.show();

            dlg.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                @Override
                public void onOkClick(Bean_Local_Paster mPaster) {
                    statisticsUse(mPaster.id);
                    PasterUtils.usePaster(mContext, mPaster);
                }
            });
        }
    };

    private void statistics(Bean_Data_Paster paster) {
        // The same click is sent twice, once as a Umeng event and once as a posted record carrying
        // the paster id and mFrom.
        StatisticsUtil.Umeng.onEvent(mApplicationContext,
                R.string.um_tiezhi_each_click30);
        ContentValues cv = new ContentValues();
        cv.put("paster_id", paster.id);
        cv.put("from", mFrom);
        StatisticsUtil.post(mApplicationContext, R.string.um_tiezhi_each_click30, cv);
    }

    private void statisticsUse(String mPaserId) {
        ContentValues cv = new ContentValues();
        cv.put("paster_id", mPaserId);
        cv.put("from", mFrom);
        // Posts a use record with the paster id and mFrom.
        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, cv);
    }

    /**
     * Attached only while the page is visible (see onVisible and onInvisible).
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Skips all work until the right list has category data.
            if (mListViewLeftNav != null && mListAdapter != null && mListAdapter.getRawDatas().size() != 0) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int headerCount = mListView.getHeaderViewsCount();
                    // Adapter positions count header views, so they are subtracted and the start
                    // is clamped at 0. Example: one header and rows 0 to 3 visible give data rows
                    // 0 to 2.
                    int start = Math.max(mListView.getFirstVisiblePosition() - headerCount, 0);
                    int lastItem = mListView.getLastVisiblePosition() - headerCount;
                    for (int i = start; i <= lastItem; i++) {
                        // Each visible row is mapped to its category and every paster of that
                        // category is recorded, so a category spread over several visible rows is
                        // passed once per row.
                        int mPos = mListAdapter.getCategoryPosFromListPos(i);
                        BeanDataPasterCategorySub categoryBean = mListAdapter.getRawDatas().get(mPos);
                        for (BeanDataPasterCategorySubData subData : categoryBean.data) {
                            PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(subData.paster));
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mListViewLeftNav != null && mListAdapter != null && mListAdapter.getRawDatas().size() != 0) {
                final int lastItem = mListView.getLastVisiblePosition();

                // The header is subtracted and the result clamped at 0 so the header row maps to
                // category 0.
                int newPosition = mListAdapter.getCategoryPosFromListPos(Math.max(firstVisibleItem - mListView.getHeaderViewsCount(), 0));
                if (newPosition != mCurPosition) {
                    mCurPosition = newPosition;

                    if (!mIsScrollLockedByHand) {
                        // 设置快速index索引
                        mListLeftNavAdapter.setCurPosition(newPosition);
                        // Selecting the entry before the current one keeps one earlier entry above
                        // it; for category 4 the left list starts at entry 3, and category 0 has
                        // no earlier entry.
                        if (newPosition == 0) {
                            mListViewLeftNav.setSelection(newPosition);
                        } else {
                            mListViewLeftNav.setSelection(newPosition - 1);
                        }
                    }
                }
            }
        }

    };

    /**
     * The datas argument is not read; the header is added only when the category name equals the
     * text-category string.
     */
    public void resetHeaderDatas(List<Bean_Data_Paster_Banner> datas) {
        // 头部只在指定分类下出现，头部UI与数据无关，不必根据数据再构建
        if (mActivityContext.getString(R.string.pastermall_text).equals(mCateName)) {
            mListView.addHeaderView(mViewListHeader);

            // 设置文字贴纸入口点击
            mVWordartEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the word-art mall and only then posts the event that closes the
                        // paster mall; if no activity is found, the exception is swallowed and the
                        // event is not posted.
                        Router.buildParams().withString("wordart_come_from", "wordart_come_from_paster").toActivity(mActivityContext, "publish2/artwordmall");
                        EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        }
    }

    @Override
    public void onVisible() {
        LogUtil.d(TAG, "onVisible");
        mIsShowing = true;

        if (mListView != null) {
            // The listener is attached on every show, but data is requested only on the first.
            mListView.setOnScrollListener(mOnScrollListener);
        }

        if (!mIsShown) {
            mIsShown = true;
            loadDatas();
        }
    }

    @Override
    public void onInvisible() {
        mIsShowing = false;

        if (mListView != null) {
            // Detaching the listener stops a hidden page from syncing the left list and recording
            // exposure.
            mListView.setOnScrollListener(null);
        }
    }

    /**
     * First visible row and its pixel top offset for each list, captured in onDetach and applied
     * in onAttach.
     */
    private int mLeftLastFocusItemPos = 0;
    private int mLeftLastFocusItemTop = 0;
    private int mRightLastFocusItemPos = 0;
    private int mRightLastFocusItemTop = 0;

    @Override
    public void onAttach() {
        super.onAttach();

        // Positions are restored only while showing; the left list only on API 21 and above.
        if (mIsShowing) {
            if (mListView != null) {
                mListView.setSelectionFromTop(mRightLastFocusItemPos, mRightLastFocusItemTop);
            }
            // 仅 Lollipop 及以上恢复左侧列表位置
            if (mListViewLeftNav != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mListViewLeftNav.setSelectionFromTop(mLeftLastFocusItemPos, mLeftLastFocusItemTop);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Saves the first visible row and its top offset, using 0 when the list has no children;
        // when not showing, all four values reset to 0 so the next attach starts at the top.
        if (mIsShowing) {
            mRightLastFocusItemPos = mListView.getFirstVisiblePosition();
            View firstChild = mListView.getChildAt(0);
            mRightLastFocusItemTop = firstChild == null ? 0 : firstChild.getTop();

            mLeftLastFocusItemPos = mListViewLeftNav.getFirstVisiblePosition();
            firstChild = mListViewLeftNav.getChildAt(0);
            mLeftLastFocusItemTop = firstChild == null ? 0 : firstChild.getTop();

        } else {
            mRightLastFocusItemPos = 0;
            mRightLastFocusItemTop = 0;
            mLeftLastFocusItemPos = 0;
            mLeftLastFocusItemTop = 0;
        }
    }

    private boolean validate() {
        // Returns true when a result should be dropped because there is no activity or it is
        // finishing; mActivityContext must be an Activity for the cast.
        if (mActivityContext == null || (mActivityContext != null && ((Activity) mActivityContext).isFinishing())) {
            return true;
        }

        return false;
    }
    /**
     * 根据屏幕宽度计算列表单元与分页的大小
     */
    private void setListElementSize() {
        int screen_width = DisplayUtil.getScreenWidth(mApplicationContext);
        // Three cells share the width left after 64 dp, two 15 dp margins and two 8 dp gaps.
        // Example: with a width of 1080 px and those sizes giving 192, 45, 24 and 27 px for 64,
        // 15, 8 and 9 dp, a cell is (1080-192-90-48)/3 = 250, the pager is 798 wide and 804 high.
        int item_width = (screen_width - DisplayUtil.dip2px(mApplicationContext, 64) - DisplayUtil.dip2px(mApplicationContext, 15) * 2 - DisplayUtil.dip2px(mApplicationContext, 8) * 2) / 3;
        int pagerWidth = item_width * 3 + DisplayUtil.dip2px(mApplicationContext, 8) * 2;
        int pagerHeight = item_width * 3 + DisplayUtil.dip2px(mApplicationContext, 9) * 2;

        mListAdapter.setPagerWH(pagerWidth, pagerHeight);
        mListAdapter.setCellWH(item_width, item_width);
        mListAdapter.setGridVerticalGap(DisplayUtil.dip2px(mApplicationContext, 9));
    }

    private void loadFromLocal() {
        // Reads the stored copy of this category; when it is missing or empty both lists stay
        // empty and the right list gets no adapter.
        BeanDataPasterCategory datas = PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId);
        if (datas != null) {
            if (datas.data != null && datas.data.size() > 0) {
                mListAdapter.addRawDatas(datas.data);
                mListLeftNavAdapter.addDatas(datas.data);

                setListElementSize();  //设置图片大小

                mListView.setAdapter(mListAdapter);
            }
        }
    }

    // 大头贴解锁后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveBigheadLockEvent event) {
        // Redraws the right list so unlocked pasters show their new state.
        mListAdapter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ModifyPasterFavoriteEvent event) {
        // Runs on a new thread and changes only the stored category data: it looks up the paster
        // by id under mCateId, sets its favorite flag and saves the data.
        new Thread() {
            @Override
            public void run() {
                BeanDataPasterCategory categoryBean = PasterInfo.instance(mApplicationContext).getColomnCategoryDatas().map.get(mCateId);
                if (categoryBean != null && categoryBean.data != null) {
                    Bean_Data_Paster foundPaster = PasterUtils.findPasterFromServerCategoryList(categoryBean.data, event.mPasterId);
                    if (foundPaster != null) {
                        foundPaster.is_favorite = event.mIsFavorite;

                        PasterInfo.instance(mApplicationContext).saveColomnCategoryDatas();

                    }
                }
            }
        }.start();
    }

    private void loadDatas() {
        // Requests this category only, identified by mCateId.
        HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/allcate");
        // 只传分类id
        launcher.putParam("id", mCateId);
        launcher.excute(BeanBasePasterCategory.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (validate()) {
                    return;
                }

                // 隐藏提示，显示内容
                mTvNotice.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);

                BeanBasePasterCategory response = (BeanBasePasterCategory) obj;
                // A successful response with an empty list changes nothing else and does not fall
                // back to stored data; only a failed flag or missing data does.
                if (response.succ && response.data != null) {
                    mCateData = response.data;
                    if (response.data.data != null && response.data.data.size() != 0) {// 没数据的话就什么都不做吧
                        List<BeanDataPasterCategorySub> datas = response.data.data;
                        mListAdapter.addRawDatas(datas);
                        mListLeftNavAdapter.addDatas(datas);

                        setListElementSize();

                        mListView.setAdapter(mListAdapter);

                        // No scroll has happened yet, so the idle exposure pass has not run; the
                        // first two pasters of the first category are recorded here directly.
                        List<BeanDataPasterCategorySubData> cateDatas = mListAdapter.getRawDatas().get(0).data;
                        if (cateDatas != null && !cateDatas.isEmpty())
                            PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(cateDatas.get(0).paster));
                        if (cateDatas != null && cateDatas.size() >= 2)
                            PasterExposureStatistics.instance(mApplicationContext).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(cateDatas.get(1).paster));

                    }

                } else {
                    //加载本地数据
                    loadFromLocal();
                }
            }

            @Override
            public void doFailure(int code, String error) {
                if (validate()) {
                    return;
                }

                // Shows the content area and falls back to the stored category data.
                mTvNotice.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);
                loadFromLocal();
            }
        });
    }
}
