/*
 * Implements the photo-bean operations that a PhotoProcessCenter hands off during publishing,
 * backed by the shared PublishHelper instance that holds the BeanPublishPhoto list. Most methods
 * forward to PublishHelper. addPhotoBeans caps how many new photos join the list. saveToBitmap
 * walks the beans, rebuilds edited ones through RecoverUtil, AIFrameHelper and
 * PhotoDecorationHelper, saves each to a file and records the result back in PublishHelper. goNext
 * opens PublishActivity with extras copied from the current intent, while goBack either finishes
 * or shows a bottom dialog offering to keep a draft.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish.core.PhotoDecorationHelper;
import com.bellaza.infashion.publish.util.PhotoIncidental;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.holder.AIFrameHelper;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishBeanDelegate implements IPhotoBeanDelegate {
    /**
     * Passed to every PatchProxy check in this class; a guarded method runs its own body only when
     * isSupport reports no redirect for its id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoProcessCenter mCenter;
    private FaceHelper mFaceHelper;
    private RecoverUtil mRecoverUtil;
    /**
     * Built lazily by initSaveTmpPopup on the first goBack that needs it, then reused;
     * mDialogClickListener dismisses it.
     */
    Dialog mDialogSaveTmp;
    private Activity mContext;

    /**
     * The center's face and recover helpers are read once here, so later calls use the instances
     * the center held at construction.
     */
    public PublishBeanDelegate(Activity context, PhotoProcessCenter center) {
        mContext = context;
        mCenter = center;
        mFaceHelper = center.mFaceHelper;
        mRecoverUtil = center.mRecoverUtil;
    }

    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int index) {
        // When a patch is registered for this method id, its result is returned and the
        // PublishHelper lookup below never runs.
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18293, new Class[]{Integer.TYPE}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18293, new Class[]{Integer.TYPE}, BeanPublishPhoto.class);
        }
        return PublishHelper.getInstance().getBeanPublishPhoto(index);
    }

    @Override
    public List<BeanPublishPhoto> getPhotoBeans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18294, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18294, new Class[0], List.class);
        }
        List<BeanPublishPhoto> list = PublishHelper.getInstance().getBeanPublishPhotos();
        // PublishHelper may return null; a fresh empty list is returned instead so callers can
        // size and iterate it without a null check, but that list is not stored anywhere.
        if (list == null) {
            list = new ArrayList<BeanPublishPhoto>();
        }
        return list;
    }

    @Override
    public boolean removePhotoBean(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18295, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18295, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        return PublishHelper.getInstance().removePublishPhoto(index);
    }

    @Override
    public void savePublishPhotos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18296, new Class[0], Void.TYPE);
            return;
        }
        PublishHelper.getInstance().savePublish();
        PublishHelper.getInstance().savePublishPhoto();
    }

    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> originalPaths, List<String> saveLocalPaths, List<String> aiFramePaths, List<String> incidentalPaths, List<String> psDecorationPaths, List<String> customDecorationPaths) {
        List<BeanPublishPhoto> newBeanList;
        if (PatchProxy.isSupport(new Object[]{originalPaths, saveLocalPaths, aiFramePaths, incidentalPaths, psDecorationPaths, customDecorationPaths}, this, changeQuickRedirect, false, 18297, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{originalPaths, saveLocalPaths, aiFramePaths, incidentalPaths, psDecorationPaths, customDecorationPaths}, this, changeQuickRedirect, false, 18297, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class);
        }
        // destroyedSize is the count already held; together with newSize it decides how many of
        // the new paths fit.
        int destroyedSize = getPhotoSize();
        int newSize = originalPaths.size();
        List<BeanPhoto> list = new ArrayList<BeanPhoto>();
        // At most 9 photos in total. Example: 7 held and 4 new gives 11 > 9, so fixedSize = 9 - 7
        // = 2 and only the first two paths become beans; 3 held and 4 new keeps all 4. With more
        // than 9 already held, fixedSize is negative and the loop adds nothing.
        int foreSize = 9;
        int fixedSize = 0;
        if (destroyedSize + newSize > foreSize) {
            fixedSize = foreSize - destroyedSize;
        } else {
            fixedSize = newSize;
        }
        int j = 0;
        // j advances with i, so beans take the leading entries of originalPaths in order, each
        // initialised with init(3).
        for (int i = 0; i < fixedSize; i++) {
            BeanPhoto beanPhoto = new BeanPhoto();
            beanPhoto.filePath = originalPaths.get(j++);
            beanPhoto.init(3);
            list.add(beanPhoto);
        }
        // The extra lists are passed on when any one of them is non-null and as long as
        // originalPaths; the comparison is against originalPaths, not the capped bean list.
        // Otherwise getExtraList receives only the beans.
        if (saveLocalPaths != null && originalPaths.size() == saveLocalPaths.size() || aiFramePaths != null && aiFramePaths.size() == originalPaths.size() || incidentalPaths != null && incidentalPaths.size() == originalPaths.size() || psDecorationPaths != null && psDecorationPaths.size() == originalPaths.size() || customDecorationPaths != null && customDecorationPaths.size() == originalPaths.size()) {
            newBeanList = PublishHelper.getInstance().getExtraList(list, saveLocalPaths, aiFramePaths, incidentalPaths, psDecorationPaths, customDecorationPaths);
        } else {
            newBeanList = PublishHelper.getInstance().getExtraList(list);
        }
        return newBeanList;
    }

    @Override
    public int getPhotoSize() {
        int size = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18298, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18298, new Class[0], Integer.TYPE);
        }
        // Reports 0 while PublishHelper has no list.
        if (PublishHelper.getInstance().getBeanPublishPhotos() != null) {
            size = PublishHelper.getInstance().getBeanPublishPhotos().size();
        }
        return size;
    }

    @Override
    public void tinyMove(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18299, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18299, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        PublishHelper.getInstance().setTinyMove(index);
    }

    @Override
    public void clearCurrent(int currentPosition) {
        if (PatchProxy.isSupport(new Object[]{currentPosition}, this, changeQuickRedirect, false, 18300, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentPosition}, this, changeQuickRedirect, false, 18300, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clears the bean and then goes through tinyMove rather than PublishHelper directly, so a
        // patch on tinyMove applies here too.
        PublishHelper.getInstance().clearPhotoBean(currentPosition);
        tinyMove(currentPosition);
    }

    @Override
    public void saveAfterEdit(int currentPosition, Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{currentPosition, bmp}, this, changeQuickRedirect, false, 18301, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentPosition, bmp}, this, changeQuickRedirect, false, 18301, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
            return;
        }
        BeanPublishPhoto beanPublishPhoto = getCurrentPhotoBean(currentPosition);
        // Nothing is saved when the position has no bean or the bitmap fails checkBitmapValid;
        // otherwise the path returned by PhotoSaver goes to PublishHelper.saveAfterEdit for that
        // position.
        if (beanPublishPhoto != null && BitmapUtil.checkBitmapValid(bmp)) {
            // USE_NEW_SAVE selects an explicit JPEG save at PhotoSaver.QUALITY_JPEG; otherwise the
            // one-argument saveSync picks the settings.
            if (LocalImageLoader.USE_NEW_SAVE) {
                PublishHelper.getInstance().saveAfterEdit(currentPosition, PhotoSaver.saveSync(bmp, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG));
            } else {
                PublishHelper.getInstance().saveAfterEdit(currentPosition, PhotoSaver.saveSync(bmp));
            }
        }
    }

    /**
     * Builds the save options for one photo: its shown size, the photo-to-view scale, left and
     * bottom margins of 10 density-scaled units each, the user's save-to-local setting and whether
     * PrinterUtil finds a valid printer.
     */
    private PhotoIncidental prepareIncidental(int bmpHeight, int bmpWidth, float scale) {
        if (PatchProxy.isSupport(new Object[]{bmpHeight, bmpWidth, new Float(scale)}, this, changeQuickRedirect, false, 18302, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, PhotoIncidental.class)) {
            return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{bmpHeight, bmpWidth, new Float(scale)}, this, changeQuickRedirect, false, 18302, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, PhotoIncidental.class);
        }
        PhotoIncidental incidental = new PhotoIncidental();
        incidental.bitmapHeight = bmpHeight;
        incidental.bitmapWidth = bmpWidth;
        int dog = DisplayUtil.getValueByDensity(mContext, 10);
        int size = DisplayUtil.getValueByDensity(mContext, 10);
        incidental.marginLeft = dog;
        incidental.marginBottom = size;
        incidental.scale = scale;
        incidental.shouldSaveInLocal = LoginPrefs.getInstance(mContext).getSettingData().saveToLocal;
        if (PrinterUtil.validPrinter(mContext)) {
            incidental.withPrinter = true;
        } else {
            incidental.withPrinter = false;
        }
        return incidental;
    }

    /**
     * Saves every bean whose mStatusCode is below 1 and stops at the first failure. The returned
     * bean then carries success false, the failing index and a code: 1001 for an invalid original
     * bitmap, 1002 when checkBorder rejects the size, 1000 when no path was saved, and 1003 when
     * saveInfo refuses. When nothing fails, the bean is returned as constructed.
     */
    @Override
    public ResultBean saveToBitmap(int currentPosition) {
        if (PatchProxy.isSupport(new Object[]{currentPosition}, this, changeQuickRedirect, false, 18303, new Class[]{Integer.TYPE}, ResultBean.class)) {
            return (ResultBean) PatchProxy.accessDispatch(new Object[]{currentPosition}, this, changeQuickRedirect, false, 18303, new Class[]{Integer.TYPE}, ResultBean.class);
        }
        ResultBean bean = new ResultBean();
        List<BeanPublishPhoto> list = mCenter.getPhotoBeans();
        int length = list.size();
        // One decoration helper is reused for every edited photo in the loop.
        PhotoDecorationHelper localHelper = new PhotoDecorationHelper(mContext, null);
        for (int i = 0; i < length; i++) {
            BeanPublishPhoto photoBean = list.get(i);
            if (photoBean.mStatusCode < 1) {
                Bitmap bmp = mCenter.getOriginalBitmapSync(photoBean);
                if (!BitmapUtil.checkBitmapValid(bmp)) {
                    bean.success = false;
                    bean.code = 1001;
                    bean.index = i;
                    return bean;
                }
                int showWidth = bmp.getWidth();
                int showHeight = bmp.getHeight();
                // With an AI frame, the frame's final size replaces the bitmap size for the border
                // check, the scale and the recorded size.
                if (photoBean.mAIFrame != null) {
                    showWidth = photoBean.mAIFrame.finalWidth;
                    showHeight = photoBean.mAIFrame.finalHeight;
                }
                if (ContainerCalculateUtil.checkBorder(showWidth, showHeight)) {
                    bean.success = false;
                    bean.code = 1002;
                    bean.index = i;
                    return bean;
                }
                // scale is the larger of the width and height ratios of photo to view. Example: a
                // 1080x1920 photo in a 1080x1500 view gives 1.0 and 1.28, so scale = 1.28.
                float scale = (float) showWidth / mCenter.getPhotoViewWidth();
                float xScale = (float) showHeight / mCenter.getPhotoViewHeight();
                if (!(scale >= xScale)) {
                    scale = xScale;
                }
                String localPath = null;
                PhotoIncidental incidental = prepareIncidental(showHeight, showWidth, scale);
                incidental.index = i;
                // Unedited photos are saved as decoded, with no decoration helper.
                if (!photoBean.mHasEdited) {
                    Bitmap result = bmp;
                    localPath = PhotoSaver.saveSync(result, null, incidental);
                } else {
                    // Only the photo on screen is cached through the center before it is rebuilt.
                    if (i == currentPosition) {
                        mCenter.cacheCurrent();
                    }
                    int viewWidth = mCenter.getPhotoViewWidth();
                    int viewHeight = mCenter.getPhotoViewHeight();
                    float xScale1 = (float) viewWidth / (float) showWidth;
                    int extraWidth = -1;
                    // extraWidth is the photo's width when fitted inside the view. Same example:
                    // xScale1 = 1080 / 1080 = 1.0 and 1.0 × 1920 = 1920 > 1500, so height limits
                    // and extraWidth = 1500 × 1080 / 1920 = 843. A photo that fits by width gets
                    // xScale1 × showWidth, which equals the view width.
                    if ((int) (xScale1 * showHeight) > viewHeight) {
                        extraWidth = (int) (viewHeight * ((float) showWidth / (float) showHeight));
                    } else {
                        extraWidth = (int) (xScale1 * showWidth);
                    }
                    // Edits are replayed from the bean's recover data onto the original bitmap
                    // with EditType.ALL. Then the AI frame is added, and decorations are laid out
                    // using showWidth against extraWidth before saving. From here bmp refers to
                    // the framed result.
                    RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(photoBean);
                    Bitmap result = mRecoverUtil.recover(bmp, recoverBean, BeanPublishPhoto.EditType.ALL, false);
                    bmp = AIFrameHelper.addFrame(mContext, result, photoBean.mAIFrame);
                    localHelper.resumeDecorations(photoBean, bmp, null, showWidth, extraWidth);
                    localPath = PhotoSaver.saveSync(bmp, localHelper, incidental);
                }
                if (localPath == null) {
                    bean.success = false;
                    bean.code = 1000;
                    bean.index = i;
                    return bean;
                }
                // sample stays -1 when bmp no longer passes checkBitmapValid.
                int sample = -1;
                if (BitmapUtil.checkBitmapValid(bmp)) {
                    sample = BitmapColorExtractor.makeColorSample(bmp);
                }
                // Records the colour sample, size and saved path for index i; a false return ends
                // the loop with code 1003.
                if (PublishHelper.getInstance().saveInfo(i, sample, showWidth, showHeight, new String[]{localPath}, true) == false) {
                    bean.success = false;
                    bean.code = 1003;
                    bean.index = i;
                    return bean;
                }
                // Recycled only after the path and colour sample, which both read bmp, have been
                // produced.
                BitmapUtil.recycleBitmap(bmp);
            }
        }
        return bean;
    }

    @Override
    public ResultBean saveToBitmap(Bitmap bmp) {
        return null;
    }

    /**
     * Opens PublishActivity for result with request code 102. It forwards from_new_guide, fromP
     * and hasFilter as booleans defaulting to false, and passes the from string only when it
     * equals publish_open_theme.
     */
    @Override
    public void goNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18304, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(mContext, PublishActivity.class);
        String from = "from_new_guide";
        intent.putExtra(from, mContext.getIntent().getBooleanExtra(from, false));
        // from is reused here as the value to match, not as an extra key.
        from = "publish_open_theme";
        String fromString = mContext.getIntent().getStringExtra("from");
        if (from.equals(fromString)) {
            intent.putExtra("from", fromString);
        }
        intent.putExtra("fromP", mContext.getIntent().getBooleanExtra("fromP", false));
        intent.putExtra("hasFilter", mContext.getIntent().getBooleanExtra("hasFilter", false));
        mContext.startActivityForResult(intent, 102);
    }

    /**
     * With a current bean and showSave (default true), the draft dialog is shown. Otherwise the
     * stored publish preferences are reset and the activity finishes.
     */
    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18305, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18305, new Class[0], Void.TYPE);
            return;
        }
        BeanPublishPhoto bean = mCenter.getCurrentPhotoBean();
        final boolean showSave = mContext.getIntent().getBooleanExtra("showSave", true);
        if (bean != null && showSave) {
            if (mDialogSaveTmp == null) {
                initSaveTmpPopup();
            }
            mDialogSaveTmp.show();
        } else {
            PublishHelper.getInstance().resetSharePreference();
            mContext.finish();
        }
    }

    @Override
    public int getMaxPhotoSize() {
        return 1500;
    }

    @Override
    public int getPhotoViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18306, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18306, new Class[0], Integer.TYPE);
        }
        return DisplayUtil.getScreenWidth(mContext);
    }

    @Override
    public int getPhotoViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18307, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18307, new Class[0], Integer.TYPE);
        }
        // Height left for the photo: screen height minus the status bar and the editor's top and
        // bottom bar heights, whereas getPhotoViewWidth is the full screen width.
        return InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
    }

    @Override
    public void resetToOrigin(int currentPosition) {
        if (PatchProxy.isSupport(new Object[]{currentPosition}, this, changeQuickRedirect, false, 18308, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentPosition}, this, changeQuickRedirect, false, 18308, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Uses the same PublishHelper.saveAfterEdit entry point as saveAfterEdit(int, Bitmap), but
        // with an empty path instead of a saved file.
        PublishHelper.getInstance().saveAfterEdit(currentPosition, "");
    }

    /**
     * Shared by the dialog's three buttons. It reads mDialogSaveTmp, which exists whenever a
     * button is clicked, because only initSaveTmpPopup attaches this listener.
     */
    private View.OnClickListener mDialogClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18310, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18310, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (id == R.id.publish_menu_save_tmp_confirm) {
                // Confirm keeps the draft: it caches the current photo, closes the dialog, posts a
                // FinishAlbumEvent with bits 1 and 2 OR-ed into target, then finishes.
                mCenter.cacheCurrent();
                mDialogSaveTmp.dismiss();
                FinishAlbumEvent event = new FinishAlbumEvent();
                event.target |= 1;
                event.target |= 2;
                EventBus.getDefault().post(event);
                mContext.finish();
            } else if (id == R.id.publish_menu_save_tmp_cancel) {
                // Cancel only closes the dialog and stays in the editor.
                mDialogSaveTmp.dismiss();
            } else {
                // Negative clears the stored publish preferences before finishing; any other id
                // finishes without clearing.
                if (id == R.id.publish_menu_save_tmp_negative) {
                    PublishHelper.getInstance().resetSharePreference();
                }
                mContext.finish();
                mDialogSaveTmp.dismiss();
            }
        }
    };

    /**
     * Builds a bottom-anchored, full-width dialog from publish_menu_save_temp and wires its
     * confirm, negative and cancel buttons to mDialogClickListener; goBack calls it only while
     * mDialogSaveTmp is null.
     */
    private void initSaveTmpPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18309, new Class[0], Void.TYPE);
            return;
        }
        mDialogSaveTmp = new Dialog(mContext, R.style.dialog_style_common);
        mDialogSaveTmp.setContentView(R.layout.publish_menu_save_temp);
        Window window = mDialogSaveTmp.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialogSaveTmp.getWindow().setAttributes(lp);
        View confirm = mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_confirm);
        View negative = mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_negative);
        View cancel = mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_cancel);
        confirm.setOnClickListener(mDialogClickListener);
        negative.setOnClickListener(mDialogClickListener);
        cancel.setOnClickListener(mDialogClickListener);
    }
}
