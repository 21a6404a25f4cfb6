/*
 * Shows recommended templates as rounded, center-cropped images, and turns a tap on one into a
 * one-key-use action on a local photo. onCreateBasicItemViewHolder inflates one image cell.
 * onBindBasicItemView loads the template's url with Glide, logs an exposure event and sets a click
 * listener that launches with mLocalPath and logs a click event. Both events carry the bound
 * position, the template's photo_id and mModulePosition, so callers should set mLocalPath and
 * mModulePosition before items are bound.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanAiRec;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.OneKeyUseUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
    /**
     * Checked at the start of each method: when PatchProxy reports support for that method, the
     * call goes through accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged to OneKeyUseUtil and read only when a click happens, so a later assignment
     * also applies to cells that are already bound.
     */
    public String mLocalPath;
    /**
     * Sent as module_id in both the exposure event and the click event.
     */
    public int mModulePosition;

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1526, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1526, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // Inflated with attachToRoot false so that RecyclerView attaches the view itself; the
        // layout's root must be an ImageView, because ImageViewHolder casts itemView to one.
        View view =
            LayoutInflater.from(mContext).inflate(R.layout.ps_img_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1527, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1527, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every element of mDatas must be a RecTemplate, or this cast fails.
        final BeanAiRec.RecTemplate template = (BeanAiRec.RecTemplate) mDatas.get(position);
        final ImageViewHolder imageHolder = (ImageViewHolder)holder;
        // Captures the position at bind time; the click listener reports this value as tmplate_id
        // even if items shift later without a rebind.
        final int index = position;

        // CenterCrop runs before the rounding transform, so the corners are rounded on the already
        // cropped image.
        GlideApp.with(mContext).load(template.url)
            .transforms(new CenterCrop(),new GlideRoundTransform(mContext, 3)).into(imageHolder.imageView);

        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1528, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1528, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // mContext is cast to Activity, so the adapter must be built with an Activity for
                // clicks to work.
                OneKeyUseUtil.goOneKeyUseWithPath((Activity) mContext, template.photo_id,
                    template.child_id,mLocalPath);
                ContentValues map = new ContentValues();
                map.put("tmplate_id", index);
                map.put("photo_id", template.photo_id);
                map.put("module_id", mModulePosition);
                StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_recpage_tmplate_click, map);
            }
        });
        // Exposure is logged on every bind, so a cell that scrolls out and back in is counted
        // again.
        ContentValues map = new ContentValues();
        map.put("tmplate_id", index);
        map.put("photo_id", template.photo_id);
        map.put("module_id", mModulePosition);
        StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_recpage_tmplate_expo, map);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The holder's root view is itself the ImageView.
            this.imageView = (ImageView) itemView;
        }
    }
}
