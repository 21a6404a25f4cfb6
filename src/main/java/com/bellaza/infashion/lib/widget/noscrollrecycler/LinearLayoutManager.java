package com.bellaza.infashion.lib.widget.noscrollrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that swallows the "inconsistency detected" crash RecyclerView can raise
 * when its data changes during a layout pass, so a list refreshed from another thread keeps
 * running.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
