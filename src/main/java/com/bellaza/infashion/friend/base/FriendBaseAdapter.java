/*
 * Holds what the friend module's adapters share: the Context passed to the constructor, a
 * LayoutInflater built from it, and two image loading configurations. One draws avatars as
 * center-cropped circles with a default avatar drawable, and the other draws photos center-cropped
 * with a placeholder drawable; both use their drawable when loading is pending or fails.
 */
package com.bellaza.infashion.friend.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;

public abstract class FriendBaseAdapter extends BaseFontAdapter{
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Both configs are final instance fields, so each adapter builds its own pair when it is
     * created.
     */
    protected final CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance()
            .asCircle()
            .defaultImage(R.drawable.bussiness_default_avatar)
            .failedImage(R.drawable.bussiness_default_avatar)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    protected final CommonImageLoaderConfig mPhotoConfig = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .defaultImage(R.drawable.rcolor_default_photo_placeholder)
            .failedImage(R.drawable.rcolor_default_photo_placeholder);

    public FriendBaseAdapter(Context context) {
        this.mContext = context;
        // The inflater comes from the Context given to the constructor, so inflated views take
        // that Context's theme.
        this.mInflater = LayoutInflater.from(mContext);
    }
}
