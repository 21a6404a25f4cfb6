/*
 * Keeps one full-size FrameLayout overlay inside a map container and places bubble views on it by
 * their centre point. setContainer must run first, because it creates the overlay and display,
 * hide and showView do nothing while the overlay is null. showView moves a view into the overlay
 * when needed, centres it on the given pixel point with top and left margins, and routes its
 * clicks back here. onClick then hands the view's BubbleNode tag to the registered listener.
 */
package com.bellaza.app.square.worldmap;

import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.worldmap.data.BubbleNode;
import com.bellaza.app.square.worldmap.interfaces.ILayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BubbleLayer implements View.OnClickListener, ILayer<BubbleNode> {
    /**
     * When a Robust patch is loaded, each guarded method below forwards its arguments to the patch
     * and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FrameLayout layer;
    private onItemClickListener<BubbleNode> itemClickListener;

    @Override
    public void setData(BubbleNode data) {

    }

    @Override
    public void updateData(BubbleNode data) {

    }

    @Override
    public void setContainer(FrameLayout container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 2179, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 2179, new Class[]{FrameLayout.class}, Void.TYPE);
            return;
        }
        // Each call builds a new overlay and adds it over the container's whole area with
        // MATCH_PARENT in both directions.
        layer = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(layer, layoutParams);
    }

    @Override
    public void display() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Void.TYPE);
            return;
        }
        if (layer != null)
            layer.setVisibility(View.VISIBLE);

    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2181, new Class[0], Void.TYPE);
            return;
        }
        // hide also detaches every child, so views must be attached again through showView before
        // display can make them visible.
        if (layer != null) {
            layer.removeAllViews();
            layer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView(View view, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2182, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2182, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.layer != null) {
            attachView(view);
            // The cast relies on the view already carrying FrameLayout.LayoutParams, as the bubble
            // views built by DefaultDisplayer do.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Centring uses the view's current size. A 60px by 60px view at (200, 300) gets a left
            // margin of 170 and a top margin of 270, and its right and bottom margins are set to
            // 0.
            layoutParams.setMargins(x - view.getWidth() / 2, y - view.getHeight() / 2, 0, 0);
            view.setLayoutParams(layoutParams);
            // Every shown view reports its clicks to this layer, so onClick is the single place
            // where item clicks arrive.
            view.setOnClickListener(this);
        }

    }

    @Override
    public void setOnItemClickListener(onItemClickListener<BubbleNode> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Moves a view into the overlay at most once. If the view is already a child, nothing changes.
     * Otherwise it is first removed from any FrameLayout parent, because a view that has a parent
     * can't be added again.
     */
    private void attachView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2183, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2183, new Class[]{View.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) == view)
                return;
        }
        if (view.getParent() != null)
            ((FrameLayout) view.getParent()).removeView(view);
        layer.addView(view);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click goes to the analytics agent before the patch check, so it is reported even
        // when a patch handles the rest.
        VdsAgent.onClick(this, view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2184, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2184, new Class[]{View.class}, Void.TYPE);
            return;
        }

        Object object = view.getTag();
        // Only views tagged with a BubbleNode reach the listener. Another tag, a missing tag or no
        // listener turns the click into a no-op.
        if (object != null && object instanceof BubbleNode && itemClickListener != null)
            itemClickListener.onClick((BubbleNode) object);
    }
}
