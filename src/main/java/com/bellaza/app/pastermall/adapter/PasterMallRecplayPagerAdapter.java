/*
 * Pages groups of pasters in a ViewPager, where each page is a GridView driven by
 * PasterMallRecplayGridOfPagerAdapter. pages holds one item list per page. instantiateItem reuses
 * the cached page view for a position from gridViews, or inflates one, rebinds its grid, and
 * attaches it. destroyItem detaches the page and drops its cache entry. A cell tap reports the
 * item, the page index and the cell index to OnItemPageClickListener.
 * setCellOfCoverViewWidthHeight should be called before pages are created, because the sizes are
 * copied into a grid adapter only when that adapter is built.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterPackagePasterBean;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallRecplayPagerAdapter extends BasePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "RecGroupPagerAdapter";
    public static final int COUNT_PER_PAGE = 8;
    /**
     * Each inner list is one page's items, and the outer index is the pager position.
     */
    private List<List<PasterPackagePasterBean>> pages = new ArrayList<>();
    /**
     * One inflated page per pager position, kept until destroyItem detaches and drops it.
     */
    private SparseArray<ViewGroup> gridViews = new SparseArray<>();
    /**
     * Cover size handed to each grid adapter the first time its page is bound.
     */
    private int cellCoverWidth;
    private int cellCoverHeight;
    private OnItemPageClickListener clickListener;

    public PasterMallRecplayPagerAdapter(Context mContext) {
        super(mContext);
    }


    public void setCellOfCoverViewWidthHeight(int width, int height) {
        this.cellCoverWidth = width;
        this.cellCoverHeight = height;
    }

    public List<List<PasterPackagePasterBean>> getDatas() {
        return pages;
    }

    /**
     * Notifies the grid adapter of every cached page, not only the visible one, so their cells
     * rebind from their current items.
     */
    public void refreshCurrentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE);
        } else {
            ViewGroup vg;
            GridView grid;
            for (int i = 0; i < gridViews.size(); i++) {
                vg = gridViews.valueAt(i);
                grid = (GridView) vg.findViewById(R.id.grid);
                // A cached page whose grid has no adapter yet has nothing to refresh and is
                // skipped.
                if (grid.getAdapter() != null) {
                    ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Appends pages after the existing ones, then tells the pager that its count changed.
     */
    public void addDatas(List<List<PasterPackagePasterBean>> _data) {
        if (PatchProxy.isSupport(new Object[]{_data}, this, changeQuickRedirect, false, 1174, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_data}, this, changeQuickRedirect, false, 1174, new Class[]{List.class}, Void.TYPE);
        } else {
            pages.addAll(_data);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the pages before appending, so only the given pages remain.
     */
    public void resetDatas(List<List<PasterPackagePasterBean>> _data) {
        if (PatchProxy.isSupport(new Object[]{_data}, this, changeQuickRedirect, false, 1175, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_data}, this, changeQuickRedirect, false, 1175, new Class[]{List.class}, Void.TYPE);
        } else {
            pages.clear();
            addDatas(_data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // Unless redirected, the count is the number of pages.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1176, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1176, new Class[0], Integer.TYPE)).intValue() : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the correct
        // match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page and drops it from the cache, so the next instantiateItem for this
        // position inflates a fresh view.
        container.removeView((View) object);
        gridViews.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1177, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1177, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            // The position must be below pages.size(), as reported by getCount.
            List<PasterPackagePasterBean> pasters = pages.get(position);
            ViewGroup context = gridViews.get(position);

            // Inflates and applies fonts only when no view is cached for this position, then
            // caches it under the position.
            if (context == null) {
                context = (ViewGroup) mLayoutInflater.inflate(R.layout.pastermall_item_of_pager_recplay, container, false);
                FontUtil.apply(context);
                gridViews.put(position, context);
            }
            bindPage(context, pasters, position);
            // A cached view can still be attached.
            // Without removing it first, addView would throw because the child already has a
            // parent.
            if (context.getParent() != null) {
                container.removeView(context);
            }

            // The cast assumes the container is always a ViewPager.
            ViewPager pager = (ViewPager) container;
            pager.addView(context);

            // The returned view is the key that isViewFromObject and destroyItem receive.
            return context;
        }
    }

    private void bindPage(View view, final List<PasterPackagePasterBean> pasters, final int pagerPosition) {
        if (PatchProxy.isSupport(new Object[]{view, pasters, new Integer(pagerPosition)}, this, changeQuickRedirect, false, 1178, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, pasters, new Integer(pagerPosition)}, this, changeQuickRedirect, false, 1178, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
        } else {
            GridView grid = (GridView) view.findViewById(R.id.grid);
            // The grid adapter is kept on the GridView itself. The first bind creates it and
            // copies the cover size; later binds only swap the items, so changing the size
            // afterwards does not reach existing grids.
            PasterMallRecplayGridOfPagerAdapter adapter = (PasterMallRecplayGridOfPagerAdapter) grid.getAdapter();
            if (adapter == null) {
                adapter = new PasterMallRecplayGridOfPagerAdapter(mContext);
                adapter.setCoverViewWidthHeight(cellCoverWidth, cellCoverHeight);
                adapter.addItems(pasters);
                grid.setAdapter(adapter);
            } else {
                adapter.resetItems(pasters);
            }

            // The listener is replaced on every bind, so it holds this page's pasters and index.
            // For example, tapping the third cell on page 1 calls onItemClick(pasters.get(2), 1,
            // 2).
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1179, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1179, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    } else if (clickListener != null) {
                        clickListener.onItemClick(pasters.get(position), pagerPosition, position);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped item, the page index and the cell index within that page.
     */
    public interface OnItemPageClickListener {
        void onItemClick(PasterPackagePasterBean clickedItem, int pageIndex, int itemIndex);
    }

}
