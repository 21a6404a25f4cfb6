/*
 * Displays the photo being edited and redraws it as edit events arrive through the
 * PhotoProcessCenter. register stores the center and the view size; onSourceChange hides the view
 * for beans with an AI frame, and otherwise sizes it with ContainerCalculateUtil and shows the
 * center's display bitmap. handlerEvent writes new beauty, adjust, filter and white-border
 * settings into the center's current photo bean, then either shows a bitmap carried by the event
 * or asks the center to render one asynchronously through checkBitmapValid. The center owns the
 * bitmaps and the photo bean, and this view reads both through mCenter on each call.
 */
package com.bellaza.infashion.publish2.component.holder.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.ErrorSizeEvent;
import com.bellaza.infashion.publish2.event.updateevent.ClearBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.ShowRemoteBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateAdjustAndBeautyEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateFilterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * Desc - 处理图片的holder 响应各个编辑事件changeEvent
 * </p>
 */
public class PhotoHolder extends AppCompatImageView implements IHolderComponent {
    /**
     * Shared by all instances; when PatchProxy.isSupport returns true for a method, the call goes
     * to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PhotoProcessCenter mCenter;
    /**
     * mMaxWidth and mMaxHeight are copied from the center in register and stay 0 until then.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    // 默认情况下的滤镜bean
    private BeanPublishFilter mDefaultFilter = new BeanPublishFilter();

    public PhotoHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultFilter.init();
    }

    public PhotoHolder(Context context) {
        this(context, null);
    }

    public PhotoHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before any other method here that uses mCenter, since those dereference it.
     */
    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 19548, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 19548, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }
        mCenter = center;
        mMaxWidth = mCenter.getPhotoViewWidth();
        mMaxHeight = mCenter.getPhotoViewHeight();
    }

    @Override
    public void unregister() {
    }

    @Override
    public void onSourceSave(BeanPublishPhoto bean) {
    }

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19549, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19549, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        mCenter.onUpdateEvent(event);
    }


    public Bitmap getCurrentBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19550, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19550, new Class[0], Bitmap.class);
        }
        return mCenter.getCurrentBitmap();
    }

    /**
     * handlerEvent calls this for each field, so every setting is written to whichever bean the
     * center holds at that moment.
     */
    public BeanPublishPhoto getCurrentPhotoBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19551, new Class[0], BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19551, new Class[0], BeanPublishPhoto.class);
        }
        return mCenter.getCurrentPhotoBean();
    }

    @Override
    public void onSourceChange(BeanPublishPhoto bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 19552, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 19552, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // A bean with an AI frame hides this view and leaves its bitmap untouched; otherwise the
        // view is sized and shown again.
        if (bean.mAIFrame != null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            Bitmap bitmap = mCenter.getDisplayBitmap();
            setBitmap(bitmap);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 19553, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 19553, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Any exception thrown while drawing is logged and that frame is skipped, so a bitmap
        // recycled elsewhere does not end the draw pass with an error.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e("PhotoHolder", "trying to use a recycled bitmap");
        }
    }

    private void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 19554, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 19554, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // The constructor takes the height first, then the width.
        ContainerCalculateUtil containerCalculateUtil = new ContainerCalculateUtil(mMaxHeight, mMaxWidth);
        float[] infoArr = containerCalculateUtil.calculate(bitmap);
        // Layout params are applied before the bitmap is set, so the view takes its computed size
        // as it shows the new image.
        containerCalculateUtil.setLayoutParams(this, infoArr, (ViewGroup.MarginLayoutParams) getLayoutParams());
        setImageBitmap(bitmap);

        // 长图或密图
        if (infoArr[3] == 1) {
            postEvent(new ErrorSizeEvent());
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19555, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19555, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Every event is ignored while there is no current bean or the bean has an AI frame.
        if (mCenter.getCurrentPhotoBean() == null) {
            return;
        }
        if (mCenter.getCurrentPhotoBean().mAIFrame != null) {
            return;
        }
        // Setting VISIBLE before dispatch means any later event undoes the INVISIBLE set for
        // ShowRemoteBitmapEvent.
        setVisibility(VISIBLE);
        // 设置美颜美妆信息
        if (event instanceof UpdateAdjustAndBeautyEvent) {
            UpdateAdjustAndBeautyEvent updateBeautyEvent = (UpdateAdjustAndBeautyEvent) event;
            // A null beauty or adjust in the event keeps the bean's current value; a non-null one
            // is stored as a new object built from the event's.
            if (updateBeautyEvent.beauty != null) {
                getCurrentPhotoBean().mBeauty = new BeanPublishBeauty(updateBeautyEvent.beauty);
            }
            if (updateBeautyEvent.adjust != null) {
                getCurrentPhotoBean().mAdjust = new BeanPublishAdjust(updateBeautyEvent.adjust);
            }
            // With a valid event bitmap the display bitmap is reset and returned at once;
            // otherwise the center renders asynchronously, this returns null, the check below
            // skips, and the callback sets the image.
            Bitmap bitmap = checkBitmapValid(updateBeautyEvent.bitmap, BeanPublishPhoto.EditType.ADJUST);
            if (BitmapUtil.checkBitmapValid(bitmap)) {
                setImageBitmap(bitmap);
            }
        }
        //  设置滤镜信息
        else if (event instanceof UpdateFilterEvent) {
            UpdateFilterEvent updateFilterEvent = (UpdateFilterEvent) event;
            BeanPublishFilter filter = new BeanPublishFilter();
            filter.init(updateFilterEvent.mBeanFilters);

            // Choosing the filter the bean already holds returns here without re-rendering.
            if (filter.equals(getCurrentPhotoBean().mFilter))
                return;

            // The filter is stored before the source-bitmap check, so the bean records the choice
            // even when nothing can be rendered.
            getCurrentPhotoBean().mFilter = filter;

            if (!BitmapUtil.checkBitmapValid(mCenter.getCurrentBitmap())) {
                return;
            }

            // copy is passed as false, and the event's own copy flag is passed as
            // changeDisplayBitmap.
            Bitmap bitmap = checkBitmapValid(updateFilterEvent.bitmap, BeanPublishPhoto.EditType.FILTER, false, updateFilterEvent.copy);
            if (BitmapUtil.checkBitmapValid(bitmap)) {
                setImageBitmap(bitmap);
            }
        }
        // 设置贴图信息
        else if (event instanceof UpdatePlayPasterEvent) {
            UpdatePlayPasterEvent updatePlayPasterEvent = (UpdatePlayPasterEvent) event;
            // All three comparisons run before any assignment; assigning first would make them
            // equal and skip the re-render.
            boolean isUpdate = false;

            // 比对美颜
            if (!isEquals(updatePlayPasterEvent.beauty, getCurrentPhotoBean().mBeauty)) {
                isUpdate = true;
            }

            // 比对滤镜
            if (!isEquals(updatePlayPasterEvent.beanFilter, getCurrentPhotoBean().mFilter)) {
                isUpdate = true;
            }

            // 比对白边
            if (!isEquals(updatePlayPasterEvent.whiteBorder, getCurrentPhotoBean().mWhiteBorder)) {
                isUpdate = true;
            }

            //设置美颜效果
            if (updatePlayPasterEvent.beauty != null) {
                getCurrentPhotoBean().mBeauty = new BeanPublishBeauty(updatePlayPasterEvent.beauty);
            }

            //设置滤镜效果
            if (updatePlayPasterEvent.beanFilter != null) {
                getCurrentPhotoBean().mFilter = updatePlayPasterEvent.beanFilter;
            }

            //设置白边效果
            getCurrentPhotoBean().mWhiteBorder = updatePlayPasterEvent.whiteBorder;

            if (isUpdate) {
                // No bitmap is passed here, so the image depends on the center rendering the full
                // set of edits.
                Bitmap bitmap = checkBitmapValid(null, BeanPublishPhoto.EditType.ALL);

                if (BitmapUtil.checkBitmapValid(bitmap)) {
                    setImageBitmap(bitmap);
                }
            }
        }
        // 清空bitmap
        else if (event instanceof ClearBitmapEvent) {
            // All four settings are cleared before the reset, so the bean and the shown image
            // agree on an unedited photo.
            getCurrentPhotoBean().mFilter = null;
            getCurrentPhotoBean().mWhiteBorder = null;
            getCurrentPhotoBean().mBeauty = null;
            getCurrentPhotoBean().mAdjust = null;

            // The display bitmap is rebuilt from the current bitmap with changeDisplayBitmap true
            // and then shown synchronously.
            mCenter.resetDisplayBitmap(mCenter.getCurrentBitmap(), true);
            setImageBitmap(mCenter.getDisplayBitmap());
        }
        // 显示原图
        else if (event instanceof ShowRemoteBitmapEvent) {
            // INVISIBLE keeps the view's layout space, unlike the GONE used for AI-frame beans.
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Compares two possibly null settings: both null gives true, and when only one is null, equals
     * is called on the non-null one with null, which gives false under the equals contract.
     */
    private boolean isEquals(Object newObject, Object originObject) {
        if (PatchProxy.isSupport(new Object[]{newObject, originObject}, this, changeQuickRedirect, false, 19556, new Class[]{Object.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{newObject, originObject}, this, changeQuickRedirect, false, 19556, new Class[]{Object.class, Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (newObject != null) {
            return newObject.equals(originObject);
        } else if (originObject != null) {
            return originObject.equals(newObject);
        }
        return true;
    }

    /**
     * Shorthand that passes copy true and changeDisplayBitmap true.
     */
    private Bitmap checkBitmapValid(Bitmap bitmap, BeanPublishPhoto.EditType editType) {
        if (PatchProxy.isSupport(new Object[]{bitmap, editType}, this, changeQuickRedirect, false, 19557, new Class[]{Bitmap.class, BeanPublishPhoto.EditType.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, editType}, this, changeQuickRedirect, false, 19557, new Class[]{Bitmap.class, BeanPublishPhoto.EditType.class}, Bitmap.class);
        }
        return checkBitmapValid(bitmap, editType, true, true);
    }

    /**
     * Returns the reset display bitmap only when the given bitmap is valid; otherwise it builds a
     * RecoverBean from the current bean, asks the center for an edited bitmap of the given type
     * and returns null. copy is used only on this asynchronous path.
     */
    private Bitmap checkBitmapValid(Bitmap bitmap, BeanPublishPhoto.EditType editType, boolean copy, boolean changeDisplayBitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap, editType, new Byte(copy ? (byte) 1 : (byte) 0), new Byte(changeDisplayBitmap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19558, new Class[]{Bitmap.class, BeanPublishPhoto.EditType.class, Boolean.TYPE, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, editType, new Byte(copy ? (byte) 1 : (byte) 0), new Byte(changeDisplayBitmap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19558, new Class[]{Bitmap.class, BeanPublishPhoto.EditType.class, Boolean.TYPE, Boolean.TYPE}, Bitmap.class);
        }
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            return mCenter.resetDisplayBitmap(bitmap, changeDisplayBitmap);
        } else {
            RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(getCurrentPhotoBean());
            mCenter.getEditedBitmap(editType, recoverBean, new PhotoProcessCenter.GetPhotoCallback() {
                @Override
                public void onComplete(Bitmap srcBitmap) {
                    if (PatchProxy.isSupport(new Object[]{srcBitmap}, this, changeQuickRedirect, false, 19561, new Class[]{Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{srcBitmap}, this, changeQuickRedirect, false, 19561, new Class[]{Bitmap.class}, Void.TYPE);
                        return;
                    }
                    // The callback always passes false for changeDisplayBitmap, whatever the
                    // caller asked for.
                    Bitmap bitmap = mCenter.resetDisplayBitmap(srcBitmap, false);
                    setImageBitmap(bitmap);
                }

                @Override
                public void onFail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19562, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19562, new Class[0], Void.TYPE);
                    } else {
                        // On failure the view keeps its previous image and only a short toast is
                        // shown.
                        ToastUtil.showTextShort(getContext(), R.string.publish_photo_edit_process_image_fail);
                    }
                }
            }, copy);
        }
        return null;
    }


    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19559, new Class[0], Void.TYPE);
            return;
        }
        mCenter.showLoading();
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19560, new Class[0], Void.TYPE);
            return;
        }
        mCenter.hideLoading();
    }
}
