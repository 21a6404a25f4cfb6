/*
 * Feeds a RecyclerView with three kinds of word-art rows on top of a header-aware base adapter:
 * text description rows drawn in a bundled font, half-width square image cells, and full-width
 * square image cells. getItemViewType reads each Item's type, and onCreateBasicItemViewHolder
 * picks a layout from it. onBindBasicItemView sizes the cell from the screen width measured in the
 * constructor, loads or clears its image, and wires clicks to the inherited mOnItemClickListener
 * with the bound position. setHeader stores a view that onCreateHeaderViewHolder later wraps. Most
 * methods first ask PatchProxy whether a replacement is registered and, if so, forward the call
 * and skip their own body.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.adapter.base.DefaultRecyclerAdapterWithHeaderFooter;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordArtItemNormalAdapter270 extends DefaultRecyclerAdapterWithHeaderFooter<WordArtItemNormalAdapter270.Item> {
    /******************************** Static Field ********************************/

    /**
     * ItemType VOL描述
     */
    public static final int TYPE_DESC = 101;


    /**
     * ItemType 普通正方形值
     */
    public static final int TYPE_NORM = 102;

    /**
     * ItemType 非正方形值
     */
    public static final int TYPE_SINGLE_PHOTO = 103;

    /**
     * Static hook passed to every PatchProxy.isSupport call in this class, together with an id for
     * each method; the anonymous click listeners declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /******************************** Inner Field ********************************/

    private int mScreenWidth = -1;
    /**
     * Set through setHeader and wrapped as is by onCreateHeaderViewHolder, so it must be set
     * before the header row is created.
     */
    private android.view.View mHeaderView;
    /**
     * Loaded once from the app assets and shared by every description row.
     */
    private Typeface mTypeFace;

    /******************************** Constructor ********************************/


    public WordArtItemNormalAdapter270(Context context) {
        super(context);
        // Screen width in pixels, read only here; every cell size in onBindBasicItemView derives
        // from it, so a width change after construction is not reflected.
        mScreenWidth = DisplayUtil.getScreenWidth(context);
        mTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Lobster_1.4.otf");
    }

    /******************************** Public method ********************************/

    public void setHeader(View header) {

        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped; the same guard opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{header}, this, changeQuickRedirect, false, 17709, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{header}, this, changeQuickRedirect, false, 17709, new Class[]{View.class}, Void.TYPE);
            return;
        }

        mHeaderView = header;
        // Turns on the base adapter's header slot, then notifyDataSetChanged makes the
        // RecyclerView rebuild its rows so the header appears.
        setIsUserHeader(true);
        notifyDataSetChanged();

    }

    /******************************** Inner Override method ********************************/

    @Override
    public int getItemViewType(int position) {

        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17710, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17710, new Class[]{int.class}, Integer.TYPE);
        }

        // getItem comes from the base adapter; a null entry reports type 0, which matches no
        // constant and so falls to the default layout in onCreateBasicItemViewHolder.
        return (getItem(position) == null) ? 0 : getItem(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17711, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17711, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // Each call wraps the same header view instance rather than inflating a new one.
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17712, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17712, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View contentView = null;
        // Description rows get their own layout; both image types share the normal layout and
        // differ only in the size set at bind time. Unknown types, including 0 from a null item,
        // also use the normal layout.
        switch (viewType) {
            case TYPE_DESC:
                contentView = mInflater.inflate(R.layout.publish_art_text_vol_item_desc, parent, false);
                break;
            case TYPE_NORM:
            case TYPE_SINGLE_PHOTO:
                contentView = mInflater.inflate(R.layout.publish_art_text_choose_item_normal, parent, false);
                break;
            default:
                contentView = mInflater.inflate(R.layout.publish_art_text_choose_item_normal, parent, false);
                break;
        }
        // viewType is kept in the holder, but binding switches on the Item's own type.
        return new Holder(contentView, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 17713, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 17713, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Header holders are not Holder instances, so they pass through without binding here.
        if (holder instanceof WordArtItemNormalAdapter270.Holder) {
            Holder h = (Holder) holder;
            Item tmp = getItem(position);
            if (tmp == null) {
                return;
            }

            switch (tmp.type) {
                case TYPE_DESC:
                    // With empty text nothing in the row is changed.
                    if (!TextUtils.isEmpty(tmp.text)) {
                        h.desc.setText(tmp.text);
                        h.desc.setTypeface(this.mTypeFace);
                        h.itemView.setOnClickListener(null);//清空点击监听器
                    }
                    break;
                case TYPE_NORM:
                    ViewGroup.LayoutParams params = h.itemView.getLayoutParams();
                    // Square of half the screen width less 10 dp: on a 1080 px screen where 10 dp
                    // is 30 px, (1080 - 30) / 2 = 525 px per side, so two cells take 1050 px.
                    params.width = params.height = (mScreenWidth - DisplayUtil.dip2px(mContext, 10)) / 2;
                    h.itemView.setLayoutParams(params);
                    // A URL loads through the shared image loader; an empty one clears the view
                    // through Glide so a recycled cell does not keep the previous row's picture.
                    if (!TextUtils.isEmpty(tmp.url)) {
                        ImageLoaderHelper.loadImage(h.image, Uri.parse(tmp.url), ImageLoaderCommonConfig.configPhoto);
                    } else {
                        Glide.with(mContext).clear(h.image);
                    }
                    // position is captured at bind time, so the click reports the index this row
                    // had when it was last bound.
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {

                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17714, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17714, new Class[]{View.class}, Void.TYPE);
                                return;
                            }

                            // mOnItemClickListener is inherited from the base adapter; clicks are
                            // dropped while it is null.
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position);
                            }
                        }
                    });
                    break;
                case TYPE_SINGLE_PHOTO:
                    ViewGroup.LayoutParams params1 = h.itemView.getLayoutParams();
                    // Full width less 10 dp with no halving: on the same 1080 px screen with 10 dp
                    // as 30 px the square is 1050 px per side.
                    params1.width = params1.height = (mScreenWidth - DisplayUtil.dip2px(mContext, 10));
                    h.itemView.setLayoutParams(params1);
                    if (!TextUtils.isEmpty(tmp.url)) {
                        ImageLoaderHelper.loadImage(h.image, Uri.parse(tmp.url), ImageLoaderCommonConfig.configPhoto);
                    } else {
                        Glide.with(mContext).clear(h.image);
                    }
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17715, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17715, new Class[]{View.class}, Void.TYPE);
                                return;
                            }

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Row model: type selects one of the TYPE_ constants, url feeds the image cells and text the
     * description row. With its defaults of -1 and empty strings, a fresh Item matches no bind
     * case and loads no image.
     */
    public static final class Item {
        public BeanArtText bean;

        public int position = -1;
        public int type = -1;
        public String id = "";
        public String url = "";
        public String text = "";
    }

    /**
     * Caches the row's views once at creation. findViewById returns null when the inflated layout
     * lacks that id, so binding uses only the view that matches the row's layout: desc for
     * description rows, image for image cells.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        int type;
        TextView desc;
        CommonAsyncImageView image;

        public Holder(View itemView, int type) {
            super(itemView);
            this.type = type;
            desc = (TextView) itemView.findViewById(R.id.item_desc);
            image = (CommonAsyncImageView) itemView.findViewById(R.id.item_image);
        }
    }

    /**
     * Header ViewHolder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Plain wrapper around the header view; this class does no binding on it.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
