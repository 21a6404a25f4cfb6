/*
 * Horizontal adapter for one ranking row. It keeps its own list of BeanDataRankingItem and binds
 * each one to a rounded cover image and a formatted popularity count; the first three positions
 * also get a rank-number badge chosen by mRankType. The constructor switches header and footer
 * off, so only basic items are created and bound. Callers set the rank type and data, then
 * register an OnSomethingClickListener to receive the tapped position. addDatas appends and
 * refreshes, while resetDatas replaces the list.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataRankingItem;

import java.util.ArrayList;
import java.util.List;

public class RecRankingRecyclerAdater extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * The rank type selects which badge drawables getRankNoResId uses; any other value, including
     * the default 0, means no badge.
     */
    public static final int RANK_TYPE_TODAY = 1;
    public static final int RANK_TYPE_WEEK = 2;
    public static final int RANK_TYPE_ALL = 3;

    private HeaderItem mHeaderItem;

    private List<BeanDataRankingItem> mDatas = new ArrayList<BeanDataRankingItem>();
    private OnSomethingClickListener mOnSomethingClickListener;
    private int mRankType;
    /**
     * This initializer reads mContext, which must already be set by the base constructor; that
     * constructor finishes before field initializers run. Covers are requested at 80 by 100 dp
     * with a corner radius of 8.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(8).expectWidthAndHeight(DisplayUtil.dip2px(mContext, 80), DisplayUtil.dip2px(mContext, 100));

    public RecRankingRecyclerAdater(Context context) {
        super(context);
        // The header and footer hooks below return null or do nothing, and they rely on these two
        // flags staying off.
        setIsUserHeader(false);
        setIsUserFooter(false);
    }

    public void setRankType(int type) {
        this.mRankType = type;
    }

    public void setHeaderItem(HeaderItem item) {
        this.mHeaderItem = item;
    }

    public void setOnSomethingClickListener(OnSomethingClickListener listener) {
        this.mOnSomethingClickListener = listener;
    }

    public void addDatas(List<BeanDataRankingItem> datas) {
        // Appends rather than replaces, so adding the same list twice shows every item twice; use
        // resetDatas to replace the contents.
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void resetDatas(List<BeanDataRankingItem> datas) {
        mDatas.clear();
        // Clears the list first, so afterwards it holds exactly the passed items.
        addDatas(datas);
    }

    public List<BeanDataRankingItem> getDatas() {
        // Returns the backing list itself, not a copy; changes made through it appear only after a
        // notify call.
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_rec_ranking, parent, false);
        // The font is applied once, when the view is created, so a rebound recycled view keeps it.
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        BeanDataRankingItem item = mDatas.get(position);
        ImageLoaderHelper.loadImage(itemHolder.mIvCover, item.group_thumb_url, mConfig);
        // The string resource is used as a format pattern, with popularity as its single argument.
        itemHolder.mTvHot.setText(String.format(mContext.getString(R.string.paster_ranking_like_count), item.popularity));

        int rankIconId = getRankNoResId(position);
        if (rankIconId != -1) {
            itemHolder.mIvRankNo.setImageResource(rankIconId);
        } else {
            // The image is cleared because views are recycled. Without this, a cell at position 3
            // that reuses the view of position 0 would keep the no.1 badge.
            itemHolder.mIvRankNo.setImageBitmap(null);
        }

        // A new listener is attached on each bind and captures the bound position, and the click
        // reports that index.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onItemClick(position);
                }
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CommonAsyncImageView mIvCover;
        public final TextView mTvHot;
        public final ImageView mIvRankNo;

        public ItemViewHolder(View view) {
            super(view);
            mIvCover = (CommonAsyncImageView) view.findViewById(R.id.iv_cover);
            mTvHot = (TextView) view.findViewById(R.id.tv_hot);
            mIvRankNo = (ImageView) view.findViewById(R.id.iv_rank_no);
        }
    }

    public static class HeaderItem {
        public String mId;
        public String mUrl;
        public String mInfo;

        public HeaderItem(String id, String backUrl, String info) {
            this.mId = id;
            this.mUrl = backUrl;
            this.mInfo = info;
        }
    }

    /**
     * Maps a zero-based position to a badge drawable for the current rank type. For example, type
     * WEEK at position 1 gives paster_ranking_week_no2. A position of 3 or more, or an unknown
     * type, returns -1.
     */
    private int getRankNoResId(int pos) {
        int resId = -1;

        if (mRankType == RANK_TYPE_TODAY) {
            switch (pos) {
                case 0:
                    resId = R.drawable.paster_ranking_today_no1;
                    break;
                case 1:
                    resId = R.drawable.paster_ranking_today_no2;
                    break;
                case 2:
                    resId = R.drawable.paster_ranking_today_no3;
                    break;
            }
        } else if (mRankType == RANK_TYPE_WEEK) {
            switch (pos) {
                case 0:
                    resId = R.drawable.paster_ranking_week_no1;
                    break;
                case 1:
                    resId = R.drawable.paster_ranking_week_no2;
                    break;
                case 2:
                    resId = R.drawable.paster_ranking_week_no3;
                    break;
            }
        } else if (mRankType == RANK_TYPE_ALL) {
            switch (pos) {
                case 0:
                    resId = R.drawable.paster_ranking_all_no1;
                    break;
                case 1:
                    resId = R.drawable.paster_ranking_all_no2;
                    break;
                case 2:
                    resId = R.drawable.paster_ranking_all_no3;
                    break;
            }
        }

        return resId;
    }

    @Override
    public int getBasicItemCount() {
        // Counts only data items, because header and footer are switched off.
        return mDatas.size();
    }

    public interface OnSomethingClickListener {

        /**
         * Receives the zero-based index into getDatas() of the tapped cell.
         */
        void onItemClick(int position);

        /**
         * Head 外部可自行监听
         */
        void onHeaderViewClick();

        /**
         * Footer 外部可自行监听
         */
        void onFooterViewClick();
    }
}
