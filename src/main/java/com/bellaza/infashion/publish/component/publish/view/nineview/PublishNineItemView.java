/*
 * A grid cell built on FrameLayout that holds two image views, a normal image and a cover image,
 * found by id once inflation finishes. Callers set or read each view's drawable and switch which
 * one is visible. showCover also marks the cell selected and showNormal clears it, so the selected
 * state follows the visible image. Every accessor checks that its child view was found, skipping
 * writes or returning null if it was not.
 */
package com.bellaza.infashion.publish.component.publish.view.nineview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 九宫格 item
 */
public class PublishNineItemView extends FrameLayout {
    /**
     * Static and shared by all instances; each guarded method passes it to PatchProxy.isSupport,
     * and when that check passes the call goes through accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onFinishInflate runs, or for good if the layout has no item_img id.
     */
    private ImageView mIvImage;
    private ImageView mIvImageCover;

    public PublishNineItemView(Context context) {
        // Passes null attributes, so the two-argument constructor does all the setup.
        this(context, null);
    }

    public PublishNineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // When the patch guard passes, super.onFinishInflate and both lookups are skipped, leaving
        // the image fields null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17584, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        // Lookups happen here rather than in a constructor because the child views exist only
        // after inflation; an id that is not found leaves its field null and turns that view's
        // accessors into no-ops.
        mIvImage = (ImageView) findViewById(R.id.item_img);
        mIvImageCover = (ImageView) findViewById(R.id.item_img_cover);
    }

    public Drawable getNormalDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17585, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17585, new Class[0], Drawable.class);
        }
        // Returns null both when the view is missing and when it holds no drawable, so a caller
        // cannot tell the two apart.
        if (mIvImage != null) {
            return mIvImage.getDrawable();
        }
        return null;
    }

    public void setNormalDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 17586, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 17586, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        if (mIvImage != null) {
            mIvImage.setImageDrawable(drawable);
        }
    }

    public Drawable getCoverDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17587, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17587, new Class[0], Drawable.class);
        }
        if (mIvImageCover != null) {
            return mIvImageCover.getDrawable();
        }
        return null;
    }

    public void setCoverDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 17588, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 17588, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        if (mIvImageCover != null) {
            mIvImageCover.setImageDrawable(drawable);
        }
    }

    public void showNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17589, new Class[0], Void.TYPE);
            return;
        }
        if (mIvImage != null) {
            mIvImage.setVisibility(View.VISIBLE);
        }
        if (mIvImageCover != null) {
            mIvImageCover.setVisibility(View.GONE);
        }

        // The selected flag goes false together with the visibility swap, so styling keyed on the
        // selected state matches the normal image.
        setSelected(false);
    }

    public void showCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17590, new Class[0], Void.TYPE);
            return;
        }
        if (mIvImage != null) {
            mIvImage.setVisibility(View.GONE);
        }
        if (mIvImageCover != null) {
            mIvImageCover.setVisibility(View.VISIBLE);
        }

        // The selected flag goes true here, the reverse of showNormal.
        setSelected(true);
    }

    public ImageView getImageView() {
        // Has no patch guard and returns the raw field, which is null before inflation.
        return mIvImage;
    }
}
