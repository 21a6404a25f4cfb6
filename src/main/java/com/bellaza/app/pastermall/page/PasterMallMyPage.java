/*
 * Builds the "my" page of the paster mall as four horizontally paged grids: recently used pasters,
 * favourite pasters, saved play entries and the user's own DIY pasters. getView inflates the
 * layout once and initViews finds each section's pager, dot indicator and container. The first
 * onVisible runs loadAllData, which reads the recent list from local PasterInfo storage and
 * requests the other three lists over HTTP. Each loader passes its list to a bind method that
 * either hides the section or sizes the pager from a computed cell width and row count, installs a
 * new adapter and wires the click handlers. EventBus handlers on the main thread later rerun
 * single loaders, so a section refreshes after favourites or history change.
 */
package com.bellaza.app.pastermall.page;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallCustomPagerAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallMyFavouritePagerAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallMyNewestUsePagerAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallPlaytipsPagerAdapter;
import com.bellaza.app.pastermall.bean.PasterMallMyPlayBean;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.lib.bean.paster.event.PasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.function.FavoritePasterTool;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.bean.BeanBasePasterDiy;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Favorite;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.CustomPasterNotUseDialog;
import com.bellaza.infashion.module.paster.dialog.CustomPasterUsingDialog;
import com.bellaza.infashion.module.paster.event.PlaytipsPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.fragment.page.BasePage;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A BasePage whose view is built lazily, whose data is loaded once on first visibility and
 * refreshed section by section through events; the inherited mApplicationContext and
 * mActivityContext serve every inflation, request and dialog below.
 */
public class PasterMallMyPage extends BasePage {
    /**
     * Static redirect object handed to every PatchProxy guard in this class and its anonymous
     * listeners, together with that method's own index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PasterMallMyPage.class.getSimpleName();
    /**
     * Created by the first getView call and reused after that; initViews and the section views all
     * hang off this tree.
     */
    private View rootView;
    private ViewPager newestPager;
    private CirclePageIndicator newestIndicator;
    private ViewPager collectPager;
    private CirclePageIndicator collectIndicator;
    private ViewPager groupPager;
    private CirclePageIndicator groupIndicator;
    /**
     * Each bind method builds a new adapter for its pager, so these fields always point to the
     * adapter from the latest bind.
     */
    private PasterMallMyNewestUsePagerAdapter newestAdapter;
    private PasterMallMyFavouritePagerAdapter collectAdapter;
    private PasterMallPlaytipsPagerAdapter groupAdapter;
    /**
     * Value written to the extra field of the placeholder cell that loadDiy puts at index 0;
     * bindDiy and the DIY click handler compare against it to tell that "add" cell apart from real
     * pasters.
     */
    private final String plusTag = "plus";
    private View newestContainer;
    private View collectContainer;
    private View groupContainer;

    /**
     * Set by onVisible and cleared by onInvisible; it does not gate any load in this class.
     */
    private boolean visible;
    /**
     * It is set to true before any request has answered, so a failed load is not retried when the
     * page becomes visible again.
     */
    private boolean dataLoaded; // 用于标识是否已经加载过数据
    /**
     * Replaced by each successful favourites response, or by the adapter's raw list after the
     * adapter reports a data change.
     */
    private List<Bean_Data_Paster> collectDatas; // 收藏的贴纸
    /**
     * Total reported by the server. The favourites page count comes from this number and not from
     * the list size: 17 gives 17 / 16 + 1 = 2 pages.
     */
    private int collectCount;
    /**
     * Replaced on each successful play-list response. The play adapter's data-change callback
     * clears this same list object and refills it.
     */
    private List<PasterMallMyPlayBean.PasterMallMyPlayData> playDatas; // 玩法列表
    private int playCount;
    /**
     * Outline width and dot radius (in dp, converted with dip2px) for the recent, favourite and
     * play indicators. The DIY indicator sets its own 0 and 3dp values.
     */
    private final float strokeWidth = 0;
    private final float indicatorRadius = 4;
    private View diyContainer;
    private ViewPager diyPager;
    private PasterMallCustomPagerAdapter diyAdapter;
    private CirclePageIndicator diyIndicator;
    /**
     * After a successful load this holds the placeholder "add" cell at index 0, followed by the
     * server's pasters.
     */
    private List<Bean_Data_Paster> diyDatas; // diy 贴纸列表
    /**
     * Server count plus one for the placeholder, so bindDiy counts pages with the "add" cell
     * included.
     */
    private int diyCount;
    /**
     * The recent-use pager is never made taller than this many rows of cells.
     */
    private final int newestMaxRows = 2;
    /**
     * The play section declares its own local with the same value of 3 and uses that instead.
     */
    private final int gridColumns = 3;
    private final int playtipsMaxRows = 2;
    /**
     * Gap between pager pages. It is also subtracted three times when four cells share the content
     * width.
     */
    private final int pageMarginDp = 8;
    /**
     * Vertical gap added between cell rows when a pager's height is computed.
     */
    private final int rowSpacingDp = 15;
    private String addPlayUrl; // 添加玩法的协议
    /**
     * Sent as the "from" value with both statistics events.
     */
    private String fromSource; // 来自哪里的统计时用的

