/*
 * Grid adapter for the next-game choices, fed with MatchInfoPlayInfoListBean items from
 * BeanLiveEnter. It extends RecyclerViewAdapterWithHeaderFooter but turns header and footer off
 * and uses a single item type. Each cell shows the item title over a left-to-right gradient with
 * rounded corners. The gradient comes from cycling through four color pairs by position, and each
 * pair's drawable is built on first use and cached. setDatas swaps in a new list and refreshes,
 * and a click reports the position and item to the listener.
 */
package com.bellaza.infashion.ilive.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;

import java.util.List;

public class SelectNextGameAdapter extends RecyclerViewAdapterWithHeaderFooter {
    private List<BeanLiveEnter.DataBean.MatchInfoPlayInfoListBean> mDatas;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Each row is a start and end color for one gradient. A cell takes the pair at position % 4;
     * for example, position 5 gives 5 % 4 = 1, the second pair.
     */
    private int[][] colorArray = new int[][]{{0xFFFF4338, 0xFFFEB382},
            {0xFFFA91C9, 0xFFBA94FF},
            {0xFF43DDF4, 0xFFBA94FF},
            {0xFFFA91C9, 0xFFFFB67C}};
    /**
     * Cache parallel to colorArray: entries stay null until that pair is first needed, then the
     * same drawable is returned for every later cell with that index.
     */
    private GradientDrawable[] drawables = new GradientDrawable[colorArray.length];

    public SelectNextGameAdapter(Activity activity) {
        super(activity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private Drawable getGradientDrawable(int pos) {
        // 6dp is converted to pixels on each call, but the radius is used only when a new drawable
        // is created.
        int radius = DisplayUtil.dip2px(mActivity, 6.0f);
        int index = pos % colorArray.length;
        if (drawables[index] == null) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray[index]);
            gradientDrawable.setCornerRadius(radius);
            drawables[index] = gradientDrawable;
        }
        return drawables[index];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list as the data source; null is accepted and yields zero items.
     */
    public void setDatas(List<BeanLiveEnter.DataBean.MatchInfoPlayInfoListBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Header and footer are both off, which is why the header and footer hooks below return null
     * or do nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_select_game_grid, parent, false);
        return new SelectItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        // Without data there is nothing to bind, so the cell is left unchanged.
        if (holder == null || mDatas == null) {
            return;
        }
        SelectItemViewHolder selectItemViewHolder = (SelectItemViewHolder) holder;
        selectItemViewHolder.bind(getGradientDrawable(position), mDatas.get(position));
        // The listener is attached only if one was set before this bind; setting it later affects
        // only cells bound afterwards. The click uses the position captured at bind time to fetch
        // the item.
        if (mOnItemClickListener != null) {
            selectItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, mDatas.get(position));
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as empty.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public int getBasicItemType(int i) {
        // Every cell shares type 0, so onCreateBasicItemViewHolder builds one kind of holder.
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BeanLiveEnter.DataBean.MatchInfoPlayInfoListBean playInfoListBean);
    }

    private static class SelectItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private View mContainer;

        public SelectItemViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mContainer = itemView.findViewById(R.id.container);

        }

        /**
         * A null item leaves the title and background from the cell's previous use.
         */
        public void bind(Drawable drawable, BeanLiveEnter.DataBean.MatchInfoPlayInfoListBean playInfoListBean) {
            if (playInfoListBean != null) {
                mTitle.setText(playInfoListBean.title);
                mContainer.setBackground(drawable);
            }
        }

    }
}
