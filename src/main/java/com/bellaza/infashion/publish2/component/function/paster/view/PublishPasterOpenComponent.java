/*
 * Shows a drag-open panel of related stickers in pages of a three-by-three grid, with a dot
 * indicator and an entry into the sticker mall. The constructor inflates the layout, measures
 * square cells from the screen width and wires the mall entry. Data arrives through dataSync, and
 * resetDatas then builds or reuses the pager adapter and sizes the pager to the rows needed. A
 * tapped sticker goes to usePaster, which posts a single-sticker update, records the sticker in
 * history and closes the panel.
 */
package com.bellaza.infashion.publish2.component.function.paster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.publish2.component.function.paster.adapter.PublishRelatePasterPagerAdapter;
import com.bellaza.infashion.publish2.component.function.paster.bean.PublishRelationPasterBean;
import com.bellaza.infashion.publish2.component.group.drag.BackComponent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSinglePasterEvent;
import com.bellaza.infashion.publish2.util.PasterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class PublishPasterOpenComponent extends BackComponent {
    /**
     * Robust fills this static field when a patch for the class is loaded; until then each guarded
     * method below runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //指示器的笔画宽度
    private final float INDIC_STROKE_WIDTH = 0f;
    //指示器的点的半径
    private final float INDIC_RADIUS = 4.0f;

    /**
     * Rows times columns gives nine stickers per page, the page size passed to the adapter and
     * used for the page count.
     */
    private final int PAGER_GRID_ROW = 3; //paster分页,网格布局的行数

    private final int PAGER_GRID_COLUMN = 3; //paster分页,网格布局的列数

    /**
     * Spacings are in dp and go through dip2px before use: the horizontal one shrinks the cell
     * width, the vertical one adds to the pager height.
     */
    private final int VIEWPAGER_HOR_SPACING = 8; //paster分页,网格布局的水平间距

    private final int VIEWPAGER_VER_SPACING = 15;//paster分页,网格布局的竖直间距

    private ViewPager mVpRelatePaster; //相关贴纸的vp

    private CirclePageIndicator mCpiRelatePaster; //相关贴纸的分页指示器

    private PublishRelatePasterPagerAdapter mAdapterRelatePaster; //相关贴纸的适配器

    /**
     * Computed once in initView from the screen width, so it does not follow later size changes.
     */
    private int viewPagerWidth; //相关贴纸的分页容器的宽度

    private int cellWidth; //单个格子的宽度

    private int cellHeight; //单个格子的高度

    /**
     * Holds the bean from the last accepted dataSync; resetDatas checks its item list before
     * building anything.
     */
    private PublishRelationPasterBean.PublishRelationPasterBaseBean mDatas; //数据源

    /**
     * Inflation must come first, because initView and initListener look up child views of the
     * inflated layout.
     */
    public PublishPasterOpenComponent(Context context) {
        super(context);
        inflate(context, R.layout.publish_layout_paster_open, this);
        initView();
        initListener();
    }

    private void initListener() {
        // When a Robust patch supplies this method, accessDispatch runs the patched code and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19208, new Class[0], Void.TYPE);
        } else {
            findViewById(R.id.ll_publish_pastermall_entry).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19215, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19215, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The panel closes before the mall opens, so it is not left open behind
                        // the new screen.
                        close(true);
                        gotoPasterMall();
                    }
                }
            });
        }
    }

    private void gotoPasterMall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19209, new Class[0], Void.TYPE);
        } else {
            LauncherFacade.PASTER.launchPasterMall(getContext());
        }
    }

    @Override
    public void onOpened(BeanPublishPhoto bean) {}

    @Override
    public void onClosed(boolean isClose) {}

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19210, new Class[0], Void.TYPE);
            return;
        }
        mVpRelatePaster = (ViewPager) findViewById(R.id.vp_publish_relate_paster);
        mCpiRelatePaster = (CirclePageIndicator) findViewById(R.id.cpi_publish_relate_paster);

        //需要注意的是：DisplayUtil.getScreenWidth获取到的屏幕宽度单位是px 而docode的距离是基于dpi的 所以需要转换
        viewPagerWidth = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 25) * 2;

        //减去格子之间的水平间距
        int restWidth = viewPagerWidth - DisplayUtil.dip2px(getContext(), VIEWPAGER_HOR_SPACING) * (PAGER_GRID_COLUMN - 1);
        // Cells are square and this must run before resetDatas, which reads their size. With a
        // 1080 px screen and dip2px at 3 px per dp: 1080 - 2*75 = 930 px wide, minus two 24 px
        // gaps leaves 882, so each cell is 294 px.
        cellHeight = cellWidth = restWidth / PAGER_GRID_ROW;
        // Zero stroke draws the dots with no outline; page color paints the other pages' dots and
        // fill color paints the current one.
        mCpiRelatePaster.setStrokeWidth(INDIC_STROKE_WIDTH);
        mCpiRelatePaster.setRadius(DisplayUtil.dip2px(getContext(), INDIC_RADIUS));
        mCpiRelatePaster.setPageColor(getContext().getResources().getColor(R.color.publish_dddddd_100));
        mCpiRelatePaster.setFillColor(getContext().getResources().getColor(R.color.rcolor_000000_10));
    }

    @Override
    public void unregister() {}

    @Override
    public void dataSync(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 19211, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 19211, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Any other object type is ignored and leaves the current data in place.
        if (obj instanceof PublishRelationPasterBean.PublishRelationPasterBaseBean) {
            PublishRelationPasterBean.PublishRelationPasterBaseBean datas = (PublishRelationPasterBean.PublishRelationPasterBaseBean) obj;
            mDatas = datas;
            resetDatas(mDatas.items);
        }
    }

    private void resetDatas(List<PublishRelationPasterBean.PublishRelationPasterData> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 19212, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 19212, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A missing or empty list returns early and keeps whatever pages and indicator were shown
        // before.
        if (mDatas == null || mDatas.items == null || mDatas.items.isEmpty())
            return;
        int itemCounts = items.size(); //贴纸总个数
        int pagerWidthHeight = PAGER_GRID_COLUMN * PAGER_GRID_ROW; //每页个数：行数*列数
        // Rounds up to whole pages: 10 stickers over 9 per page gives 10 / 9 = 1 with a remainder,
        // so 2 pages.
        int pageCounts = itemCounts % pagerWidthHeight == 0 ? itemCounts / pagerWidthHeight : (itemCounts / pagerWidthHeight) + 1;
        // An adapter already on the pager is reused, so the page size and cell size are set only
        // when it is first created.
        mAdapterRelatePaster = (PublishRelatePasterPagerAdapter) mVpRelatePaster.getAdapter();
        if (mAdapterRelatePaster == null) {
            mAdapterRelatePaster = new PublishRelatePasterPagerAdapter(getContext());
            mAdapterRelatePaster.setCountPerPage(pagerWidthHeight);
            mAdapterRelatePaster.setCellOfItemViewWidthHeight(cellWidth, cellHeight);
        }
        mAdapterRelatePaster.resetDatas(items, pageCounts);

        //xmap:根据itemCount来判断行数 方便改变vp容器的高度
        int xmap = items.size() % PAGER_GRID_ROW == 0 ? items.size() / PAGER_GRID_ROW : items.size() / PAGER_GRID_ROW + 1;
        xmap = xmap > PAGER_GRID_ROW ? PAGER_GRID_ROW : xmap;

        //此处有一个小的适配技巧 总高度由项目格子的高度+项目的间距决定
        ViewGroup.LayoutParams params = mVpRelatePaster.getLayoutParams();
        // Height is the rows of cells plus one vertical gap between each pair of rows; with the
        // 294 px cells and 45 px gaps, 3 rows give 3*294 + 2*45 = 972 px.
        params.height = (xmap * cellHeight) + (DisplayUtil.dip2px(getContext(), VIEWPAGER_VER_SPACING) * (xmap - 1));
        mVpRelatePaster.setLayoutParams(params);
        // The adapter is set again after the layout change so the pages are rebuilt with the new
        // items.
        mVpRelatePaster.setAdapter(mAdapterRelatePaster);

        // With a single page the dots would say nothing, so the indicator is hidden.
        if (mAdapterRelatePaster.getCount() == 1) {
            mCpiRelatePaster.setVisibility(View.GONE);
        } else {
            mCpiRelatePaster.setVisibility(View.VISIBLE);
        }

        mCpiRelatePaster.setViewPager(mVpRelatePaster);

        // The click listener is set on every reset, so each tap goes through usePaster.
        mAdapterRelatePaster.setOnItemPageClickListener(new PublishRelatePasterPagerAdapter.OnItemPageClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(PublishRelationPasterBean.PublishRelationPasterData item, int pagerPosition, int pageItemPosition) {
                if (PatchProxy.isSupport(new Object[]{item, pagerPosition, pageItemPosition}, this, changeQuickRedirect, false, 19216, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item, pagerPosition, pageItemPosition}, this, changeQuickRedirect, false, 19216, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                usePaster(item);
            }
        });
    }

    /**
     * The same item is converted twice: into the shared sticker bean for the update event and into
     * the local bean kept in history. The history write uses the application context, and the
     * panel closes only after both steps.
     */
    public void usePaster(PublishRelationPasterBean.PublishRelationPasterData item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 19213, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 19213, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, Void.TYPE);
        } else {
            //转换格式
            BeanPaster beanPaster = PasterUtils.coverLocalPasterToCommonPaster(item);
            //改变单个贴纸
            postEvent(new UpdateSinglePasterEvent(beanPaster, UpdateSinglePasterEvent.FROM.PASTER_OPEN));

            Bean_Local_Paster pasterHistory = PasterUtils.coverPasterToLocalPaster(item);
            PasterUtils.savePasterToHistory(getContext().getApplicationContext(), pasterHistory);
            close(true);
        }
    }

    @Override
    public void dragOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19214, new Class[0], Void.TYPE);
            return;
        }
        // The base open behaviour runs first, then the same unfold event is reported through both
        // statistics channels.
        super.dragOpen();
        StatisticsUtil.Umeng.onEvent(R.string.um_client_edit_relatedpasterunfold_30);
        StatisticsUtil.post(getContext(), R.string.um_client_edit_relatedpasterunfold_30);
    }

}
