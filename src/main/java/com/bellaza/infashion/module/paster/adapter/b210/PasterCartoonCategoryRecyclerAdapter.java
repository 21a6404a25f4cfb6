/*
 * Shows a flat list of pasters in a RecyclerView as cover thumbnails with an optional "new" badge,
 * followed by one footer row and no header. The create and bind hooks overridden here serve the
 * item and footer rows of BaseRecyclerAdapterWithHeaderFooter. Items come from mDatas, filled by
 * addDatas or resetDatas, and getBasicItemCount reports how many there are. Taps on an item or on
 * the footer are passed, with the position they were bound at, to the OnSomethingClickListener set
 * by the host.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterCartoonCategoryRecyclerAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing list for the item rows; getDatas returns it without copying, so changes made through
     * it appear after the next notify.
     */
    private List<Bean_Data_Paster> mDatas = new ArrayList<>();
    /**
     * A single image config, made in the constructor and shared by every cover load.
     */
    private CommonImageLoaderConfig mImageLoaderConfig;

    private OnSomethingClickListener mOnSomethingClickListener;

    public PasterCartoonCategoryRecyclerAdapter(Context context) {
        super(context);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
        // Header off and footer on, so the list ends with one footer row after the items.
        setIsUserHeader(false);
        setIsUserFooter(true);
    }

    public void setOnSomethingClickListener(OnSomethingClickListener listener) {
        mOnSomethingClickListener = listener;
    }

    /**
     * Appends to the existing items and refreshes the whole list; a null list is ignored and
     * triggers no refresh.
     */
    public void addDatas(List<Bean_Data_Paster> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15352, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15352, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (data != null) {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills through addDatas. A null list leaves the old items in place rather than
     * clearing them, while an empty list clears them.
     */
    public void resetDatas(List<Bean_Data_Paster> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15353, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15353, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (data != null) {
            mDatas.clear();
            addDatas(data);
        }
    }

    public List<Bean_Data_Paster> getDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Builds no header holder, since the constructor turns the header off.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15354, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15354, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_cartoon_cate_footer, parent, false);
        FontUtil.apply(view);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15355, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15355, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // A footer tap reports the position the footer was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15359, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15359, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnSomethingClickListener != null) {
                    mOnSomethingClickListener.onFooterViewClick(position);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15356, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15356, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_cartoon_cate, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15357, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15357, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position indexes mDatas directly, so it must be below getBasicItemCount.
        Bean_Data_Paster data = mDatas.get(position);
        ImageLoaderHelper.loadImage(itemHolder.mIvCover, data.thumb_url, mImageLoaderConfig);

        // The badge is hidden explicitly in the else branch because holders are reused; without
        // that, a badge from an earlier row would stay on a row whose item is not new.
        if (data.is_new) {
            itemHolder.mIvRightTop.setVisibility(View.VISIBLE);
            itemHolder.mIvRightTop.setImageResource(R.drawable.paster_icon_new_blue);
        } else {
            itemHolder.mIvRightTop.setVisibility(View.GONE);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15360, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15360, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnSomethingClickListener != null) {
                    // Reports the data index this row was bound with, which the host can resolve
                    // through getDatas.
                    mOnSomethingClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15358, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15358, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts only the items; the footer row is not included here.
        return mDatas.size();
    }

    /**
     * Each callback receives the position the tapped row was bound with.
     */
    public interface OnSomethingClickListener {
        void onHeaderViewClick(final int position);
        void onItemClick(final int position);
        void onFooterViewClick(final int position);
    }

    /**
     * Finds the cover and badge views once per holder, so binding does not look them up again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final CommonAsyncImageView mIvCover;
        public final ImageView mIvRightTop;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.img);
            mIvRightTop = (ImageView) itemView.findViewById(R.id.iv_right_top);
        }
    }

    /**
     * A plain holder; its click handler is set in onBindFooterView.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
