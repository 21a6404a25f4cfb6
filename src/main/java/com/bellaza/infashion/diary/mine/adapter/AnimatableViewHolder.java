/*
 * Abstract RecyclerView view holder that makes subclasses expose a content view and run an
 * animation driven by start Y, end Y and a total value.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AnimatableViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AnimatableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void animate(int startY, int endY, int total);

    public abstract View getContentView();
}
