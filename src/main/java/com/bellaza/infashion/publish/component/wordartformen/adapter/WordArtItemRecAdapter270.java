/*
 * Shows a flat grid of word-art image cells from a list the adapter owns, under an optional header
 * view, on top of a header- and footer-aware base adapter. Callers fill the list with addItems or
 * replace it with resetItems, and both notify the RecyclerView. getBasicItemCount reports the list
 * size. onBindBasicItemView sizes each cell as a square of half the screen width, loads or clears
 * its image, and reports clicks through OnSomethingListener. The footer callbacks build and bind
 * nothing, and several methods first hand the call to a PatchProxy replacement when one is
 * registered.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Is Description : RecyclerView列表配套adapter
 */
public class WordArtItemRecAdapter270 extends BaseRecyclerAdapterWithHeaderFooter {

    /**
     * 监听接口*
     */
    public interface OnSomethingListener {
        /**
         * 条目点击*
         *
         * @param pos
         */
        public void onItemClick(int pos);
    }

    /**
     * 数据Bean*
     */
    public static final class Item {
        /**
         * Same fields and defaults as the normal adapter's Item, but binding here reads only url.
         */
        public BeanArtText bean;

        public int position = -1;
        public int type = -1;
        public String id = "";
        public String url = "";
        public String text = "";
    }

    /**
     * 自定义ViewHolder*
     */
    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * viewType is stored, but every row uses the same layout and binding never reads it.
         */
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

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private android.view.View mHeaderView;
    /**
     * Backing list for the grid. getItems hands out this same list, so changes made through it
     * reach the screen only after a notify call.
     */
    private List<Item> mItems = new ArrayList<>();
    /**
     * Receives the clicked row's bind-time position; while it is null, clicks are ignored.
     */
    private OnSomethingListener mOnItemClickListener;
    /**
     * Screen width in pixels, read once in the constructor and used for every cell size.
     */
    private int mScreenWidth = -1;

    public WordArtItemRecAdapter270(Context context) {
        super(context);
        mScreenWidth = DisplayUtil.getScreenWidth(context);
    }

    public void setOnSomethingListener(OnSomethingListener listener) {
        mOnItemClickListener = listener;
    }

    public void setHeader(View header) {

        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped; the same guard opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{header}, this, changeQuickRedirect, false, 17716, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{header}, this, changeQuickRedirect, false, 17716, new Class[]{View.class}, Void.TYPE);
            return;
        }

        mHeaderView = header;
        // Enables the base adapter's header slot and redraws the whole list so the header row
        // appears.
        setIsUserHeader(true);
        notifyDataSetChanged();

    }

    public void addItems(List<Item> items) {

        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17717, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17717, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Appends after the existing items; ArrayList.addAll throws on a null list, so callers
        // pass an empty list instead of null.
        mItems.addAll(items);
        this.notifyDataSetChanged();
    }

    public void resetItems(List<Item> items) {

        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17718, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17718, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Clearing first makes the following addItems, which also notifies, replace the old
        // contents instead of appending to them.
        mItems.clear();
        addItems(items);
        this.notifyDataSetChanged();
    }

    public List<Item> getItems() {
        return mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17719, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17719, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // Wraps the view given to setHeader; onBindHeaderView below leaves it unchanged.
        return new HeaderViewHolder(mHeaderView);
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

        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17720, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17720, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View contentView = null;
        // One layout for every view type; the square size is applied at bind time.
        contentView = mInflater.inflate(R.layout.publish_art_text_choose_item_normal, parent, false);
        return new Holder(contentView, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 17721, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 17721, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (holder instanceof WordArtItemRecAdapter270.Holder) {
            Holder h = (Holder) holder;

            // Nothing is bound for an empty list or a negative index; otherwise position indexes
            // mItems directly and must be below its size.
            if (mItems == null || mItems.size() == 0 || position < 0) {
                return;
            }

            Item tmp = mItems.get(position);
            if (tmp == null) {
                return;
            }

            ViewGroup.LayoutParams params = h.itemView.getLayoutParams();
            // Half the screen width less 10 dp, for example (1080 - 30) / 2 = 525 px per side on a
            // 1080 px screen where 10 dp is 30 px.
            params.width = params.height = (mScreenWidth - DisplayUtil.dip2px(mContext, 10)) / 2;
            h.itemView.setLayoutParams(params);
            // An empty URL clears the recycled image through Glide so an old picture does not
            // linger in the cell.
            if (!TextUtils.isEmpty(tmp.url)) {
                ImageLoaderHelper.loadImage(h.image, Uri.parse(tmp.url), ImageLoaderCommonConfig.configPhoto);
            } else {
                Glide.with(mContext).clear(h.image);
            }
            // A new listener is set on every bind and reports the position captured then.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17723, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17723, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override

    public int getBasicItemCount() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17722, new Class[]{}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17722, new Class[]{}, Integer.TYPE);
        }

        return mItems.size();
    }

}
