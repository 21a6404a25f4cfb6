/*
 * Overlays the unedited original photo on the edit screen while the contrast button is held, or
 * while another component reports a blank-area long press. The constructor inflates the layout,
 * looks up the button and image views, then attaches the touch listener, so initView has to run
 * before setListener. register stores the PhotoProcessCenter and the photo view size, which
 * onSourceChange later uses to size the Glide load of the original file; button presses go back to
 * the center through postEvent. The button's enabled flag gates showImageView: a photo that has
 * not been edited disables it, and any UpdateEvent after a photo is set enables it again.
 */
package com.bellaza.infashion.publish2.component.holder.photo;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish2.PhotoEditActivity;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.ContrastBtnStatusChangeEvent;
import com.bellaza.infashion.publish2.event.dataevent.BlankLongClickEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateEvent;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * edit -- 原图对比功能
 * </p>
 */
public class ContrastImageViewHolder extends FrameLayout implements IHolderComponent {
    /**
     * Shared by all instances; each method that starts with a PatchProxy.isSupport check hands the
     * call to PatchProxy.accessDispatch and skips its own body when that check returns true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its enabled state is the flag that lets the original image be shown; showImageView does
     * nothing while it is disabled.
     */
    private View mBtnContrast;
    private ImageView mIvContrast;
    private PhotoProcessCenter mCenter;
    private BeanPublishPhoto mPhoto;
    /**
     * mMaxWidth and mMaxHeight stay 0 until register copies the center's photo view size into
     * them.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * showImageView casts this to PhotoEditActivity, so the view is expected to be inflated with
     * that activity as its context.
     */
    private Context mContext;

    public ContrastImageViewHolder(@NonNull Context context) {
        this(context, null);
    }

    public ContrastImageViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContrastImageViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attaching to this FrameLayout makes the layout's children part of this view, which is
        // what lets initView find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.photo_edit_contrast_layout, this, true);
        initView();
        setListener();
    }

    /**
     * Enabling shows nothing by itself; it only lets later showImageView calls take effect, and
     * disabling leaves an overlay that is already showing as it is.
     */
    public void setShowEnable(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19539, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19539, new Class[]{boolean.class}, void.class);
            return;
        }
        mBtnContrast.setEnabled(isShow);
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19540, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19540, new Class[0], void.class);
            return;
        }
        // Returning true for every action keeps the whole gesture on the button up to UP or
        // CANCEL; CANCEL is treated like UP so the overlay hides when the gesture is taken away,
        // and other actions such as MOVE change nothing.
        mBtnContrast.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 19547, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 19547, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        showImageView(true);
                        // setPressed resolves to the holder itself, since the anonymous listener
                        // has no such method.
                        setPressed(true);
                        // The center receives the new button state so other components can react
                        // to the comparison starting or ending.
                        postEvent(new ContrastBtnStatusChangeEvent(true));
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        showImageView(false);
                        postEvent(new ContrastBtnStatusChangeEvent(false));
                        setPressed(false);
                        break;
                    }
                }
                return true;
            }
        });
    }

    public void showImageView(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19541, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19541, new Class[]{boolean.class}, void.class);
            return;
        }
        // When the button is disabled the call is ignored, whether it comes from the touch
        // listener or from a BlankLongClickEvent.
        if (mBtnContrast.isEnabled()) {

            // 整个View都作为背景色
            setBackgroundColor(isShow ? ((PhotoEditActivity) mContext).getRootView().isOpen() ? Color.parseColor("#333333")
                    : Color.parseColor("#F5F5F5") : Color.TRANSPARENT);

            mIvContrast.setVisibility(isShow ? VISIBLE : GONE);
            // The statistics event is logged each time the overlay is shown, not when it hides.
            if (isShow) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_edit_contrast_click);
            }
        }

    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19542, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19542, new Class[0], void.class);
            return;
        }
        mBtnContrast = findViewById(R.id.btn_photo_edit_contrast);
        mIvContrast = (ImageView) findViewById(R.id.iv_photo_edit_contrast);
    }

    @Override
    public void onSourceChange(BeanPublishPhoto bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 19543, new Class[]{BeanPublishPhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 19543, new Class[]{BeanPublishPhoto.class}, void.class);
            return;
        }
        // The stored bean is what handlerEvent checks before an UpdateEvent may enable the button.
        mPhoto = bean;
        if (bean.mHasEdited) {
            setShowEnable(true);
        } else {
            setShowEnable(false);
        }
        // The original file is scaled to fit inside the width and height taken in register.
        GlideApp.with(this).load(bean.mPathOrigin.filePath).override(mMaxWidth, mMaxHeight).fitCenter().into(mIvContrast);
    }


    @Override
    public void onSourceSave(BeanPublishPhoto bean) {
    }

    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 19544, new Class[]{PhotoProcessCenter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 19544, new Class[]{PhotoProcessCenter.class}, void.class);
            return;
        }
        // This must run before postEvent, which dereferences mCenter.
        mCenter = center;
        mMaxWidth = mCenter.getPhotoViewWidth();
        mMaxHeight = mCenter.getPhotoViewHeight();
    }

    @Override
    public void unregister() {

    }

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19545, new Class[]{ComponentEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19545, new Class[]{ComponentEvent.class}, void.class);
            return;
        }
        mCenter.onUpdateEvent(event);
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19546, new Class[]{ComponentEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19546, new Class[]{ComponentEvent.class}, void.class);
            return;
        }
        // isDown true shows the original and false hides it, still subject to the enabled check in
        // showImageView.
        if (event instanceof BlankLongClickEvent) {
            BlankLongClickEvent blankLongClickEvent = (BlankLongClickEvent) event;
            showImageView(blankLongClickEvent.isDown);
        }
        // This check is independent of the one above, so after an edit the original can be
        // compared even when the loaded bean had mHasEdited false.
        if (event instanceof UpdateEvent && mPhoto != null) {
            setShowEnable(true);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
