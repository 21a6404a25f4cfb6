package com.bellaza.infashion.diary.mine.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * ItemViewHolder实现该接口，用于RecyclerView拉伸动画
 */
public interface RecyclerItemViewAnimatable {

    /**
     * 处理RecyclerView的Item View的滑动动画
     *
     * @param holders   所有包含有Animatable接口的ViewHolder的列表
     * @param changedY  两个RecyclerView.OnScrollListener的onScrolled()回调之间的dy值差
     * @param preDeltaY 触摸RecyclerView的过程，最近一次ACTION_MOVE事件的deltaY值
     */
    void animateScroll(List<RecyclerView.ViewHolder> holders, int changedY, int preDeltaY);

    /**
     * 处理RecyclerView的Item View的反弹动画，包括回弹和拉伸
     *
     * @param holders         所有包含有Animatable接口的ViewHolder的列表
     * @param stateChangedDif 新状态与旧状态的差值
     */
    void animateStateChanged(List<RecyclerView.ViewHolder> holders, int stateChangedDif);
}
