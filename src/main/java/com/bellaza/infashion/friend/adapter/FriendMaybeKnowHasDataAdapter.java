/*
 * Pages a list of items into groups of eight for a ViewPager, with each page holding a GridView
 * whose FriendMaybeKnowHasDataGridAdapter shows that page's items. addDatas cuts the input into
 * pages and appends them, resetDatas drops the old pages first, and both trigger a redraw.
 * instantiateItem takes a page view from mListViews or inflates one, binds its group through
 * setDataToView, and adds the view to the pager. getItemPosition reports POSITION_NONE, so a data
 * change makes the pager rebuild its pages.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bellaza.app.friend.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FriendMaybeKnowHasDataAdapter extends PagerAdapter{
    /**
     * The maximum number of items per page; the last page holds the remainder.
     */
    private static final int COUNT_PER_PAGE = 8;
    public static final int STATISTICS_TYPE_CONTACT = 1;
    public static final int STATISTICS_TYPE_WEIBO = 2;

    public static ChangeQuickRedirect changeQuickRedirect;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * One inner list per page, in page order; getCount is its size.
     */
    private List<List<Item>> mListDatas = new ArrayList<List<Item>>();
    /**
     * Page views indexed by page position and kept after destroyItem, so instantiateItem can reuse
     * them. Slots not yet built hold null.
     */
    private List<ViewGroup> mListViews = new ArrayList<ViewGroup>();
    /**
     * Passed unchanged to each page's grid adapter.
     */
    private int mStatisticsType;

    public FriendMaybeKnowHasDataAdapter(Context context,int statisticsType) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mStatisticsType = statisticsType;
    }

    public void addDatas(List<Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 8703, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 8703, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Ceiling division. For 19 items, 19 / 8 = 2, plus one for the remainder of 3, gives three
        // pages of 8, 8 and 3. 16 items give exactly two pages, and an empty list gives none.
        int page = datas.size() / COUNT_PER_PAGE;
        if (datas.size() % COUNT_PER_PAGE > 0) {
            page++;
        }
        for (int i = 0; i < page; i++) {
            List<Item> datasPager = new ArrayList<Item>();
            int j = 0;
            // Copies up to eight items starting at i * 8 and stops early at the end of the input.
            while (j < COUNT_PER_PAGE) {
                if (datas.size() > i * COUNT_PER_PAGE + j) {
                    datasPager.add(datas.get(i * COUNT_PER_PAGE + j));
                } else {
                    break;
                }
                j++;
            }
            // Pages are appended after any already held, so a second call starts new pages rather
            // than filling a short last page.
            mListDatas.add(datasPager);
        }

        notifyDataSetChanged();
    }

    public void resetDatas(List<Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 8704, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 8704, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Old pages are dropped before the new ones are cut, so the count reflects only the new
        // list. mListViews is left as it is, so existing page views are reused and rebound.
        mListDatas.clear();
        addDatas(datas);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8705, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8705, new Class[0], Integer.TYPE)).intValue() : this.mListDatas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no page keeps its place, so notifyDataSetChanged destroys and
        // re-instantiates pages, which rebinds them with the current groups.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8706, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8706, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        ((View) object).setOnClickListener(null);
        // The view stays in mListViews, so a later instantiateItem at this position re-adds the
        // same view.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8707, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8707, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // The position must be below getCount.
        List<Item> datas = this.mListDatas.get(position);
        // Reuses the view stored at this index if there is one. A new view is stored under its own
        // position, with empty slots filled by null.
        ViewGroup view = position >= mListViews.size() ? null : mListViews.get(position);
        if (view == null) {
            view = (ViewGroup) mInflater.inflate(R.layout.friend_item_of_pager_maybe_know_has_data, container, false);
            while (mListViews.size() <= position) mListViews.add(null);
            mListViews.set(position, view);
        }
        // Bound every time, so a cached view shows the current group after a reset.
        setDataToView(view, datas, position);
        ((ViewPager) container).addView(view);

        return view;
    }

    /**
     * Reuses the grid's existing adapter by resetting its data. On the first bind, it instead
     * creates an adapter with mStatisticsType and fills it before attaching it.
     */
    private void setDataToView(View view, List<Item> datas, int position) {
        if (PatchProxy.isSupport(new Object[]{view, datas, new Integer(position)}, this, changeQuickRedirect, false, 8708, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, datas, new Integer(position)}, this, changeQuickRedirect, false, 8708, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        GridView gridView = (GridView) view.findViewById(R.id.grid);
        FriendMaybeKnowHasDataGridAdapter adapter = (FriendMaybeKnowHasDataGridAdapter) gridView.getAdapter();
        if (adapter == null) {
            FriendMaybeKnowHasDataGridAdapter gridAdapter = new FriendMaybeKnowHasDataGridAdapter(mContext, mStatisticsType);
            gridAdapter.addDatas(datas);
            gridView.setAdapter(gridAdapter);
        } else {
            adapter.resetDatas(datas);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
    }

    /**
     * Plain holder of an id string and an avatar string, handed on to the page grids.
     */
    public static class Item {
        public String id;
        public String avatar;
    }
}
