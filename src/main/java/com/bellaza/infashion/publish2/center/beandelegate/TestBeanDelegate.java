/*
 * Implements IPhotoBeanDelegate over two hard-coded photo beans whose origin files sit at fixed
 * names under the external storage root. The constructor builds both beans with empty sticker,
 * text and tag lists, an initialised filter, and path levels 1, 2 and 4. Index-based methods read
 * mPhotos directly. tinyMove marks a bean edited with status 0 and runs after both clearCurrent
 * and a successful saveAfterEdit. Adding, removing, resetting and rendering do nothing or return
 * null. Navigation opens PublishActivity or finishes the host activity, and view sizes come from
 * screen metrics.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestBeanDelegate implements IPhotoBeanDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No method here adds or removes entries. However, getPhotoBeans hands out this same list, so
     * callers can still change it.
     */
    List<BeanPublishPhoto> mPhotos = new ArrayList<>();
    private Activity mContext;
    private PhotoProcessCenter mCenter;
    private FaceHelper mFaceHelper;
    private RecoverUtil mRecoverUtil;


    public TestBeanDelegate(Activity context, PhotoProcessCenter center) {
        mContext = context;
        mCenter = center;
        // The face helper and recover util are copied from the center once, so a later
        // reassignment on the center is not seen here.
        mFaceHelper = center.mFaceHelper;
        mRecoverUtil = center.mRecoverUtil;

        BeanPublishPhoto photo = new BeanPublishPhoto();
        photo.mPathOrigin = new BeanPhoto();
        // Only the origin slot gets a file path here. The other BeanPhoto slots start without one
        // and are filled later, for example the no-filter slot by saveAfterEdit.
        photo.mPathOrigin.filePath = Environment.getExternalStorageDirectory() + File.separator + "getTextObjectMatrix.jpg";
        photo.mPathPublish = new BeanPhoto();
        photo.mPathPublishFullHD = new BeanPhoto();
        photo.mPathShare = new BeanPhoto();
        photo.mPathPublishFullHDNoFilter = new BeanPhoto();
        photo.mPathPublishShareNoPrinter = new BeanPhoto();
        photo.mPathPublishBeauty = new BeanPhoto();
        photo.mPathPublishMask = new BeanPhoto();
        // Only these three slots get a level; the rest keep the BeanPhoto default.
        photo.mPathPublish.level = 1;
        photo.mPathPublishFullHD.level = 2;
        photo.mPathShare.level = 4;
        photo.mStickers = new ArrayList<>();
        photo.mArtTexts = new ArrayList<>();
        photo.mTags = new ArrayList<>();

        photo.mFilter = new BeanPublishFilter();
        photo.mFilter.init();

        photo.mHasEdited = false;

        mPhotos.add(photo);

        // The second bean is built the same way, differing only in its origin file.
        BeanPublishPhoto photo2 = new BeanPublishPhoto();
        photo2.mPathOrigin = new BeanPhoto();
        photo2.mPathOrigin.filePath = Environment.getExternalStorageDirectory() + File.separator + "test2.jpg";
        photo2.mPathPublish = new BeanPhoto();
        photo2.mPathPublishFullHD = new BeanPhoto();
        photo2.mPathShare = new BeanPhoto();
        photo2.mPathPublishFullHDNoFilter = new BeanPhoto();
        photo2.mPathPublishShareNoPrinter = new BeanPhoto();
        photo2.mPathPublishBeauty = new BeanPhoto();
        photo2.mPathPublishMask = new BeanPhoto();
        photo2.mPathPublish.level = 1;
        photo2.mPathPublishFullHD.level = 2;
        photo2.mPathShare.level = 4;
        photo2.mStickers = new ArrayList<>();
        photo2.mArtTexts = new ArrayList<>();
        photo2.mTags = new ArrayList<>();

        photo2.mFilter = new BeanPublishFilter();
        photo2.mFilter.init();

        photo2.mHasEdited = false;

        mPhotos.add(photo2);
    }

    /**
     * There is no bounds check, so an index outside 0..1 throws IndexOutOfBoundsException from the
     * list. clearCurrent differs: it returns early on a bad index.
     */
    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 19534, new Class[]{Integer.TYPE}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 19534, new Class[]{Integer.TYPE}, BeanPublishPhoto.class);
        } else {
            return mPhotos.get(index);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<BeanPublishPhoto> getPhotoBeans() {
        return mPhotos;
    }

    /**
     * Ignores all path lists and returns null, so callers get no new beans.
     */
    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> originPaths, List<String> publishPaths, List<String> fullHdPaths, List<String> sharePaths, List<String> shareNoPrinterPaths, List<String> beautyPaths) {
        return null;
    }

    /**
     * Reports success while leaving the list unchanged.
     */
    @Override
    public boolean removePhotoBean(int index) {
        return true;
    }

    @Override
    public int getPhotoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19535, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19535, new Class[0], Integer.TYPE);
        } else {
            return mPhotos.size();
        }
    }

    @Override
    public void tinyMove(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 19536, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 19536, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Both lines go through getCurrentPhotoBean, so an invalid index throws here.
            getCurrentPhotoBean(index).mHasEdited = true;
            getCurrentPhotoBean(index).mStatusCode = 0;
        }
    }

    /**
     * Does nothing; the bean keeps its current edits.
     */
    @Override
    public void resetToOrigin(int index) {

    }

    @Override
    public void clearCurrent(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 19537, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 19537, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Out-of-range indexes are ignored silently, unlike tinyMove and getCurrentPhotoBean,
            // which throw.
            if (index < 0 || index >= mPhotos.size()) {
                return;
            }
            BeanPublishPhoto bean = getCurrentPhotoBean(index);

            // Beauty, filter and adjust are set to null rather than reinitialised. Code reading
            // bean.mFilter after a clear must therefore handle null, since the filter initialised
            // in the constructor is dropped.
            bean.mBeauty = null;//美化
            bean.mFilter = null;
            bean.mAdjust = null;

            // Lists are emptied in place rather than replaced, so anyone holding a reference sees
            // the clear. Null lists are skipped.
            if (bean.mArtTexts != null) bean.mArtTexts.clear();
            if (bean.mStickers != null) bean.mStickers.clear();
            if (bean.mTags != null) bean.mTags.clear();
            if (bean.mPrinters != null) bean.mPrinters.clear();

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

            // Runs after mHasEdited was set to false above, so the bean ends up with mHasEdited
            // true and status code 0.
            tinyMove(index);
        }
    }

    @Override
    public void savePublishPhotos() {
    }

    @Override
    public void saveAfterEdit(int index, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 19538, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 19538, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
        } else {
            //存储到本地
            String pathNoFilter = null;
            // The flag picks the save overload: one saves as JPEG at PhotoSaver.QUALITY_JPEG, the
            // other uses the single-argument form.
            if (LocalImageLoader.USE_NEW_SAVE) {
                pathNoFilter = PhotoSaver.saveSync(bitmap, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG);
            } else {
                pathNoFilter = PhotoSaver.saveSync(bitmap);
            }

            // A null or empty result means nothing was saved, and the bean keeps its previous path
            // and edit state.
            if (!TextUtils.isEmpty(pathNoFilter)) {
                if (getCurrentPhotoBean(index).mPathPublishFullHDNoFilter != null) {
                    // The previous no-filter file goes through SystemDBUtil.deleteFileDB and then
                    // Utils.deleteFile before the path is replaced.
                    final String delPath = getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath;
                    SystemDBUtil.deleteFileDB(mContext, delPath);
                    Utils.deleteFile(delPath);
                }

                getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath = pathNoFilter;
                tinyMove(index);
            }
        }
    }

    /**
     * Both saveToBitmap overloads return null, so callers receive no ResultBean.
     */
    @Override
    public ResultBean saveToBitmap(int index) {
        return null;
    }

    @Override
    public ResultBean saveToBitmap(Bitmap bitmap) {
        return null;
    }

    @Override
    public void goNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19539, new Class[0], Void.TYPE);
        } else {
            // Forwards the from_new_guide flag of the current intent, defaulting to false. The
            // result comes back under request code 102.
            Intent intent = new Intent(mContext, PublishActivity.class);
            intent.putExtra("from_new_guide", mContext.getIntent().getBooleanExtra("from_new_guide", false));
            mContext.startActivityForResult(intent, 102);
        }
    }

    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19540, new Class[0], Void.TYPE);
        } else {
            // Finishes the host activity without saving anything.
            mContext.finish();
        }
    }

    /**
     * A fixed limit of 800, the same on every device.
     */
    @Override
    public int getMaxPhotoSize() {
        return 800;
    }

    @Override
    public int getPhotoViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19541, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19541, new Class[0], Integer.TYPE);
        } else {
            return DisplayUtil.getScreenWidth(mContext);
        }
    }

    @Override
    public int getPhotoViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19542, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19542, new Class[0], Integer.TYPE);
        } else {
            // Screen height minus the status bar and the editor's top and bottom bars. For
            // example, 1920 - 60 - 300 - 120 gives 1440 px.
            return InApplication.sScreenHeight
                    - DisplayUtil.getStatusBarHeight(mContext)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
        }
    }
}
