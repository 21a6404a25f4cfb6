/*
 * Plays a floating like animation. Each onDisplay call places a pooled ImageView at the given
 * point in the group, showing one of 32 preloaded drawables. On the view's first pre-draw it
 * re-centres the view and animates it upward while it fades and scales up. When the animation
 * ends, the view is taken out of the group and returned to a small pool, so rapid repeated likes
 * reuse views. Duration, distance and scale come from fields set in the constructor and changeable
 * through the setters; they are read when each animation starts.
 */
package com.bellaza.livecam.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.SimpleUtil;
import com.bellaza.livecam.views.FullScreenRepeatLayout;

import java.util.ArrayList;
import java.util.List;

public class OnZanDisplayListenerImpl implements FullScreenRepeatLayout.OnZanDisplayListener {
    private Context context;
    private List<Drawable> drawables;

    /**
     * These animation settings are read inside onPreDraw, so setter calls affect every animation
     * whose first pre-draw has not yet run.
     */
    int duration;
    int deltaDistance;
    float scaleStart;
    float scaleEnd;
    ImageViewPool viewPool;

    public OnZanDisplayListenerImpl(Context context) {
        this.context = context;
        drawables = new ArrayList<Drawable>();
        loadDrawables(new int[]{
        		R.drawable.zan_layout_img_1,
        		R.drawable.zan_layout_img_2,
        		R.drawable.zan_layout_img_3,
        		R.drawable.zan_layout_img_4,
        		R.drawable.zan_layout_img_5,
        		R.drawable.zan_layout_img_6,
        		R.drawable.zan_layout_img_7,
        		R.drawable.zan_layout_img_8,
        		R.drawable.zan_layout_img_9,
        		R.drawable.zan_layout_img_10,
        		R.drawable.zan_layout_img_11,
        		R.drawable.zan_layout_img_12,
        		R.drawable.zan_layout_img_13,
        		R.drawable.zan_layout_img_14,
        		R.drawable.zan_layout_img_15,
        		R.drawable.zan_layout_img_16,
        		R.drawable.zan_layout_img_17,
        		R.drawable.zan_layout_img_18,
        		R.drawable.zan_layout_img_19,
        		R.drawable.zan_layout_img_20,
        		R.drawable.zan_layout_img_21,
        		R.drawable.zan_layout_img_22,
        		R.drawable.zan_layout_img_23,
        		R.drawable.zan_layout_img_24,
        		R.drawable.zan_layout_img_25,
        		R.drawable.zan_layout_img_26,
        		R.drawable.zan_layout_img_27,
        		R.drawable.zan_layout_img_28,
        		R.drawable.zan_layout_img_29,
        		R.drawable.zan_layout_img_30,
        		R.drawable.zan_layout_img_31,
        		R.drawable.zan_layout_img_32
        		});
        this.duration = 700;// 毫秒，动画持续时间。
        // Negative because translationY is added to the view's position, so a negative value moves
        // the image upward by that distance.
        this.deltaDistance = -DisplayUtil.dip2px(context, 100);// 位移距离.
        this.scaleStart = 0.6f;// 缩放起始值.
        this.scaleEnd = 1.0f;// 缩放终点值.
        viewPool = new ImageViewPool();
    }

    /**
     * 加载图片设置.
     */
    private void loadDrawables(int[] drawables2) {
        Resources res = context.getResources();
        // Reads exactly 32 ids, so the array must hold at least 32 entries or an
        // ArrayIndexOutOfBoundsException is thrown; extra entries are ignored.
        for (int i = 0; i < 32; i++) {
            int resId = drawables2[i];
            Drawable drawable = res.getDrawable(resId);
            drawables.add(drawable);
        }
    }

    @Override
    public void onDisplay(final ViewGroup group, float x, float y, boolean isCount) {
        // Float coordinates are truncated toward zero, e.g. 120.9 becomes 120.
        final int left = (int) x;
        final int top = (int) y;

        final ImageView view = viewPool.obtain(group.getContext());
        // Each appearance takes its image from the loaded list via SimpleUtil.randomObject.
        view.setImageDrawable(SimpleUtil.randomObject(drawables));
        // Kept invisible until the animation starts, so the image is never drawn at the
        // uncorrected top-left position before onPreDraw shifts it.
        view.setVisibility(View.INVISIBLE);

        // A pooled view may still carry params from its earlier use, and those are reused with new
        // margins. A new view has none, so RelativeLayout params are created. Either way the cast
        // needs margin-based params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        group.addView(view, layoutParams);

        // Waits for the pre-draw pass because getWidth is zero until the view has been measured
        // and laid out.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the body runs once; left registered, it would shift the margins
                // again and restart the animation on every frame.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Both margins move back by half the width. For example, a tap at x 300 with a
                // 60-pixel-wide image gives leftMargin 270, centring it horizontally on the tap.
                int offsetCenterX = view.getWidth() / 2;
                int offsetCenterY = view.getWidth() / 2;
                layoutParams.leftMargin -= offsetCenterX;
                layoutParams.topMargin -= offsetCenterY;
                view.setLayoutParams(layoutParams);
                // Pivot at the centre so the scale from scaleStart to scaleEnd, 0.6 to 1.0 by
                // default, grows the image around its middle.
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(view.getHeight() / 2f);
                view.setScaleX(scaleStart);
                view.setScaleY(scaleStart);
                // Over duration milliseconds, 700 by default, the image moves by deltaDistance,
                // fades to alpha 0 and scales to scaleEnd at a constant rate.
                view.animate()
                        .translationY(deltaDistance)
                        .alpha(0f)
                        .scaleX(scaleEnd)
                        .scaleY(scaleEnd)
                        .setDuration(duration)
                        .setInterpolator(new LinearInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Removed from the group before going back to the pool, because a
                                // view that still has a parent cannot be added to another group.
                                group.removeView(view);
                                viewPool.recycle(view);
                            }
                        });
                return true;
            }
        });
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setmScaleStart(float scaleStart) {
        this.scaleStart = scaleStart;
    }

    public void setmScaleEnd(float scaleEnd) {
        this.scaleEnd = scaleEnd;
    }

    public void setmDeltaDistance(int deltaDistance) {
        this.deltaDistance = deltaDistance;
    }

    /**
     * 图片池.
     */
    final static class ImageViewPool {
        /**
         * Holds at most 20 idle views. When the pool is full, release drops the extra view; when
         * it is empty, acquire returns null and obtain builds a new ImageView.
         */
        Pools.SimplePool<ImageView> pool = new Pools.SimplePool<ImageView>(20);

        public final ImageView obtain(Context context) {
            ImageView imageView = pool.acquire();
            return imageView == null ? new ImageView(context) : imageView;
        }

        // 重置状态后放回池中
        public final void recycle(ImageView imageView) {
            // Clears what the previous use changed, so the next user gets a blank, invisible,
            // unmoved, opaque view; scale needs no reset because onPreDraw sets it again.
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setTranslationY(0f);
            imageView.setAlpha(1.0f);
            // SimplePool.release throws IllegalStateException if the same view is already pooled,
            // so each obtained view must be recycled only once.
            pool.release(imageView);
        }
    }
}
