/*
 * Grid adapter for the print photo picker. It shows each GalleryItem thumbnail with a dimming
 * overlay when selected and a warning badge for damaged or low-pixel photos. Its header and footer
 * hooks return no holders and bind nothing. Binding loads an image only when the view's tagged
 * path differs, and measures each photo through PhotoChecker, writing width and height back into
 * the item. Taps on the image and on the check area go, with the bound position, to two separate
 * caller-set listeners. setItemSelected toggles one item and refreshes every row.
 */
package com.bellaza.infashion.print.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.print.util.PhotoChecker;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<GalleryItem> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives image taps, while mOnItemClickListener receives check-area taps. Either may be
     * null, and a tap is then ignored.
     */
    private OnItemClickListener mImageItemClickListener;

    public GalleryAdapter(Activity context) {
        super(context);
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
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16875, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16875, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_print, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16876, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16876, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        ItemHolder itemHolder = (ItemHolder) holder;
        // The cast assumes every basic row uses the ItemHolder created in
        // onCreateBasicItemViewHolder.
        if (itemHolder == null) return;

        final GalleryItem item = getItem(position);

        // Both listeners are replaced on every bind, so a recycled holder reports the position
        // captured in its latest bind.
        itemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16882, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16882, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mImageItemClickListener != null) {
                    mImageItemClickListener.onItemClicked(view, position);
                }
            }
        });
        itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16883, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16883, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(view, position);
                }
            }
        });

        // The tag under R.id.gallery_photo_id holds the path last loaded into this view. Rebinding
        // the same item, as after setItemSelected, skips the reload. A recycled view showing
        // another path loads the new one.
        if (itemHolder.image.getTag(R.id.gallery_photo_id) == null || !itemHolder.image.getTag(R.id.gallery_photo_id).equals(item.path)) {
            String uri = item.path;
            if (!item.path.startsWith("http://")) {
                uri = "file://" + uri;
            }
            GlideApp.with(mContext).load(uri).placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo).centerCrop().into(itemHolder.image);
        }

        itemHolder.image.setSelected(item.isSelected());

        // Selected items get a translucent black tint with alpha 0x77. Unselected items get a
        // fully transparent filter, which clears any tint left from a previous bind of a recycled
        // view.
        if (item.isSelected()) {
            itemHolder.image.setColorFilter(Color.parseColor("#77000000"));
            itemHolder.checkBox.setSelected(true);
        } else {
            itemHolder.image.setColorFilter(Color.parseColor("#00000000"));
            itemHolder.checkBox.setSelected(false);
        }
        // Recorded after the load decision so the next bind of this view can compare paths.
        itemHolder.image.setTag(R.id.gallery_photo_id, item.path);

        // PhotoChecker returns {width, height}. The values are copied into the item on every bind,
        // so the item carries the last measured size.
        int arr[] = PhotoChecker.getPhotoWidthHeight(item);
        item.width = arr[0];
        item.height = arr[1];

        // The damage check takes priority, so a damaged photo shows only the damage badge. The
        // final else hides any badge left on a recycled view.
        if (PhotoChecker.isImgDamage(arr[0], arr[1])) {
            //如果打开图片失败
            itemHolder.warning.setImageDrawable(mContext.getResources().getDrawable(R.drawable.print_icon_damage_warning));
            itemHolder.warning.setVisibility(View.VISIBLE);
        } else if (PhotoChecker.isLowPixel(arr[0], arr[1])) {
            //如果像素过低
            itemHolder.warning.setImageDrawable(mContext.getResources().getDrawable(R.drawable.print_icon_low_px_warning));
            itemHolder.warning.setVisibility(View.VISIBLE);
        } else {
            itemHolder.warning.setVisibility(View.GONE);
        }

    }

    @Override
    public int getBasicItemCount() {
        // Counts only the gallery items; no header or footer rows are added here.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16877, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16877, new Class[0], Integer.TYPE)).intValue() : items.size();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setImageOnClickListener(OnItemClickListener listener) {
        mImageItemClickListener = listener;
    }

    /**
     * Replaces the contents and redraws the whole list. arr must not be null, as addAll throws on
     * null.
     */
    public void updateItems(List<GalleryItem> arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, this, changeQuickRedirect, false, 16878, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arr}, this, changeQuickRedirect, false, 16878, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.items.clear();
        this.items.addAll(arr);
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the end, then refreshes every row rather than only the inserted range.
     */
    public void addItems(List<GalleryItem> arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, this, changeQuickRedirect, false, 16879, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arr}, this, changeQuickRedirect, false, 16879, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.items.addAll(arr);
        this.notifyDataSetChanged();
    }

    public GalleryItem getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16880, new Class[]{Integer.TYPE}, GalleryItem.class)) {
            return (GalleryItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16880, new Class[]{Integer.TYPE}, GalleryItem.class);
        }
        return this.items.get(position);
    }

    /**
     * Flips selectPos between -1 and 1, then calls notifyDataSetChanged. The new overlay and check
     * state are drawn in onBindBasicItemView, not here.
     */
    public void setItemSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16881, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16881, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        GalleryItem item = this.getItem(position);
        if (item.isSelected()) {
            item.selectPos = -1;
        } else {
            item.selectPos = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list backing the adapter; changes made through it are not announced to the
     * view.
     */
    public List<GalleryItem> getItems() {
        return items;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Looks up the image, check area and warning badge once per inflated row, so binding reuses
     * them without another findViewById.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        CommonAsyncImageView image;
        View checkBox;
        ImageView warning;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (CommonAsyncImageView) itemView.findViewById(R.id.iv_item_photo);
            checkBox = itemView.findViewById(R.id.fl_item_photo);
            warning = (ImageView) itemView.findViewById(R.id.iv_item_warning);
        }
    }
}
