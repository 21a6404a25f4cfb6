/*
 * Edits and saves a single photo in the simplified editor: the constructor copies only the first
 * publish photo from PublishHelper into mPhotos, and every later call works on that one bean. Edit
 * state on the bean is changed through tinyMove, clearCurrent and saveAfterEdit. saveToBitmap
 * renders the final image, writes it with PhotoSaver and hands it to PublishHelper.saveInfo. The
 * shared PhotoProcessCenter supplies the image loader, file paths, view size and recover helper.
 * Each method that checks PatchProxy.isSupport hands the call to the dispatched replacement when
 * one is supported.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.infashion.publish.core.PhotoDecorationHelper;
import com.bellaza.infashion.publish.util.PhotoIncidental;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易模式下的图片数据处理，只处理用户选择的第一张图片。
 */
public class SimplifyBeanDelegate implements IPhotoBeanDelegate {
    private FaceHelper mFaceHelper;
    /**
     * Taken from the center at construction; saveToBitmap uses it to reapply the bean's recorded
     * edits onto the decoded original.
     */
    private RecoverUtil mRecoverUtil;
    /**
     * Shared center supplying the original-image loader, the per-bean file path, the photo view
     * size and cacheCurrent, all used by saveToBitmap.
     */
    private PhotoProcessCenter mCenter;
    /**
     * Static hook read by each PatchProxy.isSupport check below; when a check passes, the
     * accessDispatch call runs instead of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 只有用户选择的第一张图片。
     */
    List<BeanPublishPhoto> mPhotos = new ArrayList<>();

    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int positon) {
        if (PatchProxy.isSupport(new Object[]{positon}, this, changeQuickRedirect, false, 18311, new Class[]{int.class}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{positon}, this, changeQuickRedirect, false, 18311, new Class[]{int.class}, BeanPublishPhoto.class);
        }
        // No bounds check here, so a position outside mPhotos throws IndexOutOfBoundsException;
        // mPhotos holds at most one item, and clearCurrent checks its index before calling.
        return mPhotos.get(positon);
    }

    @Override
    public List<BeanPublishPhoto> getPhotoBeans() {
        // Returns the live list, so saveToBitmap and PublishHelper.resetPublishPhotos work on the
        // same beans this delegate edits.
        return mPhotos;
    }

    @Override
    public boolean removePhotoBean(int index) {
        // Reports success without touching mPhotos, so the single photo stays in place in this
        // mode.
        return true;
    }

    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> localFilePaths, List<String> localWebpPaths, List<String> localOriginFilePaths, List<String> FullHdNoFilterpaths, List<String> FullHdpaths, List<String> FullHdPlaceHolerpaths) {
        // Returns null; here the photo list is filled only by the constructor.
        return null;
    }

    @Override
    public int getPhotoSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18312, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18312, new Class[]{}, Integer.TYPE)).intValue();
        }
        return mPhotos.size();
    }

    @Override
    public void tinyMove(int positon) {
        if (PatchProxy.isSupport(new Object[]{positon}, this, changeQuickRedirect, false, 18313, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{positon}, this, changeQuickRedirect, false, 18313, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // mHasEdited true sends saveToBitmap down the decorate-and-recover path, and
            // mStatusCode 0 passes its check (< 1), so the photo is rendered again on the next
            // save.
            BeanPublishPhoto mPhotoBean = getCurrentPhotoBean(positon);
            mPhotoBean.mHasEdited = true;
            mPhotoBean.mStatusCode = 0;
        }
    }

    @Override
    public void clearCurrent(int mCenterPostion) {
        if (PatchProxy.isSupport(new Object[]{mCenterPostion}, this, changeQuickRedirect, false, 18314, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mCenterPostion}, this, changeQuickRedirect, false, 18314, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Out-of-range positions are ignored, which covers any index when mPhotos is empty.
        if (mCenterPostion < 0 || mCenterPostion >= mPhotos.size()) {
            return;
        }
        BeanPublishPhoto mPhotoBean = getCurrentPhotoBean(mCenterPostion);
        // Drops every edit layer; list fields are cleared in place rather than replaced, so anyone
        // else holding those lists also sees them empty.
        mPhotoBean.mBeauty = null;
        mPhotoBean.mFilter = null;
        mPhotoBean.mAdjust = null;
        if (mPhotoBean.mArtTexts != null) {
            mPhotoBean.mArtTexts.clear();
        }
        if (mPhotoBean.mStickers != null) {
            mPhotoBean.mStickers.clear();
        }
        if (mPhotoBean.mTags != null) {
            mPhotoBean.mTags.clear();
        }
        if (mPhotoBean.mPrinters != null) {
            mPhotoBean.mPrinters.clear();
        }
        mPhotoBean.mUsePaint = false;
        mPhotoBean.mUseCrop = false;
        mPhotoBean.mHasEdited = false;
        mPhotoBean.mUseCropWhite = false;
        mPhotoBean.mPlayInfo = null;
        mPhotoBean.mPasterGroupId = null;
        mPhotoBean.mLivePasterId = null;
        mPhotoBean.mLivePasterTypeId = null;
        mPhotoBean.mPasterGroupId = null;
        mPhotoBean.mOneKeyPasterId = null;

        // Runs after the reset, so mHasEdited ends up true again; the cleared bean still goes
        // through the edit path on save, with nothing left to apply.
        tinyMove(mCenterPostion);
    }

    private Activity mContext;

    /**
     * Must run before any other call, since it is the only place mPhotos is filled: it keeps just
     * the first of PublishHelper's publish photos, or none if that list is null or empty, then
     * logs an entry statistics event.
     */
    public SimplifyBeanDelegate(Activity context, PhotoProcessCenter center) {
        mContext = context;
        mCenter = center;
        mFaceHelper = center.mFaceHelper;
        mRecoverUtil = center.mRecoverUtil;
        mPhotos.clear();
        if (PublishHelper.getInstance().getBeanPublishPhotosWithoutCache() != null && PublishHelper.getInstance().getBeanPublishPhotosWithoutCache().size() > 0) {
            mPhotos.add(PublishHelper.getInstance().getBeanPublishPhotos().get(0));
        }
        // 统计进入简版编辑页
        StatisticsUtil.ALL.onEvent(R.string.um_client_simple_editspage_enter);
    }

    @Override
    public void goNext() {

    }

    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18318, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18318, new Class[]{}, Void.TYPE);
        } else {
            // Only closes the hosting activity; no edit state is saved here.
            mContext.finish();
        }
    }

    @Override
    public void savePublishPhotos() {
    }

    @Override
    public void saveAfterEdit(int index, Bitmap resultBmp) {
        if (PatchProxy.isSupport(new Object[]{index, resultBmp}, this, changeQuickRedirect, false, 18315, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, resultBmp}, this, changeQuickRedirect, false, 18315, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
            return;
        }
        // LocalImageLoader.USE_NEW_SAVE picks between an explicit JPEG at PhotoSaver.QUALITY_JPEG
        // and PhotoSaver's default save; a null or empty path means the save failed and the bean
        // is left unchanged.
        String newFilePath = null;
        if (LocalImageLoader.USE_NEW_SAVE) {
            newFilePath = PhotoSaver.saveSync(resultBmp, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG);
        } else {
            newFilePath = PhotoSaver.saveSync(resultBmp);
        }
        if (!TextUtils.isEmpty(newFilePath)) {//保存成功
            // The old file is removed from the media database and from disk only after the new
            // file is saved, so a failed save keeps the previous result; a bean with no such path
            // first gets a new BeanPhoto.
            if (getCurrentPhotoBean(index).mPathPublishFullHDNoFilter != null) {
                String strDelteDbFile = getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath;
                SystemDBUtil.deleteFileDB(mContext, strDelteDbFile);//删除图片数据库中的对应数据
                Utils.deleteFile(strDelteDbFile);//删除实际文件
            } else {
                getCurrentPhotoBean(index).mPathPublishFullHDNoFilter = new BeanPhoto();
            }
            getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath = newFilePath;
            // Marks the bean edited so the next saveToBitmap processes it again.
            tinyMove(index);
        }
    }

    /**
     * Bundles what PhotoSaver needs: original size, the bitmap-to-view scale, a 10 dp left and
     * bottom margin converted to pixels, whether the user's settings ask to keep a local copy, and
     * whether PrinterUtil finds a valid printer.
     */
    private PhotoIncidental prepareIncidental(int originBitmapHeight, int originBitmapWidth, float scale) {
        if (PatchProxy.isSupport(new Object[]{originBitmapHeight, originBitmapWidth, new Float(scale)}, this, changeQuickRedirect, false, 18316, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, PhotoIncidental.class)) {
            return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{originBitmapHeight, originBitmapWidth, new Float(scale)}, this, changeQuickRedirect, false, 18316, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, PhotoIncidental.class);
        }

        PhotoIncidental incidental = new PhotoIncidental();
        incidental.bitmapHeight = originBitmapHeight;
        incidental.bitmapWidth = originBitmapWidth;

        int marginLeft = DisplayUtil.getValueByDensity(mContext, 10);
        int marginBottom = DisplayUtil.getValueByDensity(mContext, 10);
        incidental.marginLeft = marginLeft;
        incidental.marginBottom = marginBottom;

        incidental.scale = scale;

        LoginPrefs prefs = LoginPrefs.getInstance(mContext);
        incidental.shouldSaveInLocal = prefs.getSettingData().saveToLocal;
        if (PrinterUtil.validPrinter(mContext)) {
            incidental.withPrinter = true;
        } else {
            incidental.withPrinter = false;
        }

        return incidental;
    }

    @Override
    public ResultBean saveToBitmap(Bitmap reuseBmp) {
        if (PatchProxy.isSupport(new Object[]{reuseBmp}, this, changeQuickRedirect, false, 18317, new Class[]{Bitmap.class}, ResultBean.class)) {
            return (ResultBean) PatchProxy.accessDispatch(new Object[]{reuseBmp}, this, changeQuickRedirect, false, 18317, new Class[]{Bitmap.class}, ResultBean.class);
        }
        ResultBean result = new ResultBean();
        List<BeanPublishPhoto> photoBeans = getPhotoBeans();
        if (photoBeans == null || photoBeans.size() == 0) {
            result.success = false;
            result.code = 1003;
            return result;
        }

        PhotoDecorationHelper mDecorationHelper = new PhotoDecorationHelper(mContext, null);
        LocalImageLoader imageLoader = mCenter.getOriginImageLoader();
        String filePath = null;
        BeanPublishPhoto beanPublishPhoto = photoBeans.get(0);
        if (beanPublishPhoto.mStatusCode < 1) {
            // Remote-play beans use the caller's reuseBmp as the source; all others are decoded
            // from the center's file path for the bean through the original-image loader.
            Bitmap originBmp = reuseBmp;
            if (beanPublishPhoto.mPlayInfo != null && beanPublishPhoto.mPlayInfo.mPlayType == BeanPlayInfo.PlayType.REMOTEPLAY) {
                originBmp = reuseBmp;
            } else {
                LocalImageLoader.BitmapBean bitmapBean = imageLoader.decodeBitmap(Uri.parse("file://" + mCenter.getFilepath(beanPublishPhoto)));
                originBmp = bitmapBean.bitmap;
            }
            if (!BitmapUtil.checkBitmapValid(originBmp)) {
                result.success = false;
                result.code = 1001;
                return result;
            }
            int canvasWidth = originBmp.getWidth();
            int canvasHeight = originBmp.getHeight();
            // scale is the larger of the two bitmap-to-view ratios. Example: a 3000x4000 bitmap in
            // a 1080x1600 view gives about 2.78 and 2.5, so scale is about 2.78.
            float ratiow = (float) canvasWidth / mCenter.getPhotoViewWidth();
            float ratioh = (float) canvasHeight / mCenter.getPhotoViewHeight();
            float scale = ratiow >= ratioh ? ratiow : ratioh;
            PhotoIncidental incidental = prepareIncidental(canvasHeight, canvasWidth, scale);
            // Always index 0, since only the first photo exists here.
            incidental.index = 0;
            Bitmap dstBmp;
            if (beanPublishPhoto.mHasEdited == false) {//直接保存
                // An unedited photo is saved as decoded, with no decoration helper.
                dstBmp = originBmp;
                filePath = PhotoSaver.saveSync(dstBmp, null, incidental);
            } else {
                // Caches the center's current state before the bean's decorations and edits are
                // read back.
                mCenter.cacheCurrent();

                int photoViewWidth = mCenter.getPhotoViewWidth();
                int photoViewHeight = mCenter.getPhotoViewHeight();
                // mShowViewWidth is the on-screen width of the photo fitted inside the view.
                // Example: with a 1080x1600 view and a 3000x4000 canvas, the ratio is 0.36 and the
                // scaled height is about 1440, which fits, so the width is about 1080. With a
                // 1200-high view, 1440 is too tall, so the width becomes 1200 * 0.75 = 900.
                float ratioWidthFloat = photoViewWidth / (float) canvasWidth;
                int mShowViewWidth;
                if ((int) (canvasHeight * ratioWidthFloat) > photoViewHeight) {//按照对应的比例缩放
                    mShowViewWidth = (int) (photoViewHeight * ((float) canvasWidth / canvasHeight));
                } else {
                    mShowViewWidth = (int) (ratioWidthFloat * canvasWidth);
                }

                // Canvas width and shown width let the decorations be scaled from screen size to
                // bitmap size; RecoverUtil then applies every edit type (EditType.ALL) to the
                // original.
                mDecorationHelper.resumeDecorations(beanPublishPhoto, originBmp, null, canvasWidth, mShowViewWidth);
                RecoverUtil.RecoverBean bean = RecoverUtil.getRecoverBean(beanPublishPhoto);
                dstBmp = mRecoverUtil.recover(originBmp, bean, BeanPublishPhoto.EditType.ALL, false);
                filePath = PhotoSaver.saveSync(dstBmp, mDecorationHelper, incidental);
            }

            if (filePath != null) {
                // -1 stays as the colour when dstBmp is not a valid bitmap.
                int dominantColor = -1;
                if (BitmapUtil.checkBitmapValid(dstBmp)) {
                    dominantColor = BitmapColorExtractor.makeColorSample(dstBmp);
                }
                //需要对getBeanPublishPhotos中图片进行处理。
                PublishHelper.getInstance().resetPublishPhotos(photoBeans);
                // The shared list is handed back to PublishHelper first, then slot 0 is saved with
                // the new path, the colour and the canvas size.
                boolean success = PublishHelper.getInstance().saveInfo(0, dominantColor, canvasWidth, canvasHeight, new String[]{filePath}, false);
                if (!success) {
                    result.success = false;
                    result.code = 1003;
                    return result;
                }
            } else {
                result.success = false;
                result.code = 1000;
                return result;
            }
        }
        return result;
    }

    @Override
    public ResultBean saveToBitmap(int index) {
        // Returns null; only the reuse-bitmap overload renders the photo in this mode.
        return null;
    }

    @Override
    public int getMaxPhotoSize() {
        return 1500;
    }

    @Override
    public int getPhotoViewWidth() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18319, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18319, new Class[]{}, Integer.TYPE)).intValue();
        }
        // The view spans the full screen width.
        return DisplayUtil.getScreenWidth(mContext);
    }

    @Override
    public int getPhotoViewHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18320, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18320, new Class[]{}, Integer.TYPE)).intValue();
        }
        // Screen height minus the status bar and the editor's top and bottom bars; for example
        // 1920 - 60 - 200 - 120 = 1540 pixels.
        int availableHeight = InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
        return availableHeight;
    }

    @Override
    public void resetToOrigin(int index) {
    }
}
