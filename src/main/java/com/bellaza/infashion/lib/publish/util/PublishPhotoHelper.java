/*
 * Builds and persists the current photo-publish draft and turns it into database rows ready for
 * upload. One of the initPublish variants fills the in-memory BeanPublish and BeanPublishPhoto
 * list from image paths, measuring each image's size. insertPrefsToDB then writes the draft
 * through PublishDBUtil and calls getNeedPublishPhotoSet, which reads the rows back into a
 * BeanSet. That BeanSet is also cached in a static map keyed by publish id. The draft can be saved
 * to shared preferences as JSON, and getBeanPublishPhotos reloads it from there when memory holds
 * no photos.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.dao.Photo;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.dao.PublishPhoto;
import com.bellaza.infashion.lib.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPhotoHelper {
    public static SpStore mSpStore2;

    /**
     * Preference file and keys under which savePublish and savePublishPhoto store the draft as
     * JSON strings.
     */
    private static final String PREFERENCE = "com.bellaza.infashion.publish";
    private static final String KEY_BEAN_PUBLISH = "CurrentBeanPublish250";
    private static final String KEY_BEAN_PUBLISH_PHOTOS = "CurrentBeanPublishPhotos250";
    private static final String TAG = "PublishHelper";

    private static final String TEXT_TOAST_INVALID_FILE = "本地图片可能已经被删除";

    /**
     * Created lazily by getInstance. The constructor is also public, so other instances can exist,
     * each with its own draft but the same static sBeanSets.
     */
    private static PublishPhotoHelper sInstance;

    private Context mContext;
    private SpStore mSpStore;
    private PublishDBUtil mDatabaseUtil;

    /**
     * Draft state that each initPublish replaces and that resetSharePreference and insertPrefsToDB
     * clear.
     */
    private BeanPublish mBeanPublish;
    private List<BeanPublishPhoto> mBeanPublishPhotos;

    /**
     * Cache of every BeanSet built by getNeedPublishPhotoSet, keyed by publish row id; a later
     * build for the same id replaces the earlier entry.
     */
    private static Map<Long, BeanSet> sBeanSets;
    private boolean isChecking = false;

    public PublishPhotoHelper() {
        // The application context is used, so the helper does not hold on to any Activity.
        mContext = BaseApplication.getInstance();
        mSpStore = new SpStore(mContext, PREFERENCE);
        mDatabaseUtil = new PublishDBUtil(mContext);
    }

    public static PublishPhotoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PublishPhotoHelper();
        }
        return sInstance;
    }

    /**
     * 初始化发布数据
     */
    public boolean initPublish(String publishId, String title, List<String> paths) {
        // Previous draft state is dropped here without touching shared preferences, so a stored
        // draft stays until savePublish or savePublishPhoto overwrites it.
        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<>();

        int size = paths.size();
        // One BeanPublishPhoto is made per path, in list order; for example, three paths give
        // three entries and an empty list gives an empty draft.
        for (int i = 0; i < size; i++) {
            BeanPhoto beanPhoto = new BeanPhoto();
            beanPhoto.filePath= paths.get(i);
            beanPhoto.init(3);
            BeanPublishPhoto beanPublishPhoto = new BeanPublishPhoto();
            beanPublishPhoto.mPathOrigin = beanPhoto;

            // The original's width and height come from the file itself and are stored as strings.
            Point widthAndHeight = BitmapUtil.caculateBitmapWH(beanPhoto.filePath, null);
            beanPublishPhoto.mPathOrigin.width = String.valueOf(widthAndHeight.x);
            beanPublishPhoto.mPathOrigin.height = String.valueOf(widthAndHeight.y);

            // All seven photo slots are created so later code can assign into them, but only the
            // origin, publish, full-HD and share slots get a level from init.
            beanPublishPhoto.mPathPublish = new BeanPhoto();
            beanPublishPhoto.mPathPublishFullHD = new BeanPhoto();
            beanPublishPhoto.mPathShare = new BeanPhoto();
            beanPublishPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPublishPhoto.mPathPublishShareNoPrinter = new BeanPhoto();
            beanPublishPhoto.mPathPublishBeauty = new BeanPhoto();
            beanPublishPhoto.mPathPublishMask = new BeanPhoto();
            // These level numbers are the same ones getNeedPublishPhotoSet passes to
            // getPhotoByLevel to read each slot back from the database.
            beanPublishPhoto.mPathPublish.init(1);
            beanPublishPhoto.mPathPublishFullHD.init(2);
            beanPublishPhoto.mPathShare.init(4);

            beanPublishPhoto.mStickers = new ArrayList<>();
            beanPublishPhoto.mArtTexts = new ArrayList<>();
            beanPublishPhoto.mTags = new ArrayList<>();
            beanPublishPhoto.mFilter = new BeanPublishFilter();
            beanPublishPhoto.mFilter.init();
            mBeanPublishPhotos.add(beanPublishPhoto);
        }

        return true;
    }

    /**
     * 初始化发布数据,带简版图玩来源标记
     */
    public boolean initPublish(String publishId, String title, List<String> paths, boolean isFromSimplePlay){
        // The base overload creates mBeanPublish, so the flag must be set after that call or it
        // would be overwritten.
        initPublish(publishId,title,paths);
        mBeanPublish.isFromSimplePlay = isFromSimplePlay;

        return true;
    }
    /**
     * 初始化发布数据,带来源和LIV 拍照或相册上传的 pasterid,beautyid,filterid
     */
    public boolean initPublish(String publishId, String title, List<String> paths, List<String> pasterIds, List<String> beautyIds,List<String> filterIds, boolean isFromSimplePlay){
        initPublish(publishId,title,paths);
        mBeanPublish.isFromSimplePlay = isFromSimplePlay;

        // Ids are matched to photos by index, and a null or shorter list leaves the remaining
        // photos unset; for example, three paths with two paster ids leave the third photo without
        // a paster id.
        for (int i = 0; i < mBeanPublishPhotos.size(); i++) {
            BeanPublishPhoto beanPublishPhoto = mBeanPublishPhotos.get(i);
            if(pasterIds != null && i < pasterIds.size()) {
                beanPublishPhoto.mLivePasterId = pasterIds.get(i);
            }
            if(beautyIds != null && i < beautyIds.size()) {
                beanPublishPhoto.mLiveBeautyId = beautyIds.get(i);
            }
            if(filterIds != null && i < filterIds.size()) {
                beanPublishPhoto.mLiveFilterId = filterIds.get(i);
            }

        }

        return true;
    }

    /**
     * 不走编辑的流程选择好图片直接初始化此方法
     */
    public boolean initPublishNotEdit(String publishId,String title,List<String> paths) {
        initPublish(publishId, title,paths);
        // With no edit step, each publish slot reuses the original file and its measured size, so
        // the upload reads the unedited image.
        for (int i = 0; i < mBeanPublishPhotos.size(); i++) {
            BeanPublishPhoto beanPublishPhoto = mBeanPublishPhotos.get(i);
            BeanPhoto publishBeanPhoto = beanPublishPhoto.mPathOrigin;
            Point widthAndHeight = BitmapUtil.caculateBitmapWH(publishBeanPhoto.filePath, null);
            beanPublishPhoto.mPathPublish.filePath = publishBeanPhoto.filePath;
            beanPublishPhoto.mPathPublish.width = String.valueOf(widthAndHeight.x);
            beanPublishPhoto.mPathPublish.height = String.valueOf(widthAndHeight.y);
        }

        return true;
    }
    /**
     * 存入数据库,待上传
     */
    public BeanSet insertPrefsToDB(String key, String title, boolean isSaveSP) {
        // Steps run in order and any failure returns null: the draft must have photos, then the
        // publish row, photo rows and photo list must be saved, then the set must be rebuilt from
        // the database.
        PublishDBManager.checkDBFile(BaseApplication.getInstance());
        // Goes through getBeanPublishPhotos so a draft that is empty in memory can still be loaded
        // from shared preferences.
        if (getBeanPublishPhotos() == null) {
            return null;
        }
        Publish publish = mDatabaseUtil.savePublish(key, title, getPublish());
        if (publish == null) {
            return null;
        }

        //存数据到数据库
        boolean isInsert = mDatabaseUtil.savePublishPhoto(publish.getId(), mBeanPublishPhotos)
                && mDatabaseUtil.savePhotoList(mBeanPublishPhotos);
        // Because of the && operator, savePhotoList only runs if savePublishPhoto succeeded.
        if (!isInsert) {
            return null;
        }

        // The returned set is rebuilt from the stored rows, so its beans carry the database ids
        // that the in-memory draft lacks.
        BeanSet needPublishPhotoSet = getNeedPublishPhotoSet(publish);
        if (needPublishPhotoSet == null) {
            return null;
        }

        // Without isSaveSP, the emptied draft is also written to preferences, which erases the
        // stored copy.
        if (!isSaveSP) {//不保留sp时同时清空sp
            resetSharePreference();
        } else {
            // Only memory is cleared here. The empty list makes the next getBeanPublishPhotos call
            // reload whatever draft was last saved to preferences.
            mBeanPublish = new BeanPublish();
            mBeanPublishPhotos = new ArrayList<>();
        }
        return needPublishPhotoSet;
    }

    // =============================================使用者需要知道的接口方法=============================================
    // -----------------------------------------------Bean-------------------------------------------------------------
    public BeanPublish getPublish() {
        return mBeanPublish;
    }

    public List<BeanPublishPhoto> getBeanPublishPhotos() {
        // A null or empty in-memory list both trigger a reload from preferences, and the method
        // returns null when nothing is stored there.
        if (mBeanPublishPhotos == null) {
            String currentBeanPublishPhotosStr = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(currentBeanPublishPhotosStr)) {
                return null;
            }
            mBeanPublishPhotos = JSON.parseArray(currentBeanPublishPhotosStr, BeanPublishPhoto.class);
        } else if (mBeanPublishPhotos.size() == 0) {
            String currentBeanPublishPhotosStr = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(currentBeanPublishPhotosStr)) {
                return null;
            }
            mBeanPublishPhotos = JSON.parseArray(currentBeanPublishPhotosStr, BeanPublishPhoto.class);
        }
        return mBeanPublishPhotos;
    }

    /**
     * 获取需要发布的图片集合
     */
    public BeanSet getNeedPublishPhotoSet(Publish publish) {
        // The cache is created on first use and never cleared here.
        if (sBeanSets == null) {
            sBeanSets = new HashMap<>();
        }

        BeanSet beanSet = new BeanSet();
        // 取出时候的发布 bean
        long keyNine = publish.getId();
        String publishJson = publish.getJson();
        // The parsed bean gets the row id so callers can find the stored publish again.
        BeanPublish beanPublish = JSON.parseObject(publishJson, BeanPublish.class);
        beanPublish.idNine = keyNine;
        List<PublishPhoto> currentPublishPhotos = mDatabaseUtil.getCurrentPublishPhotos(keyNine);
        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<>();
        // 取出时候的图片 beans
        int size = currentPublishPhotos.size();
        for (int i = 0; i < size; i++) {
            PublishPhoto publishPhotoIn = currentPublishPhotos.get(i);
            String jsonIn = publishPhotoIn.getJson();
            BeanPublishPhoto beanPublishPhotoIn = JSON.parseObject(jsonIn, BeanPublishPhoto.class);
            // The parent row id is saved on the bean and used as the key to look up that photo's
            // four level rows.
            beanPublishPhotoIn.idThree = publishPhotoIn.getId();
            long keyThree = publishPhotoIn.getId();
            // The level numbers match those given to BeanPhoto.init in initPublish.
            Photo photoOrigin = mDatabaseUtil.getPhotoByLevel(keyThree, 3);
            Photo photoPublish = mDatabaseUtil.getPhotoByLevel(keyThree, 1);
            Photo photoFullHD = mDatabaseUtil.getPhotoByLevel(keyThree, 2);
            Photo photoShare = mDatabaseUtil.getPhotoByLevel(keyThree, 4);
            String jsonOrigin = photoOrigin.getJson();
            String jsonPublish = photoPublish.getJson();
            String jsonFullHD = photoFullHD.getJson();
            String jsonShare = photoShare.getJson();
            BeanPhoto beanOrigin = JSON.parseObject(jsonOrigin, BeanPhoto.class);
            BeanPhoto beanPublishLevel = JSON.parseObject(jsonPublish, BeanPhoto.class);
            BeanPhoto beanFullHD = JSON.parseObject(jsonFullHD, BeanPhoto.class);
            BeanPhoto beanShare = JSON.parseObject(jsonShare, BeanPhoto.class);
            // Status is set to 2001 only for the origin, publish and full-HD levels whose stored
            // publish_status is exactly "success".
            if ("success".equals(photoOrigin.getPublish_status())) {
                beanOrigin.status = 2001;
            }
            if ("success".equals(photoPublish.getPublish_status())) {
                beanPublishLevel.status = 2001;
            }
            if ("success".equals(photoFullHD.getPublish_status())) {
                beanFullHD.status = 2001;
            }

            //赋值id,为了方便找到图片进行修改操作
            beanOrigin.idOne = photoOrigin.getId();
            // Each level bean keeps its own photo row id so a later update can target that exact
            // row.
            beanPublishLevel.idOne = photoPublish.getId();
            beanFullHD.idOne = photoFullHD.getId();
            beanShare.idOne = photoShare.getId();

            beanPublishPhotoIn.mPathOrigin = beanOrigin;
            beanPublishPhotoIn.mPathPublish = beanPublishLevel;
            beanPublishPhotoIn.mPathPublishFullHD = beanFullHD;
            beanPublishPhotoIn.mPathShare = beanShare;

            beanPublishPhotos.add(beanPublishPhotoIn);
        }
        beanSet.mBeanPublish = beanPublish;
        beanSet.mBeanPublishPhotos = beanPublishPhotos;
        // The finished set is cached under the publish id before it is returned.
        sBeanSets.put(keyNine, beanSet);
        return beanSet;
    }

    public void resetSharePreference() {
        // Fresh empty beans are then saved, so the stored draft becomes an empty publish and an
        // empty photo list.
        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<>();

        savePublish();
        savePublishPhoto();
    }

    public boolean savePublish() {
        boolean result = false;
        // A JSONException during serialization makes the method return false, and nothing is
        // written.
        try {
            String beanStr = JSON.toJSONString(mBeanPublish);
            mSpStore.put(KEY_BEAN_PUBLISH, beanStr);
            result = true;
        } catch (JSONException e) {
        }
        return result;
    }

    public boolean savePublishPhoto() {
        boolean result = false;
        // Serializes the whole photo list as one JSON array, which getBeanPublishPhotos parses
        // back with JSON.parseArray.
        try {
            String beanStr = JSON.toJSONString(mBeanPublishPhotos);
            mSpStore.put(KEY_BEAN_PUBLISH_PHOTOS, beanStr);
            result = true;
        } catch (JSONException e) {
        }
        return result;
    }

}
