/*
 * Horizontal slider for choosing a video cover. The user drags or taps the child thumb with id
 * video_cover_select along the layout, and each move reports the thumb's left edge as a fraction
 * of the layout width to CoverChangeListener. The layout intercepts every touch, and onTouchEvent
 * moves the thumb by rewriting its RelativeLayout leftMargin, clamped to stay inside the layout.
 * onSizeChanged records the layout width and, through a post, the thumb width; positions depend on
 * both. setSelectImage shows a bitmap in the thumb's image view.
 */
package com.bellaza.camera2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoverSelectLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last finger position seen during a drag, or at release for the tap check.
     */
    private float moveX;
    private float moveY;

    /**
     * Position of the previous drag event in the gesture, updated on each move.
     */
    private float prevX;
    private float prevY;
    /**
     * Where the gesture began; a release within 5 px of it on both axes counts as a tap.
     */
    private float downX;
    private float downY;

    /**
     * Thumb left margin in pixels, kept between 0 and containerWidth - coverWidth.
     */
    private float coverX;

    private ImageView selectImage;
    private View selectView;

    /**
     * Layout width from onSizeChanged; the divisor for the ratio passed to the listener.
     */
    private float containerWidth;
    /**
     * Thumb width, read in a Runnable posted from onSizeChanged; 0 until that runs.
     */
    private float coverWidth;

    /**
     * True only for gestures whose down event landed inside the thumb.
     */
    private boolean dragging;
    private CoverChangeListener coverChangeListener;

    public interface CoverChangeListener {
        /**
         * The ratio is thumb left over layout width, from 0 up to (layout width - thumb width) /
         * layout width.
         */
        void coverChange(float ratio);
    }

    public CoverSelectLayout(Context context) {
        super(context);
        init();
    }

    public CoverSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 3948, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 3948, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        containerWidth = w;
        if (selectView == null) {
            selectView = findViewById(R.id.video_cover_select);
        }
        // Posted so the thumb's width is read after the current layout pass has assigned it.
        selectView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3954, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3954, new Class[0], Void.TYPE);
                } else {
                    coverWidth = selectView.getWidth();
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3949, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3950, new Class[0], Void.TYPE);
            return;
        }
        // Runs from the constructors, before inflated children are added, so these lookups can
        // give null; onSizeChanged and setSelectImage repeat them while a field is still null.
        selectImage = (ImageView) findViewById(R.id.video_cover_select_image);
        selectView = findViewById(R.id.video_cover_select);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so every touch goes to this layout's onTouchEvent and child views
        // never receive it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3951, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3951, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                prevX = downX;
                prevY = downY;
                // Only a down inside the thumb starts a drag; any other down may become a tap on
                // release.
                dragging = isInsideItem(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveX = event.getX();
                    moveY = event.getY();
                    float dy = moveY - prevY;
                    // 计算x方向
                    coverX = moveX - coverWidth / 2;
                    if (coverX < 0) {
                        coverX = 0;
                    }
                    if (coverX > containerWidth - coverWidth) {
                        coverX = containerWidth - coverWidth;
                    }
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
                    // The thumb moves by its left margin; setLayoutParams requests a new layout.
                    param.leftMargin = (int) coverX;
                    selectView.setLayoutParams(param);

                    prevY = moveY;
                    prevX = moveX;
                    if (coverChangeListener != null) {
                        coverChangeListener.coverChange(coverX / containerWidth);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    moveX = event.getX();
                    moveY = event.getY();
                    float diffX = Math.abs(downX - moveX);
                    float diffY = Math.abs(downY - moveY);
                    // A tap makes the thumb jump so it centres on the down point, clamped the same
                    // way as a drag.
                    if (diffX < 5 && diffY < 5) {
                        coverX = downX - coverWidth / 2;
                        if (coverX < 0) {
                            coverX = 0;
                        }
                        if (coverX > containerWidth - coverWidth) {
                            coverX = containerWidth - coverWidth;
                        }
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
                        param.leftMargin = (int) coverX;
                        selectView.setLayoutParams(param);
                        if (coverChangeListener != null) {
                            coverChangeListener.coverChange(coverX / containerWidth);
                        }
                    }
                }
                // Reset on every release so the next gesture starts without a drag.
                dragging = false;
                break;
        }
        // Consumes every event, including ignored ones, so the rest of the gesture keeps arriving
        // here.
        return true;
    }

    public boolean isInsideItem(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 3952, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 3952, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The comparisons are strict, so a touch exactly on the thumb's edge counts as outside;
        // getX and getY include translation and are in this layout's coordinates, like the event.
        if (x > selectView.getX() && y > selectView.getY() && x < (selectView.getX() + selectView.getWidth()) && y < (selectView.getY() + selectView.getHeight())) {
            return true;
        }
        return false;
    }

    public void setSelectImage(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3953, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3953, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // Looks the image view up again if init ran before the children existed.
        if (selectImage == null) {
            selectImage = (ImageView) findViewById(R.id.video_cover_select_image);
        }
        selectImage.setImageBitmap(bitmap);
    }

    public void setCoverChangeListener(CoverChangeListener coverChangeListener) {
        this.coverChangeListener = coverChangeListener;
    }

}
