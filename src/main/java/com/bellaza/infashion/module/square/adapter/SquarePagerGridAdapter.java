/*
 * Splits a flat list of talent or brand items into pages of three and shows each page as a
 * GridView inside a ViewPager. addDatas chunks the items into mListDatas, and instantiateItem
 * builds or reuses one cached page view per position. setDataToView then gives that page's grid a
 * SquareTalentBrandGridAdapter holding its chunk. Grid clicks are turned into page and in-page
 * indexes for OnItemPageClickListener. Call setCellOfItemViewWidthHeight before pages are first
 * instantiated, because each grid adapter takes the cell size only when it is created.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBasePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 广场 达人推荐 品牌推荐的pager适配器
 */
public class SquarePagerGridAdapter extends SquareBasePagerAdapter {
    /**
     * Every PatchProxy.isSupport check in this class reads this field; when support is reported
     * the call is dispatched through PatchProxy and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "SquarePagerGridAdapter";

    /**
     * 每页item的个数
     */
    private final int COUNT_PER_PAGE = 3;

    /**
     * 数据源
     */
    private List<List<SquareTalentBrandGridAdapter.Item>> mListDatas = new ArrayList<>();

    /**
     * Passed to a page's grid adapter only when that adapter is first created in setDataToView, so
     * later changes do not reach grids that already exist.
     */
    private int mCellOfItemViewWidth;
    private int mCellOfItemViewHeight;

    private OnItemPageClickListener mOnItemPageClickListener;

    /**
     * 缓存已经创建出来的view
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();

    public SquarePagerGridAdapter(Context context) {
        super(context);
    }

    public void setCellOfItemViewWidthHeight(int width, int height) {
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    /**
     * 数据源
     *
     * @return
     */
    public List<List<SquareTalentBrandGridAdapter.Item>> getDatas() {
        // Returns the live list, so edits through it change getCount without notifying the pager.
        return mListDatas;
    }

    /**
     * 刷新当前页
     */
    public void refreshCurrentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16363, new Class[0], Void.TYPE);
        } else {
            // Walks every cached page, not only the visible one, so each grid rebinds its cells
            // from its current item list.
            for (int j = 0; j < mCacheViews.size(); j++) {
                View view = mCacheViews.valueAt(j);
                GridView gridView = (GridView) view.findViewById(R.id.grid);
                if (gridView.getAdapter() != null)
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public void addDatas(List<SquareTalentBrandGridAdapter.Item> src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 16364, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 16364, new Class[]{List.class}, Void.TYPE);
        } else {
            // Ceiling division: for 7 items, 7 / 3 = 2 and the remainder 1 adds a page, giving 3
            // pages; an empty list gives 0 pages.
            int loops = src.size() / COUNT_PER_PAGE;
            if (src.size() % COUNT_PER_PAGE > 0) {
                loops++;
            }
            for (int i = 0; i < loops; i++) {
                List<SquareTalentBrandGridAdapter.Item> listItem = new ArrayList<>();
                for (int j = 0; j < COUNT_PER_PAGE; j++) {
                    // The bounds check ends the last page early: with 7 items, page 2 takes index
                    // 6 and stops at 7.
                    if (src.size() > (i * COUNT_PER_PAGE) + j) {
                        listItem.add(src.get((i * COUNT_PER_PAGE) + j));
                    } else {
                        break;
                    }
                }
                // Pages are appended and a short last page is not topped up, so adding 7 items and
                // then 2 gives pages of 3, 3, 1 and 2.
                mListDatas.add(listItem);
            }
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<SquareTalentBrandGridAdapter.Item> src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 16365, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 16365, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing first rebuilds the pages from scratch; cached page views stay and pick up
            // the new chunks the next time instantiateItem binds them.
            mListDatas.clear();
            addDatas(src);
            this.notifyDataSetChanged();
        }
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Integer.TYPE)).intValue() : mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面view被缓存复用，这里不移除
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16367, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16367, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        final List<SquareTalentBrandGridAdapter.Item> data = mListDatas.get(position);
        // A cached view is reused for this position; otherwise one is inflated, given the app
        // fonts and cached.
        ViewGroup itemView = mCacheViews.get(position);
        if (itemView == null) {
            itemView = (ViewGroup) mLayoutInflater.inflate(R.layout.item_of_pager_square_talent_brand, container, false);   // 此处不能attachToRoot
            FontUtil.apply(itemView);
            mCacheViews.put(position, itemView);
        }
        // Binding runs on every instantiation, so a reused view shows the data currently stored
        // for its position.
        setDataToView(itemView, data, position);
        // Because destroyItem never removes views, a cached view can still be attached; it is
        // taken out first, as Android throws when adding a view that already has a parent.
        if (itemView.getParent() != null) {
            container.removeView(itemView);
        }
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    private void setDataToView(View v, final List<SquareTalentBrandGridAdapter.Item> list, final int pos) {
        if (PatchProxy.isSupport(new Object[]{v, list, new Integer(pos)}, this, changeQuickRedirect, false, 16368, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, list, new Integer(pos)}, this, changeQuickRedirect, false, 16368, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The page layout must contain a GridView with id grid, and its adapter, when set, must be
        // a SquareTalentBrandGridAdapter.
        GridView gridView = (GridView) v.findViewById(R.id.grid);
        SquareTalentBrandGridAdapter adapter = (SquareTalentBrandGridAdapter) gridView.getAdapter();
        // The first binding creates the grid adapter with the cell size; later bindings only swap
        // its data, so the grid keeps its adapter.
        if (adapter == null) {
            adapter = new SquareTalentBrandGridAdapter(mContext);
            adapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            adapter.addDatas(list);
            gridView.setAdapter(adapter);
        } else {  // 直接reset新数据到现有adapter上
            adapter.resetDatas(list);
        }
        // The listener is replaced on every binding, so it captures the latest list and page
        // index.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;


            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16369, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16369, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // Reports the item, the page index and the index within the page: the second cell
                // on page 2 gives list.get(1), 2 and 1.
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(list.get(position), pos, position);
                }
            }
        });
    }


    public interface OnItemPageClickListener {
        /**
         * @param item          当前项数据
         * @param currentPage   当前第几页(达人和品牌的pager)
         * @param currentItemIndex 分页的列表项，即当前页中的第几项
         */
        void onItemClick(SquareTalentBrandGridAdapter.Item item, int currentPage, int currentItemIndex);
    }
}
