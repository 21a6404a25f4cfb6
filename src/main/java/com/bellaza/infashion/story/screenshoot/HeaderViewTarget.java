/*
 * Glide target that puts a loaded bitmap into an ImageView and reports every finished load,
 * success or failure, to a MultiTaskCallback, so a counting task can tell when all images are in.
 */
package com.bellaza.infashion.story.screenshoot;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class HeaderViewTarget extends BaseTarget<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; each callback below checks it before reporting.
     */
    private MultiTaskCallback mCallback;
    private ImageView view;

    public HeaderViewTarget(ImageView view, MultiTaskCallback callback) {
        this.view = view;
        mCallback = callback;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // When PatchProxy finds a redirect for this method in changeQuickRedirect, the call goes
        // there and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 20606, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 20606, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        super.onLoadFailed(errorDrawable);
        // A failed load still calls onSingleSuccess, so the waiting task counts it like a loaded
        // image and does not stall.
        if (mCallback != null) {
            mCallback.onSingleSuccess();
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 20607, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 20607, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
            return;
        }
        view.setImageBitmap(resource);
        // The ImageView must already have a parent view, or this cast leaves null and invalidate
        // throws; invalidating the parent redraws it with the new bitmap.
        View parent = (View) view.getParent();
        parent.invalidate();
        if (mCallback != null) {
            mCallback.onSingleSuccess();
        }
    }

    @Override
    public void getSize(SizeReadyCallback cb) {

    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {

    }
}
