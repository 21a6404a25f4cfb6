/*
 * Adapter that binds a list of BeanPhoto items to image rows and opens the "tag/detial" route for
 * a tapped photo. Each click sends the photo's id together with the public mBrandId as tag_id, or
 * shows a toast when the photo has no id. The list can be replaced through setList, and mBrandId
 * is read only when a click happens, so setting it after binding still takes effect.
 */
package com.bellaza.infashion.module.square.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.bean.BeanPhoto;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class BrandRecyclerAdapter extends RecyclerView.Adapter<BrandRecyclerAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<BeanPhoto> mPhotos;
    public String mBrandId;//连接到标签
    /**
     * One config is shared by all rows: the same drawable serves as placeholder and failure image,
     * and images are center-cropped.
     */
    CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().
            defaultImage(R.drawable.bussiness_default_photo).
            failedImage(R.drawable.bussiness_default_photo).
            scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    public BrandRecyclerAdapter(ArrayList<BeanPhoto> photos) {
        // Only the constructor turns a null list into an empty one; setList stores its argument as
        // given.
        mPhotos = photos == null ? new ArrayList<BeanPhoto>() : photos;
    }

    public void setList(ArrayList<BeanPhoto> photos) {
        // Like the other guarded methods here, this skips its body when PatchProxy dispatches a
        // replacement; the constructors have no such guard.
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 16275, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 16275, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // The caller's list is kept by reference, and notifyDataSetChanged makes every visible row
        // rebind from it.
        mPhotos = photos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16276, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16276, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        // With a null parent the root's layout_width and layout_height from the XML are not
        // applied, so the RecyclerView's layout manager supplies the row's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_listview_eretar_recyclerview_photo, null);
        FontUtil.apply(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16277, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16277, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ImageLoaderHelper.loadImage(holder.mImageView, mPhotos.get(position).url, mConfig);
        // A new listener replaces the old one at every bind; it keeps the bound position and reads
        // mPhotos when clicked, e.g. position 3 opens whatever photo is at index 3 of the current
        // list.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View view) {

                VdsAgent.onClick(this, view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16279, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16279, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A photo without an id cannot be opened, so a long toast with
                // square_text_can_not_jump is shown instead of routing.
                if (mPhotos.get(position).id != null) {
                    Router.buildParams().
                            withString("photo_id", mPhotos.get(position).id).
                            withString("tag_id", mBrandId).
                            toActivity(view.getContext(), "tag/detial");
                } else {
                    ToastUtil.showTextLong(holder.mImageView.getContext(),
                            holder.mImageView.getContext().getString(R.string.square_text_can_not_jump));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Without a dispatched replacement, the count is the size of the current list.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16278, new Class[0], Integer.TYPE)
                ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16278, new Class[0], Integer.TYPE)).intValue()
                : mPhotos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the image view once, by id login_iv_pic, and casts it to
            // CommonAsyncImageView for the image loader.
            mImageView = (CommonAsyncImageView) itemView.findViewById(R.id.login_iv_pic);
        }
    }
}
