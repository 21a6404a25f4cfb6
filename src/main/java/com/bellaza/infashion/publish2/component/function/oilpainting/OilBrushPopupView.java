/*
 * Shows the brush list as a small focusable popup above an anchor view and reports which brush was
 * tapped. The constructor builds a RecyclerView with a BrushBarAdapter over the given ids, a 10dp
 * gap decoration and an initial selection of row 0. A tap goes to the listener from
 * setOnItemClickListener and then closes the popup. The tap does not change the selection, so
 * callers use setSelected to mark the chosen row before the next show.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OilBrushPopupView extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mRvBrush;
    private BrushBarAdapter mBrushAdapter;
    private OilBrushPopupView.OnItemClickListener mListener;

    public OilBrushPopupView(Context context, int[] brushIds) {
        super(context);
        View rootView = View.inflate(context, R.layout.publish_oil_brush_popup_layout, null);
        this.setContentView(rootView);
        Drawable background = context.getResources().getDrawable(R.drawable.publish_bg_oil_select_brush);
        this.setBackgroundDrawable(background);
        // The fixed size, 64dp by 237dp, is also what show uses to place the popup, since it reads
        // getWidth and getHeight.
        this.setWidth(DisplayUtil.dip2px(context, 64.0F));
        this.setHeight(DisplayUtil.dip2px(context, 237.0F));
        // Together with the background set above, these let a touch outside the popup or the back
        // key close it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.mRvBrush = (RecyclerView)rootView.findViewById(R.id.oil_brush_bar);
        this.mRvBrush.setLayoutManager(layoutManager);
        // Adds a 10dp gap above each brush row after the first.
        this.mRvBrush.addItemDecoration(new BrushBarAdapter.SpacesItemDecoration(DisplayUtil.dip2px(context, 10.0F)));
        // brushIds goes straight to the adapter, which builds one row per id; a null array fails
        // there.
        this.mBrushAdapter = new BrushBarAdapter(context, brushIds);
        this.mRvBrush.setAdapter(this.mBrushAdapter);
        this.mBrushAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            public void onFooterViewClick() {
            }

            public void onHeaderViewClick() {
            }

            // The listener runs first and dismiss comes after, so the listener is called while the
            // popup is still showing.
            public void onItemClick(int pos) {
                if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 19077, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 19077, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    if(OilBrushPopupView.this.mListener != null) {
                        OilBrushPopupView.this.mListener.onItemClick(pos);
                    }

                    OilBrushPopupView.this.dismiss();
                }
            }
        });
        // Row 0 starts selected, whatever ids were given; with an empty array nothing is selected.
        this.mBrushAdapter.setSelected(0);
    }

    /**
     * Places the popup so that its horizontal center matches the anchor's and its bottom edge
     * meets the anchor's top, in window coordinates. Example: for an anchor at x=100, y=900 that
     * is 200 pixels wide, and a 128 by 474 pixel popup (64dp by 237dp at density 2), x = 100 +
     * (200 - 128) / 2 = 136 and y = 900 - 474 = 426.
     */
    public void show(View anchor) {
        if (PatchProxy.isSupport(new Object[]{anchor}, this, changeQuickRedirect, false, 19074, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchor}, this, changeQuickRedirect, false, 19074, new Class[]{View.class}, Void.TYPE);
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x = location[0] + (anchor.getWidth() - this.getWidth()) / 2;
            int y = location[1] - this.getHeight();
            // Gravity 0 is Gravity.NO_GRAVITY, so x and y are offsets from the window's top-left
            // corner.
            this.showAtLocation(anchor, 0, x, y);
        }
    }

    /**
     * Replaces any earlier listener; with null, taps are no longer reported but still close the
     * popup.
     */
    public void setOnItemClickListener(OilBrushPopupView.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Delegates to the adapter, which selects only this index and redraws.
     */
    public void setSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 19075, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 19075, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mBrushAdapter.setSelected(index);
        }
    }

    /**
     * Reads the item from the adapter; passing the position received in onItemClick returns the
     * tapped brush and its drawable id.
     */
    public BrushBarAdapter.BrushData getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19076, new Class[]{Integer.TYPE}, BrushBarAdapter.BrushData.class)?(BrushBarAdapter.BrushData)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19076, new Class[]{Integer.TYPE}, BrushBarAdapter.BrushData.class):(BrushBarAdapter.BrushData)this.mBrushAdapter.getItem(position);
    }

    /**
     * Receives the adapter position of the tapped brush row.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
