/*
 * Shows one sticker-package module of the mall: a header, a horizontal strip of packages and,
 * under it, a paged panel of the stickers in the selected package. The owner first calls setData
 * with index data and a shared list of module views, then passes this view to HttpCore as the
 * completion listener. On a usable response, doSuccess fills the strip; otherwise this view
 * removes itself from that list and from its parent. Tapping a package fills the panel from
 * atomList at the tapped position, and any scroll of the strip clears the selection and hides the
 * panel. Title exposure is logged whenever the title view reports being attached.
 */
package com.bellaza.app.pastermall.module;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallPackageAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallPackagePageAdapter;
import com.bellaza.app.pastermall.bean.PasterRecommendIndex;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.scroll.ObservableTextView;
import com.bellaza.lib.in.delegate.scroll.OnVisibleChangeListener;
import com.bellaza.lib.in.delegate.scroll.ScrollChangeHelper;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PasterPackageModule extends LinearLayout implements HttpCore.OnCompleteListener {
    /**
     * Checked at the start of each method: when PatchProxy reports support, the call is handed to
     * accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ObservableTextView titleView;
    private TextView subtitleView;

    private RecyclerView packageRecycler;
    private PasterMallPackageAdapter packageAdapter;
    /**
     * Module views shared with the caller; this view removes itself from the list when its data
     * fails to load, so the caller's list changes too.
     */
    private CopyOnWriteArrayList<ViewGroup> containers;

    private LinearLayout tileLayout;
    private ViewPager tileViewPager;
    private CirclePageIndicator pageIndicator;
    private PasterMallPackagePageAdapter pageAdapter;
    /**
     * Packages from the last successful response. Adapter positions match indexes here because the
     * same list is handed to packageAdapter.setDatas.
     */
    private List<PasterModuleItem.BeanAtom> atomList;

    private Context context;
    /**
     * Taken from setData and then replaced by the response id; it may still be null when the
     * exposure event fires early.
     */
    private String moduleId;

    public PasterPackageModule(Context context) {
        this(context, null);
    }

    public PasterPackageModule(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasterPackageModule(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Children are allowed to draw beyond this layout's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        // The field must be set before initViews, which reads it to build the layout manager, the
        // adapters and the dp sizes. The context must also be an Activity because of the cast
        // there.
        this.context = context;
        inflate(context, R.layout.layout_paster_module_package, this);
        initViews();
    }

    /**
     * Stores containers even when data is null; with null data the header and moduleId keep their
     * previous values. Null or empty titles show as an empty string.
     */
    public void setData(PasterRecommendIndex.BeanModuleIndex data, CopyOnWriteArrayList<ViewGroup> containers) {
        if (PatchProxy.isSupport(new Object[]{data, containers}, this, changeQuickRedirect, false, 1210, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, CopyOnWriteArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, containers}, this, changeQuickRedirect, false, 1210, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, CopyOnWriteArrayList.class}, Void.TYPE);
            return;
        }
        this.containers = containers;
        if (data != null) {
            moduleId = data.id;
            titleView.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
            subtitleView.setText(TextUtils.isEmpty(data.subtitle) ? "" : data.subtitle);
        }
    }

    /**
     * Rebinds both adapters to a new context and registers the title with ScrollChangeHelper
     * again. SimplePaddingDecoration reads the view's own getContext, not this field.
     */
    public void resetContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1211, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1211, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        packageAdapter.resetContext(context);
        pageAdapter.resetContext(context);
        ScrollChangeHelper.getInstance().register(titleView);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE);
            return;
        }
        titleView = (ObservableTextView) findViewById(R.id.tv_paster_module_title);
        subtitleView = (TextView) findViewById(R.id.tv_paster_module_subtitle);
        packageRecycler = (RecyclerView) findViewById(R.id.rv_paster_package);
        // The horizontal manager is kept final so the click listener can scroll the tapped package
        // to the strip's start.
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        packageRecycler.setLayoutManager(manager);
        packageRecycler.addItemDecoration(new SimplePaddingDecoration());
        packageAdapter = new PasterMallPackageAdapter((Activity) context);
        packageRecycler.setAdapter(packageAdapter);
        packageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1215, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1215, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Any non-idle state, dragging or settling, drops the selection to -1 and hides
                // the sticker panel, so the panel never stays open for a package scrolled away.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    packageAdapter.setSelectIndex(-1);
                    // tileLayout is assigned further down in initViews; these callbacks only run
                    // after construction, so it is set by then.
                    tileLayout.setVisibility(View.GONE);
                }
            }
        });
        packageAdapter.setOnItemClickListener(new PasterMallPackageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(boolean selected, int index) {
                if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, 1216, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, 1216, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The tapped package is scrolled to offset 0 whether it was selected or
                // deselected.
                manager.scrollToPositionWithOffset(index, 0);
                if (selected) {
                    // An index outside atomList, for example index 3 with three packages, gives
                    // null and leaves the panel as it was, with no event logged.
                    PasterModuleItem.BeanAtom atom = (atomList != null && atomList.size() > index) ? atomList.get(index) : null;
                    if (atom != null) {
                        ContentValues values = new ContentValues();
                        values.put("pasterbag_id", atom.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_pasterbag_click, values);
                        tileLayout.setVisibility(View.VISIBLE);
                        if (atomList != null && atomList.size() > index) {
                            // The panel data is replaced with this package's stickers under
                            // moduleId, and the adapter is set again so the ViewPager rebuilds its
                            // pages.
                            pageAdapter.addData(moduleId, atom.sticker_list);
                            tileViewPager.setAdapter(pageAdapter);
                        }
                    }
                } else {
                    // A deselect only hides the panel; pageAdapter keeps its pages until the next
                    // selection.
                    tileLayout.setVisibility(View.GONE);
                }
            }
        });

        tileLayout = (LinearLayout) findViewById(R.id.ll_paster_module_tile);
        // The panel background is a Bubble drawable pointing at DIRECTION_TOP, with its sizes
        // given in dp and converted by DisplayUtil.dip2px.
        Bubble bubble = new Bubble(DisplayUtil.dip2px(context, 4), .2f, DisplayUtil.dip2px(context, 18f), DisplayUtil.dip2px(context, 10f), Bubble.DIRECTION_TOP, 0xfff5f5f5);
        tileLayout.setBackgroundDrawable(bubble);
        tileViewPager = (ViewPager) findViewById(R.id.vp_pastermall_tile);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_pastermall_tile);
        pageAdapter = new PasterMallPackagePageAdapter(context);
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setRadius(DisplayUtil.dip2px(context, 4f));
        pageIndicator.setPageColor(context.getResources().getColor(R.color.paster_mall_seperator_line));
        pageIndicator.setFillColor(context.getResources().getColor(R.color.rcolor_000000_10));
        // The ViewPager gets its adapter before the indicator is bound to it, since
        // CirclePageIndicator.setViewPager requires an adapter to be present.
        tileViewPager.setAdapter(pageAdapter);
        pageIndicator.setViewPager(tileViewPager);
        // The title is registered with ScrollChangeHelper; the listener set below logs a module
        // exposure with moduleId each time an attach is reported.
        ScrollChangeHelper.getInstance().register(titleView);
        titleView.setOnVisibleChangeListener(new OnVisibleChangeListener() {
            @Override
            public void onViewAttachedToWindow() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1217, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1217, new Class[0], Void.TYPE);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("id", moduleId);
                StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_pastermode_expo, values);
            }

            @Override
            public void onViewDetachedFromWindow() {
            }
        });
    }

    /**
     * Runs with the HttpCore response. A null result, a false succ or missing data removes this
     * module; otherwise the header, moduleId and atomList are replaced.
     */
    @Override
    public void doSuccess(Object response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1213, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1213, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        PasterModuleItem result = (PasterModuleItem) response;
        if (result != null && result.succ && result.data != null) {
            titleView.setText(TextUtils.isEmpty(result.data.title) ? "" : result.data.title);
            subtitleView.setText(TextUtils.isEmpty(result.data.subtitle) ? "" : result.data.subtitle);
            moduleId = result.data.id;
            atomList = result.data.atom_list;
            // A null or empty list leaves the adapter's previous packages in place, while atomList
            // already points at the new value.
            if(atomList != null && atomList.size() > 0){
                packageAdapter.setDatas(atomList);
            }
        } else {
            // Removal from containers is skipped when setData never supplied the list, and a view
            // with no parent is left as is.
            if (containers != null) {
                containers.remove(this);
            }
            if (this.getParent() != null) {
                ((ViewGroup) this.getParent()).removeView(this);
            }
        }
    }

    /**
     * Removes the module after a failed request. Both removals run in one try block, and an
     * exception from either one, such as having no parent, is swallowed.
     */
    @Override
    public void doFailure(int errorCode, String error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 1214, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 1214, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            containers.remove(this);
            ((ViewGroup) this.getParent()).removeView(this);
        } catch (Exception e) {
            // the module may already have been detached
        }
    }

    /**
     * Inner, non-static class, so getItemOffsets can use the enclosing view's getContext.
     */
    public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SimplePaddingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1218, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1218, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);
            // Each package gets a 10 dp gap on its right, the last one included; the other sides
            // stay 0 from the base call.
            outRect.right = DisplayUtil.dip2px(getContext(), 10f);
        }
    }
}
