/*
 * Splits a flat list of local stickers into pages of eight and shows each page as a grid inside a
 * pager. addDatas and resetDatas build pagedDatas, and getCount reports its size. instantiateItem
 * inflates a page view or reuses one cached in pageViews, then hands it to bindPage, which fills
 * that page's grid adapter and routes grid taps to the OnItemPageClickListener with the page and
 * cell index. Page views are cached by position and never released, so refreshCurrentPage can
 * notify every grid built so far. Cell size must be set before a page is first bound, because it
 * is applied only when a grid adapter is created.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近使用贴纸的分页适配器（每页一个分页Grid）
 */

public class PasterMallMyNewestUsePagerAdapter extends BasePagerAdapter {

    /**
     * Shared by every instance. Each method passes it to PatchProxy.isSupport and, when a redirect
     * is reported, returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag= PasterMallMyNewestUsePagerAdapter.class.getSimpleName();

    /**
     * Items per page, used by addDatas to slice the input. For example, 19 items give 19/8 = 2
     * full pages plus 19%8 = 3 left over, so three pages of 8, 8 and 3.
     */
    private final int pageSize = 8;
    /**
     * One inner list per page, in page order; the pager's page count is this list's size.
     */
    private List<List<Bean_Local_Paster>> pagedDatas = new ArrayList<>();
    /**
     * 分页中gridview每个格子的宽度 & 高度
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Page views keyed by pager position, created on the first instantiateItem for that position
     * and kept for reuse. destroyItem removes no entries, so the cache grows to the number of
     * distinct pages ever shown.
     */
    private SparseArray<ViewGroup> pageViews = new SparseArray<>();


    /**
     * The size is only read when a page's grid adapter is first created in bindPage. Call this
     * before pages are first laid out, because later calls don't resize grids already built.
     */
    public void setCellOfItemViewWidthHeight(int itemViewWidth, int itemViewHeight) {
        this.itemWidth = itemViewWidth;
        this.itemHeight = itemViewHeight;
    }

    public PasterMallMyNewestUsePagerAdapter(Context context) {
        super(context);
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return view == o;
    }


    /**
     * Does nothing: the page stays in the container and in pageViews, and instantiateItem detaches
     * and reattaches it when that page is requested again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1099, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1099, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        // position indexes pagedDatas directly, so it must be below getCount().
        List<Bean_Local_Paster> datas = pagedDatas.get(position);

        /*重复利用已生成的page页*/
        ViewGroup pageView = pageViews.get(position);
        if (pageView == null) {
            // Inflated with attachToRoot false so that the addView call below attaches it; fonts
            // are applied only once, when the view is created.
            pageView = (ViewGroup) mLayoutInflater.inflate(R.layout.pastermall_item_of_pager_my_newest_use, container, false);
            FontUtil.apply(pageView);
            pageViews.put(position, pageView);
        }

        /*绑定数据并设置item的onclick监听器*/
        bindPage(pageView, datas, position);

