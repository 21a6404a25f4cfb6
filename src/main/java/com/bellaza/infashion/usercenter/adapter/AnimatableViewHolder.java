/*
 * Abstract RecyclerView holder that makes each subclass expose its content view and supply its own
 * animate(fromY, toY, duration) motion for that view.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 简单的viewHolder, 以抽象类暴露 view 以及动画.
 */
public abstract class AnimatableViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AnimatableViewHolder(View view) {
        super(view);
    }


    public abstract View getContentView();

    public abstract void animate(int fromY, int toY, int duration);
}
