/*
 * A RecyclerView adapter for a cover picker grid. Header and footer handling and the mDatas list
 * come from DefaultRecyclerAdapterWithHeaderFooter; this class only creates and binds the photo
 * cells. Each StoryCoverInfo supplies a URL and a selected flag, and the flag toggles a cover
 * overlay on the cell. A tap forwards the cell's position to the base class's
 * mOnItemClickListener, so changing the selection is left to whoever holds that listener.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 封面选取的 photo adapter，可标记选中的封面
 */

public class StoryCoverAdapter extends DefaultRecyclerAdapterWithHeaderFooter<StoryCoverAdapter.StoryCoverInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mLayoutInflater;
    private int mImageWidth;
    private int mScreenWidth;

    public StoryCoverAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        mScreenWidth = DisplayUtil.getScreenWidth(mContext);
        // Four equal columns after 6dp is taken off the screen width. For example, a 1080px screen
        // at density 3 loses 18px, and integer division gives (1080 - 18) / 4 = 265px per cell.
        mImageWidth = (mScreenWidth - DisplayUtil.dip2px(mContext, 6)) / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20165, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20165, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = mLayoutInflater.inflate(R.layout.story_cover_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20166, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20166, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        // The position is used directly as an index into mDatas.
        StoryCoverInfo data = mDatas.get(position);

        // Sizing the cell root to the computed width on both axes makes every cell square.
        ViewGroup.LayoutParams lp = itemHolder.parent.getLayoutParams();
        lp.width = mImageWidth;
        lp.height = mImageWidth;
        itemHolder.parent.setLayoutParams(lp);

        itemHolder.parent.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20167, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20167, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Reports only the position; the adapter does not change isSelected itself.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        String url = data.url;
        if (!TextUtils.isEmpty(url)) {
            // DiskCacheStrategy.ALL lets rebinding while scrolling reuse cached images. A failed
            // load shows the placeholder drawable.
            GlideApp.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.busniness_lib_photopicker_placeholder_photo).into(itemHolder.image);
        } else {
            // With no URL, any earlier request is cleared and the drawable removed, so a recycled
            // cell shows nothing rather than a stale photo.
            GlideApp.with(mContext).clear(itemHolder.image);
            itemHolder.image.setImageDrawable(null);
        }
        // Both branches set the visibility, so a recycled cell never keeps another item's
        // selection overlay.
        if (data.isSelected) {
            itemHolder.cover.setVisibility(View.VISIBLE);
        } else {
            itemHolder.cover.setVisibility(View.GONE);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public View parent;
        public ImageView image;
        public View cover;

        public ItemHolder(View root) {
            super(root);
            parent = root.findViewById(R.id.item_photo_root);
            image = (ImageView) root.findViewById(R.id.civ_photo);
            cover = root.findViewById(R.id.selected_cover);
        }
    }

    /**
     * One candidate cover: the image URL plus whether it is the currently marked choice.
     */
    public static class StoryCoverInfo {
        public String url;
        public boolean isSelected;
    }
}
