/*
 * Flattens a list of categories, each holding several sub-groups, into one ListView in which every
 * row is a single sub-group: a title plus a horizontal RecyclerView of pasters. Every mutator
 * edits the raw category list and then calls refresh(), which rebuilds the flat row list and the
 * maps between row positions and category indices that getView and bindItem read. The last row of
 * a category shows a "more" strip when that category is flagged, opening PasterCateMoreActivity. A
 * row's footer opens CartoonMoreActivity, and taps on single pasters go to the
 * OnSomeItemClickListener. A horizontal drag past 20dp records one analytics event per binding.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.activity.CartoonMoreActivity;
import com.bellaza.infashion.module.paster.activity.PasterCateMoreActivity;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySubData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表的列表(两层), 分类和分类下的内容合成一个ListView
 *
 * @see CartoonMoreActivity
 */
public class PasterMallCartoonCategoryListAdapter extends BaseFontAdapter {
    /**
     * Robust patch hook: when PatchProxy.isSupport reports true, each guarded method hands its
     * arguments to accessDispatch and returns that result, skipping its own body; the numeric ids
     * passed with it are left as they stand.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private int mPasterItemWidth;    // 贴图的item宽度
    private int mPasterItemHeight;   // 贴图的item高度

    /**
     * One entry per category; mShowingItems below is derived from it and must never be edited
     * directly, or the position maps fall out of step.
     */
    private List<BeanDataPasterCategorySub> mRawDatas = new ArrayList<>();
    private List<BeanDataPasterCategorySubData> mShowingItems = new ArrayList<>();

    /**
     * Rebuilt together with the two maps below on every refresh(); an empty category still gets an
     * entry, pointing at the first row of the next category.
     */
    private Map<Integer, Integer> mCacheForCateToPos = new HashMap<>();   // key 第几分类, value 在ListView中的第几个item
    private Map<Integer, Integer> mCacheForPosToCate = new HashMap<>();   // key 第几个item, value 在第几个分类下面, 从一维位置到二维位置的转换,(两层列表合成一个ListView的时候)
    private Map<Integer, Integer> mCacheLastPosOfCate = new HashMap<>(); // key 第几分类, value 该分类最后一个item在ListView中的Position

    private OnSomeItemClickListener mOnSomeItemClickListener;

    public static interface OnSomeItemClickListener {
        public void onItemHeaderClick(int pos);  // 点击分类头部
        /**
         * parentPos is the category index, pos the row position in this ListView and posOfChild
         * the paster's index inside that row's RecyclerView.
         */
        public void onGridCellClick(Bean_Data_Paster model, int parentPos, int pos, int posOfChild);    // 点击贴图单个Item
    }

    public void setOnSomeItemClickListener(OnSomeItemClickListener listener) {
        mOnSomeItemClickListener = listener;
    }

    public PasterMallCartoonCategoryListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The screen width minus a 130dp margin, split into three cells; for example a 1080px
        // screen at density 3 gives (1080 - 390) / 3 = 230px.
        mPasterItemWidth = ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 130)) / 3);
        mPasterItemHeight = ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 130)) / 3);
    }

    // 原始数据，分类和里面的内容在refresh中平展成一个列表
    public List<BeanDataPasterCategorySub> getRawDatas() {
        // The live list is returned, so changes made through it only reach the ListView after
        // refresh() is called.
        return mRawDatas;
    }
    public void addRawData(BeanDataPasterCategorySub data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15361, new Class[]{BeanDataPasterCategorySub.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15361, new Class[]{BeanDataPasterCategorySub.class}, void.class);
        } else {
            // Each mutator ends with refresh(), so the flat rows, the position maps and the
            // ListView stay in step with mRawDatas.
            mRawDatas.add(data);
            refresh();
        }
    }

    public void addRawDatas(List<BeanDataPasterCategorySub> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15362, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15362, new Class[]{List.class}, void.class);
        } else {
            mRawDatas.addAll(data);
            refresh();
        }
    }
    public void resetRawDatas(List<BeanDataPasterCategorySub> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15363, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15363, new Class[]{List.class}, void.class);
        } else {
            mRawDatas.clear();
            mRawDatas.addAll(data);
            refresh();
        }
    }

    public void removeRawData(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 15364, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 15364, new Class[]{int.class}, void.class);
        } else {
            // An index outside the list is ignored silently, with no refresh.
            if (index < 0 || index >= mRawDatas.size()) return;
            mRawDatas.remove(index);
            refresh();
        }
    }

    public void clearRaw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15365, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15365, new Class[0], void.class);
        } else {
            mRawDatas.clear();
            refresh();
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15366, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15366, new Class[0], void.class);
        } else {
            // The flat list is rebuilt from scratch rather than patched, so every mutator costs a
            // full pass over all categories.
            mShowingItems.clear();

            mCacheForCateToPos.clear();
            mCacheForPosToCate.clear();

            int pos = 0;
            List<BeanDataPasterCategorySubData> tempDatas;
            for (int i = 0, len = mRawDatas.size(); i < len; i++) {
                // Worked example with category sizes 2, 0, 3: cate-to-pos becomes {0:0, 1:2, 2:2},
                // pos-to-cate {0:0, 1:0, 2:2, 3:2, 4:2}, last-pos {0:1, 1:1, 2:4}, and the count
                // is 5.
                mCacheForCateToPos.put(i, pos);

                tempDatas = mRawDatas.get(i).data;
                // A category whose data is null counts as empty: it adds no rows but still takes
                // part in the maps.
                if (tempDatas == null) tempDatas = new ArrayList<>();
                mShowingItems.addAll(tempDatas);
                for (int j = 0, size = tempDatas.size(); j < size; j++) {
                    mCacheForPosToCate.put(pos + j, i);
                }
                pos += tempDatas.size();

                // For an empty category pos has not moved, so this stores the previous category's
                // last row (or -1 for a leading empty category); bindItem never looks it up,
                // because no row maps to that category.
                mCacheLastPosOfCate.put(i, pos - 1);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15367, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15367, new Class[0], int.class)).intValue();
        } else {
            // One ListView row per sub-group, not per category.
            return mShowingItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15368, new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15368, new Class[]{int.class}, Object.class);
        } else {
            return mShowingItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    public int getCategoryPosFromListPos(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 15369, new Class[]{int.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 15369, new Class[]{int.class}, int.class)).intValue();
        } else {
            // pos must be a row that exists after the last refresh(); otherwise the map yields
            // null and unboxing it throws NullPointerException.
            return mCacheForPosToCate.get(pos);
        }
    }

    // 分类在ListView中的位置
    public int getListPosFromCategoryPos(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 15370, new Class[]{int.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 15370, new Class[]{int.class}, int.class)).intValue();
        } else {
            // Same precondition on the category index; for an empty category the result is the
            // first row of the following category, or getCount() when it is the last.
            return mCacheForCateToPos.get(pos);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15371, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15371, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            Object item = mShowingItems.get(position);
            if (convertView == null) {
                // applyFont and the holder creation run only when a view is first inflated; a
                // recycled convertView already carries its ItemViewHolder in the tag, and bindItem
                // relies on that.
                convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_category_cartoon, parent, false);
                applyFont(convertView);
                convertView.setTag(new ItemViewHolder(convertView));
            }
            bindItem(convertView, (BeanDataPasterCategorySubData) item, position);
            return convertView;
        }
    }

    private void bindItem(View convertView, final BeanDataPasterCategorySubData data, final int position) {
        if (PatchProxy.isSupport(new Object[]{convertView, data, new Integer(position)}, this, changeQuickRedirect, false, 15372, new Class[]{View.class, BeanDataPasterCategorySubData.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convertView, data, new Integer(position)}, this, changeQuickRedirect, false, 15372, new Class[]{View.class, BeanDataPasterCategorySubData.class, Integer.TYPE}, void.class);
            return;
        }
		// The holder was stored by getView, so bindItem must only receive views that went through
		// getView.
		ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
        // title
        viewHolder.tvTitle.setText(data.name);
        // recyclerView
        if (viewHolder.recycler.getLayoutManager() == null) {
            // A recycled row keeps its layout manager, so one is only created the first time the
            // row's RecyclerView is seen.
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.recycler.setLayoutManager(gridLayoutManager);
        }

        // 此分类是否有更多
        int cateIndex = mCacheForPosToCate.get(position);
        // The map's Integer is unboxed because the other side is an int, so this is a numeric
        // check that the row is the last of its category; only that row may show the "more" strip.
        if (mCacheLastPosOfCate.get(cateIndex) == position) {
            final BeanDataPasterCategorySub dataCate = mRawDatas.get(cateIndex);


            // 此分类有更多
            if (dataCate.more) {
                viewHolder.vLayoutMore.setVisibility(View.VISIBLE);
                String strMore = String.format(mContext.getString(R.string.pastermall_have_more_paster), dataCate.name);

                viewHolder.tvMore.setText(strMore);
                // The listener is replaced on every bind so it captures the current category; rows
                // that hide the strip keep an old listener, but a GONE view receives no clicks.
                viewHolder.vLayoutMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15373, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15373, new Class[]{View.class}, void.class);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tiezhiku_cartoon_more);

                        Intent intent = new Intent(mContext, PasterCateMoreActivity.class);
                        // The "more" page gets the category's id, while the footer below passes
                        // the row's own id.
                        intent.putExtra("id", dataCate.id);
                        intent.putExtra("title", dataCate.name);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.vLayoutMore.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vLayoutMore.setVisibility(View.GONE);
        }

        // A recycled row reuses its RecyclerView's adapter and only refills it, instead of
        // creating a new adapter on every bind.
        PasterCartoonCategoryRecyclerAdapter recyclerAdapter = (PasterCartoonCategoryRecyclerAdapter) viewHolder.recycler.getAdapter();
        if (recyclerAdapter == null) {
            recyclerAdapter = new PasterCartoonCategoryRecyclerAdapter(mContext.getApplicationContext());
        }
        recyclerAdapter.resetDatas(data.paster);
        // A footer is shown only when the sub-group's next field is exactly the string "1"; any
        // other value, including null, hides it.
        if ("1".equals(data.next)) {
            recyclerAdapter.setIsUserFooter(true);
        } else {
            recyclerAdapter.setIsUserFooter(false);
        }
        viewHolder.recycler.setAdapter(recyclerAdapter);
        // recyclerAdapter is reassigned above, so the anonymous listener captures this final copy
        // instead.
        final PasterCartoonCategoryRecyclerAdapter recyclerAdapter2 = recyclerAdapter;

        recyclerAdapter.setOnSomethingClickListener(new PasterCartoonCategoryRecyclerAdapter.OnSomethingClickListener() {
            @Override
            public void onHeaderViewClick(int pos) {
            }

            @Override
            public void onFooterViewClick(int pos) {
                if (PatchProxy.isSupport(new Object[]{ new Integer( pos) }, this, changeQuickRedirect, false, 15374, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 15374, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(mContext, CartoonMoreActivity.class);
                intent.putExtra("cate_id", data.id);
                intent.putExtra("title", data.name);
                mContext.startActivity(intent);
            }

            @Override
            public void onItemClick(int pos) {
                if (PatchProxy.isSupport(new Object[]{ new Integer( pos) }, this, changeQuickRedirect, false, 15375, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 15375, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (mOnSomeItemClickListener != null) {
                    // The category index is looked up again from position, the row this listener
                    // was bound for, not from the row's current contents.
                    mOnSomeItemClickListener.onGridCellClick(recyclerAdapter2.getDatas().get(pos), mCacheForPosToCate.get(position), position, pos);
                }
            }
        });

        // Each row's listener keeps its own counter, which starts again whenever the row is bound.
        // setOnScrollListener keeps a single listener, so rebinding replaces it rather than
        // stacking another.
        viewHolder.recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Signed sum of horizontal scroll deltas since this listener was attached.
            private int mTotalScrolledX = 0;
            private boolean mEventSent = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15376, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15376, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);

                // Drags one way add up and drags back subtract. Once the sum passes 20dp (60px at
                // density 3) the event is sent once for this binding of the row.
                mTotalScrolledX += dx;
                // Converted on every scroll callback, so a change in density is picked up without
                // rebinding.
                int moveXLimt = DisplayUtil.dip2px(mContext, 20);
                if (!mEventSent && mTotalScrolledX > moveXLimt) {
                    mEventSent = true;
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tiezhiku_cartoon_slipleft20_20);
                }
            }
        });
    }

    /**
     * Holds the four views looked up once at inflation so that rebinding does not call
     * findViewById again.
     */
    private class ItemViewHolder {
        public final TextView tvTitle;
        public final RecyclerView recycler;
        // 分类有更多
        public final View vLayoutMore;
        public final TextView tvMore;

        public ItemViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.title);
            recycler = (RecyclerView) v.findViewById(R.id.recycler);

            vLayoutMore = v.findViewById(R.id.layout_more);
            tvMore = (TextView) v.findViewById(R.id.more_name);
        }
    }
}
