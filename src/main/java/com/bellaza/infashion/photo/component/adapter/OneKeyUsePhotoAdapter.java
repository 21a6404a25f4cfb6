/*
 * Shows a row of photos in a RecyclerView where one position is marked as selected, and reports
 * taps to a listener. Data comes in through addItem, which does not refresh the view, so callers
 * must notify the adapter or redraw it themselves. setSelection redraws the old and new selected
 * rows. Binding loads each photo with Glide, shows the marker only where mSelected equals the
 * position, and attaches a click listener that reports that position. Header and footer are
 * switched off.
 */
package com.bellaza.infashion.photo.component.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class OneKeyUsePhotoAdapter extends RecyclerViewAdapterWithHeaderFooter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> mItems = new ArrayList<>();
    /**
     * Starts at 0, so the first photo shows the marker before any setSelection call. A negative
     * value leaves no row marked.
     */
    private int mSelected;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public OneKeyUsePhotoAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Appends items, or replaces the contents when ifClear is true, but never notifies the
     * RecyclerView. A null list leaves the contents untouched.
     */
    public void addItem(List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> items, boolean ifClear) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(ifClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16726, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(ifClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16726, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (items != null) {
            if (ifClear) {
                mItems.clear();
            }
            mItems.addAll(items);
        }
    }

    public void setSelection(int selected) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selected)}, this, changeQuickRedirect, false, 16727, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selected)}, this, changeQuickRedirect, false, 16727, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Redraws the previously selected row first so its marker is hidden on rebind; the header
        // offset turns the list index into an adapter position.
        if (mSelected >= 0) {
            notifyItemChanged((useHeader() ? 1 : 0) + mSelected);
        }
        mSelected = selected;
        // A new value outside the list is still stored but not redrawn. Example: selecting 2 after
        // 0 redraws rows 0 and 2, while selecting -1 after 2 redraws only row 2 and leaves nothing
        // marked.
        if (mSelected >= 0 && mSelected < mItems.size()) {
            notifyItemChanged(mSelected + (useHeader() ? 1 : 0));
        }
    }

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
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16728, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16728, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.photo_core_one_key_use_photo_item, parent, false);
        return new BaseItemHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16729, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16729, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BaseItemHolder baseItemHolder = (BaseItemHolder) holder;
        BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo beanItemPhotoInfo = mItems.get(position);
        // centerCrop scales the photo to fill the image view and trims the overflow.
        GlideApp.with(mActivity).load(beanItemPhotoInfo.url).centerCrop().into(baseItemHolder.ivIcon);

        // Both branches set visibility, so a recycled row never keeps a stale marker.
        if (mSelected == position) {
            baseItemHolder.ivIconSelected.setVisibility(View.VISIBLE);
        } else {
            baseItemHolder.ivIconSelected.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and reports the position captured at bind time,
        // not a live adapter position.
        baseItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16731, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16731, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16730, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16730, new Class[0], Integer.TYPE)).intValue();
        } else {
            return mItems.size();
        }
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    /**
     * ViewHolder
     */
    public static class BaseItemHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;//图标
        ImageView ivIconSelected;

        /**
         * Looks up the photo and its selection overlay once per holder.
         */
        public BaseItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_one_key_use_photo);
            ivIconSelected = (ImageView) itemView.findViewById(R.id.iv_one_key_use_photo_selected);
        }
    }

    /**
     * Of these callbacks, only onItemClick is called by this adapter.
     */
    public interface OnItemClickListener {
        void onHeaderViewClick();

        void onFooterViewClick();

        void onItemClick(int position);
    }

}
