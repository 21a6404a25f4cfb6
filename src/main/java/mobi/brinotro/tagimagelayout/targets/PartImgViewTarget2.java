/*
 * Glide target that keeps one slot's decoded bitmap for a MultiImageView2 rather than drawing it
 * itself. Glide asks for a size through getSize, and the parent view either sets the slot size
 * beforehand or answers the parked sizeReadyCallback during layout or draw. When the bitmap
 * arrives, the parent is invalidated so its onDraw paints it. Success or failure goes to an
 * optional MultiTaskCallback, and per-slot click and long-press listeners are kept here for the
 * parent's gesture handling.
 */
package mobi.brinotro.tagimagelayout.targets;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.views.MultiImageView2;

public class PartImgViewTarget2 extends BaseTarget<Bitmap> {
    private TargetOnClickListener onClickListener;
    private TargetLongPressListener longPressListener;
    private MultiImageView2 parentView;
    private Bitmap bitmap;
    private int width;
    private int height;
    /**
     * Parked Glide size request; it is public so MultiImageView2 can answer it and set it back to
     * null once the slot size is known.
     */
    public SizeReadyCallback sizeReadyCallback;

    private MultiTaskCallback callback;

    public PartImgViewTarget2(MultiImageView2 parentView) {
        this.parentView = parentView;
    }

    /**
     * 设置通知
     */
    public void setCallback(MultiTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (callback != null) {
            callback.onSingleFail();
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // After removeParent the bitmap is not stored, but success is still reported to the
        // callback.
        if (parentView == null) {
            if (callback != null) {
                callback.onSingleSuccess();
            }
            return;
        }
        bitmap = resource;
        // Triggers a redraw in which isValid is now true, so the bitmap replaces the gray
        // placeholder.
        parentView.invalidate();
        if (callback != null) {
            callback.onSingleSuccess();
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // A zero width or height means the parent has not measured this slot yet, so the request
        // waits until onLayout or onDraw supplies the size.
        if (width != 0 && height != 0) {
            cb.onSizeReady(width, height);
        } else {
            sizeReadyCallback = cb;
        }
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        // Clears the parked callback only when cb is that same callback.
        if (sizeReadyCallback == cb) {
            sizeReadyCallback = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取父视图内部的切片位置信息--相对父视图
     */
    public Rect getPositionInParent(LayoutRule layoutRule, int position, Rect rect) {
        // Pure delegation: the result depends only on the layout rule, the position and the parent
        // rect passed in, not on this target's state.
        return layoutRule.getRectInParent(position, rect);
    }

    public TargetOnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(TargetOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface TargetOnClickListener {
        void onClick(int position);
        void onDoubleClick(int position);
    }

    public TargetLongPressListener getLongPressListener() {
        return longPressListener;
    }

    public void setLongPressListener(TargetLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }


    public interface TargetLongPressListener {
        void onLongPress(int position);
    }

    public void setParentView(MultiImageView2 parentView) {
        this.parentView = parentView;
    }

    public void removeParent() {
        parentView = null;
    }

    public boolean isValid() {
        // True once a bitmap has arrived while a parent was attached.
        return bitmap != null;
    }
}
