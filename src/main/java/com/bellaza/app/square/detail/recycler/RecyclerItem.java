/*
 * A base view holder for RecyclerAdpater. Subclasses fill their views from one item in bind, and
 * the two setText helpers find a TextView in the item view by id and set its text. One helper
 * takes a string and the other a string resource id.
 */
package com.bellaza.app.square.detail.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RecyclerItem<Bean> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclerItem(View itemView) {
        super(itemView);
    }

    public abstract void bind(Bean data);

    public void setText(int id, String text) {
        if (PatchProxy.isSupport(new Object[]{id, text}, this, changeQuickRedirect, false, 1789, new Class[]{int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, text}, this, changeQuickRedirect, false, 1789, new Class[]{int.class, String.class}, Void.TYPE);
            return;
        }
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    /**
     * The int is passed to TextView.setText(int), so it is read as a string resource id and not
     * shown as a number; setText(id, 5) does not display "5".
     */
    public void setText(int id, int text) {
        if (PatchProxy.isSupport(new Object[]{id, text}, this, changeQuickRedirect, false, 1790, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, text}, this, changeQuickRedirect, false, 1790, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        ((TextView) itemView.findViewById(id)).setText(text);
    }
}
