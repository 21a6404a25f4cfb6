package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the paster mall: one ready-made view per page, the views of the mall pages in
 * the order they were added.
 */
public class PasterMallPagerAdapterEvo extends PagerAdapter {
    private Context mContext;
    private List<View> mViews = new ArrayList<>();

    public PasterMallPagerAdapterEvo(Context context) {
        mContext = context;
    }

    /**
     * Appends the page views and refreshes the pager.
     */
    public void addViews(List<View> views) {
        if (views != null) {
            mViews.addAll(views);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A page view built with the pager as parent may still hang in another container.
        if (view.getParent() != null && view.getParent() != container) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
