// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view.AVRootView): the view showing the room members'
// video slots. It keeps which member sits in which slot, lays the slots out and draws them (background only,
// as no video is received).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.tencent.av.opengl.ui.GLView;

public class AVRootView extends SurfaceView {
    public static final int MAX_VIEW_COUNT = 10;

    private final AVVideoGroup mVideoGroup = new AVVideoGroup(MAX_VIEW_COUNT);
    private boolean autoOrientation = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mVideoGroup.setBackgroundColor(Color.BLACK);
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public boolean isAutoOrientation() {
        return autoOrientation;
    }

    public AVVideoGroup getVideoGroup() {
        return mVideoGroup;
    }

    /** Lays the slots out: slot 0 fills the view, the others are small tiles on the right. */
    public AVVideoView[] initVideoGroup() {
        AVVideoView[] views = mVideoGroup.getVideoViews();
        int w = getWidth(), h = getHeight();
        int tw = w / 4, th = tw * 4 / 3;
        for (int i = 0; i < views.length; i++) {
            AVVideoView v = views[i];
            if (i == 0) {
                v.setPosLeft(0);
                v.setPosTop(0);
                v.setPosWidth(w);
                v.setPosHeight(h);
            } else {
                v.setPosLeft(w - tw);
                v.setPosTop(th * (i - 1));
                v.setPosWidth(tw);
                v.setPosHeight(th);
            }
        }
        return views;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initVideoGroup();
        invalidate();
    }

    public AVVideoView getViewByIndex(int index) {
        AVVideoView[] views = mVideoGroup.getVideoViews();
        return index >= 0 && index < views.length ? views[index] : null;
    }

    public int findUserViewIndex(String id, int streamType) {
        if (id == null) {
            return -1;
        }
        AVVideoView[] views = mVideoGroup.getVideoViews();
        for (int i = 0; i < views.length; i++) {
            if (id.equals(views[i].getIdentifier()) && views[i].getVideoSrcType() == streamType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows (enable) or removes the member's stream. A new member takes the first free visible slot.
     * Returns false when no slot is free.
     */
    public boolean renderVideoView(boolean enable, String id, int streamType, boolean force) {
        int index = findUserViewIndex(id, streamType);
        if (!enable) {
            if (index >= 0) {
                clearSlot(index);
            }
            return true;
        }
        if (index < 0) {
            AVVideoView[] views = mVideoGroup.getVideoViews();
            for (int i = 0; i < views.length; i++) {
                if (views[i].getIdentifier() == null && views[i].getVisibility() == GLView.VISIBLE) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return false;
            }
            AVVideoView v = views[index];
            v.setIdentifier(id);
            v.setVideoSrcType(streamType);
            v.setNeedRenderVideo(true);
        }
        postInvalidate();
        return true;
    }

    public void closeUserView(String id, int streamType, boolean force) {
        int index = findUserViewIndex(id, streamType);
        if (index >= 0) {
            clearSlot(index);
        }
    }

    private void clearSlot(int index) {
        AVVideoView v = mVideoGroup.getVideoViews()[index];
        v.setIdentifier(null);
        v.setVideoSrcType(0);
        v.setBackground(0);
        postInvalidate();
    }

    /** Swaps the members shown in two slots; the slots keep their places. Returns 0, or -1 for a bad index. */
    public int swapVideoView(int vsA, int vsB) {
        AVVideoView a = getViewByIndex(vsA), b = getViewByIndex(vsB);
        if (a == null || b == null) {
            return -1;
        }
        String id = a.getIdentifier();
        int type = a.getVideoSrcType();
        boolean render = a.isNeedRenderVideo();
        int bg = a.getBackgroundRes();
        a.setIdentifier(b.getIdentifier());
        a.setVideoSrcType(b.getVideoSrcType());
        a.setNeedRenderVideo(b.isNeedRenderVideo());
        a.setBackground(b.getBackgroundRes());
        b.setIdentifier(id);
        b.setVideoSrcType(type);
        b.setNeedRenderVideo(render);
        b.setBackground(bg);
        postInvalidate();
        return 0;
    }

    /** Runs the task on the view's thread, as the SDK does on its render thread. */
    public void queueEvent(Runnable r) {
        post(r);
        postInvalidate();
    }

    public void onDestory() {
        AVVideoView[] views = mVideoGroup.getVideoViews();
        for (int i = 0; i < views.length; i++) {
            clearSlot(i);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVideoGroup.dispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws only each occupied slot's background resource or a dark grey fill, never video frames,
     * unlike the SDK view, which renders the members' received video in the slots.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mVideoGroup.getBackgroundColor());
        AVVideoView[] views = mVideoGroup.getVideoViews();
        for (AVVideoView v : views) {
            if (v.getVisibility() != GLView.VISIBLE || v.getIdentifier() == null
                    || v.getPosWidth() <= 0 || v.getPosHeight() <= 0) {
                continue;
            }
            int l = v.getPosLeft(), t = v.getPosTop();
            int r = l + v.getPosWidth(), b = t + v.getPosHeight();
            if (v.getBackgroundRes() != 0) {
                Drawable d = getContext().getResources().getDrawable(v.getBackgroundRes());
                d.setBounds(l, t, r, b);
                d.draw(canvas);
            } else {
                paint.setColor(0xFF202020);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(l, t, r, b, paint);
            }
        }
    }
}