        // A cached page may still sit in the container because destroyItem leaves it there.
        // addView throws IllegalStateException for a child that already has a parent, so the page
        // is detached first.
        if (pageView.getParent() != null) {
            container.removeView(pageView);
        }
        container.addView(pageView);
        return pageView;
    }

    /*绑定数据到每一个分页item中*/
    private void bindPage(final View pageView, final List<Bean_Local_Paster> datas, final int position) {
        if (PatchProxy.isSupport(new Object[]{pageView, datas, new Integer(position)}, this, changeQuickRedirect, false, 1100, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageView, datas, new Integer(position)}, this, changeQuickRedirect, false, 1100, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        GridView gridView = (GridView) pageView.findViewById(R.id.grid);
        // A page view bound before already has an adapter, which just swaps in this page's list.
        // Only a fresh page gets a new adapter carrying the cell size.
        PasterMallMyNewestUseGridOfPagerAdapter adapter = (PasterMallMyNewestUseGridOfPagerAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new PasterMallMyNewestUseGridOfPagerAdapter(mContext);
            adapter.setItemViewWidthHeight(itemWidth, itemHeight);
            adapter.addItems(datas);
            gridView.setAdapter(adapter);
        } else {
            adapter.resetItems(datas);
        }
        /*为分页中的每个子项目设置onClick监听器*/
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionOfPager, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(positionOfPager), new Long(id)}, this, changeQuickRedirect, false, 1101, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(positionOfPager), new Long(id)}, this, changeQuickRedirect, false, 1101, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }

                // datas and position are captured from this bind, and positionOfPager is the grid
                // cell. For example, the third cell on page 1 gives onItemClick(paster, 1, 2). The
                // listener is replaced on every bind, so a reused page reports its current list.
                if (pageClickListener != null) {
                    pageClickListener.onItemClick(datas.get(positionOfPager), position, positionOfPager);
                }
            }
        });

    }

    /**
     * 刷新已生成的各分页中gridView的适配器
     */
    public void refreshCurrentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Void.TYPE);
            return;
        }

        // Walks every cached page, not only the visible one, and just notifies each grid adapter.
        // It does not re-split pagedDatas; resetDatas does that.
        for (int i = 0; i < pageViews.size(); i++) {
            ViewGroup viewGroup = pageViews.valueAt(i);
            GridView gridView = (GridView) viewGroup.findViewById(R.id.grid);
            if (gridView.getAdapter() != null) {
                BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加数据(自动分页)
     */
    public void addDatas(List<Bean_Local_Paster> origData) {
        if (PatchProxy.isSupport(new Object[]{origData}, this, changeQuickRedirect, false, 1096, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{origData}, this, changeQuickRedirect, false, 1096, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Ceiling division: a remainder adds one partial page, and an empty list yields zero
        // pages, so nothing is appended.
        int pageCount = origData.size() / pageSize;
        if (origData.size() % pageSize > 0) {
            pageCount += 1;
        }

        // New pages are appended after the existing ones, and the last existing page is not topped
        // up. Two calls with 3 items each give two pages of 3, not one page of 6.
        for (int k = 0; k < pageCount; k++) {
            /*每页的gridview中的中的数据List加载*/
            List<Bean_Local_Paster> mPageDatas_new = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                // On the last page, stops once the index k*pageSize+i runs past the end of the
                // source list.
                if (origData.size() <= (k * pageSize + i)) {
                    break;
                }
                mPageDatas_new.add(origData.get(k * pageSize + i));

            }
            pagedDatas.add(mPageDatas_new);
        }

        notifyDataSetChanged();
    }

    /**
     * 重置数据
     */
    public void resetDatas(List<Bean_Local_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1097, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1097, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Cached page views are kept; instantiateItem rebinds them with the new page lists.
        pagedDatas.clear();
        addDatas(datas);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This is the number of pages, not the number of stickers.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1098, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1098, new Class[0], Integer.TYPE)).intValue() : pagedDatas.size();
    }

    public List<List<Bean_Local_Paster>> getDatas() {
        // Returns the field itself, so a caller that changes it alters paging without any notify.
        return pagedDatas;
    }

    public List<Bean_Local_Paster> getRawDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], List.class);
        }

        // Concatenates the pages in order, giving back the items in the order addDatas received
        // them, in a new list on each call.
        List<Bean_Local_Paster> rawData = new ArrayList<>();
        for (List<Bean_Local_Paster> pasters : pagedDatas) {
            rawData.addAll(pasters);
        }
        return rawData;
    }

    /**
     * viewPageIndex is the pager position of the page; gridIndex is the cell within that page's
     * grid.
     */
    public interface OnItemPageClickListener {

        void onItemClick(Bean_Local_Paster paster, int viewPageIndex, int gridIndex);

    }
    private OnItemPageClickListener pageClickListener;

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        this.pageClickListener = listener;
    }
}
