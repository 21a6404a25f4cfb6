/*
 * Keeps the single photo of a trace-style publish flow and saves the edited bitmap for it. The
 * constructor seeds mPhotos with at most one photo from PublishHelper. Edit calls (tinyMove,
 * clearCurrent, saveAfterEdit) change flags and paths on that photo, and each ends by marking it
 * edited with status 0. saveToBitmap then writes the bitmap to disk and stores its size, color and
 * path back through PublishHelper. Screen metrics from DisplayUtil set the view size, which in
 * turn sets the scale passed to the saver.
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

public class TraceBeanDelegate implements IPhotoBeanDelegate {
    /**
     * When PatchProxy reports a replacement for a method below, the guard at that method's top
     * dispatches to it and returns its result, skipping the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds zero or one photo, because the constructor adds only one and no method here adds more.
     */
    List<BeanPublishPhoto> mPhotos = new ArrayList<>();

    private RecoverUtil mRecoverUtil;

    private Activity mContext;
    private PhotoProcessCenter mCenter;

    /**
     * Clearing first means the list holds only what this constructor adds: the first photo of the
     * publish list, or nothing when that list is null or empty.
     */
    public TraceBeanDelegate(Activity context, PhotoProcessCenter center) {
        mContext = context;
        mCenter = center;
        mRecoverUtil = center.mRecoverUtil;

        mPhotos.clear();
        if (PublishHelper.getInstance().getBeanPublishPhotosWithoutCache() != null && PublishHelper.getInstance().getBeanPublishPhotosWithoutCache().size() > 0) {
            mPhotos.add(PublishHelper.getInstance().getBeanPublishPhotos().get(0));
        }
    }

    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> lastPathFullHD, List<String> lastPathFullHDNoFilter, List<String> lastPathShow1, List<String> lastPathShow2, List<String> paths, List<String> finalPathes) {
        return null;
    }

    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int index) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18332, new Class[]{int.class}, BeanPublishPhoto.class)){
            return (BeanPublishPhoto)PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18332, new Class[]{int.class}, BeanPublishPhoto.class);
        }

        // Index 0 is the only valid index. An out-of-range index makes List.get throw
        // IndexOutOfBoundsException, because there is no bounds check here.
        return mPhotos.get(index);
    }

    @Override
    public List<BeanPublishPhoto> getPhotoBeans() {
        return mPhotos;
    }

    @Override
    public boolean removePhotoBean(int index) {
        return true;
    }

    @Override
    public void savePublishPhotos() {

    }

    @Override
    public int getPhotoSize() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18333, new Class[0], Integer.TYPE)){
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18333, new Class[0], Integer.TYPE);
        }

        return mPhotos.size();
    }

    @Override
    public void tinyMove(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18334, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18334, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Status code 0 is below 1, which makes the next saveToBitmap call save the photo again
        // instead of returning at once.
        getCurrentPhotoBean(index).mHasEdited = true;
        getCurrentPhotoBean(index).mStatusCode = 0;

    }

    @Override
    public void clearCurrent(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18335, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18335, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Out-of-range indexes return quietly here, unlike getCurrentPhotoBean, which would throw.
        if (index < 0 || index >= mPhotos.size()) {
            return;
        }

        BeanPublishPhoto photo = getCurrentPhotoBean(index);
        photo.mBeauty = null;
        photo.mFilter = null;
        photo.mAdjust = null;
        // The lists are emptied in place rather than set to null, so any other holder of the same
        // list objects also sees them empty.
        if (photo.mArtTexts != null) {
            photo.mArtTexts.clear();
        }
        if (photo.mStickers != null) {
            photo.mStickers.clear();
        }
        if (photo.mTags != null) {
            photo.mTags.clear();
        }
        if (photo.mPrinters != null) {
            photo.mPrinters.clear();
        }
        photo.mUsePaint = false;
        photo.mUseCrop = false;
        // This false lasts only until tinyMove at the end sets mHasEdited back to true, so a
        // cleared photo still counts as edited and unsaved.
        photo.mHasEdited = false;
        photo.mUseCropWhite = false;
        photo.mPlayInfo = null;
        photo.mPasterGroupId = null;
        photo.mLivePasterId = null;
        photo.mLivePasterTypeId = null;
        photo.mPasterGroupId = null;
        photo.mOneKeyPasterId = null;

        tinyMove(index);
    }

    @Override
    public void saveAfterEdit(int index, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), bitmap}, this, changeQuickRedirect, false, 18336, new Class[]{int.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), bitmap}, this, changeQuickRedirect, false, 18336, new Class[]{int.class, Bitmap.class}, Void.TYPE);
            return;
        }

        // The chosen save path decides between JPEG at PhotoSaver.QUALITY_JPEG and the saver's
        // default settings.
        String filePath;
        //是否开启新的保存逻辑
        if (LocalImageLoader.USE_NEW_SAVE) {
            filePath = PhotoSaver.saveSync(bitmap, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG);
        } else {
            filePath = PhotoSaver.saveSync(bitmap);
        }
        // An empty or null path means the save failed, and the photo is then left exactly as it
        // was.
        if (!TextUtils.isEmpty(filePath)) {
            // The previous file is removed from both the system media database and the disk before
            // its path is replaced, so the old image is not left on the device.
            if (getCurrentPhotoBean(index).mPathPublishFullHDNoFilter != null) {
                String oldPath = getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath;
                SystemDBUtil.deleteFileDB(mContext, oldPath);
                Utils.deleteFile(oldPath);
            } else {
                // No earlier unfiltered copy exists, so a new BeanPhoto is created to hold the
                // path.
                getCurrentPhotoBean(index).mPathPublishFullHDNoFilter = new BeanPhoto();
            }
            getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath = filePath;

            tinyMove(index);
        }

    }

    /**
     * Packs the settings PhotoSaver needs for one save. Both margins are 10 density-scaled units,
     * so at a density of 3 each is about 30 px. The local-save flag comes from the user's
     * settings, and the printer flag comes from PrinterUtil.
     */
    private PhotoIncidental prepareIncidental(int h, int w, float scale) {
        if (PatchProxy.isSupport(new Object[]{new Integer(h), new Integer(w), new Float(scale)}, this, changeQuickRedirect, false, 18337, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class)) {
            return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{new Integer(h), new Integer(w), new Float(scale)}, this, changeQuickRedirect, false, 18337, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class);
        }

        PhotoIncidental mIncidental = new PhotoIncidental();
        mIncidental.bitmapHeight = h;
        mIncidental.bitmapWidth = w;
        int marginLeft = DisplayUtil.getValueByDensity(mContext, 10);
        int marginBottom = DisplayUtil.getValueByDensity(mContext, 10);
        mIncidental.marginLeft = marginLeft;
        mIncidental.marginBottom = marginBottom;
        mIncidental.scale = scale;

        mIncidental.shouldSaveInLocal = LoginPrefs.getInstance(mContext).getSettingData().saveToLocal;

        if (PrinterUtil.validPrinter(mContext)) {
            mIncidental.withPrinter = true;
        } else {
            mIncidental.withPrinter = false;
        }

        return mIncidental;
    }

    @Override
    public ResultBean saveToBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18338, new Class[]{Bitmap.class}, ResultBean.class)) {
            return (ResultBean) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18338, new Class[]{Bitmap.class}, ResultBean.class);
        }

        ResultBean resultBean = new ResultBean();

        // Result codes set below are 1003 for no photo or a failed saveInfo, 1001 for an invalid
        // bitmap, and 1000 when the saver returns no path.
        List<BeanPublishPhoto> photos = getPhotoBeans();
        if (photos == null || photos.size() == 0) {
            resultBean.success = false;
            resultBean.code = 1003;
            return resultBean;
        }

        // Only the first photo is handled, because mPhotos never holds more than one.
        int position = 0;

        final BeanPublishPhoto photo = photos.get(position);

        // A status code of 1 or more returns resultBean untouched without writing anything. Only
        // photos reset to 0 by tinyMove are saved here.
        if (photo.mStatusCode < 1) {
            //先检查bitmap是否有效，若无效则退出无后续物料保存步骤
            if (!BitmapUtil.checkBitmapValid(bitmap)) {
                resultBean.success = false;
                resultBean.code = 1001;
                return resultBean;
            }

            //获取bitmap宽高
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float scaleX = ((float) bitmapWidth) / mCenter.getPhotoViewWidth();
            float scaleY = ((float) bitmapHeight) / mCenter.getPhotoViewHeight();
            // The larger ratio is kept. For a 2000x1000 bitmap in a 1000x1000 view, scaleX is 2.0
            // and scaleY is 1.0, so scale is 2.0.
            float scale = scaleX >= scaleY ? scaleX : scaleY;
            PhotoIncidental mIncidental = prepareIncidental(bitmapHeight, bitmapWidth, scale);
            mIncidental.index = position;

            final String filePath = PhotoSaver.saveSync(bitmap, null, mIncidental);

            if (filePath != null) {
                //提取照片颜色
                int color = -1;
                if(BitmapUtil.checkBitmapValid(bitmap)) {
                    color = BitmapColorExtractor.makeColorSample(bitmap);
                }

                try {
                    // The saved file is copied to a second path, which then serves as the photo's
                    // unfiltered copy.
                    String mockFilterPath = PublishUtil.generatePath(".", "_100QualityFilter", false, 1);
                    if (!FileUtil.copyFile(filePath, mockFilterPath)) {
                        throw new IOException("copy failed: " + mockFilterPath);
                    }
                    photo.mPathPublishFullHDNoFilter.filePath = mockFilterPath;
                    //设置使用路线
                    photo.mUseTrace = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The publish list is replaced with this list first, so that saveInfo at position
                // 0 writes into this same photo.
                PublishHelper.getInstance().resetPublishPhotos(photos);
                //保存数据信息到PublishHelper
                if (PublishHelper.getInstance().saveInfo(position, color, bitmapWidth, bitmapHeight, new String[]{filePath}, false)) {
                    return resultBean;
                } else {
                    resultBean.success = false;
                    resultBean.code = 1003;
                    return resultBean;
                }
            } else {
                resultBean.success = false;
                resultBean.code = 1000;
                return resultBean;
            }
        }

        return resultBean;
    }

    @Override
    public ResultBean saveToBitmap(int index) {
        return null;
    }

    @Override
    public void resetToOrigin(int index) {

    }

    @Override
    public void goNext() {

    }

    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18339, new Class[0], Void.TYPE);
            return;
        }
        mContext.finish();
    }

    @Override
    public int getMaxPhotoSize() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18340, new Class[0], Integer.TYPE)){
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18340, new Class[0], Integer.TYPE);
        }

        // The maximum photo size is the screen width in pixels, the same value as the view width
        // below.
        return DisplayUtil.getScreenWidth(mContext);
    }

    @Override
    public int getPhotoViewWidth() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18341, new Class[0], Integer.TYPE)){
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18341, new Class[0], Integer.TYPE);
        }

        return DisplayUtil.getScreenWidth(mContext);
    }

    @Override
    public int getPhotoViewHeight() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18342, new Class[0], Integer.TYPE)){
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18342, new Class[0], Integer.TYPE);
        }

        // The view height is the screen height minus the status bar minus 168 dp. For example,
        // 1920 − 72 − 504 (168 dp at density 3) gives 1344 px.
        return InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mContext) - DisplayUtil.dip2px(mContext, 168.0F);
    }
}
