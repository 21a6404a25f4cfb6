/*
 * Draws photo tags through a single TagLayer and passes on its redraw requests and clicks.
 * setDatas must run first. It obtains the layer with the decoded tag-point bitmap, registers this
 * view as its invalidation listener, and hands it the context and data. After that, measure,
 * layout, draw and touch all delegate to the layer. The layer calls back into invalidateSelf to
 * repaint and into onClickLayerItem to report a tapped tag to the OnClickTagListener. While
 * attached, the view listens on the default EventBus for TagAnimEvent: it stops the tag animation
 * during scrolling and starts it otherwise, and detaching stops it and unregisters.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.multipleview.helper.TagAnimEvent;
import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.TagLayer;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 点点标签控件
 */
public class TagView extends MultipleView {
    /**
     * Shared by every instance. Each method first asks PatchProxy.isSupport about it; on true, the
     * method forwards its arguments through accessDispatch and returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decoded from the tag-point drawable in every constructor and handed to the layer each time
     * setDatas runs.
     */
    protected Bitmap mTagPointBitmap;
    private OnClickTagListener mOnClickTagListener;
    /**
     * Assigned only in setDatas, so the view needs data before it is measured, laid out or drawn.
     * The touch and animation paths check for its absence and do nothing.
     */
    private TagLayer layer;

    public TagView(Context context) {
        super(context);
        // This constructor calls super directly rather than the three-argument one, so it repeats
        // the bitmap decode.
        mTagPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bussiness_icon_tag_point);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTagPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bussiness_icon_tag_point);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, 13386, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, 13386, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The changed flag and the bounds are not passed on; the layer lays itself out from the
        // context alone.
        layer.layoutSelf(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 13387, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 13387, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the suggested minimum
        // for UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The spec's height is replaced by what the layer needs at the content width. For example,
        // a 1080 px wide view with 16 px padding on each side lets the layer measure in 1048 px,
        // and the height it returns becomes the measured height as is.
        height = layer.measureSelf(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13388, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13388, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        layer.draw(canvas);
    }

    public void setDatas(List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13389, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13389, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Each call replaces the current layer with the one TagLayer.obtain returns for the shared
        // tag-point bitmap.
        layer = TagLayer.obtain(mTagPointBitmap);
        // Routes the layer's redraw requests into invalidateSelf below.
        layer.setOnInvalidateListener(this);
        layer.setContext(getContext());
        layer.setDatas(datas);
    }

    @Override
    public void invalidateSelf(DrawableLayer layer, Rect dirty) {
        if (PatchProxy.isSupport(new Object[]{layer, dirty}, this, changeQuickRedirect, false, 13390, new Class[]{DrawableLayer.class, Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, dirty}, this, changeQuickRedirect, false, 13390, new Class[]{DrawableLayer.class, Rect.class}, Void.TYPE);
            return;
        }
        // A dirty rectangle limits the redraw to that area; null repaints the whole view.
        if (dirty != null) {
            invalidate(dirty);
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13391, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13391, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean flags = false;
        // Only ACTION_DOWN reaches the layer, so its answer decides the whole gesture. Returning
        // false on the down event tells Android to send no later MOVE or UP events here, and those
        // later events return false anyway.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (layer != null) {
                flags = layer.onClickEvent(event);
            }
        }
        return flags;
    }

    /**
     * Double taps on a layer item are ignored.
     */
    @Override
    public void onDoubleClickLayerItem(DrawableLayer layer) {
    }

    public void setOnClickTagListener(OnClickTagListener listener) {
        this.mOnClickTagListener = listener;
    }

    /**
     * 开启标签动画
     *
     * @param startOrStop true as start ,false as stop
     */
    private void startAnimTag(boolean startOrStop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(startOrStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13392, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(startOrStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13392, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With no layer there is nothing to animate, so both start and stop are no-ops.
        if (layer != null) {
            if (startOrStop) {
                layer.startAnimation();
            } else {
                layer.stopAnimation();
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagAnimEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13393, new Class[]{TagAnimEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13393, new Class[]{TagAnimEvent.class}, Void.TYPE);
            return;
        }
        // isScroll true stops the tag animation and false starts it.
        startAnimTag(!event.isScroll);
    }

    /**
     * 监听生命周期 注册事件
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13394, new Class[0], Void.TYPE);
            return;
        }
        // The guard keeps a repeated attach from registering this view twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onAttachedToWindow();
    }

    /**
     * 监听生命周期 注销事件
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13395, new Class[0], Void.TYPE);
            return;
        }
        // The animation is stopped before unregistering, because once detached the view no longer
        // receives the TagAnimEvent that would stop it.
        startAnimTag(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClickLayerItem(DrawableLayer layer, Object extras) {
        if (PatchProxy.isSupport(new Object[]{layer, extras}, this, changeQuickRedirect, false, 13396, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, extras}, this, changeQuickRedirect, false, 13396, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE);
            return;
        }
        if (mOnClickTagListener != null) {
            // Only TagLayer clicks are reported, and their extras are cast to String for the
            // listener.
            if (layer instanceof TagLayer) {
                mOnClickTagListener.onTagClick((String) extras);
            }
        }
    }

    /**
     * 标签控件的点击监听
     */
    public interface OnClickTagListener {
        /**
         * Receives the String extras the layer attached to the tapped tag.
         */
        void onTagClick(String usename);
    }
}