    /**
     * The context goes to BasePage. fromSource is kept only for statistics.
     */
    public PasterMallMyPage(Context context, String fromSource) {
        super(context);
        this.fromSource = fromSource;
    }

    @Override
    public View getView(ViewGroup parent) {
        // When PatchProxy reports a redirect for this method index, the call is handed to
        // accessDispatch and its result returned in place of the body below. Most methods in this
        // class open with the same guard.
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1225, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1225, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflating only when rootView is null makes repeated calls return the same tree, and
        // initViews runs only once.
        if (rootView == null) {
            // With a parent, the parent supplies layout params but the view is not attached
            // (attachToRoot is false); the caller adds it.
            if (parent != null) {
                rootView = LayoutInflater.from(mApplicationContext).inflate(R.layout.pastermall_page_my, parent, false);
            } else {
                rootView = LayoutInflater.from(mApplicationContext).inflate(R.layout.pastermall_page_my, null);
            }

            // Fonts are applied to the whole tree before any child is looked up.
            FontUtil.apply(rootView);
            initViews();
        }
        return rootView;
    }

    /**
     * Finds each section's pager, container and indicator in rootView and gives every pager the
     * same page gap. It needs an inflated rootView, and every load and bind method later reads
     * these fields, so getView must have run before the first onVisible.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE);
            return;
        }
        // With dip2px on a 3x density screen, 8dp becomes 24px of gap between adjacent pages.
        int pageMarginPixel = DisplayUtil.dip2px(mActivityContext.getApplicationContext(), pageMarginDp);

        newestPager = (ViewPager) rootView.findViewById(R.id.vp_pastermall_newest_use);
        newestPager.setPageMargin(pageMarginPixel);
        newestContainer = rootView.findViewById(R.id.ll_pasteramll_newest_use_container);
        newestIndicator = (CirclePageIndicator) rootView.findViewById(R.id.cpi_pastermall_newest_use);

        collectPager = (ViewPager) rootView.findViewById(R.id.vp_pastermall_paster_collect);
        collectPager.setPageMargin(pageMarginPixel);
        collectContainer = rootView.findViewById(R.id.ll_pasteramll_paster_collect_container);
        collectIndicator = (CirclePageIndicator) rootView.findViewById(R.id.cpi_pastermall_paster_collect);

        groupContainer = rootView.findViewById(R.id.ll_pastermall_paster_group_container);
        groupPager = (ViewPager) rootView.findViewById(R.id.vp_pastermall_paster_group);
        groupPager.setPageMargin(pageMarginPixel);
        groupIndicator = (CirclePageIndicator) rootView.findViewById(R.id.cpi_pastermall_paster_group);

        diyContainer = rootView.findViewById(R.id.ll_pastermall_paster_diy_container);
        diyPager = (ViewPager) rootView.findViewById(R.id.vp_pastermall_paster_diy);
        diyPager.setPageMargin(pageMarginPixel);
        diyIndicator = (CirclePageIndicator) rootView.findViewById(R.id.cpi_pastermall_paster_diy);
    }

    /**
     * Only the first visible call triggers loading. After that, sections change only through the
     * event handlers further down.
     */
    @Override
    public void onVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0], Void.TYPE);
            return;
        }
        visible = true;
        if (!dataLoaded) {
            dataLoaded = true;
            loadAllData();
        }
    }

    @Override
    public void onInvisible() {
        visible = false;
    }

    /**
     * Starts all four section loads. The recent list is read and bound at once from local storage;
     * the favourites, play and DIY sections bind from their HttpLauncher completion callbacks.
     */
    private void loadAllData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1228, new Class[0], Void.TYPE);
            return;
        }
        loadNewestUse();
        loadFavorites();
        loadPlaytips();
        loadDiy();
    }

    /**
     * Rebuilds the recent-use section from the recent series in PasterInfo's column-one data. It
     * runs at first load and again on favourite-change and history events.
     */
    private void loadNewestUse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1229, new Class[0], Void.TYPE);
            return;
        }
        Bean_Preference_My myData = PasterInfo.instance(mActivityContext.getApplicationContext()).getColomnOneDatas();
        // A null recent series or an empty paster list hides the section and returns before any
        // adapter is built.
        if(myData.seriesRecent == null || myData.seriesRecent.pasters.size() == 0){
            newestContainer.setVisibility(View.GONE);
            return;
        }
        // The pasters go into a new list, so the adapter does not hold the list stored in
        // PasterInfo.
        List<Bean_Local_Paster> list = new ArrayList<Bean_Local_Paster>();
        list.addAll(myData.seriesRecent.pasters);
        bindNewestUse(list);
    }

    /**
     * Fills the recent-use pager with square cells, four to a row, and sets the pager's height
     * from the row count, capped at newestMaxRows. Tapping a cell opens PasterUsingDialog, and
     * confirming there applies the paster through PasterUtils.usePaster.
     */
    private void bindNewestUse(List<Bean_Local_Paster> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1230, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1230, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (list == null || list.size() == 0) {
            newestContainer.setVisibility(View.GONE);
        } else {
            newestContainer.setVisibility(View.VISIBLE);

            // Screen width minus 25dp on each side. For example, a 1080px screen where 25dp is
            // 75px leaves 1080 - 150 = 930px.
            int contentWidth = DisplayUtil.getScreenWidth(mActivityContext.getApplicationContext()) - DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 25) * 2;
            newestAdapter = new PasterMallMyNewestUsePagerAdapter(mActivityContext.getApplicationContext());
            newestAdapter.resetDatas(list);
            // Four cells share three 8dp gaps. With 930px and 24px gaps this gives (930 - 72) / 4
            // = 214px per square cell.
            int itemWidth = (contentWidth - DisplayUtil.dip2px(mActivityContext.getApplicationContext(), pageMarginDp) * 3) / 4;
            // Rounds the paster count up to whole rows of four, then caps it at two. For example,
            // 6 pasters give 6 / 4 + 1 = 2 rows, and 13 pasters give 4 rows, cut to 2.
            int page = list.size() % 4 == 0 ? list.size() / 4 : (list.size() / 4 + 1);
            if(page > newestMaxRows){
                page = newestMaxRows;
            }
            ViewGroup.LayoutParams plp = newestPager.getLayoutParams();
            // The height is rows times the cell size plus the gaps between rows. With 214px cells,
            // 2 rows and 15dp as 45px this is 214 * 2 + 45 = 473px. For one row there is no gap
            // term.
            plp.height = itemWidth * page + (page - 1) * DisplayUtil.dip2px(mActivityContext.getApplicationContext(), rowSpacingDp);
            newestPager.setLayoutParams(plp);
            newestAdapter.setCellOfItemViewWidthHeight(itemWidth, itemWidth);
            newestPager.setAdapter(newestAdapter);

            newestIndicator.setStrokeWidth(strokeWidth);
            newestIndicator.setRadius(DisplayUtil.dip2px(mActivityContext.getApplicationContext(), indicatorRadius));
            newestIndicator.setPageColor(mActivityContext.getApplicationContext().getResources().getColor(R.color
                    .paster_mall_seperator_line));
            newestIndicator.setFillColor(mActivityContext.getApplicationContext().getResources().getColor(R.color.rcolor_000000_10));
            // A single page needs no dots. Any larger count makes them visible again, because a
            // rebind may follow an earlier one-page state.
            if (newestAdapter.getCount() == 1) {
                newestIndicator.setVisibility(View.GONE);
            } else {
                newestIndicator.setVisibility(View.VISIBLE);
            }
            // The indicator is attached only after setAdapter, so it reads the page count from the
            // adapter just installed.
            newestIndicator.setViewPager(newestPager);

            newestAdapter.setOnItemPageClickListener(new PasterMallMyNewestUsePagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(final Bean_Local_Paster paster, int page, int row) {
                    if (PatchProxy.isSupport(new Object[]{paster, new Integer(page), new Integer(row)}, this, changeQuickRedirect, false, 1245, new Class[]{Bean_Local_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster, new Integer(page), new Integer(row)}, this, changeQuickRedirect, false, 1245, new Class[]{Bean_Local_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    PasterUsingDialog dialog = new PasterUsingDialog(PasterMallMyPage.this.mActivityContext,R.style.paster_my_dialog);
                    // With a sample image present, the whole local paster goes to the dialog.
                    if(TextUtils.isEmpty(paster.sample_url)){//没有样图的贴纸只传id
                        dialog.setPaster(paster.id);
                    }else{
                        dialog.setPaster(paster);
                    }
                    // The tap is counted before the dialog opens, whether or not the user goes on
                    // to use the paster.
                    trackPasterClick(paster.id);
                    dialog.show();
                    // The observer is attached after show(). Only a confirm reaches onOkClick, so
                    // closing the dialog records nothing more.
                    dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                        @Override
                        public void onOkClick(Bean_Local_Paster paster) {
                            if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 1246, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 1246, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                                return;
                            }
                            // The now-use event carries the id of the paster the dialog returns,
                            // which may differ from the tapped object.
                            trackNowUseClick(paster.id);
                            PasterUtils.usePaster(PasterMallMyPage.this.mActivityContext, paster);
                        }
                    });
                }
            });
        }

    }

    /**
     * Reports a cell tap to StatisticsUtil.ALL with the paster id and fromSource. Called from the
     * recent and favourite click handlers.
     */
    private void trackPasterClick(String id){
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1231, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1231, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("paster_id", id);
        values.put("from", fromSource);
        StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_each_click30,values);
    }

    /**
     * Reports confirmed use from the recent and favourite dialogs. The DIY dialog applies its
     * paster without calling this.
     */
    private void trackNowUseClick(String id){
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1232, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1232, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("paster_id", id);
        values.put("from", fromSource);
        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click,values);
    }

    /**
     * Shows favourites in pages of 16 cells, four per row. Pages are counted from the server total
     * and the pager height from the rows in the loaded list. Cell taps open the usage dialog, and
     * the top-right action removes the favourite and broadcasts the change.
     */
    private void bindFavorites(List<Bean_Data_Paster> list, int count) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(count)}, this, changeQuickRedirect, false, 1233, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(count)}, this, changeQuickRedirect, false, 1233, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (list == null || list.size() == 0) {
            collectContainer.setVisibility(View.GONE);
        } else {
            collectContainer.setVisibility(View.VISIBLE);

            int contentWidth = DisplayUtil.getScreenWidth(mActivityContext.getApplicationContext()) - DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 25) * 2;
            collectAdapter = new PasterMallMyFavouritePagerAdapter(mActivityContext.getApplicationContext());
            // Sixteen cells per page means four rows of four, matching the four-row height cap set
            // below.
            collectAdapter.setCountPerPage(16);
            // Rounds the server total up to whole pages. For example, 32 gives exactly 2 pages and
            // 33 gives 3, whatever the loaded list holds.
            int page = count % 16 == 0 ? count / 16 : (count / 16 + 1);
            collectAdapter.resetDatas(list, page);
            int itemWidth = (contentWidth - DisplayUtil.dip2px(mActivityContext.getApplicationContext(), pageMarginDp) * 3) / 4;
            // Debug log of the page count and server total.
            LogUtil.d(TAG, "pageCount: " + page + "  count: " + count);


            collectAdapter.setCellOfItemViewWidthHeight(itemWidth, itemWidth);

            // Rows come from the loaded list, not the server total, capped at 4. For example, 10
            // favourites give 3 rows and 20 or more give 4.
            int pageCount = list.size() % 4 == 0 ? list.size() / 4 : (list.size() / 4 + 1);
            if(pageCount > 4)
                pageCount = 4;//大于4行的贴纸长度固定

            ViewGroup.LayoutParams plp = collectPager.getLayoutParams();
            // Same formula as the recent row: with 214px cells and 45px gaps, 4 rows give 214 * 4
            // + 3 * 45 = 991px.
            plp.height = itemWidth * pageCount + (pageCount - 1) * DisplayUtil.dip2px(mActivityContext.getApplicationContext(), rowSpacingDp);
            collectPager.setLayoutParams(plp);
            collectPager.setAdapter(collectAdapter);
            collectIndicator.setStrokeWidth(strokeWidth);
            collectIndicator.setRadius(DisplayUtil.dip2px(mActivityContext.getApplicationContext(), indicatorRadius));
            collectIndicator.setPageColor(mActivityContext.getApplicationContext().getResources().getColor(R.color
                    .paster_mall_seperator_line));
            collectIndicator.setFillColor(mActivityContext.getApplicationContext().getResources().getColor(R.color.rcolor_000000_10));
            // As in the newest-use row, the dots are switched back on whenever more than one page
            // exists, so a rebind can show them again.
            if (collectAdapter.getCount() == 1) {
                collectIndicator.setVisibility(View.GONE);
            } else {
                collectIndicator.setVisibility(View.VISIBLE);
            }
            collectIndicator.setViewPager(collectPager);
            // Cell taps open the usage dialog, the top-right action removes the favourite, and
            // data changes copy the adapter's list back into collectDatas.
            collectAdapter.setOnItemPageClickListener(new PasterMallMyFavouritePagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(final Bean_Data_Paster paster, int row, int column) {
                    if (PatchProxy.isSupport(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1247, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1247, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    PasterUsingDialog dialog = new PasterUsingDialog(PasterMallMyPage.this.mActivityContext,R.style.paster_my_dialog);
                    trackPasterClick(paster.id);
                    // Favourites arrive as server beans, so each one is converted to a local
                    // paster before it reaches PasterUsingDialog.
                    dialog.setPaster(PasterUtils.covertFromServerToLocal(paster));  //将服务端贴纸转化为本地贴纸
                    dialog.show();
                    dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                        @Override
                        public void onOkClick(Bean_Local_Paster paster) {
                            if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 1250, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 1250, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                                return;
                            }
                            trackNowUseClick(paster.id);
                            PasterUtils.usePaster(PasterMallMyPage.this.mActivityContext, paster);
                        }
                    });
                }

                @Override
                public void onOerateLeftBottomClick(Bean_Data_Paster paster, int row, int column) {

                }

                @Override
                public void onOperateRightTopClick(final Bean_Data_Paster paster, final int row, int column) {
                    if (PatchProxy.isSupport(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1249, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1249, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Asks FavoritePasterTool to remove the favourite. The result comes back
                    // through OnResultObserver, and a failed call changes nothing on screen.
                    new FavoritePasterTool(PasterMallMyPage.this.mActivityContext.getApplicationContext()).unfavorite(paster.id, new FavoritePasterTool.OnResultObserver() {
                        @Override
                        public void onResult(String id, boolean addOrRemove, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{id, new Byte(addOrRemove ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1251, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{id, new Byte(addOrRemove ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1251, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
                                return;
                            }
                            // On success the order is: toast, mark the cached recent copy as not
                            // favourite, post ModifyPasterFavoriteEvent, maybe scroll back, then
                            // post PasterFavoriteEvent.
                            if (isSuccess) {
                                showToast(mActivityContext.getApplicationContext().getString(R.string.pastermall_cancle_collect));
                                // Keeps the recent-use copy of this paster in local storage in
                                // step, so its favourite flag is false there as well.
                                updateFavoriteState(paster.id, false);
                                // When this page receives the event, its own handler reloads the
                                // recent-use row from the storage just updated.
                                EventBus.getDefault().post(new ModifyPasterFavoriteEvent(paster.id, false));
                                // A removal reported from a row past the first scrolls the pager
                                // back to page 0 with animation.
                                if (row > 0) {
                                    collectPager.setCurrentItem(0, true);
                                }
                                // When this page receives the event, its handler calls
                                // loadFavorites, which fetches the list again from the server and
                                // rebinds the section.
                                PasterFavoriteEvent event = new PasterFavoriteEvent(PasterUtils.covertFromServerToLocal(paster), false);
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
                }

                @Override
                public void onPageDataChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE);
                        return;
                    }
                    // Points collectDatas at the adapter's current list, so later reads see the
                    // adapter's changes.
                    collectDatas = collectAdapter.getRawDatas();
                }
            });
        }
    }

    /**
     * Shows saved play entries in pages of six, three columns by two rows. The pager height comes
     * from a measured sample cell, because each cell is taller than its square image. A tap opens
     * the entry's protocol through H5AnalyzeUtils.
     */
    private void bindPlaytips(List<PasterMallMyPlayBean.PasterMallMyPlayData> list, int count) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(count)}, this, changeQuickRedirect, false, 1234, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(count)}, this, changeQuickRedirect, false, 1234, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (list == null || list.size() == 0) {
            groupContainer.setVisibility(View.GONE);
        } else {
            groupContainer.setVisibility(View.VISIBLE);

            int contentWidth = DisplayUtil.getScreenWidth(mActivityContext.getApplicationContext()) - DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 25) * 2;
            groupAdapter = new PasterMallPlaytipsPagerAdapter(mActivityContext.getApplicationContext());
            // The adapter gets the pager itself as well as the adapter being set on the pager
            // below.
            groupAdapter.setViewPager(groupPager);
            // This local of 3 shadows the field of the same name and value, and drives the width
            // and row arithmetic in this method.
            int gridColumns = 3;
            groupAdapter.setCountPerPage(6);
            // Rounds the server total up to pages of six. For example, 7 entries give 7 / 6 + 1 =
            // 2 pages.
            int page = count % 6 == 0 ? count / 6 : (count / 6 + 1);
            groupAdapter.resetDatas(list, page);
            // Three cells share two 8dp gaps. With 930px content and 24px gaps this is (930 - 48)
            // / 3 = 294px.
            int itemWidth = (contentWidth - DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 8) * (gridColumns - 1)) / gridColumns;
            groupAdapter.setCellOfItemViewWidthHeight(itemWidth, itemWidth);

            // A throwaway cell is inflated with its image forced to itemWidth square. Measuring it
            // unconstrained gives the full cell height, including whatever the layout adds around
            // the image.
            View cellView = LayoutInflater.from(mActivityContext.getApplicationContext()).inflate(R.layout.pastermall_paster_item_of_grid_playtips, null);
            ImageView img = (ImageView) cellView.findViewById(R.id.img);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.height = itemWidth;
            lp.width = itemWidth;
            img.setLayoutParams(lp);
            // UNSPECIFIED in both directions lets the cell report its natural size for the image
            // size just set.
            cellView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            LogUtil.d(TAG, "cell width : " + itemWidth + " cellView measure: " + cellView.getMeasuredWidth() + "  " + cellView.getMeasuredHeight());

            // Rounds the loaded entries up to rows of three, capped at 2. For example, 4 entries
            // give 2 rows and 1 entry gives 1 row.
            int pageCount = list.size() % gridColumns == 0 ? list.size() / gridColumns : (list.size() / gridColumns + 1);
            if(pageCount > 2){
                pageCount = 2;//大于2行的玩法长度固定
            }
            ViewGroup.LayoutParams plp = groupPager.getLayoutParams();
            // Unlike the other sections, the row gap is computed as dip2px((rows - 1) * 15) in a
            // single conversion, and the measured cell height is used in place of itemWidth.
            plp.height = (cellView.getMeasuredHeight()) * pageCount + DisplayUtil.dip2px(mActivityContext
                    .getApplicationContext(), (pageCount - 1) * 15);
            groupPager.setLayoutParams(plp);

            // Cell size and per-page count are applied again right before setAdapter, with the
            // same values as above.
            groupAdapter.setCellOfItemViewWidthHeight(itemWidth, itemWidth);
            groupAdapter.setCountPerPage(6);
            groupPager.setAdapter(groupAdapter);
            groupIndicator.setStrokeWidth(strokeWidth);
            groupIndicator.setRadius(DisplayUtil.dip2px(mActivityContext.getApplicationContext(), indicatorRadius));
            groupIndicator.setPageColor(mActivityContext.getApplicationContext().getResources().getColor(R.color
                    .paster_mall_seperator_line));
            groupIndicator.setFillColor(mActivityContext.getApplicationContext().getResources().getColor(R.color.rcolor_000000_10));
            if (groupAdapter.getCount() == 1) {
                groupIndicator.setVisibility(View.GONE);
            } else {
                groupIndicator.setVisibility(View.VISIBLE);
            }
            groupIndicator.setViewPager(groupPager);

            groupAdapter.setOnItemPageClickListener(new PasterMallPlaytipsPagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(PasterMallMyPlayBean.PasterMallMyPlayData data, int page, int row) {
                    if (PatchProxy.isSupport(new Object[]{data, new Integer(page), new Integer(row)}, this, changeQuickRedirect, false, 1252, new Class[]{PasterMallMyPlayBean.PasterMallMyPlayData.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data, new Integer(page), new Integer(row)}, this, changeQuickRedirect, false, 1252, new Class[]{PasterMallMyPlayBean.PasterMallMyPlayData.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Opens the entry's protocol with the source tag "from_paster_mall".
                    H5AnalyzeUtils.gotoPage(PasterMallMyPage.this.mActivityContext, data.protocol,"from_paster_mall");
                }

                @Override
                public void onPageDataChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE);
                        return;
                    }
                    // Clears and refills the existing playDatas object instead of replacing it, so
                    // other holders of that list see the adapter's current contents.
                    playDatas.clear();
                    playDatas.addAll(groupAdapter.getRawDatas());
                }
            });
        }
    }

    /**
     * Shows the user's DIY pasters in an edit-mode grid of 16 per page, with the placeholder "add"
     * cell first. The top-left-marked new flag, pin-to-top and delete actions all run from here.
     * Pin-to-top and delete send HTTP requests and show a progress dialog through
     * SimpleProgressDialogEvent while they run.
     */
    private void bindDiy(List<Bean_Data_Paster> list, int count) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(count)}, this, changeQuickRedirect, false, 1235, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(count)}, this, changeQuickRedirect, false, 1235, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The section hides when there is no list, or when the only item is the placeholder that
        // loadDiy adds, meaning the user has no real DIY pasters.
        if (list == null || list.size() == 0
                || (list.size() == 1 && plusTag.equals(list.get(0).extra))) {
            diyContainer.setVisibility(View.GONE);
        } else {
            diyContainer.setVisibility(View.VISIBLE);
            // When the guide data flags new DIY content, the item at index 1 is marked new. That
            // is the first real paster after the placeholder.
            if (LoginPrefs.getInstance(mApplicationContext).getAppGuideData().isMyCustomPasterHasNew) {
                list.get(1).is_new = true;
            }
            // Grey used for the inactive indicator dots. The active dot is white.
            int color = Color.parseColor("#7f7f8c"); // 默认灰色
            int contentWidth = DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 25) * 2;
            diyAdapter = new PasterMallCustomPagerAdapter(mApplicationContext);
            diyAdapter.setCountPerPage(16);
            // Edit mode on the adapter, which the two corner actions handled below depend on.
            diyAdapter.setIsInEditMode(true);
            // The placeholder is already in count. For example, 15 real pasters become 16 and fill
            // exactly 1 page, while 16 become 17 and need 2.
            int hasRemain = count % 16;
            int pageCount = (hasRemain != 0) ? (count / 16 + 1)
                    : (count / 16);
            diyAdapter.resetDatas(list, pageCount);
            diyIndicator.setStrokeWidth(0);
            diyIndicator.setRadius(DisplayUtil.dip2px(mApplicationContext, 3));
            diyIndicator.setPageColor(color);
            diyIndicator.setFillColor(Color.WHITE);
            if (diyAdapter.getCount() == 1) {
                diyIndicator.setVisibility(View.GONE);
            } else {
                diyIndicator.setVisibility(View.VISIBLE);
            }
            // Same four-column arithmetic as the recent and favourite grids, with an 8dp gap.
            int itemWidth = (contentWidth - DisplayUtil.dip2px(mApplicationContext, 8) * 3) / 4;
            diyAdapter.setCellOfItemViewWidthHeight(itemWidth, itemWidth);
            // Turns on the adapter's share tips for this grid.
            diyAdapter.setmShouldShowShareTips(true);

            // Rows from the list size, placeholder included, capped at 4. For example, 1
            // placeholder plus 4 pasters gives 2 rows.
            int pageCount_paddign = list.size() % 4 == 0 ? list.size() / 4 : (list.size() / 4 + 1);
            if(pageCount_paddign > 4){
                pageCount_paddign = 4;//大于4行的贴纸长度固定
            }
            ViewGroup.LayoutParams plp = diyPager.getLayoutParams();
            plp.height = itemWidth * pageCount_paddign + (pageCount_paddign - 1) * DisplayUtil.dip2px(mActivityContext.getApplicationContext(), rowSpacingDp);
            diyPager.setLayoutParams(plp);
            diyPager.setAdapter(diyAdapter);
            diyIndicator.setViewPager(diyPager);
            diyAdapter.setOnItemPageClickListener(new PasterMallCustomPagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(final Bean_Data_Paster paster, int row, int column) {
                    if (PatchProxy.isSupport(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1254, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1254, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    LogUtil.d(TAG, "onItemClick: " + paster.name + "  row: " + row + "  column: " + column);
                    // The placeholder opens CustomPasterNotUseDialog and never reaches the usage
                    // dialog.
                    if (plusTag.equals(paster.extra)) { // 未使用的dialog
                        new CustomPasterNotUseDialog(mActivityContext, R.style.paster_my_dialog)
                                .show();
                    } else {
                        // This row-and-column check pairs with marking index 1 in bindDiy. Only a
                        // tap on that cell clears the new flag, redraws every page and saves the
                        // cleared guide flag to shared preferences, so the mark does not come back
                        // on the next bind.
                        if (row == 0 && column == 1) {
                            if (paster.is_new) {
                                paster.is_new = false;
                                diyAdapter.refreshAllPage();
                                LoginPrefs.getInstance(mApplicationContext).getAppGuideData().isMyCustomPasterHasNew = false;
                                LoginPrefs.getInstance(mApplicationContext).saveGuideDataToSp();
                            }
                        }
                        CustomPasterUsingDialog dialog = new CustomPasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
                        // DIY items are server beans too, so they are converted to local pasters
                        // before the dialog gets them.
                        dialog.setPaster(PasterUtils.covertFromServerToLocal(paster)); // 将服务端数据转化为本地数据
                        dialog.show();
                        dialog.setOnDoSomethingObserver(new CustomPasterUsingDialog.OnDoSomethingObserver() {
                            @Override
                            public void onOkClick(Bean_Local_Paster paster) {
                                if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 1258, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 1258, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                                    return;
                                }
                                // Confirming applies the paster directly, with no now-use
                                // statistics event.
                                PasterUtils.usePaster(mActivityContext, paster);
                            }
                        });
                    }
                }

                @Override
                public void onOerateLeftBottomClick(final Bean_Data_Paster paster, int row, int column) { // 点击置顶
                    if (PatchProxy.isSupport(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1257, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1257, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    LogUtil.d(TAG, "onEditSetTopClick: " + paster.name + "  " + row + "  " + column);
                    HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/diysort");
                    launcher.putParam("ptid", paster.id);
                    launcher.excute(BaseBean.class);
                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object o) {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1260, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1260, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            // The progress dialog is dismissed on both success and failure, before
                            // the response is inspected.
                            EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                            BaseBean b = (BaseBean) o;
                            if (b.succ) {
                                showToast("置顶成功");
                                // The rebind happens only while diyDatas still holds this paster
                                // object, and it redraws from the local list as it stands.
                                if (diyDatas.contains(paster)) {
                                    bindDiy(diyDatas, diyCount);
                                }
                            }
                        }

                        @Override
                        public void doFailure(int i, String s) {
                            EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                        }
                    });
                    // The show event is posted after the request has started and its listener is
                    // attached.
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
                }

                @Override
                public void onOperateRightTopClick(Bean_Data_Paster paster, int row, int column) { // 点击删除
                    if (PatchProxy.isSupport(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1256, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 1256, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    LogUtil.d(TAG, "onEditDeleteClick: " + paster.name + "  " + row + "  " + column);
                    HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/diydel");
                    launcher.putParam("ptid", paster.id);
                    launcher.excute(BaseBean.class);
                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object o) {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1259, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1259, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                            BaseBean b = (BaseBean) o;
                            if (b.succ) {
                                showToast("删除成功");
                                // A deletion reported from a row past the first scrolls the pager
                                // back to page 0.
                                if (row > 0) {
                                    diyPager.setCurrentItem(0, true);
                                }
                            }
                        }

                        @Override
                        public void doFailure(int i, String s) {
                            EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                        }
                    });
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
                }

                @Override
                public void onPageDataChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE);
                        return;
                    }
                    // Clears and refills the same diyDatas object with the adapter's current list,
                    // so the contains check in the pin handler looks at up-to-date data.
                    diyDatas.clear();
                    diyDatas.addAll(diyAdapter.getRawDatas());
                }
            });

            // All three callbacks are empty, so paging the DIY grid triggers nothing here.
            diyIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, which the view changes made by the
     * loaders need. A favourite change anywhere rebuilds the recent row, which shows favourite
     * state from local storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyPasterFavoriteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1236, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1236, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE);
            return;
        }
        loadNewestUse(); // 重新加载数据
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasterAddToHistoryEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1237, new Class[]{PasterAddToHistoryEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1237, new Class[]{PasterAddToHistoryEvent.class}, Void.TYPE);
            return;
        }
        loadNewestUse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasterFavoriteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1238, new Class[]{PasterFavoriteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1238, new Class[]{PasterFavoriteEvent.class}, Void.TYPE);
            return;
        }
        loadFavorites();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaytipsPasterFavoriteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1239, new Class[]{PlaytipsPasterFavoriteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1239, new Class[]{PlaytipsPasterFavoriteEvent.class}, Void.TYPE);
            return;
        }
        loadPlaytips();
    }

    /**
     * Requests "client/play/myplay" and binds the play section when the response is non-null, succ
     * and carries data.
     */
    private void loadPlaytips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1240, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mActivityContext.getApplicationContext(), 0, PasterConstants.HOST, "client/play/myplay");
        launcher.excute(PasterMallMyPlayBean.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1261, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1261, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                PasterMallMyPlayBean bean = (PasterMallMyPlayBean) o;
                if (bean != null && bean.succ && bean.data != null) {
                    // The add-play protocol is stored but not used by the binding below.
                    addPlayUrl = bean.data.addplay;
                    playDatas = bean.data.list;
                    // A missing list becomes an empty one, so bindPlaytips hides the section
                    // rather than keeping stale cells.
                    if (playDatas == null) {
                        playDatas = new ArrayList<PasterMallMyPlayBean.PasterMallMyPlayData>();
                    }
                    playCount = bean.data.count;

                    bindPlaytips(playDatas, playCount);
                }
            }

            // A failed request leaves the section, playDatas and playCount as they were.
            @Override
            public void doFailure(int i, String s) {

            }
        });
    }

    /**
     * Requests "client/paster/mypaster" and binds the favourites section from paster_data and
     * count.
     */
    private void loadFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mActivityContext.getApplicationContext(), 0, PasterConstants.HOST, "client/paster/mypaster");
        launcher.excute(Bean_Base_Paster_Favorite.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1262, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1262, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                Bean_Base_Paster_Favorite b = (Bean_Base_Paster_Favorite) o;
                if (b != null && b.succ) {
                    // With no data block, collectDatas becomes empty but bindFavorites is not
                    // called, so the section keeps its earlier state.
                    if (b.data != null) {
                        collectDatas = b.data.paster_data;
                        collectCount = b.data.count;
                        // A null list becomes empty before binding, so bindFavorites hides the
                        // section.
                        if (collectDatas == null) {
                            collectDatas = new ArrayList<Bean_Data_Paster>();
                        }

                        // show data
                        bindFavorites(collectDatas, collectCount);
                    } else {
                        collectDatas = new ArrayList<Bean_Data_Paster>();
                    }
                }
            }

            // On failure only collectDatas is reset to an empty list. The section's views stay as
            // they were.
            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1263, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1263, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                collectDatas = new ArrayList<Bean_Data_Paster>();
            }
        });
    }

    /**
     * Requests "client/paster/mydiy", puts the placeholder first and binds the DIY grid. Every
     * failed or empty response path calls bindDiy(null, 0), which hides the section.
     */
    private void loadDiy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/mydiy");
        launcher.excute(BeanBasePasterDiy.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1264, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1264, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBasePasterDiy bean = (BeanBasePasterDiy) o;
                if (bean != null && bean.succ) {
                    if (bean.data != null) {
                        diyDatas = bean.data.paster_data;
                        if (diyDatas == null) {
                            diyDatas = new ArrayList<Bean_Data_Paster>();
                        }
                        diyCount = bean.data.count;
                        // 首位插入“添加”占位贴纸
                        Bean_Data_Paster emptyPaster = new Bean_Data_Paster();
                        // The current time in milliseconds gives the placeholder an id. Its extra
                        // value of plusTag is what identifies it, not this id.
                        emptyPaster.id = "" + System.currentTimeMillis();
                        emptyPaster.name = "";
                        emptyPaster.extra = plusTag;
                        // Index 0 makes the "add" cell the first one on the first page, and pushes
                        // the first real paster to index 1.
                        diyDatas.add(0, emptyPaster);
                        // Counting the placeholder keeps the page arithmetic in bindDiy consistent
                        // with the list it displays.
                        diyCount++;
                        bindDiy(diyDatas, diyCount);
                    } else {
                        // A succ response without a data block hides the section, the same as a
                        // failed request.
                        bindDiy(null, 0);
                    }
                } else {
                    bindDiy(null, 0);
                }
            }

            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1265, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1265, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                bindDiy(null, 0);
            }
        });
    }

    /**
     * Sets is_favorite on the matching paster in the locally stored recent series and saves the
     * column-one data. It is called after a favourite is removed from the grid.
     */
    private void updateFavoriteState(String pasterId, boolean is) {
        if (PatchProxy.isSupport(new Object[]{pasterId, new Byte(is ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1243, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, new Byte(is ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1243, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The lookup list holds only the recent series, so pasters that exist only in other series
        // are not updated here.
        List<Bean_Local_Series> list = new ArrayList<Bean_Local_Series>();
        if (PasterInfo.instance(mActivityContext.getApplicationContext()).getColomnOneDatas().seriesRecent != null) {
            list.add(PasterInfo.instance(mActivityContext.getApplicationContext()).getColomnOneDatas().seriesRecent);// 只有最近使用
        }
        Bean_Local_Paster paster = PasterUtils.findPasterFromSeriesList(list, pasterId);
        // No match means nothing is written and nothing is saved.
        if (paster != null) {
            paster.is_favorite = is;
            PasterInfo.instance(mActivityContext.getApplicationContext()).saveColomnOneDatas();
        }
    }
}
