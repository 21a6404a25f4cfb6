/*
 * Shows a fixed list of ready-made views as the pages of a ViewPager. The page count is the list
 * size, and showing or dropping a page adds or removes the view at that position in the pager.
 * instantiateItem returns the view itself as the page key, so isViewFromObject only compares
 * identity. Each method except isViewFromObject first lets PatchProxy route the call to a
 * registered replacement.
 */
package com.bellaza.infashion.edit.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ToolAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor replaces this list with the caller's own reference, so later edits to that
     * list need notifyDataSetChanged.
     */
    private List<View> mViewList = new ArrayList<>();

    public ToolAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8224, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8224, new Class[0], Integer.TYPE)).intValue() : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because each page's key object is its own view.
        return view == object;
    }

    /**
     * Removes the list's view at position rather than the object passed in; both are the same view
     * because of how instantiateItem keys pages.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8225, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8225, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            ((ViewPager) container).removeView(mViewList.get(position));
        }
    }

    /**
     * Inserts the view at child index 0 of the pager; a view still attached to another parent
     * would make addView throw.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8226, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8226, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        ((ViewPager) container).addView(mViewList.get(position), 0);
        // The view doubles as the key later passed to isViewFromObject and destroyItem.
        return mViewList.get(position);
    }

}
