/*
 * Backs an editing screen that works on the single photo handed over in the launching Intent, and
 * acts as the bean source for PhotoProcessCenter. Edit hooks such as tinyMove, clearCurrent and
 * saveAfterEdit change the shared BeanPublishPhoto and mark it unsaved with mStatusCode 0.
 * saveToBitmap later renders every bean still below status 1, writes it to disk and records its
 * path, size and colour through saveInfo, which sets status 1. goNext hands the edited list back
 * to the caller as the activity result, while goBack asks before discarding edits. Most methods
 * first offer the call to PatchProxy and return its dispatched result when it reports support.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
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
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.holder.AIFrameHelper;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.color.TextColor;
import com.bellaza.lib.in.delegate.indialog.dialog.InBottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditBeanDelegate implements IPhotoBeanDelegate {
    /**
     * Static handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Working list of photos; the constructor fills it with at most one bean from the Intent, and
     * getCurrentPhotoBean hands out these same objects, so edits land directly on them.
     */
    List<BeanPublishPhoto> mPhotos = new ArrayList<>();

    private Activity mContext;
    private PhotoProcessCenter mCenter;
    private FaceHelper mFaceHelper;
    private RecoverUtil mRecoverUtil;

    /**
     * Created lazily by initSaveTmpPopup on the first goBack with edits, then reused.
     */
    InBottomDialog mDialogSaveTmp;

    /**
     * Position received as edit_index (0 when the extra is absent) and returned untouched in
     * goNext.
     */
    private int mIndex;

    public EditBeanDelegate(Activity context, PhotoProcessCenter center) {
        mContext = context;
        mCenter = center;
        // mFaceHelper and mRecoverUtil are copied once here, so the centre must already hold them
        // when this delegate is built.
        mFaceHelper = center.mFaceHelper;
        mRecoverUtil = center.mRecoverUtil;
        mPhotos.clear();

        Intent intent = mContext.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // A missing mPhoto extra leaves mPhotos empty; any other Serializable type makes the
            // cast below throw ClassCastException.
            Serializable value = intent.getExtras().getSerializable("mPhoto");
            mIndex = intent.getExtras().getInt("edit_index");
            if (value != null) {
                BeanPublishPhoto photo = (BeanPublishPhoto) value;
                if (photo != null) {
                    mPhotos.add(photo);
                }
            }
        }

    }

    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int index) {
        // When PatchProxy reports support for this method, its dispatched result replaces the
        // body; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18268, new Class[]{int.class}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18268, new Class[]{int.class}, BeanPublishPhoto.class);
        }
        // Returns the live bean, not a copy; index must lie in 0..size-1, or List.get throws
        // IndexOutOfBoundsException.
        return mPhotos.get(index);
    }

    @Override
    public List<BeanPublishPhoto> getPhotoBeans() {
        return mPhotos;
    }

    @Override
    public boolean removePhotoBean(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18269, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18269, new Class[]{int.class}, boolean.class);
        }
        // An index at or past the end returns false with nothing changed; otherwise later photos
        // shift down one place.
        if (index < mPhotos.size()) {
            mPhotos.remove(index);
            return true;
        }
        return false;
    }

    @Override
    public void savePublishPhotos() {

    }

    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> origins, List<String> others1, List<String> others2, List<String> others3,
                                                List<String> others4, List<String> others5) {
        return null;
    }

    @Override
    public int getPhotoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18270, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18270, new Class[0], int.class);
        }
        return mPhotos.size();
    }

    @Override
    public void tinyMove(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18271, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18271, new Class[]{int.class}, void.class);
            return;
        }
        // Status 0 marks the bean unsaved, so the next saveToBitmap renders it again; mHasEdited
        // routes it through the decorated branch there and makes goBack ask before leaving.
        getCurrentPhotoBean(index).mHasEdited = true;
        getCurrentPhotoBean(index).mStatusCode = 0;
    }

    @Override
    public void clearCurrent(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18272, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18272, new Class[]{int.class}, void.class);
            return;
        }
        // Out-of-range indexes are ignored without error.
        if (index < 0 || index >= mPhotos.size()) {
            return;
        }
        BeanPublishPhoto photo = getCurrentPhotoBean(index);
        photo.mBeauty = null;
        photo.mFilter = null;
        photo.mAdjust = null;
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
        photo.mHasEdited = false;
        photo.mUseCropWhite = false;
        photo.mPlayInfo = null;
        photo.mPasterGroupId = null;
        photo.mLivePasterId = null;
        photo.mLivePasterTypeId = null;
        photo.mPasterGroupId = null;
        photo.mOneKeyPasterId = null;

        // tinyMove runs last and sets mHasEdited back to true, so a cleared photo ends up edited
        // with status 0, and saveToBitmap re-renders it instead of keeping the old file.
        tinyMove(index);
    }

    /**
     * 注意，保存高清图
     */
    @Override
    public void saveAfterEdit(int index, Bitmap bitmap) {

        if (PatchProxy.isSupport(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 18273, new Class[]{int.class, Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 18273, new Class[]{int.class, Bitmap.class}, void.class);
            return;
        }

        String path;
        // The flag only picks the PhotoSaver overload; the new path asks for JPEG at
        // PhotoSaver.QUALITY_JPEG.
        if (LocalImageLoader.USE_NEW_SAVE) {
            path = PhotoSaver.saveSync(bitmap, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG);
        } else {
            path = PhotoSaver.saveSync(bitmap);
        }

        // A null or empty path means nothing was written, so the bean keeps its previous full-size
        // path and is not marked edited.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only the full-HD no-filter path changes here; mPathPublish is left for saveInfo.
        getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath = path;
        tinyMove(index);

    }

    /**
     * Bundles per-photo save settings for PhotoSaver; the argument order is height then width,
     * both margins are 10 scaled by DisplayUtil.getValueByDensity, and the local-save and printer
     * flags are read fresh on each call.
     */
    private PhotoIncidental prepareIncidental(int height, int width, float scale) {
        if (PatchProxy.isSupport(new Object[]{height, width, scale}, this, changeQuickRedirect, false, 18274, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class)) {
            return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{height, width, scale}, this, changeQuickRedirect, false, 18274, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class);
        }
        PhotoIncidental inc = new PhotoIncidental();
        inc.bitmapHeight = height;
        inc.bitmapWidth = width;

        int marginLeft = DisplayUtil.getValueByDensity(mContext, 10);
        int marginBottom = DisplayUtil.getValueByDensity(mContext, 10);
        inc.marginLeft = marginLeft;
        inc.marginBottom = marginBottom;
        inc.scale = scale;
        inc.shouldSaveInLocal = LoginPrefs.getInstance(mContext).getSettingData().saveToLocal;
        if (PrinterUtil.validPrinter(mContext)) {
            inc.withPrinter = true;
        } else {
            inc.withPrinter = false;
        }
        return inc;
    }

    @Override
    public ResultBean saveToBitmap(Bitmap bitmap) {
        return null;
    }

    /**
     * Records one save into the bean at index; a mainColor of -1, or either dimension of -1, skips
     * that part, so saveInfo(0, -1, 1080, 1440, paths) sets publish and share sizes to "1080" and
     * "1440" and leaves mMainColor alone.
     */
    public boolean saveInfo(int index, int mainColor, int width, int height, String[] filePaths) {
        if (PatchProxy.isSupport(new Object[]{index, mainColor, width, height, filePaths}, this, changeQuickRedirect, false, 18275, new Class[]{int.class, int.class, int.class, int.class, String[].class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index, mainColor, width, height, filePaths}, this, changeQuickRedirect, false, 18275, new Class[]{int.class, int.class, int.class, int.class, String[].class}, boolean.class);
        }
        if (getCurrentPhotoBean(index) == null) {
            return false;
        }
        if (mainColor != -1) {
            getCurrentPhotoBean(index).mMainColor = mainColor;
        }
        if (width != -1 && height != -1) {
            String w = String.valueOf(width);
            String h = String.valueOf(height);
            getCurrentPhotoBean(index).mPathPublish.width = w;
            getCurrentPhotoBean(index).mPathPublish.height = h;
            getCurrentPhotoBean(index).mPathShare.width = w;
            getCurrentPhotoBean(index).mPathShare.height = h;
        }
        // Before mPathPublish points at the new file, the old publish and share files are removed
        // from disk and from the media database, except when one equals the origin path, which
        // must survive.
        if (filePaths != null) {
            String pathS = getCurrentPhotoBean(index).mPathPublish.filePath;
            String pathP = getCurrentPhotoBean(index).mPathShare.filePath;
            String pathO = getCurrentPhotoBean(index).mPathOrigin.filePath;

            if (!TextUtils.isEmpty(pathS) && !TextUtils.equals(pathS, pathO)) {
                SystemDBUtil.deleteFileDB(mContext, pathS);
                Utils.deleteFile(pathS);
            }
            if (!TextUtils.isEmpty(pathP) && !TextUtils.equals(pathP, pathO)) {
                SystemDBUtil.deleteFileDB(mContext, pathP);
                Utils.deleteFile(pathP);
            }
            if (!TextUtils.isEmpty("") && !TextUtils.equals("", pathO)) {
                SystemDBUtil.deleteFileDB(mContext, "");
                Utils.deleteFile("");
            }

            // Only the first element is used, so filePaths needs at least one entry; status 1
            // makes saveToBitmap skip this bean next time.
            getCurrentPhotoBean(index).mPathPublish.filePath = filePaths[0];
            getCurrentPhotoBean(index).mStatusCode = 1;
        }
        return true;
    }

    /**
     * Saves every bean whose mStatusCode is below 1 and stops at the first failure, returning
     * success false, the failing position and a code: 1001 unusable original, 1002 size rejected
     * by ContainerCalculateUtil.checkBorder, 1000 no path from PhotoSaver, 1003 saveInfo refused.
     * When nothing fails or nothing needs saving, the default ResultBean (success, code 0, index
     * 0) comes back.
     */
    @Override
    public ResultBean saveToBitmap(int currentIndex) {
        if (PatchProxy.isSupport(new Object[]{currentIndex}, this, changeQuickRedirect, false, 18276, new Class[]{int.class}, ResultBean.class)) {
            return (ResultBean) PatchProxy.accessDispatch(new Object[]{currentIndex}, this, changeQuickRedirect, false, 18276, new Class[]{int.class}, ResultBean.class);
        }
        ResultBean result = new ResultBean();
        List<BeanPublishPhoto> beans = getPhotoBeans();
        int count = beans.size();
        // One helper serves all beans; each edited bean calls resumeDecorations on it before its
        // own save.
        PhotoDecorationHelper helper = new PhotoDecorationHelper(mContext, null);

        for (int i = 0; i < count; i++) {
            BeanPublishPhoto bean = beans.get(i);
            if (bean.mStatusCode < 1) {
                Bitmap original = mCenter.getOriginalBitmapSync(bean);
                if (!BitmapUtil.checkBitmapValid(original)) {
                    result.success = false;
                    result.code = 1001;
                    result.index = i;
                    return result;
                }
                int w = original.getWidth();
                int h = original.getHeight();
                // An AI frame's final size replaces the bitmap size for the border check, the
                // scales and the stored width and height.
                if (bean.mAIFrame != null) {
                    w = bean.mAIFrame.finalWidth;
                    h = bean.mAIFrame.finalHeight;
                }
                if (ContainerCalculateUtil.checkBorder(w, h)) {
                    result.success = false;
                    result.code = 1002;
                    result.index = i;
                    return result;
                }
                // The save scale is the larger of the two ratios to the preview area: a 3000x4000
                // photo on a 1080x1600 view gives 2.78 and 2.5, so 2.78.
                float modelScaleW = (float) w / mCenter.getPhotoViewWidth();
                float modelScaleH = (float) h / mCenter.getPhotoViewHeight();
                float moldelScale = modelScaleW >= modelScaleH ? modelScaleW : modelScaleH;

                PhotoIncidental inc = prepareIncidental(h, w, moldelScale);
                inc.index = i;
                String path;
                if (!bean.mHasEdited) {
                    // Unedited photos are saved straight from the original with no decoration
                    // helper.
                    path = PhotoSaver.saveSync(original, null, inc);
                } else {
                    // Only the photo at currentIndex calls cacheCurrent before its edit state is
                    // read into the recover bean below.
                    if (i == currentIndex) {
                        mCenter.cacheCurrent();
                    }
                    int previewWidth = mCenter.getPhotoViewWidth();
                    int previewHeight = mCenter.getPhotoViewHeight();
                    // Fits w x h inside the preview by width first: 3000x4000 in 1080x1600 gives
                    // widthScale 0.36 and height 1440, which fits, so 1080x1440; 1000x3000 gives
                    // 3240, too tall, so height 1600 and width (int)(1600 * 1000/3000) = 533.
                    float widthScale = previewWidth / (float) w;
                    int tmpShouldHeight = (int) (h * widthScale);
                    int finalHeight;
                    int finalWidth;
                    if (tmpShouldHeight > previewHeight) {
                        finalHeight = previewHeight;
                        finalWidth = (int) (finalHeight * ((float) w / h));
                    } else {
                        finalWidth = (int) (widthScale * w);
                        finalHeight = tmpShouldHeight;
                    }
                    RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(bean);
                    // The recover bean is built from the bean's edit state, and recover rebuilds
                    // the edited bitmap from the original with EditType.ALL before the frame is
                    // added.
                    Bitmap recovered = mRecoverUtil.recover(original, recoverBean, BeanPublishPhoto.EditType.ALL, false);
                    // the framed result replaces the original for colour sampling and recycling below
                    original = AIFrameHelper.addFrame(mContext, recovered, bean.mAIFrame);
                    // Decorations receive both the source width w and the fitted preview width
                    // finalWidth.
                    helper.resumeDecorations(bean, original, null, w, finalWidth);
                    path = PhotoSaver.saveSync(original, helper, inc);
                }
                if (path == null) {
                    result.success = false;
                    result.code = 1000;
                    result.index = i;
                    return result;
                }
                // -1 tells saveInfo to keep the previous main colour when no valid bitmap is left
                // to sample.
                int color = -1;
                if (BitmapUtil.checkBitmapValid(original)) {
                    color = BitmapColorExtractor.makeColorSample(original);
                }
                if (!saveInfo(i, color, w, h, new String[]{path})) {
                    result.success = false;
                    result.code = 1003;
                    result.index = i;
                    return result;
                }
                // Recycled only after the colour sample has been taken from it.
                BitmapUtil.recycleBitmap(original);
            }
        }
        return result;
    }

    @Override
    public void goNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18277, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18277, new Class[0], void.class);
            return;
        }
        // The whole list goes back under RESULT_OK together with the edit_index received at start,
        // for the launching activity to read.
        Intent intent = new Intent();
        intent.putExtra("mPhotos", (Serializable) mPhotos);
        intent.putExtra("edit_index", mIndex);
        mContext.setResult(Activity.RESULT_OK, intent);
        mContext.finish();
    }

    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18278, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18278, new Class[0], void.class);
            return;
        }

        // The check reads the centre's current bean; without edits the screen closes at once.
        if (mCenter.getCurrentPhotoBean() != null && mCenter.getCurrentPhotoBean().mHasEdited) {
            if (mDialogSaveTmp == null) {
                initSaveTmpPopup();
            }
            mDialogSaveTmp.show();

        } else {
            mContext.finish();
        }

    }

    @Override
    public int getMaxPhotoSize() {
        return 1500;
    }

    @Override
    public int getPhotoViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18279, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18279, new Class[0], int.class);
        }
        return DisplayUtil.getScreenWidth(mContext);
    }

    @Override
    public int getPhotoViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18280, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18280, new Class[0], int.class);
        }
        // Usable height is screen height minus the status bar and the top and bottom edit bars,
        // e.g. 2340 - 80 - 300 - 150 = 1810 px.
        return InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
    }

    @Override
    public void resetToOrigin(int index) {
    }

    /**
     * Builds the bottom dialog once; its added item, shown in red, finishes the activity without
     * calling setResult, so the caller gets RESULT_CANCELED and the edits are dropped.
     */
    private void initSaveTmpPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18281, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18281, new Class[0], void.class);
            return;
        }
        mDialogSaveTmp = DialogManager.createInBottomDialog(mContext);
        mDialogSaveTmp.addItemButton("放弃修改", new InBottomDialog.OnItemClickListener() {


            @Override
            public void onItemClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 18282, new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 18282, new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                mContext.finish();
            }

        }, TextColor.RED);

    }
}
