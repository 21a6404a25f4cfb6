/*
 * Binds a user's photos as a row of images, loading each photo's url_middle into a
 * CommonAsyncImageView and opening the photo detail page on tap. The photo list and the owner's
 * user id come in through the constructor. The list is held by reference, and setList swaps it and
 * redraws.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanDataSquareAllTalent;

import java.util.ArrayList;
import java.util.List;

public class SquareMenAllTalentPicAdapter extends RecyclerView.Adapter<SquareMenAllTalentPicAdapter.ViewHolder> {

    private List<BeanDataSquareAllTalent.BeanItemSquarePhotoInfo> mPhotos = new ArrayList<>();
    /**
     * Shared by every image. The same default drawable shows while loading and on failure, and
     * images are center-cropped to fill the view.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig
            .newInstance()
            .defaultImage(R.drawable.bussiness_default_photo)
            .failedImage(R.drawable.bussiness_default_photo)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    /**
     * Owner of the photos, sent with each photo id when the detail page opens.
     */
    public String mUid;

    public SquareMenAllTalentPicAdapter(List<BeanDataSquareAllTalent.BeanItemSquarePhotoInfo> photos, String mUid) {
        this.mPhotos = photos;
        this.mUid = mUid;
    }

    public void setList(List<BeanDataSquareAllTalent.BeanItemSquarePhotoInfo> photos) {
        this.mPhotos = photos;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mImageView;

        public ViewHolder(View v) {
            super(v);
            mImageView = (CommonAsyncImageView) v.findViewById(R.id.login_iv_pic);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_listview_eretar_recyclerview_photo, null);
        FontUtil.apply(v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageLoaderHelper.loadImage(holder.mImageView, mPhotos.get(position).url_middle, mConfig);
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo without a pid cannot be opened, so the tap shows a toast instead.
                if (mPhotos.get(position).pid != null) {
                    LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), mUid, mPhotos.get(position).pid, "");
                } else {
                    ToastUtil.showTextLong(holder.mImageView.getContext(), R.string.square_text_can_not_jump);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the held list, so changes a caller makes to that list
        // appear only after notifyDataSetChanged or setList.
        return mPhotos.size();
    }
}
