/*
 * Binds a list of photos into a RecyclerView, one image per row from the uc_adapter_pic layout.
 * Tapping any photo opens the diary of the single user whose id was given to the constructor, not
 * a page for the tapped photo. DoubleClickUtil drops a tap that comes too soon after the previous
 * one. Each method first offers its call to a Robust patch via PatchProxy.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanPhotoItem;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NewFriendsPicAdapter extends RecyclerView.Adapter<NewFriendsPicAdapter.NewFriendsViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept by reference: the count and each bind read it directly, so it must be non-null, and a
     * caller that changes it must notify the adapter.
     */
    private List<BeanPhotoItem> mList;
    private Context mContext;
    private String mUserId;

    /**
     * Shared by every bind: images are center-cropped, and no default image is configured here.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    public NewFriendsPicAdapter(Context context, List<BeanPhotoItem> list, String userId) {
        mList = list;
        mContext = context;
        mUserId = userId;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23281, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23281, new Class[0], Integer.TYPE));
        } else {
            // The row count equals the list size; an empty list shows no rows.
            return mList.size();
        }
    }

    @Override
    public NewFriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 23282, new Class[]{ViewGroup.class, Integer.TYPE}, NewFriendsViewHolder.class)) {
            return (NewFriendsViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 23282, new Class[]{ViewGroup.class, Integer.TYPE}, NewFriendsViewHolder.class);
        } else {
            // Inflated against parent with attachToRoot false, so the parent's layout params apply
            // and RecyclerView attaches the view itself later.
            View view = LayoutInflater.from(mContext).inflate(R.layout.uc_adapter_pic, parent, false);
            FontUtil.apply(view);
            NewFriendsViewHolder viewHolder = new NewFriendsViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(NewFriendsViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 23283, new Class[]{NewFriendsViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 23283, new Class[]{NewFriendsViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            BeanPhotoItem item = mList.get(position);
            // Each bind reloads the image for the current position, so a recycled holder shows
            // this item's photo.
            ImageLoaderHelper.loadImage(holder.mIvPic, item.photo_url, config);
            holder.mIvPic.setTag(item);
            // A new listener replaces the previous one on every bind; which photo was tapped does
            // not change where it leads.
            holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 23285, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 23285, new Class[]{View.class}, Void.TYPE);
                    } else if (!DoubleClickUtil.isFastDoubleClick()) {
                        gotoOtherIn();
                    }
                }
            });
        }
    }

    /**
     * 去到某人的照片列表
     */
    private void gotoOtherIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23284, new Class[0], Void.TYPE);
        } else {
            // Launches through LauncherFacade with mUserId, the same id for every row.
            LauncherFacade.DIARY.launchDiary(mContext, mUserId);
        }
    }

    /**
     * Caches the image view so each bind avoids a repeated findViewById.
     */
    public static class NewFriendsViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mIvPic;

        public NewFriendsViewHolder(View itemView) {
            super(itemView);
            mIvPic = (CommonAsyncImageView) itemView.findViewById(R.id.uc_newfriends_pic);
        }
    }
}
