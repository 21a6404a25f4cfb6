/*
 * Feeds a RecyclerView with the photo thumbnails of one nearby-discovery item. Each cell loads its
 * url with center-crop and placeholder images. On a tap, the cell's position is read back from the
 * view tag. When the context is a SquareNearbyRecActivity, that position and the item set through
 * setParentData are passed to its gotoPhotoPreview. If setParentData was never called, the preview
 * receives null for the item.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.activity.SquareNearbyRecActivity;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearbyRec;

import java.util.List;

/**
 * @Description: 附近的发现照片适配器
 */
public class SquareNearbyRecPhotoAdapter extends RecyclerView.Adapter<SquareNearbyRecPhotoAdapter.ViewHolder>{
    
    //上下文
    public Context mContext;
    
    //照片列表
    public List<BeanBaseSquareNearbyRec.BeanSquareNearbyRecPhoto> mList;
    
    /**
     * Stays null until setParentData is called. It is forwarded unchanged to the preview on every
     * tap.
     */
    private BeanBaseSquareNearbyRec.BeanItemSquareNearbyRec mParentData;
    
    private CommonImageLoaderConfig mImageLoaderConfig;
    //构造函数
    public SquareNearbyRecPhotoAdapter(Context context, List<BeanBaseSquareNearbyRec.BeanSquareNearbyRecPhoto> list) {
        mContext = context;
        // The list is kept by reference and read directly by onBindViewHolder and getItemCount, so
        // it must not be null. Outside changes must be followed by a notify call.
        mList = list;
        
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .defaultImage(R.drawable.bussiness_default_photo)
            .failedImage(R.drawable.bussiness_default_photo);
    }
    
    public void setParentData(BeanBaseSquareNearbyRec.BeanItemSquareNearbyRec data){
        mParentData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.square_nearby_rec_photo_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        // The font is applied once per created view, not on every bind.
        FontUtil.apply(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and is within mList as long as the list and the
        // item count agree.
        final BeanBaseSquareNearbyRec.BeanSquareNearbyRecPhoto item = mList.get(position);
        if(!TextUtils.isEmpty(item.url)){
            ImageLoaderHelper.loadImage(viewHolder.civPhoto, item.url, mImageLoaderConfig);
        }else {
            ImageLoaderHelper.loadImage(viewHolder.civPhoto, "", mImageLoaderConfig);
        }
        
        //照片点击
        viewHolder.civPhoto.setTag(Integer.valueOf(position));
        viewHolder.civPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unboxes the Integer stored in the tag on bind.
                int pos = (Integer)v.getTag();
             // 进入预览图片页面
                if (mContext instanceof SquareNearbyRecActivity) {
                    ((SquareNearbyRecActivity)mContext).gotoPhotoPreview(pos, mParentData);
                }
            }
        });
        
    }

    @Override
    public int getItemCount() {
        // Counts every photo in the list, with no cap, unlike the grid in the nearby feed.
        return mList.size();
    }
    

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView civPhoto;
        
        public ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once here and reused for every bind of this holder.
            civPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.iv_square_nearby_rec_photo);
        }
    }
}
