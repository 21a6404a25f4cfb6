/*
 * Puts the first photo from the shared publish list into a one-element list so it can be edited
 * with text, and implements the photo-delegate contract around that single bean. Edit steps change
 * the bean in place through tinyMove, clearCurrent and saveAfterEdit, which mark it edited and set
 * its status code back to 0. saveToBitmap later writes the final bitmap, copies it to a second
 * path, hands the list back to PublishHelper and records the image info. Most non-trivial methods
 * first ask PatchProxy whether a replacement exists, and if so return its result without running
 * their own body. Several interface methods are empty or return fixed values.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.publish.util.PhotoIncidental;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 给文字编辑使用
 */
public class IlluminateWordDelegate implements IPhotoBeanDelegate {

    /**
     * Passed to PatchProxy in each guarded method. A method's own body runs only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds at most one bean. Every position-based method indexes into this list, so 0 is the only
     * usable position.
     */
    List<BeanPublishPhoto> mPhotos = new ArrayList<BeanPublishPhoto>();
    private Activity mContext;
    private PhotoProcessCenter mCenter;
    private RecoverUtil mRecoverUtil;

    public IlluminateWordDelegate(Activity activity, PhotoProcessCenter center) {
        mContext = activity;
        mCenter = center;
        mRecoverUtil = center.mRecoverUtil;
        mPhotos.clear();
        // The first shared photo is taken only when the shared list is non-empty. Otherwise
        // mPhotos stays empty, getPhotoSize returns 0 and saveToBitmap returns code 1003.
        if (PublishHelper.getInstance().getBeanPublishPhotosWithoutCache() != null && PublishHelper.getInstance().getBeanPublishPhotosWithoutCache().size() > 0) {
            mPhotos.add(PublishHelper.getInstance().getBeanPublishPhotos().get(0));
        }
    }

    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18283, new Class[]{int.class}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18283, new Class[]{int.class}, BeanPublishPhoto.class);
        }
        // There is no bounds check here, so ArrayList.get throws IndexOutOfBoundsException for any
        // position outside the list.
        return mPhotos.get(position);
    }

    @Override
    public List<BeanPublishPhoto> getPhotoBeans() {
        // Returns the live list, not a copy, so a caller that changes it changes this delegate's
        // state.
        return mPhotos;
    }

    @Override
    public boolean removePhotoBean(int position) {
        // Nothing is removed, and the call always reports success.
        return true;
    }

    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> list, final List<String> urls, List<String> duplicate, List<String> filterNames, List<String> paster, List<String> tagDatas) {
        return null;
    }

    @Override
    public void savePublishPhotos() {

    }

    @Override
    public int getPhotoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18284, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18284, new Class[0], Integer.TYPE));
        }
        return mPhotos.size();
    }

    @Override
    public void tinyMove(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18285, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18285, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Setting mStatusCode to 0 makes the bean eligible again in saveToBitmap, which processes
        // it only while the code is below 1.
        getCurrentPhotoBean(position).mHasEdited = true;
        getCurrentPhotoBean(position).mStatusCode = 0;
    }

    @Override
    public void clearCurrent(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18286, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18286, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Out-of-range positions are ignored here, unlike in getCurrentPhotoBean, which would
        // throw.
        if (position < 0 || position >= mPhotos.size()) {
            return;
        }
        BeanPublishPhoto bean = getCurrentPhotoBean(position);
        bean.mBeauty = null;
        bean.mFilter = null;
        bean.mAdjust = null;
        // Collections are emptied in place rather than replaced, and collections that are null
        // stay null.
        if (bean.mArtTexts != null) {
            bean.mArtTexts.clear();
        }
        if (bean.mStickers != null) {
            bean.mStickers.clear();
        }
        if (bean.mTags != null) {
            bean.mTags.clear();
        }
        if (bean.mPrinters != null) {
            bean.mPrinters.clear();
        }

        bean.mUsePaint = false;
        bean.mUseCrop = false;
        bean.mHasEdited = false;
        bean.mUseCropWhite = false;
        bean.mPlayInfo = null;
        bean.mPasterGroupId = null;
        bean.mLivePasterId = null;
        bean.mLivePasterTypeId = null;
        bean.mPasterGroupId = null;
        bean.mOneKeyPasterId = null;
        // This runs after the resets, so the bean ends with mHasEdited true again and mStatusCode
        // 0.
        tinyMove(position);
    }

    @Override
    public void saveAfterEdit(int position, Bitmap result) {
        if (PatchProxy.isSupport(new Object[]{position, result}, this, changeQuickRedirect, false, 18287, new Class[]{int.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, result}, this, changeQuickRedirect, false, 18287, new Class[]{int.class, Bitmap.class}, Void.TYPE);
            return;
        }
        String resultPath = "";
        // LocalImageLoader.USE_NEW_SAVE decides whether the bitmap is saved with an explicit JPEG
        // format and PhotoSaver's JPEG quality, or through the one-argument overload.
        if (LocalImageLoader.USE_NEW_SAVE) {
            resultPath = PhotoSaver.saveSync(result, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG);
        } else {
            resultPath = PhotoSaver.saveSync(result);
        }
        // An empty path means the save produced nothing, and the bean is left as it was.
        if (!TextUtils.isEmpty(resultPath)) {
            // Any earlier result is replaced: its media-database entry and its file are deleted
            // before the new path is stored. If there was no earlier result, a new BeanPhoto is
            // created to hold the path.
            if (getCurrentPhotoBean(position).mPathPublishFullHDNoFilter != null) {
                String path = getCurrentPhotoBean(position).mPathPublishFullHDNoFilter.filePath;
                SystemDBUtil.deleteFileDB(mContext, path);
                Utils.deleteFile(path);
            } else {
                getCurrentPhotoBean(position).mPathPublishFullHDNoFilter = new BeanPhoto();
            }
            getCurrentPhotoBean(position).mPathPublishFullHDNoFilter.filePath = resultPath;
            tinyMove(position);
        }
    }

    /**
     * Builds the settings passed to PhotoSaver. These are the bitmap size, a left and bottom
     * margin of 10 converted by screen density, the scale, the user's save-to-local setting, and
     * whether PrinterUtil reports a valid printer.
     */
    private PhotoIncidental prepareIncidental(int height, int width, float scale) {
        if (PatchProxy.isSupport(new Object[]{height, width, new Float(scale)}, this, changeQuickRedirect, false, 18288, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class)) {
            return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{height, width, new Float(scale)}, this, changeQuickRedirect, false, 18288, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class);
        }
        PhotoIncidental result = new PhotoIncidental();
        result.bitmapHeight = height;
        result.bitmapWidth = width;
        int left = DisplayUtil.getValueByDensity(mContext, 10);
        int bottom = DisplayUtil.getValueByDensity(mContext, 10);
        result.marginLeft = left;
        result.marginBottom = bottom;
        result.scale = scale;
        result.shouldSaveInLocal = LoginPrefs.getInstance(mContext).getSettingData().saveToLocal;
        if (PrinterUtil.validPrinter(mContext)) {
            result.withPrinter = true;
        } else {
            result.withPrinter = false;
        }
        return result;
    }

    /**
     * Writes the final edited bitmap for the only bean and registers it with PublishHelper. It
     * returns code 1003 for an empty list or a failed saveInfo, 1001 for an invalid bitmap and
     * 1000 when the save yields no path.
     */
    @Override
    public ResultBean saveToBitmap(Bitmap lastResult) {
        if (PatchProxy.isSupport(new Object[]{lastResult}, this, changeQuickRedirect, false, 18289, new Class[]{Bitmap.class}, ResultBean.class)) {
            return (ResultBean) PatchProxy.accessDispatch(new Object[]{lastResult}, this, changeQuickRedirect, false, 18289, new Class[]{Bitmap.class}, ResultBean.class);
        }
        ResultBean ret = new ResultBean();
        List<BeanPublishPhoto> beanPhotos = getPhotoBeans();
        if (beanPhotos == null || beanPhotos.size() == 0) {
            ret.success = false;
            ret.code = 1003;
            return ret;
        }
        BeanPublishPhoto bean = beanPhotos.get(0);
        // Only index 0 is handled, and only while its status code is below 1. Otherwise ret is
        // returned unchanged from construction.
        if (bean.mStatusCode < 1) {
            if (!BitmapUtil.checkBitmapValid(lastResult)) {
                ret.success = false;
                ret.code = 1001;
                return ret;
            }
            int width = lastResult.getWidth();
            int height = lastResult.getHeight();

            float scale;
            // The larger of the two size ratios becomes the scale. For example, a 1080x1920 bitmap
            // in a 1080x1500 view gives width 1.0 and height 1.28, so the scale is 1.28.
            float scale_width = (float) width / (float) mCenter.getPhotoViewWidth();
            float scale_height = (float) height / (float) mCenter.getPhotoViewHeight();
            if (scale_width >= scale_height) {
                scale = scale_width;
            } else {
                scale = scale_height;
            }
            PhotoIncidental incidental = prepareIncidental(height, width, scale);
            incidental.index = 0;
            // The bitmap is saved together with the prepared settings, with index 0 marking the
            // first and only photo. A null path leads to code 1000.
            String resultPath = PhotoSaver.saveSync(lastResult, null, incidental);

            if (resultPath != null) {
                // The color stays -1 when the bitmap fails the validity check, and that value is
                // passed on to saveInfo.
                int color = -1;
                if (BitmapUtil.checkBitmapValid(lastResult)) {
                    color = BitmapColorExtractor.makeColorSample(lastResult);
                }
                try {
                    // The saved file is copied to a second generated path. A failed copy is turned
                    // into an IOException, which is caught and printed, so the bean keeps its old
                    // path and mUseTrace and the method goes on.
                    String alphaPath = PublishUtil.generatePath(".", "_" + 100 + "Quality" + "Filter", false, 1);
                    if (!FileUtil.copyFile(resultPath, alphaPath)) {
                        throw new IOException("copy failed: " + alphaPath);
                    }
                    bean.mPathPublishFullHDNoFilter.filePath = alphaPath;
                    bean.mUseTrace = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The list is handed back to PublishHelper before saveInfo records the color, size
                // and saved path for index 0. A false result from saveInfo turns into code 1003.
                PublishHelper.getInstance().resetPublishPhotos(beanPhotos);
                if (!PublishHelper.getInstance().saveInfo(0, color, width, height, new String[]{resultPath}, false)) {
                    ret.success = false;
                    ret.code = 1003;
                }
            } else {
                ret.success = false;
                ret.code = 1000;
            }
        }
        return ret;
    }

    @Override
    public ResultBean saveToBitmap(int position) {
        // The position-based overload returns null, so callers must use the bitmap overload.
        return null;
    }

    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18290, new Class[0], Void.TYPE);
            return;
        }
        // Going back closes the hosting activity without saving anything.
        mContext.finish();
    }

    @Override
    public void resetToOrigin(final int position) {

    }

    @Override
    public void goNext() {

    }

    @Override
    public int getMaxPhotoSize() {
        // Returns a fixed limit that does not depend on the photo or the screen.
        return 850;
    }

    @Override
    public int getPhotoViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18291, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18291, new Class[0], Integer.TYPE));
        }
        // The view width is the full screen width from DisplayUtil.
        return DisplayUtil.getScreenWidth(mContext);
    }

    @Override
    public int getPhotoViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18292, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18292, new Class[0], Integer.TYPE));
        }
        // The height is the screen height minus the status bar and a 167dp band. For example, a
        // 1920-pixel screen with a 72-pixel status bar at density 3 (167dp ≈ 501 pixels) gives
        // 1347.
        int titleHeight = DisplayUtil.dip2px(mContext, 167.0F);
        return InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mContext) - titleHeight;
    }
}
