/*
 * Returning false from supportsPredictiveItemAnimations turns off RecyclerView's predictive
 * pre-layout; otherwise this is a stock LinearLayoutManager.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 关闭预测动画的LinearLayoutManager，避免数据整体刷新时RecyclerView的不一致崩溃
 */
public class NpaLinearLayoutManager extends LinearLayoutManager {

    public NpaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
