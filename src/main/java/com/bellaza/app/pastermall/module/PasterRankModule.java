/*
 * Shows one ranking module of the sticker mall: a header and a vertical, non-scrolling list of
 * ranked packages. The owner calls setData with index data and a shared list of module views, then
 * uses this view as the HttpCore completion listener. On success, doSuccess passes moduleId and
 * the returned packages to rankAdapter. When the response reports failure or has no data, this
 * view removes itself from the shared list and from its parent. Title exposure is logged with
 * moduleId each time the title view reports being attached.
 */
package com.bellaza.app.pastermall.module;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallRankAdapter;
import com.bellaza.app.pastermall.bean.PasterRecommendIndex;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.paster.view.NoScrollRecyclerView;
import com.bellaza.lib.in.delegate.scroll.ObservableTextView;
import com.bellaza.lib.in.delegate.scroll.OnVisibleChangeListener;
import com.bellaza.lib.in.delegate.scroll.ScrollChangeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PasterRankModule extends LinearLayout implements HttpCore.OnCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String moduleId;
    private ObservableTextView titleView;
    private TextView subtitleView;
    private NoScrollRecyclerView rankRecycler;
    private PasterMallRankAdapter rankAdapter;
    /**
     * Module views shared with the caller; this view removes itself from the list when loading
     * fails, so the caller sees the change.
     */
    private CopyOnWriteArrayList<ViewGroup> containers;

    private Context context;

    public PasterRankModule(@NonNull Context context) {
        this(context, null);
    }

    public PasterRankModule(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasterRankModule(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_paster_module_rank, this);
        // Set after inflate but before initViews, which reads it. The context must be an Activity
        // because of the adapter casts.
        this.context = context;
        initViews();
    }

    /**
     * Keeps containers even when data is null; null data leaves the header and moduleId unchanged.
     * Null or empty titles show as an empty string.
     */
    public void setData(PasterRecommendIndex.BeanModuleIndex data, CopyOnWriteArrayList<ViewGroup> containers) {
        if (PatchProxy.isSupport(new Object[]{data, containers}, this, changeQuickRedirect, false, 1219, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, CopyOnWriteArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, containers}, this, changeQuickRedirect, false, 1219, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, CopyOnWriteArrayList.class}, Void.TYPE);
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
     * Rebinds the adapter to the new context, which must be an Activity, and registers the title
     * with ScrollChangeHelper again.
     */
    public void resetContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1220, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1220, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        rankAdapter.resetContext((Activity) context);
        ScrollChangeHelper.getInstance().register(titleView);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE);
            return;
        }
        titleView = (ObservableTextView) findViewById(R.id.tv_paster_module_title);
        subtitleView = (TextView) findViewById(R.id.tv_paster_module_subtitle);
        rankRecycler = (NoScrollRecyclerView) findViewById(R.id.rv_paster_mall_rank);
        // The default LinearLayoutManager orientation is vertical, so ranks stack in a column
        // inside the non-scrolling recycler.
        rankRecycler.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new PasterMallRankAdapter((Activity) context);
        rankRecycler.setAdapter(rankAdapter);
        // Registered so the listener below can log a module exposure with the current moduleId,
        // which is null until setData or doSuccess sets it.
        ScrollChangeHelper.getInstance().register(titleView);
        titleView.setOnVisibleChangeListener(new OnVisibleChangeListener() {
            @Override
            public void onViewAttachedToWindow() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE);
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

    @Override
    public void doSuccess(Object response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1222, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1222, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        PasterModuleItem result = (PasterModuleItem) response;
        // result is read without a null check, so the response must be non-null. A false succ or
        // null data removes this module from containers and from its parent.
        if (!result.succ || result.data == null) {
            if (containers != null) {
                containers.remove(this);
            }
            ViewGroup parent = (ViewGroup) this.getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } else {
            titleView.setText(TextUtils.isEmpty(result.data.title) ? "" : result.data.title);
            subtitleView.setText(TextUtils.isEmpty(result.data.subtitle) ? "" : result.data.subtitle);
            moduleId = result.data.id;
            // The adapter receives the module id before any packages are added.
            rankAdapter.setId(moduleId);
            List<PasterModuleItem.BeanAtom> datas = result.data.atom_list;
            // A null or empty list adds nothing, leaving any rows already in the adapter.
            if (datas != null && datas.size() > 0) {
                rankAdapter.addData(datas);
            }
        }
    }

    /**
     * Both removals share one try block; an exception from either one, such as having no parent,
     * is swallowed.
     */
    @Override
    public void doFailure(int errorCode, String error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 1223, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 1223, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            containers.remove(this);
            ((ViewGroup) this.getParent()).removeView(this);
        } catch (Exception e) {
            // the module may already have been detached
        }
    }
}
