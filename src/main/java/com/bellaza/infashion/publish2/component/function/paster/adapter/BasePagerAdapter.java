/*
 * Supplies ViewPager pages by building each position's view once through the subclass's
 * getItemView, applying FontUtil to it and caching it in a SparseArray keyed by position. Every
 * instantiateItem call then reuses the cached view, has the subclass fill it through
 * setDataToView, and attaches it to the container. Each method first checks the Robust PatchProxy
 * and, when a patch handles the call, forwards it there and skips its own body.
 */
package com.bellaza.infashion.publish2.component.function.paster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.FontUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mChildCount = 0;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Holds one view per position. Entries are only added or replaced through putCache, and
     * nothing here removes them.
     */
    protected SparseArray<ViewGroup> mCacheViews = new SparseArray();

    public BasePagerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public abstract ViewGroup getItemView(ViewGroup parent, LayoutInflater inflater);

    public abstract void setDataToView(ViewGroup iteView, int position);

    public void putCache(int position, ViewGroup view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view}, BasePagerAdapter.this, changeQuickRedirect, false, 19145, new Class[]{Integer.TYPE, ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), view}, BasePagerAdapter.this, changeQuickRedirect, false, 19145, new Class[]{Integer.TYPE, ViewGroup.class}, Void.TYPE);
            return;
        }
        mCacheViews.put(position, view);
    }

    public ViewGroup getCache(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, BasePagerAdapter.this, changeQuickRedirect, false, 19146, new Class[]{Integer.TYPE}, ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, BasePagerAdapter.this, changeQuickRedirect, false, 19146, new Class[]{Integer.TYPE}, ViewGroup.class);
        }
        return mCacheViews.get(position, null);
    }

    /**
     * Left empty, so the page view stays in the container and in mCacheViews, and coming back to
     * the position reuses it.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, BasePagerAdapter.this, changeQuickRedirect, false, 19147, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, BasePagerAdapter.this, changeQuickRedirect, false, 19147, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // A cached view skips inflation and font setup, but setDataToView below still runs on
        // every call, so the page always shows the current data.
        ViewGroup view = getCache(position);
        if (view == null) {
            view = getItemView(container, this.mLayoutInflater);
            FontUtil.apply(view);
            putCache(position, view);
        }
        setDataToView(view, position);
        addView(container, view);
        return view;
    }

    private void addView(ViewGroup parent, ViewGroup child) {
        if (PatchProxy.isSupport(new Object[]{parent, child}, BasePagerAdapter.this, changeQuickRedirect, false, 19148, new Class[]{ViewGroup.class, ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, child}, BasePagerAdapter.this, changeQuickRedirect, false, 19148, new Class[]{ViewGroup.class, ViewGroup.class}, Void.TYPE);
            return;
        }
        // A view can have only one parent, so a view that is already attached is removed before it
        // is added again. The removal is called on the target container.
        if (child.getParent() != null) {
            parent.removeView(child);
        }
        parent.addView(child);
    }

    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged the pager treats every page
        // as changed and calls instantiateItem again, which rebinds data into the cached views.
        return -2;
    }
}
