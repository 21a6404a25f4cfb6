/*
 * Feeds a ListView of scene categories, one row per BeanDataPasterScene. Each row shows the scene
 * name, a paged grid of pasters in a ViewPager with dot indicator, and a horizontal strip of group
 * example images. getView inflates or reuses a row and passes it to bindItem, which builds a new
 * CategoryNormalPagerAdapter and then calls resetExampleDatas for the strip. Scrolling a strip far
 * enough calls loadExampleMore once per row position, and its response is appended to both the
 * scene's group_paster list and the strip adapter. Clicks on grid cells and example images go to
 * one OnSomeItemClickListener along with the row position.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.adapter.SpecialPasterHeaderRecyclerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b210.BeanBaseSceneExampleMore;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterScene;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasterMallSceneCateAdapter extends BaseFontAdapter {
    /**
     * Patch hook read by every PatchProxy.isSupport call in this class. When the check reports
     * support, the call goes through PatchProxy.accessDispatch instead of the method body below
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * getRawDatas hands out this same list, so a caller that changes it directly must call
     * notifyDataSetChanged itself.
     */
    private List<BeanDataPasterScene> mShowingItems = new ArrayList<>();
    /**
     * Rows whose "more examples" request has already been sent, keyed by row position rather than
     * scene id. resetRawDatas and clearRaw empty this map.
     */
    private Map<Integer, Boolean> mMapExampleLoaded = new HashMap<>();



    /**
     * Grid cell size passed to each row's pager adapter. By default both values are a third of the
     * screen width left after 130dp, so cells are square: a 1080 px screen at density 3 leaves
     * 1080 - 390 = 690, giving 230 px cells. setCellWH overrides both values.
     */
    private int mPasterItemWidth;
    private int mPasterItemHeight;
    /**
     * Set through setPagerWH. bindItem writes mPagerHeight into each row's ViewPager layout
     * params, and it stays 0 until setPagerWH is called, so that call should come before rows
     * bind.
     */
    private int mPagerWidth;
    private int mPagerHeight;



    public PasterMallSceneCateAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mPasterItemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext,130))/3;
        mPasterItemHeight = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext,130))/3;
    }

    public void setPagerWH(int w,int h) {
        mPagerWidth = w;
        mPagerHeight = h;
    }

    public void setCellWH(int w, int h) {
        mPasterItemWidth = w;
        mPasterItemHeight = h;
    }

    /**
     * row is the list position. index is the flattened cell index for grid clicks, or the example
     * image position for header clicks.
     */
    public interface OnSomeItemClickListener {
        void onGridCellClick(Bean_Data_Paster cell, int row, int index);

        void onItemHeaderClick(int row, int index);
    }

    private OnSomeItemClickListener mOnSomeItemClickListener;

    public void setOnSomeItemClickListener(OnSomeItemClickListener onSomeItemClickListener) {
        mOnSomeItemClickListener = onSomeItemClickListener;
    }

    public List<BeanDataPasterScene> getRawDatas() {
        return mShowingItems;
    }

    /**
     * Unlike resetRawDatas, this leaves mMapExampleLoaded alone, so rows already marked as loaded
     * stay marked.
     */
    public void addRawData(BeanDataPasterScene data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15721, new Class[]{BeanDataPasterScene.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15721, new Class[]{BeanDataPasterScene.class}, void.class);
        } else {
            mShowingItems.add(data);
            notifyDataSetChanged();
        }
    }

    public void addRawDatas(List<BeanDataPasterScene> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15722, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15722, new Class[]{List.class}, void.class);
        } else {
            mShowingItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * mMapExampleLoaded is cleared along with the list because its keys are row positions, and
     * those positions now point at different scenes.
     */
    public void resetRawDatas(List<BeanDataPasterScene> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15723, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15723, new Class[]{List.class}, void.class);
        } else {
            mShowingItems.clear();
            mMapExampleLoaded.clear();
            mShowingItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearRaw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15724, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15724, new Class[0], void.class);
        } else {
            mShowingItems.clear();
            mMapExampleLoaded.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15725, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15725, new Class[0], Integer.TYPE)).intValue();
        }
        return mShowingItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15726, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15726, new Class[]{Integer.TYPE}, Object.class);
        }
        return mShowingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // A recycled convertView already carries its ItemViewHolder as its tag, so only a fresh
        // inflate creates one. bindItem reads the holder back from the tag in both cases.
        BeanDataPasterScene data = mShowingItems.get(position);
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_scene_cate, parent, false);
            applyFont(convertView);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindItem(convertView,data,position);
        return convertView;
    }

    /**
     * Views of one row, looked up once per inflate and kept as the row view's tag.
     */
    private class ItemViewHolder{
        public final TextView tvTitle;
        public final RecyclerView rvExample;
        public final ViewPager pager;
        public final CirclePageIndicator indicator;

        public ItemViewHolder(View root) {
            tvTitle = (TextView) root.findViewById(R.id.title);
            rvExample = (RecyclerView) root.findViewById(R.id.example_recycler);
            pager = (ViewPager)root.findViewById(R.id.pager);
            indicator = (CirclePageIndicator)root.findViewById(R.id.indicator);
        }
    }

    /**
     * Every part of the row is rebound because a recycled view still shows the previous row's
     * pager, dots and examples.
     */
    private void bindItem(View convertView,final BeanDataPasterScene data,final int position) {
        if (PatchProxy.isSupport(new Object[]{convertView,data,new Integer(position)}, this, changeQuickRedirect, false, 15728, new Class[]{View.class,BeanDataPasterScene.class,Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convertView, data, new Integer(position)}, this, changeQuickRedirect, false, 15728, new Class[]{View.class, BeanDataPasterScene.class, Integer.TYPE}, void.class);
        } else {
            // When page is empty or paster is null, only the title is shown and the pager, dots
            // and examples are cleared. page must also parse as an int, or the parseInt below throws.
            final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            if(TextUtils.isEmpty(data.page) || data.paster == null)
            {
                holder.tvTitle.setText(data.name);
                // A reused view's pager may still hold the adapter of the row it showed before.
                // That adapter is flagged destroyed before the pager is detached.
                if(holder.pager.getAdapter() != null)
                {
                    ((CategoryNormalPagerAdapter)holder.pager.getAdapter()).setDestroyed(true);
                }
                holder.pager.setAdapter(null);
                holder.indicator.setVisibility(View.GONE);
                holder.rvExample.setVisibility(View.GONE);
                return;
            }
            holder.tvTitle.setText(data.name);
            // A new pager adapter is made on every bind, seeded with the scene's pasters and the
            // page count parsed from page.
            final CategoryNormalPagerAdapter pagerAdapter = new CategoryNormalPagerAdapter(mContext);
            pagerAdapter.setType(2);
            pagerAdapter.setCateId(data.id);
            pagerAdapter.resetDatas(data.paster,Integer.parseInt(data.page));
            holder.indicator.setRadius(DisplayUtil.dip2px(mContext, 2));//一个点的半径
            holder.indicator.setPageColor(Color.parseColor("#7f7f8c"));
            holder.indicator.setFillColor(Color.WHITE);
            holder.indicator.setStrokeWidth(0);
            // Pager height is forced to mPagerHeight on every bind; the width is left to the
            // layout.
            ViewGroup.LayoutParams lp = holder.pager.getLayoutParams();
            lp.height = mPagerHeight;
            holder.pager.setLayoutParams(lp);
            pagerAdapter.setCellOfItemViewWidthHeight(mPasterItemWidth,mPasterItemHeight);
            // Same flagging as in the empty branch, done before the new adapter is attached.
            if(holder.pager.getAdapter() != null)
            {
                ((CategoryNormalPagerAdapter)holder.pager.getAdapter()).setDestroyed(true);
            }
            holder.pager.setAdapter(pagerAdapter);
            // Each bind starts at the first page and reattaches the indicator to the pager at that
            // page.
            holder.pager.setCurrentItem(0);
            holder.indicator.setViewPager(holder.pager,0);
            // Dots are shown only when there are two or more pages.
            if(pagerAdapter.getCount() <= 1) {
                holder.indicator.setVisibility(View.GONE);
            }else {
                holder.indicator.setVisibility(View.VISIBLE);
            }

            pagerAdapter.setOnItemPageClickListener(new CategoryNormalPagerAdapter.OnItemPageClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onItemClick(Bean_Data_Paster model,int pageIndex,int indexInPage) {
                    if (PatchProxy.isSupport(new Object[]{model, new Integer(pageIndex), new Integer(indexInPage)}, this, changeQuickRedirect, false, 15731, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{model, new Integer(pageIndex), new Integer(indexInPage)}, this, changeQuickRedirect, false, 15731, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    if(mOnSomeItemClickListener != null)
                    {
                        // Grid position is flattened as pageIndex * 9 + indexInPage, treating
                        // every page as nine cells. For example, page 2, cell 4 gives 2 * 9 + 4 =
                        // 22.
                        mOnSomeItemClickListener.onGridCellClick(model,position,pageIndex * 9 + indexInPage);
                    }
                }

                public void onPageDataChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15732, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15732, new Class[0], Void.TYPE);
                        return;
                    }
                    // The pager adapter's current list is copied back into the scene, so the next
                    // bind of this row seeds its new pager with what the pager last held.
                    data.paster.clear();
                    data.paster.addAll(pagerAdapter.getRawDatas());
                }
            });

            // The strip gets the row position and the scene id, so its scroll listener can mark
            // loads by row and request them by id.
            resetExampleDatas(holder,data.group_paster,position, data.id);
        }
    }



    /**
     * Shows the strip only for a non-empty group list. Each bind replaces the strip's layout
     * manager, adapter and listeners with new ones tied to this row.
     */
    public void resetExampleDatas(final ItemViewHolder holder, final List<Bean_Data_Paster_Group> groups, final int row, final String chiledId) {
        if (PatchProxy.isSupport(new Object[]{holder, groups, new Integer(row), chiledId}, this, changeQuickRedirect, false, 15729, new Class[]{ItemViewHolder.class, List.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, groups, new Integer(row), chiledId}, this, changeQuickRedirect, false, 15729, new Class[]{ItemViewHolder.class, List.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (groups == null || groups.size() == 0) {
            holder.rvExample.setVisibility(View.GONE);
        } else {
            holder.rvExample.setVisibility(View.VISIBLE);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvExample.setLayoutManager(linearLayoutManager);// 布局管理器
            final SpecialPasterHeaderRecyclerAdapter mExampleAdapter = new SpecialPasterHeaderRecyclerAdapter(this.mContext);
            List<SpecialPasterHeaderRecyclerAdapter.Item> items = new ArrayList<>();
            // Each group adds one image item from its group_sample_url, in list order.
            for(Bean_Data_Paster_Group group : groups) {
                items.add(new SpecialPasterHeaderRecyclerAdapter.Item(group.group_sample_url));
            }
            mExampleAdapter.addDatas(items);
            holder.rvExample.setAdapter(mExampleAdapter);
            mExampleAdapter.setOnItemClickLitener(new SpecialPasterHeaderRecyclerAdapter.OnItemClickLitener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onItemClick(View view, int position) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15733, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15733, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    if (mOnSomeItemClickListener != null) {
                        // position here is the index within the strip, not the list row; row comes
                        // from the enclosing bind.
                        mOnSomeItemClickListener.onItemHeaderClick(row, position);
                    }
                }
            });
            // Each listener keeps its own distance, counted from the latest bind of its row.
            holder.rvExample.setOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Sum of dx, so scrolling back to the left lowers it again.
                private int mOneItemExampleTotalScrolledDistance = 0;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15734, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15734, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    mOneItemExampleTotalScrolledDistance += dx;
                    final LinearLayoutManager layoutManager = linearLayoutManager;
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // More examples are requested once the strip has moved more than 100dp (300 px
                    // at density 3) and the row has no map entry. The entry is set right away, so
                    // further scrolling sends nothing until the map is cleared.
                    if(mOneItemExampleTotalScrolledDistance > DisplayUtil.dip2px(mContext,100) && mMapExampleLoaded.get(row) == null)
                    {
                        loadExampleMore(chiledId,row,mExampleAdapter);
                        mMapExampleLoaded.put(row,true);
                    }
                }
            });

        }
    }

    /**
     * Fetches more example groups for one scene id from the client/paster/moreexample endpoint and
     * appends them to the given strip adapter.
     */
    private void loadExampleMore(String childId,final int row, final SpecialPasterHeaderRecyclerAdapter mExampleAdapter) {
        if (PatchProxy.isSupport(new Object[]{childId, new Integer(row), mExampleAdapter}, this, changeQuickRedirect, false, 15730, new Class[]{String.class, Integer.TYPE, SpecialPasterHeaderRecyclerAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{childId, new Integer(row), mExampleAdapter}, this, changeQuickRedirect, false, 15730, new Class[]{String.class, Integer.TYPE, SpecialPasterHeaderRecyclerAdapter.class}, Void.TYPE);
            return;
        }
        // Read by position before the request goes out, so row must still be inside mShowingItems
        // here, or get throws.
        final BeanDataPasterScene scene = mShowingItems.get(row);
        HttpLauncher launcher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/moreexample");
        launcher.putParam("childid ", childId);
        launcher.excute(BeanBaseSceneExampleMore.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15735, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15735, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseSceneExampleMore temp = (BeanBaseSceneExampleMore) object;
                // Only a successful response with at least one group changes anything; any other
                // response leaves both the scene and the strip as they are.
                if(temp.succ && temp.data != null && temp.data.size() > 0)
                {
                    // Uses the scene captured when the request was sent.
                    BeanDataPasterScene data = scene;
                    // Groups are added to the scene as well as to the strip, so a later bind of
                    // this row rebuilds the strip with them included.
                    data.group_paster.addAll(temp.data);
                    List<SpecialPasterHeaderRecyclerAdapter.Item> items = new ArrayList<>();
                    for(Bean_Data_Paster_Group group : temp.data) {
                        items.add(new SpecialPasterHeaderRecyclerAdapter.Item(group.group_sample_url));
                    }
                    mExampleAdapter.addDatas(items);
                }
            }

            // A failed request leaves the row marked in mMapExampleLoaded, so it is not sent again
            // for that row until resetRawDatas or clearRaw clears the map.
            public void doFailure(int errorCode, String errorMessage) {
            }
        });
    }
}
