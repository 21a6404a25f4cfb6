/*
 * Shows paster groups as covers, with a header entry that has its own fixed title and bundled
 * drawable. The selected group gets a border, and groups that are not ready are dimmed. The
 * header, the footer and each group row pass their tap to the listener; group rows also pass their
 * index in the data list. The selection lives in mCurSeleted and is set from outside through
 * setCurSelected. Download percent and readiness are read from the group beans only when a row is
 * bound.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_RecGroup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PasterGalleryGroupAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    private final String TAG = "PasterGalleryGroupAdapter";
    private List<Bean_Local_RecGroup> mDatas = new ArrayList<>();

    private OnSomethingClickListener mOnSomethingClickListener;

    /**
     * Index into mDatas of the highlighted group; -1 matches no position, so nothing is bordered.
     */
    private int mCurSeleted = -1;

    /**
     * Rebinds every row so that the old and the new selection both redraw; there is no range
     * check, and an index past the end simply highlights nothing.
     */
    public void setCurSelected(int curSelected) {
        mCurSeleted = curSelected;
        notifyDataSetChanged();
    }

    public void setOnSomethingClickListener(OnSomethingClickListener onSomethingClickListener) {
        mOnSomethingClickListener = onSomethingClickListener;
    }

    /**
     * Appends and rebinds every row; a null list makes addAll throw.
     */
    public void addDatas(List<Bean_Local_RecGroup> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void resetDatas(List<Bean_Local_RecGroup> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    public List<Bean_Local_RecGroup> getDatas() {
        // Returns the live backing list, whose indexes are the positions given to onItemClick.
        return mDatas;
    }

    public interface OnSomethingClickListener {
        void onHeaderViewClick();

        void onFooterViewClick();

        void onItemClick(int position);
    }

    public PasterGalleryGroupAdapter(Context context) {
        super(context);
        // Only the header flag is set here; the footer keeps whatever state the base class starts
        // with.
        setIsUserHeader(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = mInflater.inflate(R.layout.paster_item_of_recycler_paster_gallery_group, parent, false);
        FontUtil.apply(headerView);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The header reuses the item layout but has no ItemViewHolder, so its views are looked up
        // on every bind.
        RoundedImageView ivCover = (RoundedImageView) holder.itemView.findViewById(R.id.img);
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.name);
        tvTitle.setText("原图");
        mImageLoader.displayImage("drawable://" + R.drawable.paster_rec_group_origin, ivCover, mOptionsNone, null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onHeaderViewClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View footerView = mInflater.inflate(R.layout.paster_item_of_recycler_paster_gallery_group_footer, parent, false);
        FontUtil.apply(footerView);
        return new FooterViewHolder(footerView);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onFooterViewClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_paster_gallery_group, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Bean_Local_RecGroup item = mDatas.get(position);

        mImageLoader.displayImage(item.group_thumb_url, itemHolder.mIvCover, mOptionsNone, mAnimateFirstListener);

        // Here position is the index into mDatas, the same index setCurSelected takes. The
        // selected cover gets a 2dp border in the theme color, and every other cover is reset to
        // no border, because holders are reused.
        if (position == mCurSeleted) {
            itemHolder.mIvCover.setBorderWidth((float) DisplayUtil.dip2px(mContext, 2f));
            itemHolder.mIvCover.setBorderColor(mContext.getResources().getColor(R.color.paster_theme_color));
        } else {
            itemHolder.mIvCover.setBorderWidth((float) DisplayUtil.dip2px(mContext, 0f));
            itemHolder.mIvCover.setBorderColor(Color.TRANSPARENT);
        }

        // Progress is written even for ready groups; the bar is shown only while is_ready is
        // false.
        itemHolder.mProgressBar.setProgress(item.download_percent);
        if (!item.is_ready) {
            itemHolder.mProgressBar.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mProgressBar.setVisibility(View.GONE);
        }

        // View.setAlpha exists only from API 11, so older devices show unready covers at full
        // opacity.
        if (Build.VERSION.SDK_INT > 10) {
            if (!item.is_ready) {
                itemHolder.mIvCover.setAlpha(0.2f);
            } else {
                itemHolder.mIvCover.setAlpha(1.0f);
            }
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSomethingClickListener != null) {
                    // The listener receives only the index, which matches the list from
                    // getDatas().
                    mOnSomethingClickListener.onItemClick(position);
                }
            }
        });

        itemHolder.mTvName.setText(item.group_name);
    }

    @Override
    public int getBasicItemCount() {
        return mDatas.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the cover, name and progress bar once per inflated row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final RoundedImageView mIvCover;
        public final TextView mTvName;
        public final RoundProgressBar mProgressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mIvCover = (RoundedImageView) itemView.findViewById(R.id.img);
            mTvName = (TextView) itemView.findViewById(R.id.name);
            mProgressBar = (RoundProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
