/*
 * Binds a list of recommended-friend photos into RecyclerView cells. Each cell's image view loads
 * the photo URL with one shared center-crop config. Tapping a cell either logs a statistics event
 * and opens the diary screen for the user in mUid, or shows a toast when the photo has no id. The
 * list is never null, because both the constructor and setList replace null with an empty list, so
 * getItemCount and onBindViewHolder can index it directly. Each overridden method first asks
 * PatchProxy whether a hot patch takes over; if so, it returns the patch's result instead of
 * running its own body.
 */
package com.bellaza.infashion.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.bean.BeanLoginRecFriendPhoto;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FriendRecommendPhotoRecyclerAdapter extends RecyclerView.Adapter<FriendRecommendPhotoRecyclerAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never null; setList replaces it wholesale rather than merging into it.
     */
    private ArrayList<BeanLoginRecFriendPhoto> mPhotos;
    /**
     * User id passed to the diary launcher on every tap; it is public, nothing here assigns it,
     * and it stays null until a caller sets it.
     */
    public String mUid;
    /**
     * Built once and reused for every bind, with a placeholder drawable as the default image and
     * center-crop scaling.
     */
    private CommonImageLoaderConfig config;

    public FriendRecommendPhotoRecyclerAdapter(ArrayList<BeanLoginRecFriendPhoto> photos) {
        mPhotos = photos == null ? new ArrayList<BeanLoginRecFriendPhoto>() : photos;
        config = CommonImageLoaderConfig.newInstance()
                .defaultImage(R.drawable.bussiness_default_photo)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14427, new Class[]{ViewGroup.class, int.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14427, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        }
        // Inflated with attachToRoot false because RecyclerView attaches the item itself; passing
        // parent still lets the layout's params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_recommend_recyclerview_photo, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 14428, new Class[]{ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 14428, new Class[]{ViewHolder.class, int.class}, void.class);
            return;
        }
        ImageLoaderHelper.loadImage(holder.mImageView, mPhotos.get(position).photo_url, config);
        // A new listener is set on every bind and replaces the one from the cell's previous item,
        // so a tap acts on the item bound last.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14431, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14431, new Class[]{View.class}, void.class);
                    return;
                }
                // A photo with a null id cannot be opened, so the user gets a toast instead; the
                // launch uses mUid, not the photo's own id.
                if (mPhotos.get(position).id != null) {
                    StatisticsUtil.Umeng.onEvent(v.getContext(), R.string.um_Log_in_Click_the_picture20);
                    LauncherFacade.DIARY.launchDiary(v.getContext(), mUid);
                } else {
                    ToastUtil.showTextLong(holder.mImageView.getContext(), R.string.login_text_can_not_jump);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The same patch check as the other methods, folded into one expression; when no patch
        // applies, the count is the list size.
        return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14429, new Class[]{}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14429, new Class[]{}, Integer.TYPE)).intValue() : mPhotos.size();
    }

    public void setList(ArrayList<BeanLoginRecFriendPhoto> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 14430, new Class[]{ArrayList.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 14430, new Class[]{ArrayList.class}, void.class);
            return;
        }
        // notifyDataSetChanged redraws every cell, since the new list may differ at any position
        // and in length.
        mPhotos = photos == null ? new ArrayList<BeanLoginRecFriendPhoto>() : photos;
        notifyDataSetChanged();
    }

    /**
     * Looks up the image view once per inflated cell so that binds skip the findViewById call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (CommonAsyncImageView) itemView.findViewById(R.id.login_iv_pic);
        }

    }

}
