/*
 * Draws a white stroked ring that fits the view, with an optional cancel icon centred in it, and
 * forwards clicks and long presses to an OnClickSuspendListener. The first size it gets is kept as
 * the full size, and 80% of it as the small size. bigAnimation and littleAniamtion change its
 * RelativeLayout params between those sizes and between two bottom margins. bigAnimation then
 * hides this view and shows the bottom click view. setBottomClickView must be called before either
 * animation.
 */
package com.bellaza.camera2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;

public class SuspendRecordView extends View {

    private int width, height, radius;
    /**
     * Replaced by 6dp in init.
     */
    private int strokeWidth = 7;
    private Paint paint;
    private int fullWidth, fullHeight;
    private int smallWidth, smallHeight;
    private boolean initPending = true;
    private int startBottomMargin;
    private int targetBottomMargin;
    private View mBottomClickView;

    private Bitmap cancelBitmap;
    private boolean showCancelIcon = false;
    private OnClickSuspendListener clickListener;

    public SuspendRecordView(Context context) {
        super(context);
        init();
    }

    public SuspendRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuspendRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        strokeWidth = DisplayUtil.dip2px(getContext(),6);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Assumes the drawable is a BitmapDrawable; any other drawable type would fail this cast.
        cancelBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_cam_rec_capture_cancel_small)).getBitmap();
        initClick();
    }

    public void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.click();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press handled, so the normal click listener does
                // not also fire.
                if (clickListener != null)
                    clickListener.longPress();
                return true;
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring's outer edge stays inside the smaller side: for 200x160 the radius is 80 -
        // strokeWidth.
        if (w > h) {
            radius = h / 2 - strokeWidth;
        } else {
            radius = w / 2 - strokeWidth;
        }
        width = w;
        height = h;
        // Only the first size is taken as full size; later size changes from the animations leave
        // fullWidth and smallWidth alone.
        if (initPending) {
            initPending = false;
            smallHeight = (int) (height * .8);
            smallWidth = (int) (width * .8);
            fullWidth = width;
            fullHeight = height;
            // Posted so layout params exist when read. The bottom margin read from them is
            // replaced by 15dp, and the start margin is a raw 35 pixels.
            this.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    targetBottomMargin  = params.bottomMargin;
                    targetBottomMargin = DisplayUtil.dip2px(SuspendRecordView.this.getContext(), 15);
                    startBottomMargin = 35;
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(width / 2, height / 2, radius, paint);
        if (showCancelIcon) {
            int curX = (width - cancelBitmap.getWidth()) / 2;
            int curY = (height - cancelBitmap.getHeight()) / 2;
            canvas.drawBitmap(cancelBitmap, curX, curY, null);
        }
    }

    /**
     * Interpolates width and height together, so the view stays square. With full 200 and small
     * 160, a fraction of 0.5 gives 180. The margin with a start of 35 and a target of 45 gives 40.
     */
    public void bigAnimation(int time) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                int curWidth = (int) (smallWidth + (fullWidth - smallWidth) * v);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = curWidth;
                params.height = curWidth;

                int curBottomMargin = (int) (startBottomMargin + (targetBottomMargin - startBottomMargin) * v);
                params.bottomMargin = curBottomMargin;
                setLayoutParams(params);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.d("TEST","suspend bigAnimation end mBottomClickView visible");
                SuspendRecordView.this.setVisibility(View.GONE);
                mBottomClickView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void littleAniamtion(int time) {
        // INVISIBLE rather than GONE keeps the bottom view's layout space while this view shrinks.
        mBottomClickView.setVisibility(View.INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                // Runs the reverse of bigAnimation: full to small width and target to start
                // margin. Nothing is hidden at the end.
                int curWidth = (int) (fullWidth - (fullWidth - smallWidth) * v);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = curWidth;
                params.height = curWidth;

                int curBottomMargin = (int)(targetBottomMargin - v * (targetBottomMargin - startBottomMargin));
                params.bottomMargin = curBottomMargin;
                setLayoutParams(params);
                invalidate();
            }
        });
        animator.start();
    }

    public interface OnAnimatorEdnListener {
        void end();
    }

    public void setOnClickSuspend(OnClickSuspendListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickSuspendListener {
        void click();

        void longPress();
    }

    public void setBottomClickView(View mBottomClickView) {
        this.mBottomClickView = mBottomClickView;
    }

    /**
     * Shows the cancel icon over the ring until stopDelay is called.
     */
    public void startDelay() {
        showCancelIcon = true;
        invalidate();
    }

    public void stopDelay() {
        showCancelIcon = false;
        invalidate();
    }
}
