/*
 * Keeps the ordered list of photos being edited in an add-photos flow, builds one publish bean per
 * picked image from the launching Activity's intent, and exposes the beans by index to the
 * PhotoProcessCenter that owns this delegate. Edit calls such as tinyMove, clearCurrent and
 * saveAfterEdit set a bean's mStatusCode to 0. saveToBitmap later renders every bean still below 1
 * to a file and records its colour, size and path through saveInfo, which sets the code to 1.
 * goNext hands the list to the publish screen, and goBack either finishes the Activity or first
 * asks whether to discard edits. Most methods first offer the call to PatchProxy through
 * changeQuickRedirect and run their own body only when it declines.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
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

/**
 * Implements IPhotoBeanDelegate for the add flow. All photo state lives in mPhotos, and every
 * index passed to the accessors below is a position in that list.
 */
public class AddBeanDelegate implements IPhotoBeanDelegate {
    private FaceHelper mFaceHelper;
    private Activity mContext;
    /**
     * Package-private and shared with callers. getPhotoBeans returns this same instance, so any
     * removal or addition made through it changes what every index-based method here sees.
     */
    List<BeanPublishPhoto> mPhotos = new ArrayList<>();
    private PhotoProcessCenter mCenter;
    /**
     * Static hook passed to PatchProxy on every guarded call. Each guarded method passes its own
     * numeric id alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the center at construction. saveToBitmap uses it to reapply a bean's recorded
     * edits onto the original bitmap.
     */
    private RecoverUtil mRecoverUtil;

    /**
     * Reads six Serializable extras from the Activity's launching intent. intent.getExtras() is
     * used without a null check, so the Activity must have been started with extras. The values
     * are cast unchecked to List<String>. Nothing is loaded when "extra_photos" is absent, and
     * each of the other five may be null.
     */
    public AddBeanDelegate(Activity context, PhotoProcessCenter center) {
        mContext = context;
        mCenter = center;
        mFaceHelper = center.mFaceHelper;
        mRecoverUtil = center.mRecoverUtil;

        Intent intent = mContext.getIntent();
        Serializable extra_photos = intent.getExtras().getSerializable("extra_photos");
        Serializable extra_plids = intent.getExtras().getSerializable("extra_plids");
        Serializable extra_plids_type = intent.getExtras().getSerializable("extra_plids_type");
        Serializable extra_plids_beauty = intent.getExtras().getSerializable("extra_plids_beauty");
        Serializable extra_plids_thin_face = intent.getExtras().getSerializable("extra_plids_thin_face");
        Serializable extra_plids_filter = intent.getExtras().getSerializable("extra_plids_filter");
        if (extra_photos != null) {
            // mPhotos is still empty here, so getPhotoSize returns 0 and addPhotoBeans caps this
            // first batch at nine photos. The result must be appended explicitly because
            // addPhotoBeans does not touch mPhotos.
            List<BeanPublishPhoto> lastPhotos = addPhotoBeans(((List<String>) extra_photos), ((List<String>) extra_plids), ((List<String>) extra_plids_type), ((List<String>) extra_plids_beauty), ((List<String>) extra_plids_thin_face), ((List<String>) extra_plids_filter));
            mPhotos.addAll(lastPhotos);
        }
    }

