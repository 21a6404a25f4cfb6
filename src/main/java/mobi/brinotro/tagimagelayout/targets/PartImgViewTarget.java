/*
 * Glide target for one cell of a MultiImageView. It holds the loaded bitmap, or a small
 * placeholder on failure, for the parent to draw, calls invalidate on the parent so it redraws,
 * and reports each success or failure to a MultiTaskCallback. Glide's size request is answered at
 * once when width and height are both set; otherwise the SizeReadyCallback is parked in cb for the
 * owner to call later. After removeParent, results are no longer stored but the callback still
 * hears of them, and cell placement is delegated to a LayoutRule.
 */
package mobi.brinotro.tagimagelayout.targets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.views.MultiImageView;

public class PartImgViewTarget extends BaseTarget<Bitmap> {

    private MultiImageView parentView;

    private Bitmap maskBitmap;

    private TargetOnClickListener onClickListener;
    private TargetLongPressListener longPressListener;
    /**
     * Null until a load succeeds or fails while a parent is attached; isValid reports on it.
     */
    private Bitmap bitmap;

    private MultiTaskCallback callback;
    /**
     * Size handed to Glide; zero in either dimension means it is not yet known.
     */
    private int width;
    private int height;

    public void setCallback(MultiTaskCallback callback) {
        this.callback = callback;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public interface TargetOnClickListener {

        void onClick(int position);
        void onDoubleClick(int position);

    }

    public interface TargetLongPressListener {
        void onLongPress(int position);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // The failure is counted even when no parent is attached.
        if (callback != null) {
            callback.onSingleFail();
        }
        //如果加载失败，那么使用默认颜色的占位图
        if (parentView != null) {
            if (width > 0 && height > 0){
                // A 10x10 bitmap filled with a nearly opaque light gray replaces the image, so
                // isValid turns true and the cell still draws.
                bitmap = Bitmap.createBitmap(
                        10, 10, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#feececec"));
            }else{
                bitmap = Bitmap.createBitmap(
                        10, 10, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#feececec"));
            }

            parentView.invalidate();
        }
    }

    public PartImgViewTarget(MultiImageView view) {
        this.parentView = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // When detached, the bitmap is dropped, but success is still reported so the callback's
        // count stays complete.
        if (parentView == null) {
            if (callback != null) {
                callback.onSingleSuccess();
            }
        } else {
            bitmap = resource;

            parentView.invalidate();
            if (callback != null) {
                callback.onSingleSuccess();
            }
        }
    }


    public SizeReadyCallback cb;

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Glide waits until cb.onSizeReady is called; only the latest cb is kept, and
        // removeCallback does not clear it.
        if (width == 0||height ==0){
            this.cb = cb;
        }else {
            cb.onSizeReady(width,height);
        }
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Rect getPositionInParent(LayoutRule layoutRule, int i, Rect parentRect) {
        return layoutRule.getRectInParent(i, parentRect);
    }

    public PartImgViewTarget.TargetOnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(PartImgViewTarget.TargetOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public PartImgViewTarget.TargetLongPressListener getLongPressListener() {
        return longPressListener;
    }

    public void setLongPressListener( PartImgViewTarget.   TargetLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }


    public void setParentView(MultiImageView parentView) {
        this.parentView = parentView;
    }

    public void removeParent() {
        // After this, neither failed nor successful loads change the bitmap, and no redraw is
        // requested.
        parentView = null;
    }

    public boolean isValid() {
        return bitmap != null;
    }

}
