package com.bellaza.infashion.friend.view.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;
import java.util.List;

import uk.co.senab.photoview.IPhotoView;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * PhotoView of the photo gallery. It runs the enter animations of a page: the preview moving from
 * the tapped thumbnail to the middle of the screen ({@link #translateToCenter}), and the photo
 * growing from a screen rectangle to its fitted size ({@link #playEnterAnimaInternal}). The photo
 * animation scripts the attacher's supplementary matrix through {@link GalleryViewAttacher}.
 */
public class GalleryPhotoView extends PhotoView {

    private static final int ANIMA_DURATION = 300;

    public GalleryPhotoView(Context context) {
        super(context);
    }

    public GalleryPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public GalleryPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Puts a GalleryViewAttacher in PhotoView's place before PhotoView makes its own one. Runs from
     * the constructor and again on every attach to a window.
     */
    @Override
    protected void init() {
        try {
            Field field = PhotoView.class.getDeclaredField("mAttacher");
            field.setAccessible(true);
            PhotoViewAttacher attacher = (PhotoViewAttacher) field.get(this);
            if (attacher == null || attacher.getImageView() == null) {
                field.set(this, new GalleryViewAttacher(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.init();
    }

    private GalleryViewAttacher getGalleryAttacher() {
        IPhotoView impl = getIPhotoViewImplementation();
        return impl instanceof GalleryViewAttacher ? (GalleryViewAttacher) impl : null;
    }

    /**
     * Moves this view, sized like {@code from}, from the screen rectangle {@code from} to the
     * screen rectangle {@code to}, while the alpha views fade in. The listener is called at the end.
     */
    public void translateToCenter(final Rect from, final Rect to, final List<View> alphaViews, final OnEnterAnimaEndListener listener) {
        setAlphaOf(alphaViews, 0f);
        post(new Runnable() {
            @Override
            public void run() {
                int[] origin = getOriginOnScreen();
                final float startX = from.left - origin[0];
                final float startY = from.top - origin[1];
                final float endX = to.left - origin[0];
                final float endY = to.top - origin[1];
                setTranslationX(startX);
                setTranslationY(startY);
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(ANIMA_DURATION);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float t = (Float) animation.getAnimatedValue();
                        setTranslationX(startX + (endX - startX) * t);
                        setTranslationY(startY + (endY - startY) * t);
                        setAlphaOf(alphaViews, t);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setTranslationX(endX);
                        setTranslationY(endY);
                        setAlphaOf(alphaViews, 1f);
                        if (listener != null) {
                            listener.onEnterAnimaEnd();
                        }
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Shows the photo, already holding its bitmap, growing from the screen rectangle {@code src}
     * to its fitted place, while the alpha views fade in. At the end the preview (when given) is
     * hidden and the listener is called.
     */
    public void playEnterAnimaInternal(final Rect src, final List<View> alphaViews, final GalleryPhotoView preView, final OnExitAnimaEndListener listener) {
        setAlphaOf(alphaViews, 0f);
        final GalleryViewAttacher attacher = getGalleryAttacher();
        RectF display = getDisplayRect();
        if (attacher == null || src == null || display == null || display.width() <= 0 || display.height() <= 0) {
            // Nothing to animate from: show the photo in place.
            setVisibility(View.VISIBLE);
            setAlphaOf(alphaViews, 1f);
            onEnterEnd(preView, listener);
            return;
        }
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        final float cx = display.centerX();
        final float cy = display.centerY();
        final float startScale = Math.min(src.width() / display.width(), src.height() / display.height());
        final float startDx = src.exactCenterX() - origin[0] - cx;
        final float startDy = src.exactCenterY() - origin[1] - cy;

        applyStep(attacher, startScale, startDx, startDy, cx, cy);
        setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMA_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                applyStep(attacher, startScale + (1f - startScale) * t, startDx * (1f - t), startDy * (1f - t), cx, cy);
                setAlphaOf(alphaViews, t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                attacher.resetSuppMatrix();
                attacher.applyMatrix();
                setAlphaOf(alphaViews, 1f);
                onEnterEnd(preView, listener);
            }
        });
        animator.start();
    }

    private void onEnterEnd(GalleryPhotoView preView, OnExitAnimaEndListener listener) {
        if (preView != null) {
            preView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onExitAnimaEnd();
        }
    }

    private static void applyStep(GalleryViewAttacher attacher, float scale, float dx, float dy, float px, float py) {
        attacher.setMatrixScale(scale, scale, px, py);
        attacher.postMatrixTranslate(dx, dy);
        attacher.applyMatrix();
    }

    /**
     * Screen position of this view's untranslated top-left corner.
     */
    private int[] getOriginOnScreen() {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        origin[0] -= (int) getTranslationX();
        origin[1] -= (int) getTranslationY();
        return origin;
    }

    private static void setAlphaOf(List<View> views, float alpha) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

    public interface OnEnterAnimaEndListener {
        void onEnterAnimaEnd();
    }

    public interface OnExitAnimaEndListener {
        void onExitAnimaEnd();
    }
}