    /**
     * Delegates straight to List.get, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException rather than returning null.
     */
    @Override
    public BeanPublishPhoto getCurrentPhotoBean(int index) {
        // PatchProxy guard: when it reports support for this id, the dispatched result replaces
        // the local body. The same pattern repeats in each guarded method below.
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18251, new Class[]{int.class}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18251, new Class[]{int.class}, BeanPublishPhoto.class);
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
     * Returns false only when index is past the end. A negative index passes the check and reaches
     * List.remove, which throws.
     */
    @Override
    public boolean removePhotoBean(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18252, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18252, new Class[]{int.class}, boolean.class);
        } else {
            if (index < mPhotos.size()) {
                mPhotos.remove(index);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void savePublishPhotos() {

    }

    /**
     * Turns picked file paths into new publish beans without adding them to mPhotos, so the caller
     * decides whether to append them. The batch is capped so that, together with the beans already
     * held, there are at most nine.
     */
    @Override
    public List<BeanPublishPhoto> addPhotoBeans(List<String> photos, List<String> livePasterIds, List<String> livePasterTypeIds, List<String> beautySkinIds, List<String> thinFaceIds, List<String> liveFilterIds) {
        if (PatchProxy.isSupport(new Object[]{photos, livePasterIds, livePasterTypeIds, beautySkinIds, thinFaceIds, liveFilterIds}, this, changeQuickRedirect, false, 18253, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class)) {
            return (List<BeanPublishPhoto>) PatchProxy.accessDispatch(new Object[]{photos, livePasterIds, livePasterTypeIds, beautySkinIds, thinFaceIds, liveFilterIds}, this, changeQuickRedirect, false, 18253, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class);
        } else {
            int index = getPhotoSize();
            int size = photos.size();// 新加入的尺寸
            List<BeanPhoto> BeanPhotos = new ArrayList<>();
            // Example: with 7 beans held and 5 new paths, size becomes 2 and only the first two
            // paths are used. When 9 or more beans are held, size becomes zero or negative and the
            // loop below makes no beans.
            if (index + size > 9) {// 超过9则截取
                size = 9 - index;
            }
            for (int i = 0; i < size; i++) {
                BeanPhoto bean = new BeanPhoto();
                bean.filePath = (photos.get(i));
                // Each origin BeanPhoto is initialised with level 3, while getExtraList gives
                // publish beans level 1 and share beans level 4.
                bean.init(3);
                BeanPhotos.add(bean);
            }
            // The per-photo id lists are applied only if at least one of them has exactly one
            // entry per picked path, counted before the cap. When that holds, all five lists are
            // passed on as given, including any of a different length, and getExtraList
            // bounds-checks each index. Otherwise every id is dropped.
            if ((livePasterIds != null && photos.size() == livePasterIds.size())
                    || (livePasterTypeIds != null && livePasterTypeIds.size() == photos.size())
                    || (beautySkinIds != null && beautySkinIds.size() == photos.size())
                    || (thinFaceIds != null && thinFaceIds.size() == photos.size())
                    || (liveFilterIds != null && liveFilterIds.size() == photos.size())) {
                return getExtraList(BeanPhotos, livePasterIds, livePasterTypeIds, beautySkinIds, thinFaceIds, liveFilterIds);
            } else {
                return getExtraList(BeanPhotos, null, null, null, null, null);
            }
        }
    }

    /**
     * Wraps each origin BeanPhoto in a new BeanPublishPhoto. Each one gets empty publish, share
     * and full-HD beans, empty sticker, art-text and tag lists, and an initialised filter. It then
     * copies the i-th id from each list that is non-null and long enough. Ids match photos by
     * position, so an id list shorter than uris leaves the later photos' ids unset.
     */
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> uris, List<String> livePasterIds, List<String> livePasterTypeIds, List<String> beautySkinIds, List<String> thinFaceIds, List<String> liveFilterIds) {
        if (PatchProxy.isSupport(new Object[]{uris, livePasterIds, livePasterTypeIds, beautySkinIds, thinFaceIds, liveFilterIds}, this, changeQuickRedirect, false, 18254, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class)) {
            return (List<BeanPublishPhoto>) PatchProxy.accessDispatch(new Object[]{uris, livePasterIds, livePasterTypeIds, beautySkinIds, thinFaceIds, liveFilterIds}, this, changeQuickRedirect, false, 18254, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class);
        } else {
            List<BeanPublishPhoto> photos = new ArrayList<BeanPublishPhoto>();
            int size = uris.size();
            for (int i = 0; i < size; i++) {
                BeanPublishPhoto photo = new BeanPublishPhoto();
                photo.mPathOrigin = uris.get(i);
                photo.mPathPublish = new BeanPhoto();
                photo.mPathShare = new BeanPhoto();
                photo.mPathPublishFullHDNoFilter = new BeanPhoto();
                photo.mPathPublish.level = 1;
                photo.mPathShare.level = 4;
                // 照片上附加的贴纸的列表
                photo.mStickers = new ArrayList<>();
                // 照片上附加的艺术字的列表
                photo.mArtTexts = new ArrayList<>();
                // 照片上附加的标签的列表
                photo.mTags = new ArrayList<>();
                // The filter is created and initialised here for every new photo; clearCurrent
                // later sets it back to null.
                photo.mFilter = new BeanPublishFilter();
                photo.mFilter.init();
                if (livePasterIds != null && i < livePasterIds.size()) {
                    photo.mLivePasterId = livePasterIds.get(i);
                }
                if (livePasterTypeIds != null && i < livePasterTypeIds.size()) {
                    photo.mLivePasterTypeId = livePasterTypeIds.get(i);
                }
                if (beautySkinIds != null && i < beautySkinIds.size()) {
                    photo.mBeautySkinId = beautySkinIds.get(i);
                }
                if (thinFaceIds != null && i < thinFaceIds.size()) {
                    photo.mThinFaceId = thinFaceIds.get(i);
                }
                if (liveFilterIds != null && i < liveFilterIds.size()) {
                    photo.mLiveFilterId = liveFilterIds.get(i);
                }

                photos.add(photo);
            }
            return photos;
        }
    }

    /**
     * Counts the beans in mPhotos. addPhotoBeans uses this count as the starting point of its
     * nine-photo cap.
     */
    @Override
    public int getPhotoSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18255, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18255, new Class[]{}, int.class);
        } else {
            return mPhotos.size();
        }
    }

    /**
     * Marks a photo as edited and sets mStatusCode to 0, which makes saveToBitmap render it again.
     * An out-of-range index throws, because getCurrentPhotoBean does no bounds check.
     */
    @Override
    public void tinyMove(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18256, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18256, new Class[]{int.class}, void.class);
        } else {
            getCurrentPhotoBean(index).mHasEdited = true;
            getCurrentPhotoBean(index).mStatusCode = 0;
        }
    }

    /**
     * Resets a photo to its unedited state. Beauty, filter and adjust become null, and the
     * decoration lists are cleared in place rather than replaced. The flags become false and the
     * paster ids null. An index outside the list returns silently.
     */
    @Override
    public void clearCurrent(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18257, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18257, new Class[]{int.class}, void.class);
        } else {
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
            // tinyMove runs last, so after clearing, mHasEdited is true again and mStatusCode is
            // 0, which queues the photo for re-rendering by saveToBitmap.
            tinyMove(index);
        }
    }

    /**
     * Writes an edited bitmap to a new file and points the photo's full-HD no-filter bean at that
     * file.
     */
    @Override
    public void saveAfterEdit(int index, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 18258, new Class[]{int.class, Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 18258, new Class[]{int.class, Bitmap.class}, void.class);
        } else {
            String path;
            // With USE_NEW_SAVE the bitmap is written as JPEG at PhotoSaver.QUALITY_JPEG;
            // otherwise PhotoSaver's one-argument overload chooses the format.
            if (LocalImageLoader.USE_NEW_SAVE) {
                path = PhotoSaver.saveSync(bitmap, Bitmap.CompressFormat.JPEG, PhotoSaver.QUALITY_JPEG); // 默认存储为jpeg格式
            } else {
                path = PhotoSaver.saveSync(bitmap);
            }
            // An empty path means nothing was saved, so the bean keeps its previous file and
            // status.
            if (TextUtils.isEmpty(path)) {
                // FIXME 暂不处理
                return;
            }
            // SystemDBUtil.deleteFileDB and Utils.deleteFile are both called on the old path
            // before the bean is pointed at the new file, so only the latest edit stays stored.
            if (getCurrentPhotoBean(index).mPathPublishFullHDNoFilter != null) {
                String oldPath = getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath;
                SystemDBUtil.deleteFileDB(mContext, oldPath);
                Utils.deleteFile(oldPath);
            }
            getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath = path;
            tinyMove(index);
        }
    }

    /**
     * Builds the PhotoIncidental that PhotoSaver receives for one photo. It holds the bitmap size,
     * the scale from saveToBitmap, margins of 10 converted with DisplayUtil.getValueByDensity, the
     * user's save-to-local setting, and whether PrinterUtil reports a valid printer.
     */
    private PhotoIncidental prepareIncidental(int bitHeight, int bitWidth,
                                              float scale) {
        if (PatchProxy.isSupport(new Object[]{bitHeight, bitWidth, scale}, this, changeQuickRedirect, false, 18259, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class)) {
            return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{bitHeight, bitWidth, scale}, this, changeQuickRedirect, false, 18259, new Class[]{int.class, int.class, float.class}, PhotoIncidental.class);
        } else {
            PhotoIncidental incidental = new PhotoIncidental();
            incidental.bitmapHeight = bitHeight;
            incidental.bitmapWidth = bitWidth;
            int marginLeft = DisplayUtil.getValueByDensity(mContext, 10); // 打印小票没有提供相关尺寸数据暂时写死
            int marginBottom = DisplayUtil.getValueByDensity(mContext, 10); // 打印小票没有提供相关尺寸数据暂时写死
            incidental.marginLeft = marginLeft;
            incidental.marginBottom = marginBottom;
            incidental.scale = scale;

            // The setting is read from LoginPrefs on every call, so a change to it applies to the
            // next photo saved.
            incidental.shouldSaveInLocal = LoginPrefs.getInstance(mContext).getSettingData().saveToLocal;
            if (PrinterUtil.validPrinter(mContext)) {
                incidental.withPrinter = true;
            } else {
                incidental.withPrinter = false;
            }
            return incidental;
        }
    }

    @Override
    public ResultBean saveToBitmap(Bitmap bitmap) {
        return null;
    }

    /**
     * 保存主色、尺寸和生成的图片路径
     */
    public boolean saveInfo(int index, int mainColor, int width, int height,
                            String[] filePaths) {
        // Records the results of rendering one photo. A value of -1 for mainColor, or for either
        // dimension, leaves that value unchanged. Width and height are stored as strings on both
        // the publish and the share bean.
        if (PatchProxy.isSupport(new Object[]{index, mainColor, width, height, filePaths}, this, changeQuickRedirect, false, 18260, new Class[]{int.class, int.class, int.class, int.class, String[].class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index, mainColor, width, height, filePaths}, this, changeQuickRedirect, false, 18260, new Class[]{int.class, int.class, int.class, int.class, String[].class}, boolean.class);
        } else {
            if (getCurrentPhotoBean(index) == null) {
                return false;
            }
            if (mainColor != -1) {
                getCurrentPhotoBean(index).mMainColor = mainColor;
            }
            if (width != -1 && height != -1) {
                String mPublishWidth = String.valueOf(width);
                String mPublishHeight = String.valueOf(height);
                getCurrentPhotoBean(index).mPathPublish.width = mPublishWidth;
                getCurrentPhotoBean(index).mPathPublish.height = mPublishHeight;
                getCurrentPhotoBean(index).mPathShare.width = mPublishWidth;
                getCurrentPhotoBean(index).mPathShare.height = mPublishHeight;
            }

            // Old rendered publish and share files are deleted only when their path is non-empty
            // and differs from the origin path, so the picked source photo is never removed here.
            // Only filePaths[0] is stored, and mStatusCode 1 marks the photo as rendered so that
            // saveToBitmap skips it next time.
            if (filePaths != null) {
                // 清理无用经过处理并储存生成的图片
                String oldPathPublish = getCurrentPhotoBean(index).mPathPublish.filePath;
                String oldPathShare = getCurrentPhotoBean(index).mPathShare.filePath;
                String oldPathOrigin = getCurrentPhotoBean(index).mPathOrigin.filePath;
                // 删除publish
                if (!TextUtils.isEmpty(oldPathPublish) && !TextUtils.equals(oldPathPublish, oldPathOrigin)) {
                    SystemDBUtil.deleteFileDB(mContext, oldPathPublish);
                    Utils.deleteFile(oldPathPublish);
                }
                // 删除share
                if (!TextUtils.isEmpty(oldPathShare) && !TextUtils.equals(oldPathShare, oldPathOrigin)) {
                    SystemDBUtil.deleteFileDB(mContext, oldPathShare);
                    Utils.deleteFile(oldPathShare);
                }
                String oldPathPublishFullHDNoFilter = "";
                if (!TextUtils.isEmpty(oldPathPublishFullHDNoFilter) && !TextUtils.equals(oldPathPublishFullHDNoFilter, oldPathOrigin)) {
                    SystemDBUtil.deleteFileDB(mContext, oldPathPublishFullHDNoFilter);
                    Utils.deleteFile(oldPathPublishFullHDNoFilter);
                }
                getCurrentPhotoBean(index).mPathPublish.filePath = filePaths[0];
                getCurrentPhotoBean(index).mStatusCode = 1;
            }
            return true;
        }
    }

    /**
     * Renders every photo whose mStatusCode is below 1, not just the one at index; index only
     * decides when the center caches its current work. Stops at the first failure, setting success
     * false, result.index to the failing position, and a code: 1001 for an invalid source bitmap,
     * 1002 when checkBorder rejects the size, 1000 when saving fails, and 1003 when saveInfo
     * fails.
     */
    @Override
    public ResultBean saveToBitmap(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18261, new Class[]{int.class}, ResultBean.class)) {
            return (ResultBean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18261, new Class[]{int.class}, ResultBean.class);
        } else {
            ResultBean result = new ResultBean();
            List<BeanPublishPhoto> beans = getPhotoBeans();
            Bitmap bitmap;
            int size = beans.size();
            // One decoration helper is created up front and reused for every edited photo in the
            // loop.
            PhotoDecorationHelper helper = new PhotoDecorationHelper(mContext, null);
            for (int i = 0; i < size; i++) {
                BeanPublishPhoto bean = beans.get(i);
                if (bean.mStatusCode < 1) {
                    bitmap = mCenter.getOriginalBitmapSync(bean);
                    if (!BitmapUtil.checkBitmapValid(bitmap)) {
                        result.success = false;
                        result.code = 1001;
                        result.index = i;
                        return result;
                    }
                    int bitWidth = bitmap.getWidth();
                    int bitHeight = bitmap.getHeight();
                    // With an AI frame, the frame's final size replaces the bitmap's own, and that
                    // size is what checkBorder, the scale and saveInfo use.
                    if (bean.mAIFrame != null) {
                        bitWidth = bean.mAIFrame.finalWidth;
                        bitHeight = bean.mAIFrame.finalHeight;
                    }
                    if (ContainerCalculateUtil.checkBorder(bitWidth, bitHeight)) {
                        result.success = false;
                        result.code = 1002;
                        result.index = i;
                        return result;
                    }
                    // 统一照片大小
                    float widthScale = (float) bitWidth / mCenter.getPhotoViewWidth();
                    float heightScale = (float) bitHeight / mCenter.getPhotoViewHeight();

                    // The larger ratio is taken so the bitmap fits the view in both directions.
                    // Example: 3000x2000 against a 1080x1600 view gives 2.78 and 1.25, so scale is
                    // about 2.78.
                    float scale = widthScale >= heightScale ? widthScale : heightScale;
                    PhotoIncidental incidental = prepareIncidental(bitHeight, bitWidth, scale);
                    incidental.index = i;
                    String temp = null;
                    // Unedited photos are saved straight from the original bitmap with no
                    // decoration helper. Edited ones are first recovered, framed and decorated.
                    if (!bean.mHasEdited) {
                        temp = PhotoSaver.saveSync(bitmap, null, incidental);
                    } else {
                        if (i == index) { // 当前处于编辑状态，需要保存当前work
                            mCenter.cacheCurrent();
                        }

                        // 按显示区域计算适配后的宽度
                        int box_width = mCenter.getPhotoViewWidth();
                        int box_height = mCenter.getPhotoViewHeight();
                        // Fits the bitmap into the view box. Example: 3000x2000 in 1080x1600 gives
                        // niceScale 0.36 and niceHeight 720, so niceWidth is 1080. For 1000x3000,
                        // niceHeight would be 3240, over 1600, so niceWidth becomes 1600 times
                        // 1000/3000, about 533.
                        float niceScale = (box_width + 0.0f) / bitWidth;
                        int niceWidth, niceHeight;
                        niceHeight = (int) (bitHeight * niceScale);

                        if (niceHeight > box_height) {
                            niceWidth = (int) (box_height * ((bitWidth + 0.0f) / bitHeight));
                        } else {
                            niceWidth = (int) (bitWidth * niceScale);
                        }

                        // 先对图片recover再加画布
                        RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(bean);
                        Bitmap recoverBitmap = mRecoverUtil.recover(bitmap, recoverBean, BeanPublishPhoto.EditType.ALL, false);
                        bitmap = AIFrameHelper.addFrame(mContext, recoverBitmap, bean.mAIFrame);

                        // resumeDecorations receives both the bitmap width and niceWidth, the
                        // fitted display width computed above.
                        helper.resumeDecorations(bean, bitmap, null, bitWidth, niceWidth);
                        temp = PhotoSaver.saveSync(bitmap, helper, incidental);
                    }
                    if (temp == null) {
                        result.success = false;
                        result.code = 1000;
                        result.index = i;
                        return result;
                    }
                    String[] path = new String[]{temp};
                    // The main colour is sampled only from a valid bitmap; otherwise -1 is passed
                    // so that saveInfo leaves mMainColor unchanged.
                    int color = -1;
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        color = BitmapColorExtractor.makeColorSample(bitmap);
                    }
                    if (!saveInfo(i, color, bitWidth, bitHeight, path)) {
                        result.success = false;
                        result.code = 1003;
                        result.index = i;
                        return result;
                    }
                    // The bitmap is recycled once its file, colour and size have been recorded.
                    BitmapUtil.recycleBitmap(bitmap);
                }
            }
            return result;
        }
    }

    /**
     * Passes the live mPhotos list to the publish screen through LauncherFacade.
     */
    @Override
    public void goNext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18262, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18262, new Class[]{}, void.class);
        } else {
            LauncherFacade.PUBLISH.launchPublishFromAdd(mContext, mPhotos);
        }
    }

    /**
     * Asks before leaving only when the center's current photo has mHasEdited set; otherwise the
     * Activity finishes at once. The dialog is built on first use and reused afterwards.
     */
    @Override
    public void goBack() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18263, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18263, new Class[]{}, void.class);
        } else {
            if (mCenter.getCurrentPhotoBean() != null && mCenter.getCurrentPhotoBean().mHasEdited) {
                if (mDialogSaveTmp == null) {
                    initSaveTmpPopup();
                }
                mDialogSaveTmp.show();
            } else {
                mContext.finish();
            }
        }
    }

    @Override
    public int getMaxPhotoSize() {
        return 1500;
    }

    /**
     * The view width is the full screen width.
     */
    @Override
    public int getPhotoViewWidth() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18264, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18264, new Class[]{}, int.class);
        } else {
            return DisplayUtil.getScreenWidth(mContext);
        }
    }

    /**
     * The view height is the screen height minus the status bar and the editor's top and bottom
     * bar heights, read from resources.
     */
    @Override
    public int getPhotoViewHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18265, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18265, new Class[]{}, int.class);
        } else {
            return InApplication.sScreenHeight
                    - DisplayUtil.getStatusBarHeight(mContext)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
        }
    }

    /**
     * Created on first need by initSaveTmpPopup and kept for later goBack calls.
     */
    InBottomDialog mDialogSaveTmp;

    @Override
    public void resetToOrigin(int index) {
    }

    /**
     * Builds the bottom dialog with a single red item, "放弃修改", whose click finishes the Activity.
     */
    private void initSaveTmpPopup() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18266, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18266, new Class[]{}, void.class);
        } else {
            mDialogSaveTmp = DialogManager.createInBottomDialog(mContext);
            mDialogSaveTmp.addItemButton("放弃修改", new InBottomDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DialogInterface dialog, int position) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 18267, new Class[]{DialogInterface.class, int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 18267, new Class[]{DialogInterface.class, int.class}, void.class);
                    } else {
                        // Finishing here drops the edits held in mPhotos; nothing is written
                        // before the Activity closes.
                        mContext.finish();
                    }
                }
            }, TextColor.RED);
        }
    }
}
