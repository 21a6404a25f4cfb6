/*
 * Cell that stacks two full-size children in a FrameLayout: an async image view cropped to fill,
 * and a TagLayout on top. Both get fixed ids. loadUrl goes through ImageLoaderHelper with a
 * centre-crop config, while loadDrawable sets a drawable directly.
 */
package com.bellaza.infashion.lib.widget.card.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayout;

/**
 * 九宫格里的一格照片：铺满的图片（id iv）上面叠一层标签（id tag_layer）
 */
public class FriendCardPhotoCell extends FrameLayout {

    private CommonAsyncImageView mImageView;
    private TagLayout mTagLayout;

    public FriendCardPhotoCell(Context context) {
        this(context, null);
    }

    public FriendCardPhotoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CommonAsyncImageView(context);
        // The fixed ids let code holding only the cell find its parts with findViewById.
        mImageView.setId(R.id.iv);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The tag layer is added after the image, so it draws above it and gets touches first.
        mTagLayout = new TagLayout(context);
        mTagLayout.setId(R.id.tag_layer);
        addView(mTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void loadUrl(String url) {
        // The loader config also asks for centre crop, matching the view's own scale type.
        ImageLoaderHelper.loadImage(mImageView, url,
                CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP));
    }

    /**
     * 直接显示drawable；null清空图片
     */
    public void loadDrawable(Drawable drawable) {
        // A null drawable clears the picture.
        mImageView.setImageDrawable(drawable);
    }
}
