/*
 * Base for editing tools shown as a FrameLayout that stays hidden until opened. open and close
 * toggle mIsActivated and the visibility, then hand over to the subclass hooks onOpened and
 * onClosed, so a repeated call in the same state does nothing. Events, loading indicators and
 * original bitmaps are all routed through the PhotoProcessCenter given to register, which must be
 * called before any of those delegating methods. Most methods first ask PatchProxy whether a patch
 * redirect handles the call and, if so, return its result instead of running the body.
 */
package com.bellaza.infashion.publish2.component.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IFunctionComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 以View形式显示的功能组件
 */

public abstract class ViewComponent extends FrameLayout implements IFunctionComponent {
    /**
     * Patch redirect consulted by the PatchProxy checks in the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True between a successful open and the matching close; it keeps each of them from running
     * twice in a row.
     */
    protected boolean mIsActivated;

    /**
     * Null until register is called; postEvent, the loading methods and both bitmap getters
     * dereference it.
     */
    protected PhotoProcessCenter mCenter;

    protected Animation mShowAnimation;
    protected Animation mHideAnimation;

    public ViewComponent(Context context) {
        super(context);

        // Components start hidden and become visible only through open.
        setVisibility(GONE);

        mShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
    }

    public ViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVisibility(GONE);

        mShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
    }

    /**
     * 打开编辑功能
     */
    @Override
    public void open(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18345, new Class[]{BeanPublishPhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18345, new Class[]{BeanPublishPhoto.class}, void.class);
            return;
        }
        // Opening an already open component is ignored, so onOpened runs once per open/close
        // cycle.
        if (mIsActivated) {
            return;
        }
        mIsActivated = true;
        // The view is made visible before onOpened, so the subclass sets up its views while they
        // are shown.
        setVisibility(VISIBLE);
        onOpened(photo);
    }

    @Override

    public void close(boolean autoApply) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoApply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18346, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoApply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18346, new Class[]{boolean.class}, void.class);
            return;
        }
        if (!mIsActivated) {
            return;
        }
        mIsActivated = false;
        // onClosed runs with the flag already cleared but the view still visible; the view is
        // hidden only afterwards.
        onClosed(autoApply);
        setVisibility(GONE);
    }

    public abstract void onOpened(BeanPublishPhoto info);

    public abstract void onClosed(boolean autoApply);

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18347, new Class[]{ComponentEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18347, new Class[]{ComponentEvent.class}, void.class);
            return;
        }
        mCenter.onUpdateEvent(event);
    }

    /**
     * Does nothing by default; subclasses override it to react to events from the center.
     */
    @Override
    public void handlerEvent(ComponentEvent event) {

    }

    @Override
    public void register(PhotoProcessCenter center) {
        mCenter = center;
    }

    /**
     * Blocking fetch from the center, as opposed to the callback form below.
     */
    public Bitmap getOriginalBitmapSync(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18348, new Class[]{BeanPublishPhoto.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18348, new Class[]{BeanPublishPhoto.class}, Bitmap.class);
        }
        return mCenter.getOriginalBitmapSync(photo);
    }

    public void getOriginalBitmap(PhotoProcessCenter.GetPhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18349, new Class[]{PhotoProcessCenter.GetPhotoCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18349, new Class[]{PhotoProcessCenter.GetPhotoCallback.class}, void.class);
            return;
        }
        mCenter.getOriginalBitmap(callback);
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18350, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18350, new Class[0], boolean.class);
        }
        // Back closes an open component with autoApply true and reports the press as handled. When
        // the component is closed, it returns false so the caller can handle back itself.
        if (mIsActivated) {
            close(true);
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18351, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18351, new Class[0], void.class);
            return;
        }
        mCenter.showLoading();
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18352, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18352, new Class[0], void.class);
            return;
        }
        mCenter.hideLoading();
    }
}
