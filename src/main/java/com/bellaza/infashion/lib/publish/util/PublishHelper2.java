/*
 * Keeps the draft of a photo or video post in memory and mirrors it into SharedPreferences as
 * JSON, then copies it into the publish database and tracks each upload until the post is sent to
 * the server. The init methods build one BeanPublishPhoto per picked file, and the save and set
 * methods edit one entry by index and persist the whole list. insertPrefsToDB stores the draft in
 * the database and rebuilds a BeanSet into the static sBeanSets map, keyed by publish row id.
 * changeOneStatus copies each upload result into that map and calls checkNine. checkNine sends a
 * progress event and, once every level-1 image succeeds, calls postPublishInfo, whose
 * PublishPhotoHelper callback finishes the post. sBeanSets, sInstance and the first-publish flag
 * are static, so every instance shares them.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoUpload;
import com.bellaza.infashion.lib.bean.publish.BeanPublishStatics;
import com.bellaza.infashion.lib.bean.story.BeanExif;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.publish.NewUserPublishEndEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.publish.UserPublishEndEvent;
import com.bellaza.infashion.lib.busevent.square.SimplePlayLoadingEvent;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.dao.Photo;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.dao.PublishPhoto;
import com.bellaza.infashion.lib.share.activity.ReopenNoticeGuideActivity;
import com.bellaza.infashion.lib.share.activity.ShareActivity;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.push.util.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class PublishHelper2 {

    /**
     * Sticker id that setStaticBean looks for among a photo's stickers to set statics.useBighead.
     */
    public static final String BIG_HEAD_PASTER_ID = "-1000";
    /**
     * Static store that every constructor overwrites; PublishPhotoHelper writes the
     * "first_publish" flag through it after a successful post, so it is null until an instance has
     * been built.
     */
    public static SpStore mSpStore2;
    private static final String TAG = PublishHelper2.class.getSimpleName();
    /**
     * SharedPreferences file that holds the in-progress draft; the two keys below hold the
     * BeanPublish JSON and the BeanPublishPhoto list JSON.
     */
    private static final String PREFERENCE = "com.bellaza.infashion.publish";
    private static final String KEY_BEAN_PUBLISH = "CurrentBeanPublish250";
    private static final String KEY_BEAN_PUBLISH_PHOTOS = "CurrentBeanPublishPhotos250";

    /**
     * Text of the long toast that changeOneStatus shows when a level-1 image comes back with
     * status 2003.
     */
    private static final String TEXT_TOAST_INVALID_FILE = "本地图片可能已经被删除";
    // 先进入美化界面 标记值
    public static boolean mIsFromMagicGuide = false;
    /**
     * Created lazily by getInstance with no locking; getInstanceReset replaces it, dropping the
     * in-memory draft but not what is stored in preferences.
     */
    private static PublishHelper2 sInstance;
    /**
     * Maps each publish row id to the BeanSet rebuilt from the database. getNeedPublishPhotoSet
     * and getNeedPublishRest create it lazily and add entries. Sets marked "delete" are removed
     * once their rows are flagged, and the success callback removes an entry after it finishes.
     * Being static, it is shared by every instance and by PublishPhotoHelper.
     */
    private static Map<Long, BeanSet> sBeanSets;
    /**
     * Plain flag that stops checkNine from running again while a pass is already in progress; it
     * is not a lock, so calls from two threads can still overlap.
     */
    private boolean isChecking = false; // 不用线程锁,只要保证一个时刻可以只执行一个就可以
    /**
     * 1 until the first successful post; the constructor loads it from "first_publish" (default
     * 1), and PublishHelper2.PublishPhotoHelper sets it and the stored value to 0.
     */
    public static int isFirstPublish = 1;

    /**
     * 友盟 打点 贴纸的反复序列化的过滤器 和 数组
     */
    private PropertyFilter commonTagFilter = new PropertyFilter() {

        @Override
        public boolean apply(Object object, String key, Object value) {
            // Keeps every tag property except "iconResId", so the icon resource id is left out of
            // the tag JSON sent per photo.
            boolean flag = true;
            if ("iconResId".equals(key)) {
                flag = false;
            }
            return flag;
        }
    };

    private PropertyFilter commonStickerFilter = new PropertyFilter() {

        // Keeps every sticker property except "url" when stickers are serialized for the "paster"
        // field of each uploaded photo.
        @Override
        public boolean apply(Object object, String key, Object value) {
            boolean flag = true;
            if ("url".equals(key)) {
                flag = false;
            }
            return flag;
        }

    };

    private ValueFilter commonStickerValueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            // Sends a sticker's fromWhere as 0 when it is "diy"; every other value passes through
            // unchanged.
            if ("fromWhere".equals(name) && "diy".equals(value)) {
                value = 0;
            }
            return value;
        }
    };

    private PropertyFilter commonWordArtFilter = new PropertyFilter() {

        // Drops origin, filePath, id and sort from word-art objects; the other properties are
        // serialized.
        @Override
        public boolean apply(Object object, String key, Object value) {
            boolean flag = true;
            if ("origin".equals(key) || "filePath".equals(key) || "id".equals(key) || "sort".equals(key)) {
                flag = false;
            }
            return flag;
        }
    };
    private PropertyFilter attachTagFilter = new PropertyFilter() {

        // Leaves position data (coord and direction) out of the publish-level tag list that
        // postPublishInfo sends as "attached_tag".
        @Override
        public boolean apply(Object object, String key, Object value) {
            boolean flag = true;
            if ("coord".equals(key) || "direction".equals(key)) {
                flag = false;
            }
            return flag;
        }
    };

    private ValueFilter tagValueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            // Turns the tag "type" string into the number the request carries: common → 0,
            // location → 1, brand → 6; any other string is sent unchanged. The cast assumes every
            // "type" value is a String.
            if ("type".equals(name)) {
                String typeValue = (String) value;
                if ("common".equals(typeValue)) {
                    value = 0;
                } else if ("location".equals(typeValue)) {
                    value = 1;
                } else if ("brand".equals(typeValue)) {
                    value = 6;
                }
            }
            return value;
        }
    };

    /**
     * Filter sets passed to JSON.toJSONString: mTagFilters and mStickerFilters for each photo's
     * tags and stickers, and mTagAttachFilters for the publish-level tag list; two of the sets
     * share tagValueFilter.
     */
    SerializeFilter[] mTagFilters = {commonTagFilter, tagValueFilter};
    SerializeFilter[] mStickerFilters = {commonStickerFilter, commonStickerValueFilter};
    SerializeFilter[] mWordArtFilters = {commonWordArtFilter};
    SerializeFilter[] mTagAttachFilters = {attachTagFilter, tagValueFilter};

    /**
     * The draft being edited. It is loaded lazily from mSpStore by getPublish and
     * getBeanPublishPhotos and written back by savePublish and savePublishPhoto; the init methods
     * replace both objects without saving them.
     */
    private BeanPublish mBeanPublish;
    private List<BeanPublishPhoto> mBeanPublishPhotos;
    /**
     * Set only by initPublishVideo and returned by getBeanPublishVideo.
     */
    private BeanPublishVideo mBeanPublishVideo;

    private Context mContext;
    private SpStore mSpStore; // 暂时仍然采用SharedPreference 这种存储方式
    /**
     * Database helper behind every insert, status change and lookup here; PublishPhotoHelper gets
     * the same instance.
     */
    private PublishDBUtil mDatabaseUtil;

    public PublishHelper2() {
        // Uses the application context, so the helper does not hold on to any activity.
        mContext = BaseApplication.getInstance();
        mSpStore = new SpStore(mContext, PREFERENCE);
        mSpStore2 = new SpStore(mContext, CameraConstants.SP_STORE_FILE_NAME);
        // Restores the first-publish flag; with no stored value it stays 1.
        isFirstPublish = mSpStore2.getInt("first_publish", 1);

        // Database file check runs before the PublishDBUtil is created; insertPrefsToDB repeats
        // the check before each save.
        PublishDBManager.checkDBFile(mContext);
        mDatabaseUtil = new PublishDBUtil(mContext);
    }

    public static PublishHelper2 getInstance() {
        // Lazy creation with no synchronization; the first caller's constructor also resets the
        // static mSpStore2 and isFirstPublish.
        if (sInstance == null) {
            sInstance = new PublishHelper2();
        }
        return sInstance;
    }

    public static PublishHelper2 getInstanceReset() {
        // Always builds a fresh instance, so any draft held only in memory is lost; the next
        // getter reloads it from SharedPreferences.
        sInstance = new PublishHelper2();
        return sInstance;
    }

    // 普发流程 （未编辑）
    public boolean initPublish(String editPickerKey, String editPickerRemark, List<String> root) {
        // Starts a new draft for the plain flow; editPickerKey and editPickerRemark are not read
        // here. Each path becomes a level-3 original with its measured width and height, plus
        // empty level 1, 2 and 4 shells and empty decoration lists. Nothing is written to
        // preferences, so a later save call must persist the draft. An empty root gives an empty
        // list; a null root throws.
        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();

        int size = root.size();
        for (int i = 0; i < size; i++) {
            BeanPhoto originalBeanPhoto = new BeanPhoto();
            originalBeanPhoto.filePath = root.get(i);
            originalBeanPhoto.init(3);
            BeanPublishPhoto publishPhoto = new BeanPublishPhoto();
            publishPhoto.mPathOrigin = originalBeanPhoto;
            // The size is measured from the file on disk and stored as strings, for example a
            // 3000×4000 file gives width "3000" and height "4000".
            Point point = BitmapUtil.caculateBitmapWH(originalBeanPhoto.filePath, null);
            publishPhoto.mPathOrigin.width = String.valueOf(point.x);
            publishPhoto.mPathOrigin.height = String.valueOf(point.y);

            publishPhoto.mPathPublish = new BeanPhoto();
            publishPhoto.mPathPublishFullHD = new BeanPhoto();
            publishPhoto.mPathShare = new BeanPhoto();
            // The no-filter, no-printer, beauty and mask slots get empty BeanPhoto objects without
            // init, unlike the three levelled slots below.
            publishPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            publishPhoto.mPathPublishShareNoPrinter = new BeanPhoto();
            publishPhoto.mPathPublishBeauty = new BeanPhoto();
            publishPhoto.mPathPublishMask = new BeanPhoto();

            publishPhoto.mPathPublish.init(1);
            publishPhoto.mPathPublishFullHD.init(2);
            publishPhoto.mPathShare.init(4);

            publishPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            publishPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            publishPhoto.mTags = new ArrayList<BeanPublishTag>();
            publishPhoto.mFilter = new BeanPublishFilter();
            // Each photo gets its own filter object initialised to its default, so setFilter can
            // rely on mFilter being non-null.
            publishPhoto.mFilter.init();

            mBeanPublishPhotos.add(publishPhoto);
        }
        // Always returns true; a bad path fails inside caculateBitmapWH and never reaches a false
        // result.
        return true;
    }

    // 普发流程 是否是简版直接发布
    public boolean initPublish(String editPickerKey, String editPickerRemark, List<String> root, boolean isFromSimplePlay) {
        initPublish(editPickerKey, editPickerRemark, root);
        // The base method replaced mBeanPublish, so the flag must be set after the call or it
        // would be lost.
        mBeanPublish.isFromSimplePlay = isFromSimplePlay;
        return true;
    }

    // 灵动秒拍 （编辑后发布）
    public boolean initPublish(String editPickerKey, String editPickerRemark, List<String> root, List<String> forPasterList, List<String> forBeautyList, List<String> forFilterList, boolean isFromSimplePlay) {
        // Photos are paired with the three id lists by index, and a list that is null or shorter
        // only leaves the remaining photos unset. Example: five files and a paster list of two ids
        // set mLivePasterId on photos 0 and 1 only.
        initPublish(editPickerKey, editPickerRemark, root);
        mBeanPublish.isFromSimplePlay = isFromSimplePlay;
        for (int i = 0; i < mBeanPublishPhotos.size(); i++) {
            BeanPublishPhoto bean = mBeanPublishPhotos.get(i);
            if (forPasterList != null && i < forPasterList.size()) {
                bean.mLivePasterId = forPasterList.get(i);
            }
            if (forBeautyList != null && i < forBeautyList.size()) {
                bean.mLiveBeautyId = forBeautyList.get(i);
            }
            if (forFilterList != null && i < forFilterList.size()) {
                bean.mLiveFilterId = forFilterList.get(i);
            }
        }
        return true;
    }

    // 普发流程（未编辑）
    public boolean initPublishNotEdit(String editPickerKey, String editPickerRemark, List<String> root) {

        // Same layout as initPublish, except that the publish image points at the original file
        // and copies its size, so an unedited photo can be uploaded without rendering a new file.
        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        int size = root.size();
        for (int i = 0; i < size; i++) {
            BeanPhoto originalBeanPhoto = new BeanPhoto();
            originalBeanPhoto.filePath = root.get(i);
            originalBeanPhoto.init(3);
            BeanPublishPhoto publishPhoto = new BeanPublishPhoto();
            publishPhoto.mPathOrigin = originalBeanPhoto;

            // 原图渗透
            Point point = BitmapUtil.caculateBitmapWH(originalBeanPhoto.filePath, null);
            publishPhoto.mPathOrigin.width = String.valueOf(point.x);
            publishPhoto.mPathOrigin.height = String.valueOf(point.y);

            // publish图直接使用原图
            publishPhoto.mPathPublish = new BeanPhoto();
            // Shares the original's path; deleting the publish file later (removePublishPhoto,
            // saveInfo) would therefore delete the user's original picture.
            publishPhoto.mPathPublish.filePath = originalBeanPhoto.filePath;
            // 原图渗透
            publishPhoto.mPathPublish.width = String.valueOf(point.x);
            publishPhoto.mPathPublish.height = String.valueOf(point.y);
            publishPhoto.mPathPublishFullHD = new BeanPhoto();
            publishPhoto.mPathShare = new BeanPhoto();
            publishPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            publishPhoto.mPathPublishShareNoPrinter = new BeanPhoto();
            publishPhoto.mPathPublishBeauty = new BeanPhoto();
            publishPhoto.mPathPublishMask = new BeanPhoto();

            publishPhoto.mPathPublish.init(1);
            publishPhoto.mPathPublishFullHD.init(2);
            publishPhoto.mPathShare.init(4);

            publishPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            publishPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            publishPhoto.mTags = new ArrayList<BeanPublishTag>();
            publishPhoto.mFilter = new BeanPublishFilter();
            publishPhoto.mFilter.init();

            mBeanPublishPhotos.add(publishPhoto);
        }
        return true;
    }

    public boolean initPublishVideo(String videoPath) {
        // Replaces the publish bean but leaves mBeanPublishPhotos as it was, so photo data from an
        // earlier draft stays reachable through the getters.
        mBeanPublish = new BeanPublish();
        mBeanPublishVideo = new BeanPublishVideo();
        mBeanPublishVideo.mVideoPath = videoPath;
        return true;
    }

    /**
     * 将保存在SP中的信息持久化到DB
     * 
     * @param resetAfterSave 为true时只重置内存中的数据，为false时同时清空sharedPreference
     * @return 存储成功返回对应的BeanSet，否则返回null
     */
    public BeanSet insertPrefsToDB(String editPickerKey, String editPickerRemark, boolean resetAfterSave) {

        // Makes sure the database file exists before the three writes below, which must run in
        // order: the publish row gives the id for the publish-photo rows, then the image rows are
        // saved. If any step fails, null is returned and the draft stays in memory and
        // preferences.
        PublishDBManager.checkDBFile(BaseApplication.getInstance());
        // getBeanPublishPhotos may reload from preferences and returns null when no draft is
        // stored at all, in which case nothing is saved.
        if (getBeanPublishPhotos() != null) {

            // 1.存储publish
            Publish publish = mDatabaseUtil.savePublish(editPickerKey, editPickerRemark, getPublish());
            if (publish != null) {
                // 2.存储publish_picture
                long publishId = publish.getId();
                if (mDatabaseUtil.savePublishPhoto(publishId, mBeanPublishPhotos)) {
                    // 3.存储图片
                    if (mDatabaseUtil.savePhotoList(mBeanPublishPhotos)) {
                        // Reading the rows back registers the new set in sBeanSets; that map is
                        // what changeOneStatus and checkNine work on.
                        BeanSet beanSet = getNeedPublishPhotoSet(publish);
                        if (beanSet != null) {
                            // false also overwrites the stored draft with empty objects; true only
                            // swaps in fresh empty objects in memory, so the stored draft can
                            // still be restored by checkSaveBefore.
                            if (!resetAfterSave) {
                                resetSharePreference();
                            } else {
                                mBeanPublish = new BeanPublish();
                                mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
                            }
                            return beanSet;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 筛选出需要继续发布的Publish，没有时返回null
     */
    public List<Publish> getUnFinishedPublishIds(String statusBefore16, String statusAfter16) {
        // An empty result is turned into null, so callers only need a null check.
        List<Publish> publishIds = mDatabaseUtil.getUnFinishedPublishIds(statusBefore16, statusAfter16);
        if (publishIds != null && publishIds.size() > 0) {
            return publishIds;
        }
        return null;
    }

    public List<Publish> getUnFinishedRestIds(String statusBefore16, String statusAfter16) {
        // Same null-for-empty rule as getUnFinishedPublishIds, for rows whose HD or original
        // uploads are still pending.
        List<Publish> publishIds = mDatabaseUtil.getUnFinishedRestIds(statusBefore16, statusAfter16);
        if (publishIds != null && publishIds.size() > 0) {
            return publishIds;
        }
        return null;
    }

    /**
     * 根据BeanPublish和BeanPublishPhoto的Json去反序列化成各自的对象
     */
    public BeanSet getNeedPublishPhotoSet(Publish publish) {
        // Lazy creation of the shared map; the same happens in getNeedPublishRest.
        if (sBeanSets == null) {
            sBeanSets = new HashMap<Long, BeanSet>();
        }
        BeanSet beanSet = new BeanSet();
        long publishId = publish.getId();
        BeanPublish needPublishPhoto = JSON.parseObject(publish.getJson(), BeanPublish.class);
        // The database row id is stored as idNine; setSetDelete and postPublishInfo later use it
        // to find this publish again.
        needPublishPhoto.idNine = publishId;
        // Each publish-photo row is decoded from its JSON, and its four path slots are then
        // replaced by the image rows stored for levels 3, 1, 2 and 4. Every row must have all four
        // levels: a missing one returns null and the getJson call below throws.
        List<PublishPhoto> publishPhotoList = mDatabaseUtil.getCurrentPublishPhotos(publishId);
        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        int size = publishPhotoList.size();
        for (int i = 0; i < size; i++) {
            PublishPhoto publishPhoto = publishPhotoList.get(i);

            String json = publishPhoto.getJson(); // 读取其中一张图的json
            BeanPublishPhoto beanPublishPhoto = JSON.parseObject(json, BeanPublishPhoto.class);
            beanPublishPhoto.idThree = publishPhoto.getId();

            long publishPhotoId = publishPhoto.getId();
            Photo photoListOriginal = mDatabaseUtil.getPhotoByLevel(publishPhotoId, 3);
            Photo photoListPublish = mDatabaseUtil.getPhotoByLevel(publishPhotoId, 1);
            Photo photoListFullHD = mDatabaseUtil.getPhotoByLevel(publishPhotoId, 2);
            Photo photoListShare = mDatabaseUtil.getPhotoByLevel(publishPhotoId, 4);

            String originJson = photoListOriginal.getJson();
            String publishJson = photoListPublish.getJson();
            String fullHDJson = photoListFullHD.getJson();
            String shareJson = photoListShare.getJson();

            BeanPhoto originalBeanPhoto = JSON.parseObject(originJson, BeanPhoto.class);
            BeanPhoto publishBeanPhoto = JSON.parseObject(publishJson, BeanPhoto.class);
            BeanPhoto fullHdBeanPhoto = JSON.parseObject(fullHDJson, BeanPhoto.class);
            BeanPhoto shareBeanPhoto = JSON.parseObject(shareJson, BeanPhoto.class);
            // A database status of "success" is turned into in-memory status 2001 for the
            // original, publish and full-HD images; the share image and any other database status
            // keep the values from the stored JSON.
            if ("success".equals(photoListOriginal.getPublish_status())) {
                originalBeanPhoto.status = 2001;
            }
            if ("success".equals(photoListPublish.getPublish_status())) {
                publishBeanPhoto.status = 2001;
            }
            if ("success".equals(photoListFullHD.getPublish_status())) {
                fullHdBeanPhoto.status = 2001;
            }

            // idOne holds the image row id, which changeOneStatus compares to route an upload
            // result into the right slot.
            originalBeanPhoto.idOne = photoListOriginal.getId();
            publishBeanPhoto.idOne = photoListPublish.getId();
            fullHdBeanPhoto.idOne = photoListFullHD.getId();
            shareBeanPhoto.idOne = photoListShare.getId();
            beanPublishPhoto.mPathOrigin = originalBeanPhoto;
            beanPublishPhoto.mPathPublish = publishBeanPhoto;
            beanPublishPhoto.mPathPublishFullHD = fullHdBeanPhoto;
            beanPublishPhoto.mPathShare = shareBeanPhoto;

            beanPublishPhotos.add(beanPublishPhoto);
        }
        beanSet.mBeanPublish = needPublishPhoto;
        beanSet.mBeanPublishPhotos = beanPublishPhotos;

        // Replaces any set already held for this id, so a rebuilt set drops the in-memory state of
        // the older one, including isPostingInfo.
        sBeanSets.put(publishId, beanSet);
        return beanSet;
    }

    /**
     * 根据BeanPublish和BeanPublishPhoto的Json去反序列化成各自的对象
     */
    public BeanSet getNeedPublishRest(Publish publish) {
        // Variant of getNeedPublishPhotoSet for the HD and original uploads that remain after a
        // post: only levels 3 and 2 are reloaded from image rows, while the publish and share
        // slots keep what the stored photo JSON held.
        if (sBeanSets == null) {
            sBeanSets = new HashMap<Long, BeanSet>();
        }
        BeanSet beanSet = new BeanSet();
        long publishId = publish.getId();
        BeanPublish needPublishPhoto = JSON.parseObject(publish.getJson(), BeanPublish.class);
        needPublishPhoto.idNine = publishId;
        List<PublishPhoto> publishPhotoList = mDatabaseUtil.getCurrentPublishPhotos(publishId);
        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        int size = publishPhotoList.size();
        for (int i = 0; i < size; i++) {
            PublishPhoto publishPhoto = publishPhotoList.get(i);

            String json = publishPhoto.getJson(); // 读取其中一张图的json
            // Rows with empty or malformed JSON are skipped rather than failing the whole set, so
            // the returned list can be shorter than the row list.
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            BeanPublishPhoto beanPublishPhoto = null;
            try {
                beanPublishPhoto = JSON.parseObject(json, BeanPublishPhoto.class);
            } catch (JSONException e) {
                continue;
            }
            beanPublishPhoto.idThree = publishPhoto.getId();

            // These lookups are not null-checked, so each kept row still needs both its original
            // and its full-HD image row.
            Photo photoListOriginal = mDatabaseUtil.getPhotoByLevel(publishPhoto.getId(), 3);
            Photo photoListFullHD = mDatabaseUtil.getPhotoByLevel(publishPhoto.getId(), 2);

            String originJson = photoListOriginal.getJson();
            String fullHDJson = photoListFullHD.getJson();

            BeanPhoto originalBeanPhoto = JSON.parseObject(originJson, BeanPhoto.class);
            BeanPhoto fullHdBeanPhoto = JSON.parseObject(fullHDJson, BeanPhoto.class);
            if ("success".equals(photoListOriginal.getPublish_status())) {
                originalBeanPhoto.status = 2001;
            }
            if ("success".equals(photoListFullHD.getPublish_status())) {
                fullHdBeanPhoto.status = 2001;
            }

            originalBeanPhoto.idOne = photoListOriginal.getId();
            fullHdBeanPhoto.idOne = photoListFullHD.getId();
            beanPublishPhoto.mPathOrigin = originalBeanPhoto;
            beanPublishPhoto.mPathPublishFullHD = fullHdBeanPhoto;

            beanPublishPhotos.add(beanPublishPhoto);
        }
        beanSet.mBeanPublish = needPublishPhoto;
        beanSet.mBeanPublishPhotos = beanPublishPhotos;

        sBeanSets.put(publishId, beanSet);
        return beanSet;
    }

    // 网络失败
    public void setNetworkError() {
        // Sends a failed ProgressUpdateEvent for every set in the map, whatever its upload state,
        // so each progress view can show the error.
        if (sBeanSets != null) {
            Set<Long> idSets = sBeanSets.keySet();
            for (long id : idSets) {
                EventBus.getDefault().post(new ProgressUpdateEvent(true, id));
            }
        }
    }

    // 用重试的值来查找数据库
    public void setRePublish(long publishId) {
        // The map must already exist, or this lookup throws. checkNine runs before the relaunch so
        // that progress is refreshed and any set marked "delete" is cleaned up first.
        BeanSet beanSet = sBeanSets.get(publishId);
        checkNine();
        if (beanSet != null) {
            BaseApplication.getInstance().launchPublish(beanSet, true);
        }

    }

    /**
     * 根据照片的状态更新数据库和内存中对应的发布数据
     * 
     * @param beanOnePhoto
     */
    public boolean changeOneStatus(BeanPhoto beanOnePhoto) {
        // Works on a JSON copy so the object stored into sBeanSets below is not the caller's
        // instance, which the caller may go on changing.
        beanOnePhoto = deepCopyPhoto(beanOnePhoto);

        // Status 2001 marks the image row "success". A level-2 or level-3 result also notifies the
        // server through postFullHDAndOrigin ("hd" for full HD, "bak" for original). If the
        // database update fails, the method returns false before touching memory or progress.
        if (beanOnePhoto.status == 2001) {
            if (!mDatabaseUtil.setPhotoStatus(beanOnePhoto, "success")) {
                return false;
            }
            if (beanOnePhoto.level == 2) {
                postFullHDAndOrigin(beanOnePhoto, beanOnePhoto.key, beanOnePhoto.width, beanOnePhoto.height, "hd");
            } else if (beanOnePhoto.level == 3) {
                postFullHDAndOrigin(beanOnePhoto, beanOnePhoto.key, beanOnePhoto.width, beanOnePhoto.height, "bak");
            }
        } else if (beanOnePhoto.status == 2003) {
            // Status 2003 on a level-1 image marks its row "delete", logs it and shows the
            // invalid-file toast; on any other level the row is still marked "success", so that
            // upload is not retried.
            if (beanOnePhoto.level == 1) {
                mDatabaseUtil.setPhotoStatus(beanOnePhoto, "delete");
                LogRecorder.instance().recordWidthTime("LV_HIGH beanPhoto.status == BeanTask.CODE_INVALID");
                // The toast is shown through VdsAgent.showToast, the GrowingIO hook.
                Toast toast = Toast.makeText(mContext, TEXT_TOAST_INVALID_FILE, Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            } else {
                mDatabaseUtil.setPhotoStatus(beanOnePhoto, "success");
            }
        }

        // Sweeps every tracked set. A set marked "delete" has its rows flagged and is removed once
        // that succeeds; otherwise the copy replaces whichever photo slot (publish, full HD or
        // original, picked by level) has the same idOne. A level-4 result is never copied into
        // memory.
        if (sBeanSets != null) {
            Iterator<Map.Entry<Long, BeanSet>> iterator = sBeanSets.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, BeanSet> entry = iterator.next();
                long publishId = entry.getKey();
                BeanSet beanSet = entry.getValue();
                if (beanSet != null && "delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                    boolean isDeleteDone = setSetDelete(beanSet);
                    if (isDeleteDone) {
                        iterator.remove();
                    }
                    continue;
                }

                if (beanSet != null) {
                    int onePhotoListSize = beanSet.mBeanPublishPhotos.size();
                    for (int i = 0; i < onePhotoListSize; i++) {
                        BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                        switch (beanOnePhoto.level) {
                            case 1:
                                if (beanPublishPhoto.mPathPublish != null && beanPublishPhoto.mPathPublish.idOne == beanOnePhoto.idOne) {
                                    sBeanSets.get(publishId).mBeanPublishPhotos.get(i).mPathPublish = beanOnePhoto;
                                }
                                break;

                            case 2:
                                if (beanPublishPhoto.mPathPublishFullHD != null && beanPublishPhoto.mPathPublishFullHD.idOne == beanOnePhoto.idOne) {
                                    sBeanSets.get(publishId).mBeanPublishPhotos.get(i).mPathPublishFullHD = beanOnePhoto;
                                }
                                break;

                            case 3:
                                if (beanPublishPhoto.mPathOrigin != null && beanPublishPhoto.mPathOrigin.idOne == beanOnePhoto.idOne) {
                                    sBeanSets.get(publishId).mBeanPublishPhotos.get(i).mPathOrigin = beanOnePhoto;
                                }
                                break;
                        }
                    }
                }
            }
        } else {
            LogRecorder.instance().recordWidthTime("changeOneStatus sBeanSets==null");
        }

        // Progress and the final post are driven from here, so every status change is reflected at
        // once.
        checkNine(); // 只要有一个图片更新状态之后，我们通知进度最新进度
        return true;
    }

    // 统计每组发布的上传进度，publish图全部成功后提交发布信息
    public void checkNine() {
        // Returns at once while another pass is running or before any set has been loaded;
        // isChecking is set and cleared around the loop.
        if (isChecking || sBeanSets == null) {
            return;
        }
        isChecking = true;

        Iterator<Map.Entry<Long, BeanSet>> iterator = sBeanSets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, BeanSet> entry = iterator.next();
            long publishId = entry.getKey();
            BeanSet beanSet = entry.getValue();
            // Sets marked "delete" are flagged in the database and dropped from the map here too;
            // a set whose flagging fails stays and is tried again on the next pass.
            if (beanSet != null && "delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                boolean isDeleteDone = setSetDelete(beanSet);
                if (isDeleteDone) {
                    iterator.remove();
                }
                continue;
            }
            if (beanSet != null) {
                int sizeOfNine = beanSet.mBeanPublishPhotos.size();

                // A set with no photos is skipped and gets no progress event, which also avoids
                // dividing by zero below.
                if (sizeOfNine == 0) {
                    continue;
                }

                // Only the mPathPublish slot of each photo counts. successCount counts level-1
                // images at 2001; finishCount counts level-1 images that ended with 2001, 2002 or
                // 2003.
                int successCount = 0;
                int finishCount = 0;
                BeanPublishPhoto beanPublishPhoto;
                BeanPhoto beanPublish;
                for (int i = 0; i < sizeOfNine; i++) {
                    beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                    beanPublish = beanPublishPhoto.mPathPublish;
                    if (beanPublish != null) {
                        LogUtil.e(TAG, "checkNine beanPhoto status: " + beanPublish.status + " level: " + beanPublish.level);
                        if (beanPublish.status == 2001) {
                            if (beanPublish.level == 1) {
                                successCount++;
                            } else if (beanPublish.level == 2) {
                                boolean hasDone = mDatabaseUtil.checkPublishAllDone(publishId);
                                if (hasDone) {
                                    mDatabaseUtil.setPublishCommonStatus(publishId, "success");
                                }
                            } else if (beanPublish.level == 3) {
                                boolean hasDone = mDatabaseUtil.checkPublishAllDone(publishId);
                                if (hasDone) {
                                    mDatabaseUtil.setPublishCommonStatus(publishId, "success");
                                }
                            }
                        }
                        if (beanPublish.status == 2001 || beanPublish.status == 2002 || beanPublish.status == 2003) {
                            if (beanPublish.level == 1) {
                                finishCount++;
                            }
                        }
                    }
                }
                LogUtil.e(TAG, "three OK: " + successCount + " finish: " + finishCount + " size: " + sizeOfNine);

                // Upload progress is capped at 90% so the last part is left for the publish
                // request. Example: 3 of 9 images done gives 3 / 9 × 100 × 0.9 = 30.
                float percent = successCount / (float) sizeOfNine * 100 * .9f;
                // Every image has ended but at least one did not succeed, so a failure event and a
                // statistic are sent and the set is not posted.
                if (finishCount == sizeOfNine && successCount != sizeOfNine) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_fabuye_fabu_fail20);
                    EventBus.getDefault().post(new ProgressUpdateEvent(true, publishId));
                    continue;
                } else {
                    EventBus.getDefault().post(new ProgressUpdateEvent(percent, publishId));
                }
                // With every image uploaded, the publish request is sent only if the database does
                // not already show success and no request is in flight; PublishPhotoHelper clears
                // isPostingInfo when the request returns.
                if (successCount == sizeOfNine) {
                    boolean hasSucess = mDatabaseUtil.checkPublishSuccessful(publishId);
                    boolean isPostingInfo = sBeanSets.get(publishId).isPostingInfo;
                    if (!hasSucess && !isPostingInfo) {
                        postPublishInfo(sBeanSets.get(publishId));
                        sBeanSets.get(publishId).isPostingInfo = true;
                    }
                }
            }
        }

        isChecking = false;
    }

    /**
     * Deep copy by a fastjson round trip; only properties that fastjson serializes and reads back
     * survive.
     */
    private BeanPhoto deepCopyPhoto(BeanPhoto photo) {
        String jsonOne = JSON.toJSONString(photo);
        return JSON.parseObject(jsonOne, BeanPhoto.class);
    }

    /**
     * Marks the set as "delete" in memory before flagging its rows, so later sweeps in checkNine
     * and changeOneStatus keep retrying and then drop it. Returns false when the id is not
     * tracked.
     */
    public boolean setSetDelete(long publishId) {
        BeanSet beanSet = sBeanSets.get(publishId);
        if (beanSet != null) {
            beanSet.mBeanPublish.mPublishStatus = "delete";
            return setSetDelete(beanSet);
        } else {
            return false;
        }
    }

    /**
     * Flags the publish row and the four image rows of each photo as deleted. Any exception is
     * caught and reported as false, so the entry stays in sBeanSets and is retried on the next
     * sweep.
     */
    private boolean setSetDelete(BeanSet beanSet) {
        boolean isSuccess = false;
        try {
            setPublishDelete(beanSet.mBeanPublish.idNine);
            int size = beanSet.mBeanPublishPhotos.size();
            for (int i = 0; i < size; i++) {
                BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                if (beanPublishPhoto != null) {
                    setPhotoDelete(beanPublishPhoto);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public void setPublishDelete(long id) {
        mDatabaseUtil.setPublishDelete(id);
    }

    public void setPhotoDelete(BeanPublishPhoto beanPublishPhoto) {
        // Each of the four database-backed slots is checked for null on its own; the other slots
        // (no-filter, no-printer, beauty, mask) have no image rows to flag.
        if (beanPublishPhoto.mPathOrigin != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathOrigin.idOne);
        }
        if (beanPublishPhoto.mPathPublish != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathPublish.idOne);
        }
        if (beanPublishPhoto.mPathPublishFullHD != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathPublishFullHD.idOne);
        }
        if (beanPublishPhoto.mPathShare != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathShare.idOne);
        }
    }

    public void resetBeanSet() {
        // Clears the shared map for every instance; later status results no longer find a set to
        // update.
        if (sBeanSets != null) {
            sBeanSets.clear();
        }
    }

    public void resetSharePreference() {
        // Replaces the draft with empty objects and writes them over the stored JSON, so
        // checkSaveBefore will not find a draft to restore.
        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        savePublish();
        savePublishPhoto();
    }

    // 用传入的列表替换内存中的BeanPublishPhoto
    public void resetPublishPhotos(List<BeanPublishPhoto> beanPublishPhotos) {
        // Changes the current list in place, so any caller holding it (for example from
        // getBeanPublishPhotosWithoutCache) sees the new contents; nothing is saved to
        // preferences.
        if (mBeanPublishPhotos == null) {
            mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        } else {
            mBeanPublishPhotos.clear();
        }
        mBeanPublishPhotos.addAll(beanPublishPhotos);
    }

    /**
     * Restores the stored draft only when both keys hold JSON and the photo list is not empty;
     * otherwise the in-memory draft is left untouched and false is returned.
     */
    public boolean checkSaveBefore() {
        boolean isSuccess = false;
        String json = mSpStore.get(KEY_BEAN_PUBLISH, "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        BeanPublish beanPublish = JSON.parseObject(json, BeanPublish.class);

        String json2 = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
        if (TextUtils.isEmpty(json2)) {
            return false;
        }
        List<BeanPublishPhoto> beanPublishPhotos = JSON.parseArray(json2, BeanPublishPhoto.class);
        if (beanPublish != null && beanPublishPhotos != null && beanPublishPhotos.size() > 0) {
            isSuccess = true;
            mBeanPublish = beanPublish;
            mBeanPublishPhotos = beanPublishPhotos;
        }
        return isSuccess;
    }

    public BeanPublish getPublish() {
        // Loads lazily from preferences; returns null only when nothing is in memory and nothing
        // is stored, and falls back to a fresh BeanPublish if the stored JSON parses to null.
        if (mBeanPublish == null) {
            String json = mSpStore.get(KEY_BEAN_PUBLISH, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            mBeanPublish = JSON.parseObject(json, BeanPublish.class);
        }
        if (mBeanPublish == null) {
            mBeanPublish = new BeanPublish();
        }
        return mBeanPublish;
    }

    public boolean savePublish() {
        // Only a JSONException is turned into false; a null mBeanPublish is written as serialized
        // without error.
        boolean isSuccess = false;

        try {
            String json = JSON.toJSONString(mBeanPublish);
            mSpStore.put(KEY_BEAN_PUBLISH, json);
            isSuccess = true;
        } catch (JSONException e) {

        }
        return isSuccess;
    }

    public List<BeanPublishPhoto> getBeanPublishPhotos(boolean fromSpStore) {
        // true goes through the loading getter; false returns the field as it stands, which may be
        // null.
        return fromSpStore ? getBeanPublishPhotos() : mBeanPublishPhotos;
    }

    public List<BeanPublishPhoto> getBeanPublishPhotos() {
        // A null list, and also an empty one, is reloaded from preferences, so a list emptied in
        // memory is replaced by the stored copy. When nothing is stored, null is returned even if
        // memory holds an empty list.
        if (mBeanPublishPhotos == null) {
            String json = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            mBeanPublishPhotos = JSON.parseArray(json, BeanPublishPhoto.class);
        } else if (mBeanPublishPhotos.size() == 0) {
            String json = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            mBeanPublishPhotos = JSON.parseArray(json, BeanPublishPhoto.class);
        }
        return mBeanPublishPhotos;
    }

    public List<BeanPublishPhoto> getBeanPublishPhotosWithoutCache() {
        // Returns the field without reloading, so an empty or null draft is returned as is.
        return mBeanPublishPhotos;
    }

    public BeanPublishPhoto getBeanPublishPhoto(int index) {
        BeanPublishPhoto photo = null;
        List<BeanPublishPhoto> photos = getBeanPublishPhotos();
        // Out-of-range indexes, and a missing draft, give null instead of throwing.
        if (photos != null && photos.size() > 0 && index >= 0 && index < photos.size()) {
            photo = photos.get(index);
        }
        return photo;
    }

    public BeanPublishVideo getBeanPublishVideo() {
        return mBeanPublishVideo;
    }

    public boolean savePublishPhoto() {
        // Serializes the whole list each time; callers that change one photo must call this or
        // their change lasts only until the helper is reset.
        boolean isSuccess = false;

        try {
            String json = JSON.toJSONString(mBeanPublishPhotos);
            mSpStore.put(KEY_BEAN_PUBLISH_PHOTOS, json);
            isSuccess = true;
        } catch (JSONException e) {

        }
        return isSuccess;
    }

    /**
     * Deletes one kind of derived file for every photo in the draft. The filePath fields are left
     * as they are and the draft is not saved. Returns false only when there is no draft.
     */
    public boolean removeAllByType(int type) {
        boolean isSuccess = false;
        List<BeanPublishPhoto> list = getBeanPublishPhotos();
        if (list != null) {
            for (int i = 0, isize = list.size(); i < isize; i++) {
                BeanPublishPhoto beanPublishPhoto = list.get(i);
                removeByType(beanPublishPhoto, type);
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    private boolean removeByType(BeanPublishPhoto beanPublishPhoto, int type) {
        // Type 0 picks the share file, 1 the no-printer share file, 2 the unfiltered full-HD file;
        // any other type deletes nothing. Types 0 and 2 need their slot to be non-null, because
        // only the no-printer slot is null-checked.
        String targetPath = "";
        switch (type) {
            case 0: // share图
                targetPath = beanPublishPhoto.mPathShare.filePath;
                break;
            case 1: // 无印记的share图
                targetPath = beanPublishPhoto.mPathPublishShareNoPrinter == null ? "" : beanPublishPhoto.mPathPublishShareNoPrinter.filePath;
                break;
            case 2: // 无滤镜的FullHD图
                targetPath = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
                break;
        }
        if (!TextUtils.isEmpty(targetPath)) {
            // The media-store entry is removed before the file itself, so the gallery does not
            // keep a row for a file that no longer exists.
            SystemDBUtil.deleteFileDB(mContext, targetPath);
            Utils.deleteFile(targetPath);
        }
        return true;
    }

    public boolean removePublishPhoto(int positionTemp) {
        boolean isSuccess = false;
        List<BeanPublishPhoto> list = getBeanPublishPhotos();
        if (list == null) {
            LogUtil.e("removePublishPhoto", "removePublishPhoto");
            return false;
        }
        // The index must be in range, because list.get throws otherwise; the original file is not
        // deleted, only the five derived files.
        BeanPublishPhoto beanPublishPhoto = list.get(positionTemp);

        String publishPath = beanPublishPhoto.mPathPublish.filePath;
        String fullHdPath = beanPublishPhoto.mPathPublishFullHD.filePath;
        String sharePath = beanPublishPhoto.mPathShare.filePath;
        String noFilterPath = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
        String sharePath2 = beanPublishPhoto.mPathPublishShareNoPrinter == null ? "" : beanPublishPhoto.mPathPublishShareNoPrinter.filePath;

        if (!TextUtils.isEmpty(publishPath)) {
            SystemDBUtil.deleteFileDB(mContext, publishPath);
            Utils.deleteFile(publishPath);
        }
        if (!TextUtils.isEmpty(fullHdPath)) {
            SystemDBUtil.deleteFileDB(mContext, fullHdPath);
            Utils.deleteFile(fullHdPath);
        }
        if (!TextUtils.isEmpty(sharePath)) {
            SystemDBUtil.deleteFileDB(mContext, sharePath);
            Utils.deleteFile(sharePath);
        }

        if (!TextUtils.isEmpty(noFilterPath)) {
            SystemDBUtil.deleteFileDB(mContext, noFilterPath);
            Utils.deleteFile(noFilterPath);
        }
        if (!TextUtils.isEmpty(sharePath2)) {
            SystemDBUtil.deleteFileDB(mContext, sharePath2);
            Utils.deleteFile(sharePath2);
        }

        // Removes the same entry from the list, then saves; the result of that save is the
        // method's result.
        getBeanPublishPhotos().remove(positionTemp);
        isSuccess = savePublishPhoto();
        return isSuccess;
    }

    public boolean saveInfo(int index, int mainColor, int width, int height, String[] paths, boolean savePublishPhoto) {
        boolean isSuccess = false;

        // Each getBeanPublishPhoto call re-resolves the entry, so the whole method works on the
        // photo at index; an index with no photo returns false and changes nothing.
        if (getBeanPublishPhoto(index) != null) {
            // -1 means "leave unchanged" for mainColor, and for width and height together.
            // Example: saveInfo(0, -1, 1080, 1440, null, true) only writes the size "1080"×"1440"
            // into the publish, full-HD, share and no-printer slots, then saves.
            if (mainColor != -1) {
                getBeanPublishPhoto(index).mMainColor = mainColor;
            }

            if (width != -1 && height != -1) {
                String widthStr = String.valueOf(width);
                String heightStr = String.valueOf(height);
                getBeanPublishPhoto(index).mPathPublish.width = widthStr;
                getBeanPublishPhoto(index).mPathPublish.height = heightStr;
                getBeanPublishPhoto(index).mPathPublishFullHD.width = widthStr;
                getBeanPublishPhoto(index).mPathPublishFullHD.height = heightStr;
                getBeanPublishPhoto(index).mPathShare.width = widthStr;
                getBeanPublishPhoto(index).mPathShare.height = heightStr;
                if (getBeanPublishPhoto(index).mPathPublishShareNoPrinter != null) {
                    getBeanPublishPhoto(index).mPathPublishShareNoPrinter.width = widthStr;
                    getBeanPublishPhoto(index).mPathPublishShareNoPrinter.height = heightStr;
                }
            }

            // A new render replaces the old one: the old publish and share files are deleted from
            // disk and the media store, then only paths[0] is kept, as the publish path. paths
            // must hold at least one element.
            if (paths != null) {
                String oldPublishPath = getBeanPublishPhoto(index).mPathPublish.filePath;
                String oldSharePath = getBeanPublishPhoto(index).mPathShare.filePath;
                String oldPrintPath = "";
                // delete the image if backed.
                if (!TextUtils.isEmpty(oldPublishPath)) {
                    SystemDBUtil.deleteFileDB(mContext, oldPublishPath);
                    Utils.deleteFile(oldPublishPath);
                }
                if (!TextUtils.isEmpty(oldSharePath)) {
                    SystemDBUtil.deleteFileDB(mContext, oldSharePath);
                    Utils.deleteFile(oldSharePath);
                }
                if (!TextUtils.isEmpty(oldPrintPath)) {
                    SystemDBUtil.deleteFileDB(mContext, oldPrintPath);
                    Utils.deleteFile(oldPrintPath);
                }
                getBeanPublishPhoto(index).mPathPublish.filePath = paths[0];
                // mStatusCode 1 is set here after a new render; setTinyMove sets it back to 0.
                getBeanPublishPhoto(index).mStatusCode = 1;
            }

            // Callers that batch several edits can pass false and save once at the end.
            isSuccess = savePublishPhoto ? savePublishPhoto() : true;
        }
        return isSuccess;
    }

    public boolean saveAfterEdit(int index, String path) {
        // A previous unfiltered file is removed before the new path is stored; a missing slot is
        // created instead.
        if (getBeanPublishPhoto(index).mPathPublishFullHDNoFilter != null) {
            String oldPath = getBeanPublishPhoto(index).mPathPublishFullHDNoFilter.filePath;
            // delete the image if backed.
            SystemDBUtil.deleteFileDB(mContext, oldPath);

            Utils.deleteFile(oldPath);
        } else {
            getBeanPublishPhoto(index).mPathPublishFullHDNoFilter = new BeanPhoto();
        }
        getBeanPublishPhoto(index).mPathPublishFullHDNoFilter.filePath = path;
        return savePublishPhoto();
    }

    public boolean saveMaskAfterShowBigHead(int index, String path, Bitmap mBitmap) {
        // A previous mask file is removed from disk and the media store before the new path is
        // stored.
        if (getBeanPublishPhoto(index).mPathPublishMask != null) {
            String oldPath = getBeanPublishPhoto(index).mPathPublishMask.filePath;
            // delete the image if backed.
            SystemDBUtil.deleteFileDB(mContext, oldPath);

            Utils.deleteFile(oldPath);
        }
        if (getBeanPublishPhoto(index).mPathPublishMask == null) {
            getBeanPublishPhoto(index).mPathPublishMask = new BeanPhoto();
        }
        getBeanPublishPhoto(index).mPathPublishMask.filePath = path;
        // The bitmap's hashCode and size are kept with the mask path; mBitmap must not be null.
        getBeanPublishPhoto(index).mPathPublishMask.bitmapHash = mBitmap.hashCode();
        getBeanPublishPhoto(index).mPathPublishMask.width = mBitmap.getWidth() + "";
        getBeanPublishPhoto(index).mPathPublishMask.height = mBitmap.getHeight() + "";
        return savePublishPhoto();
    }

    public void clearPhotoBean(int index) {
        // Resets every edit choice of one photo while keeping its files. The photo must exist,
        // since a bad index gives null and the first assignment throws. Nothing is saved here.
        BeanPublishPhoto beanPhoto = getBeanPublishPhoto(index);
        beanPhoto.mBeauty = null;
        beanPhoto.mFilter = null;
        beanPhoto.mAdjust = null;
        if (beanPhoto.mArtTexts != null) {
            beanPhoto.mArtTexts.clear();
        }
        if (beanPhoto.mStickers != null) {
            beanPhoto.mStickers.clear();
        }
        if (beanPhoto.mTags != null) {
            beanPhoto.mTags.clear();
        }
        if (beanPhoto.mPrinters != null) {
            beanPhoto.mPrinters.clear();
        }
        beanPhoto.mUsePaint = false;
        beanPhoto.mUseCrop = false;
        beanPhoto.mHasEdited = false;
        beanPhoto.mUseCropWhite = false;
        beanPhoto.mPlayInfo = null;
        beanPhoto.mPasterGroupId = null; // 重置贴纸组Id
        beanPhoto.mLivePasterId = null; // 灵动秒拍读取的
        beanPhoto.mPasterGroupId = null;
        beanPhoto.mOneKeyPasterId = null; // 重置一键用脸贴纸id

    }

    public boolean setErrorSize(int index, boolean isErrorSize) {
        // A photo reported as not mis-sized is also marked as cropped.
        if (isErrorSize == false) {
            getBeanPublishPhoto(index).mUseCrop = true;
        }
        getBeanPublishPhoto(index).mIsErrorSize = isErrorSize;
        return savePublishPhoto();
    }

    public void setFilter(int index, List<BeanPublishFilter.BeanFilter> list) {
        // A null list keeps the current filters. Otherwise the filters are rebuilt from copies of
        // the four fields, so later changes to the caller's objects do not reach the draft. The
        // draft is not saved here.
        if (list != null) {
            if (getBeanPublishPhoto(index).mFilter.mFilters == null) {
                getBeanPublishPhoto(index).mFilter.mFilters = new ArrayList<BeanPublishFilter.BeanFilter>();
            } else {
                getBeanPublishPhoto(index).mFilter.mFilters.clear();
            }
            for (int i = 0, size = list.size(); i < size; i++) {
                BeanPublishFilter.BeanFilter beanFilter = new BeanPublishFilter.BeanFilter();
                beanFilter.key = list.get(i).key;
                beanFilter.filterName = list.get(i).filterName;
                beanFilter.mFilterRatio = list.get(i).mFilterRatio;
                beanFilter.mFilterPosition = list.get(i).mFilterPosition;
                getBeanPublishPhoto(index).mFilter.mFilters.add(beanFilter);
            }
        }
    }

    public boolean setDecorations(int index, List<BeanPublishFilter.BeanFilter> filterList, List<BeanPublishSticker> sticker, List<BeanPublishArtText> artTexts, List<BeanPublishTag> tags, boolean useBighead, boolean usePaint) {
        // Each null list leaves that decoration unchanged, while a non-null list replaces it
        // entirely. The beauty flag is read from BigObject rather than passed in, and the whole
        // list is saved at the end.
        setFilter(index, filterList);

        if (sticker != null) {
            getBeanPublishPhoto(index).mStickers.clear();
            getBeanPublishPhoto(index).mStickers.addAll(sticker);
        }
        if (artTexts != null) {
            getBeanPublishPhoto(index).mArtTexts.clear();
            getBeanPublishPhoto(index).mArtTexts.addAll(artTexts);
        }
        if (tags != null) {
            getBeanPublishPhoto(index).mTags.clear();
            getBeanPublishPhoto(index).mTags.addAll(tags);
        }

        getBeanPublishPhoto(index).mUseBighead = useBighead;
        getBeanPublishPhoto(index).mUsePaint = usePaint;
        // 顺便需要保存美肤的状态。
        getBeanPublishPhoto(index).mUseBeauty = BigObject.getCurrentPhotoUseBeauty();

        return savePublishPhoto();
    }

    // 普发不设置其余信息，灵动秒拍设置
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> pathList) {
        // Builds entries for photos added after the draft began; the levels are set directly
        // instead of through init. The entries are appended and saved only when a draft list
        // exists, but they are returned either way.
        List<BeanPublishPhoto> extraList = new ArrayList<BeanPublishPhoto>();

        int size = pathList.size();
        for (int i = 0; i < size; i++) {
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = pathList.get(i);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathPublishFullHD = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPhoto.mPathPublishShareNoPrinter = new BeanPhoto();
            beanPhoto.mPathPublishBeauty = new BeanPhoto();
            beanPhoto.mPathPublishMask = new BeanPhoto();

            beanPhoto.mPathPublish.level = 1;
            beanPhoto.mPathPublishFullHD.level = 2;
            beanPhoto.mPathShare.level = 4;

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();

            extraList.add(beanPhoto);
        }

        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.addAll(extraList);
            savePublishPhoto();
        }
        return extraList;
    }

    // 灵动秒拍设置
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> pathList, List<String> forPasterList, List<String> forBeautyList, List<String> forFilterList) {
        // Same as the single-list getExtraList, plus the per-index paster, beauty and filter ids,
        // paired the same way as in the editing initPublish.
        List<BeanPublishPhoto> extraList = new ArrayList<BeanPublishPhoto>();

        int size = pathList.size();
        for (int i = 0; i < size; i++) {
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = pathList.get(i);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathPublishFullHD = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPhoto.mPathPublishShareNoPrinter = new BeanPhoto();
            beanPhoto.mPathPublishBeauty = new BeanPhoto();
            beanPhoto.mPathPublishMask = new BeanPhoto();

            beanPhoto.mPathPublish.level = 1;
            beanPhoto.mPathPublishFullHD.level = 2;
            beanPhoto.mPathShare.level = 4;

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();
            if (forPasterList != null && i < forPasterList.size()) {
                beanPhoto.mLivePasterId = forPasterList.get(i);
            }
            if (forBeautyList != null && i < forBeautyList.size()) {
                beanPhoto.mLiveBeautyId = forBeautyList.get(i);
            }
            if (forFilterList != null && i < forFilterList.size()) {
                beanPhoto.mLiveFilterId = forFilterList.get(i);
            }
            extraList.add(beanPhoto);
        }

        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.addAll(extraList);
            savePublishPhoto();
        }
        return extraList;
    }

    public boolean setTinyMove(int positionOfLast) {
        // positionOfLast must be a valid index. Both draft parts are saved even when there is no
        // list; && skips savePublish when the photo save fails.
        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.get(positionOfLast).mHasEdited = true;
            mBeanPublishPhotos.get(positionOfLast).mStatusCode = 0;
        }
        return savePublishPhoto() && savePublish();
    }

    private void postPublishInfo(BeanSet beanSet) {
        // Builds and sends the single "client/publish/photo" request for a set whose publish
        // images have all uploaded. Publish-level fields go in first, then one BeanPhotoUpload per
        // photo with a key and hash, then the collected ids and flags. The result goes to a
        // PublishPhotoHelper.
        long publishId = beanSet.mBeanPublish.idNine;
        // The publish-level tag list is serialized with coord and direction removed and the tag
        // type turned into a number.
        String json = JSON.toJSONString(beanSet.mBeanPublish.mTagList, mTagAttachFilters, new SerializerFeature[0]);
        String uniqueCode = beanSet.mBeanPublish.mUniqueCode;
        String at_users_json = "";
        if (beanSet.mBeanPublish.mAtFriendsList != null && beanSet.mBeanPublish.mAtFriendsList.size() > 0) {
            at_users_json = JSON.toJSONString(beanSet.mBeanPublish.mAtFriendsList);
        }
        String location = beanSet.mBeanPublish.mLocation;

        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/publish/photo");
        launcher.putParam("privacy", beanSet.mBeanPublish.mPrivacyType, true);
        launcher.putParam("ar_scene_id", beanSet.mBeanPublish.mARSceneType, true);
        launcher.putParam("ar_paster_id", beanSet.mBeanPublish.mARPasterId, true);
        launcher.putParam("desc", beanSet.mBeanPublish.mDesc, false); // desc不检查空值
        // Optional fields are added only when validateText accepts them, so empty strings, "null"
        // and "[]" are left out of the request.
        if (validateText(uniqueCode))
            launcher.putParam("unique_code", uniqueCode, false);
        if (validateText(json))
            launcher.putParam("attached_tag", json, false);
        if (validateText(at_users_json))
            launcher.putParam("at_users", at_users_json, false);
        if (validateText(beanSet.mBeanPublish.mPublishKey))
            launcher.putParam("publish_key", beanSet.mBeanPublish.mPublishKey, false);
        // Privacy type "3" sends the chosen friends' ids as a comma list: ids 11 and 22 give
        // "11,22". An empty list adds no privacy_info.
        if ("3".equals(beanSet.mBeanPublish.mPrivacyType)) { // 部分可见检查是否有人
            if (beanSet.mBeanPublish.mPrivacyFriendsList != null) {
                StringBuilder uids = new StringBuilder();
                int size = beanSet.mBeanPublish.mPrivacyFriendsList.size();
                for (int i = 0; i < size; i++) {
                    uids.append(beanSet.mBeanPublish.mPrivacyFriendsList.get(i).id).append(",");
                }
                if (size > 0) {
                    String info = uids.toString();
                    info = info.substring(0, info.lastIndexOf(","));
                    launcher.putParam("privacy_info", info, false);
                }
            }
        }
        if (validateText(location))
            launcher.putParam("location", location, false);
        if (beanSet.mBeanPublish.mPicGPS != null && beanSet.mBeanPublish.mPicGPS.size() > 0) {
            String pic_gps = JSON.toJSONString(beanSet.mBeanPublish.mPicGPS);
            launcher.putParam("pic_gps", pic_gps, false);
        }
        // user_gps is always sent, as an empty string when there is no usable value.
        if (validateText(beanSet.mBeanPublish.mUserGPS))
            launcher.putParam("user_gps", beanSet.mBeanPublish.mUserGPS, false);
        else {
            launcher.putParam("user_gps", "", false);
        }
        List<BeanPhotoUpload> pics = new ArrayList<BeanPhotoUpload>();

        boolean hasSticker = false;
        boolean isUseBigHead = false;
        boolean hasUtilTag = false;
        boolean hasUtilFilter = false;
        boolean hasUtilGraffiti = false;
        boolean hasUtilArttext = false;
        boolean isUseCrop = false;
        StringBuilder useBeautysBuilder = new StringBuilder();
        boolean shouldOneKeyUse = false;
        try {
            // Any exception while matching ids counts as "not used", so the request is still sent.
            shouldOneKeyUse = checkIfUsePass(beanSet);
        } catch (Exception e) {
            e.printStackTrace();
            shouldOneKeyUse = false;
        }

        // 用于友盟 打点发布成功的渠道号
        String channel = "";
        int size1 = beanSet.mBeanPublishPhotos.size();
        // 灵动秒拍1-9张大头贴id拼接字符串
        StringBuffer plIdsStrBuffer = new StringBuffer();
        // 灵动秒拍1-9张美肤id拼接字符串
        StringBuffer plBeautyIdsStrBuffer = new StringBuffer();
        // 灵动秒拍1-9张滤镜id拼接字符串
        StringBuffer plFilterIdsStrBuffer = new StringBuffer();

        // 灵动秒拍美化二级页统计字符串
        StringBuffer editFilterIdsStringBuffer = new StringBuffer();

        // 首页井字的统计
        BeanPublishStatics statics = new BeanPublishStatics();
        // Statistics, the pl* id strings and the beauty list cover every photo; the upload entry
        // and the action flags below cover only photos whose publish image has a key and a hash.
        for (int i = 0; i < size1; i++) {
            BeanPublishPhoto beanPhoto = beanSet.mBeanPublishPhotos.get(i);

            setStaticBean(beanPhoto, statics); // 首页井字统计

            // 所有的id拼接到一个字符串中，利用，进行分离
            if (!TextUtils.isEmpty(beanPhoto.mLivePasterId)) {
                // Entries are written as index|id followed by a comma. Example: paster ids on
                // photos 0 and 2 give "0|a,2|b," and the last comma is removed before sending.
                plIdsStrBuffer.append(i + "").append("|").append(beanPhoto.mLivePasterId).append(",");
            }
            if (!TextUtils.isEmpty(beanPhoto.mLiveBeautyId)) {
                plBeautyIdsStrBuffer.append(i + "").append("|").append(beanPhoto.mLiveBeautyId).append(",");
            }
            if (!TextUtils.isEmpty(beanPhoto.mLiveFilterId)) {
                plFilterIdsStrBuffer.append(i + "").append("|").append(beanPhoto.mLiveFilterId).append(",");
            }

            // 灵动秒拍美化二级页统计字段
            if (beanPhoto.mFilter != null) {
                if (beanPhoto.mFilter.mFilters != null && beanPhoto.mFilter.mFilters.size() > 0) {
                    // A filter counts only when its first entry is not at the default position and
                    // has a key.
                    if (beanPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION) {
                        if (!TextUtils.isEmpty(beanPhoto.mFilter.mFilters.get(0).key)) {
                            editFilterIdsStringBuffer.append(i + "").append("|").append(beanPhoto.mFilter.mFilters.get(0).key).append(",");
                        }
                    }
                }
            }

            // Every photo adds its mUseBeauty value and a comma; this trailing comma is kept in
            // the "beauty" parameter.
            useBeautysBuilder.append(beanPhoto.mUseBeauty + "").append(",");

            // The channel comes from the first photo whose publish image has a non-empty channel.
            if (TextUtils.isEmpty(channel)) {
                channel = beanPhoto.mPathPublish.channel;
            }

            BeanPhotoUpload up = new BeanPhotoUpload();
            // Photos without an uploaded key or hash get no upload entry and add nothing to the
            // action flags.
            if (TextUtils.isEmpty(beanPhoto.mPathPublish.key) || TextUtils.isEmpty(beanPhoto.mPathPublish.hash)) {
                continue;
            }

            up.key = beanPhoto.mPathPublish.key;
            up.hash = beanPhoto.mPathPublish.hash;
            if (beanPhoto.mRecognization != null) {
                up.geekeye = beanPhoto.mRecognization.geekeye;
            }
            up.width = beanPhoto.mPathPublish.width;
            up.height = beanPhoto.mPathPublish.height;
            List<BeanPhotoUpload.BeanWordArt> wordarts = new ArrayList<BeanPhotoUpload.BeanWordArt>();
            int arttextSize = 0;
            if (beanPhoto.mArtTexts != null) {
                arttextSize = beanPhoto.mArtTexts.size();
                for (int j = 0; j < arttextSize; j++) {
                    BeanPhotoUpload.BeanWordArt beanWordArt = new BeanPhotoUpload.BeanWordArt();
                    BeanPublishArtText artText = beanPhoto.mArtTexts.get(j);
                    beanWordArt.wordart_id = artText.id;
                    beanWordArt.f = artText.f;
                    beanWordArt.r = artText.r;
                    beanWordArt.s = artText.s;
                    beanWordArt.w = artText.w;
                    beanWordArt.h = artText.h;
                    beanWordArt.x = artText.x;
                    beanWordArt.y = artText.y;
                    beanWordArt.url = artText.url;
                    beanWordArt.sort = artText.sort;
                    beanWordArt.text = artText.text;
                    beanWordArt.color = artText.color;
                    wordarts.add(beanWordArt);
                }
            }

            // Tags and stickers are serialized with their own filter sets; an empty list gives
            // "[]", which validateText rejects.
            String tagJson = JSON.toJSONString(beanPhoto.mTags, mTagFilters, new SerializerFeature[0]);
            String stickerJson = JSON.toJSONString(beanPhoto.mStickers, mStickerFilters, new SerializerFeature[0]);

            if (validateText(tagJson)) {
                up.tag = tagJson;
                hasUtilTag = true;
            }
            if (validateText(stickerJson)) {
                up.paster = stickerJson;
                hasSticker = true;
            }
            if (arttextSize > 0) {
                String tagStr = JSON.toJSONString(wordarts);
                if (validateText(tagStr)) {
                    up.wordart = tagStr;
                    hasUtilArttext = true;
                }
            }
            if (beanPhoto.mFilter != null && beanPhoto.mFilter.mFilters != null && beanPhoto.mFilter.mFilters.size() > 0) {
                if (beanPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION) {
                    hasUtilFilter = true;
                }
            }
            if (beanPhoto.mUseBighead) {
                isUseBigHead = true;
            }
            if (beanPhoto.mUsePaint) {
                hasUtilGraffiti = true;
            }
            if (beanPhoto.mUseCrop) {
                isUseCrop = true;
            }
            // The flags add up over the photos, and each pass writes "actions" again, so the value
            // sent lists every action used by the uploaded photos. Example: a sticker on photo 0
            // and a filter on photo 1 send ["paster","filter"].
            List<String> actions = new ArrayList<String>();

            if (hasSticker) {
                actions.add("paster");
            }
            if (isUseBigHead) {
                actions.add("bighead");
            }
            if (hasUtilTag) {
                actions.add("tag");
            }
            if (hasUtilFilter) {
                actions.add("filter");
            }
            if (hasUtilGraffiti) {
                actions.add("paint");
            }
            if (hasUtilArttext) {
                actions.add("artwords");
            }
            if (shouldOneKeyUse) {
                actions.add("onekeyuse");
            }
            if (actions.size() > 0) {
                launcher.putParam("actions", JSON.toJSONString(actions), false);
            }

            // The main colour is sent as a string; its default value is sent when saveInfo never
            // set it.
            up.color = String.valueOf(beanPhoto.mMainColor);
            pics.add(up);
        }


        String plIdsStr = null;
        String plBeautyIdsStr = null;
        String plFilterIdsStr = null;
        // The trailing comma is removed before each id string is sent; a buffer that stays empty
        // is sent as no parameter and passed on as null.
        if (plIdsStrBuffer.length() > 0) {
            plIdsStrBuffer.deleteCharAt(plIdsStrBuffer.length() - 1);
            plIdsStr = plIdsStrBuffer.toString();
            launcher.putParam("plids", plIdsStr, true);
        }

        if (plBeautyIdsStrBuffer.length() > 0) {
            plBeautyIdsStrBuffer.deleteCharAt(plBeautyIdsStrBuffer.length() - 1);
            plBeautyIdsStr = plBeautyIdsStrBuffer.toString();
            launcher.putParam("plBeautyIds", plBeautyIdsStr, true);
        }

        if (plFilterIdsStrBuffer.length() > 0) {
            plFilterIdsStrBuffer.deleteCharAt(plFilterIdsStrBuffer.length() - 1);
            plFilterIdsStr = plFilterIdsStrBuffer.toString();
            launcher.putParam("plFilterIds", plFilterIdsStr, true);
        }

        // 灵动秒拍美化页相关id统计字段
        if (editFilterIdsStringBuffer.length() > 0) {
            editFilterIdsStringBuffer.deleteCharAt(editFilterIdsStringBuffer.length() - 1);
            String editFilterIdsStr = editFilterIdsStringBuffer.toString();
            launcher.putParam("editFilterIds", editFilterIdsStr, true);
        }

        launcher.putParam("beauty", useBeautysBuilder.toString(), true);
        launcher.putParam("channel", channel, false); // 用于友盟打点发布成功的channel

        launcher.putParam("param", JSON.toJSONString(pics), false);
        // Non-short-circuit OR of two booleans; the result is the same as ||.
        boolean usePasterOrArt = hasSticker | hasUtilArttext;
        PublishPhotoHelper plh = new PublishPhotoHelper(mContext, publishId, mDatabaseUtil, hasUtilArttext, usePasterOrArt, plIdsStr, plBeautyIdsStr, plFilterIdsStr, statics);
        // 添加 简版,热门直播入口发布的标记
        boolean isFromHotPlay = beanSet.mBeanPublish.mFromHotPlay;
        String styleId = "";
        // Only a hot-play post reads a style id, and only from the first photo's play info.
        if (isFromHotPlay && beanSet.mBeanPublishPhotos.get(0) != null && beanSet.mBeanPublishPhotos.get(0).mPlayInfo != null) {
            styleId = beanSet.mBeanPublishPhotos.get(0).mPlayInfo.mPlayMagicId;
        }
        plh.setSimplyPlay(isFromHotPlay, styleId);
        launcher.setOnCompleteListener(plh);
        // The request is sent now; success and failure arrive in PublishPhotoHelper, which clears
        // isPostingInfo.
        launcher.excute(BeanPhotoInfo.class);

        // 友盟统计：
        try {
            // Sends one statistic of the tools used, only if at least one was used. Any failure,
            // including missing login data, is caught so it does not affect the publish request
            // already sent.
            String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
            ContentValues items = new ContentValues();
            boolean isUsed = false;
            if (hasUtilGraffiti) {
                isUsed = true;
                items.put("pinter", "1");
            }
            if (isUseBigHead) {
                isUsed = true;
                items.put("bighead", "1");
            }
            if (hasUtilFilter) {
                isUsed = true;
                items.put("filter", "1");
            }
            if (isUseCrop) {
                isUsed = true;
                items.put("crop", "1");
            }

            if (isUsed) {
                items.put("user_id", uid);
                items.put("created_at", System.currentTimeMillis() + "");
                StatisticsUtil.post(mContext, R.string.um_paizhao_fabu_action, items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStaticBean(BeanPublishPhoto beanPhoto, BeanPublishStatics statics) {
        // Merges one photo into the totals for the whole post: a flag once set stays true, and the
        // id lists grow with each photo that uses the feature.
        if (beanPhoto.mUseCrop) {
            statics.useCrop = true;
        }
        if (beanPhoto.mUsePaint) {
            statics.usePaint = true;
            statics.usePaintIds.add(beanPhoto.mBrushId + "");
        }
        if (beanPhoto.mUseCropWhite) {
            statics.useWhiteBg = true;
        }
        if (beanPhoto.mBeauty != null && beanPhoto.mBeauty.level > 0) {
            statics.useBeauty = true;
            statics.useBeautyIds.add(beanPhoto.mBeauty.level + "");
        }
        if (beanPhoto.mFilter != null && beanPhoto.mFilter.mFilters != null && beanPhoto.mFilter.mFilters.size() > 0) {
            if (beanPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION && !TextUtils.isEmpty(beanPhoto.mFilter.mFilters.get(0).key)) {
                statics.useFilter = true;
                statics.useFilterIds.add(beanPhoto.mFilter.mFilters.get(0).key);
            }
        }
        // The big-head search is skipped once a photo has set the flag, and stops at the first
        // match.
        if (beanPhoto.mStickers != null && beanPhoto.mStickers.size() > 0) {
            // 在贴纸ID中寻找"-1000"的ID，以确定是否使用了一键大头
            if (statics.useBighead != true) {
                for (Iterator<BeanPublishSticker> iterator = beanPhoto.mStickers.iterator(); iterator.hasNext();) {
                    if (BIG_HEAD_PASTER_ID.equals(iterator.next().id)) {
                        statics.useBighead = true;
                        break;
                    }
                }
            }
        }
        if (beanPhoto.mArtTexts != null && beanPhoto.mArtTexts.size() > 0) {
            statics.useArtwords = true;
            for (BeanPublishArtText artText : beanPhoto.mArtTexts) {
                statics.useArtwordsIds.add(artText.id);
            }
        }
        if (beanPhoto.mPlayInfo != null) {
            statics.usePlay = true;
            // The play is recorded both as gallery id "." magic id and as the gallery id alone.
            statics.usePlayLittleIds.add(beanPhoto.mPlayInfo.mPlayGalleryId + "." + beanPhoto.mPlayInfo.mPlayMagicId);
            statics.usePlayIds.add(beanPhoto.mPlayInfo.mPlayGalleryId);
        }
        if (!TextUtils.isEmpty(beanPhoto.mPasterGroupId)) {
            statics.usePasterGroup = true;
            statics.usePasterGroupIds.add(beanPhoto.mPasterGroupId);
        }
        if (!TextUtils.isEmpty(beanPhoto.mOneKeyPasterId)) { // 判断一键用脸还是用脸贴纸
            statics.useOneKeyUse = true;
            statics.useOneKeyUseIds.add(beanPhoto.mOneKeyPasterId);
        }
    }

    public void clenTempFiles() {
        // Deletes the files in the publish temp folder; the false argument is passed to
        // FileUtil.deleteFolder unchanged.
        FileUtil.deleteFolder(InFolder.FOLDER_PUBLISH_TEMP, false);
    }

    // 原图、FullHD图上传成功后通知服务端并更新状态
    private void postFullHDAndOrigin(final BeanPhoto beanOnePhoto, String key, String width, String height, final String qutaType) {
        // An image with no upload key sends no request. Otherwise setRestSuccess returns two ids,
        // index 0 sent as pcid and index 1 as pid, and the request tells the server where the HD
        // or original copy was uploaded.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String[] photoIds = mDatabaseUtil.setRestSuccess(beanOnePhoto.idOne);
        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/publish/hq");
        launcher.putParam("channel", beanOnePhoto.channel, true);
        launcher.putParam("pid", photoIds[1], true);
        launcher.putParam("pcid", photoIds[0], true);
        launcher.putParam("type", qutaType, true);
        launcher.putParam("url", key, false);
        launcher.putParam("width", width, false);
        launcher.putParam("height", height, false);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // The image row is marked "success" again once the server accepts it; only the HD
                // copy is a temporary file, so only that file is deleted. A failure is ignored.
                if (((BaseBean) result).succ) {
                    mDatabaseUtil.setPhotoStatus(beanOnePhoto, "success");
                    if ("hd".equals(qutaType)) {
                        Utils.deleteFile(beanOnePhoto.filePath); // 将公有文件夹的临时文件删除
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String error) {
            }
        });
        launcher.excute(BaseBean.class);
    }

    private List<String> checkIfDIY(List<BeanPublishSticker> mStickers) {
        // Collects the ids of stickers whose from value is "diy", in list order; null or empty
        // input gives an empty list.
        List<String> diyPaster = new ArrayList<String>();
        if (mStickers != null && mStickers.size() > 0) {
            int size = mStickers.size();
            for (int index = 0; index < size; index++) {
                BeanPublishSticker item = mStickers.get(index);
                if ("diy".equals(item.from)) {
                    diyPaster.add(item.id);
                }
            }
        }
        return diyPaster;
    }

    private static boolean validateText(String json) {
        // Rejects null, empty, "null" and "[]"; for example an empty tag list serializes to "[]"
        // and is dropped from the request.
        return !TextUtils.isEmpty(json) && !"null".equals(json) && !"[]".equals(json);
    }

    /**
     * Completion listener of the publish request. It reads and changes the static sBeanSets and
     * isFirstPublish and sends the follow-up statistics, events and screens.
     */
    private static class PublishPhotoHelper implements HttpCore.OnCompleteListener {

        private long publish_id;
        private Context mContext;
        private PublishDBUtil mDatabaseUtil;
        private boolean useArtText;
        private boolean userPaster;

        private boolean fromSimplyPlay = false; // 添加到直接发布的标记
        private String styleId; // 模版id 判断用

        /**
         * Body of the play-apply request: one item per child photo, holding the post id and that
         * child's id.
         */
        public static class SimplePlayPhotoItem {
            public String pid;

            public String pcid;
        }

        private BeanPublishStatics statics;
        /**
         * The plids, plBeautyIds and plFilterIds strings from postPublishInfo, reused for the
         * success statistic.
         */
        private String dpList;
        private String dpBeautyList;
        private String dpFilterList;

        public PublishPhotoHelper(Context context, long publishId, PublishDBUtil databaseUtil2, boolean useArtText, boolean userPaster) {
            // Leaves statics null; doSuccess calls statics.post after a successful post, so only
            // the constructor that takes statics fits that path.
            mContext = context;
            publish_id = publishId;
            mDatabaseUtil = databaseUtil2;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
        }

        public PublishPhotoHelper(Context context, long publishId, PublishDBUtil databaseUtil2, boolean useArtText, boolean userPaster, String dpList, BeanPublishStatics statics) {
            mContext = context;
            publish_id = publishId;
            mDatabaseUtil = databaseUtil2;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
            this.statics = statics;
            this.dpList = dpList;
        }

        public PublishPhotoHelper(Context context, long publishId, PublishDBUtil databaseUtil2, boolean useArtText, boolean userPaster, String dpList, String dpBeautyList, String dpFilterList,
                BeanPublishStatics statics) {
            mContext = context;
            publish_id = publishId;
            mDatabaseUtil = databaseUtil2;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
            this.statics = statics;
            this.dpList = dpList;
            this.dpBeautyList = dpBeautyList;
            this.dpFilterList = dpFilterList;
        }

        // 直接添加
        public void setSimplyPlay(boolean fromSimplyPlay2, String styleId2) {
            // Set after construction; styleId is sent with the simple-play statistic on success.
            this.fromSimplyPlay = fromSimplyPlay2;
            this.styleId = styleId2;
        }

        @Override
        public void doSuccess(Object result) {
            // Receives the publish response; both outcomes end with PostPhotoInfoEvent and
            // UserPublishEndEvent.
            BeanPhotoInfo photoInfo = (BeanPhotoInfo) result;
            boolean usePublish = false;

            // The in-flight flag is cleared first, whatever the outcome, so a later checkNine can
            // post again if the database still shows no success.
            if (sBeanSets != null) {
                BeanSet postingBeanSet = sBeanSets.get(publish_id);
                if (postingBeanSet != null) {
                    postingBeanSet.isPostingInfo = false;
                }
            }
            BeanPhotoInfo.BeanBasePhotoInfoData data = null;

            // Counts as success only when succ is set and the photo list is present; otherwise
            // data stays null and only the two closing events are sent.
            if (photoInfo.succ && photoInfo.data != null && photoInfo.data.photo_info != null && photoInfo.data.photo_info.photos != null) {
                // 发布成功，友盟打点
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_fabuye_fabu_success20);
                StatisticsUtil.post(mContext, R.string.um_paizhao_fabuye_fabu_success20);
                // The first success writes 0 to memory and to storage; this needs mSpStore2 to
                // exist.
                if (PublishHelper2.isFirstPublish == 1) {
                    if (mSpStore2 != null) {
                        PublishHelper2.isFirstPublish = 0;
                        mSpStore2.putInt("first_publish", 0);
                    }
                }

                // The id statistic is sent when any of the three id strings is present; a missing
                // one is stored as null.
                if (!TextUtils.isEmpty(dpList) || !TextUtils.isEmpty(dpBeautyList) || !TextUtils.isEmpty(dpFilterList)) {
                    ContentValues items = new ContentValues();
                    items.put("paster_id", dpList);
                    items.put("beauty_id", dpBeautyList);
                    items.put("filter_id", dpFilterList);
                    items.put("photo_id", photoInfo.data.photo_info.id);
                    items.put("created_at", System.currentTimeMillis());
                    items.put("type", "1");
                    StatisticsUtil.post(mContext, R.string.um_dypaster_succ_fabu, items);
                }
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_dypaster_succ_fabu);

                if (useArtText) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_arttext_publisharttext_success_20);
                    ContentValues items = new ContentValues();
                    items.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    items.put("photo_id", photoInfo.data.photo_info.id);
                    items.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_paizhao_edit_arttext_publisharttext_success_20, items);
                }

                // 灵动秒拍的进入路劲和跳转统计
                if (fromSimplyPlay) {
                    ContentValues items = new ContentValues();
                    items.put("photo_id", photoInfo.data.photo_info.id);
                    items.put("style_id", styleId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_simplyfabu_edit_savesuccess_30, items);
                }

                if (userPaster) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_fabutiezhi_success20);
                }

                data = photoInfo.data;
                // 添加diy点击标记
                try {
                    // Statistic failures are caught so the rest of the success handling goes on.
                    justForDiyPasterStatistics(data.photo_info);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Child photo ids in server order, stored with the publish row below.
                List<String> ids = new ArrayList<String>();
                int sizeOfPhotos = photoInfo.data.photo_info.photos.size();
                for (int pos = 0; pos < sizeOfPhotos; pos++) {
                    ids.add(photoInfo.data.photo_info.photos.get(pos).child_id);
                }

                if (sBeanSets != null) {
                    BeanSet rePublishBeanSet = sBeanSets.get(publish_id);
                    if (rePublishBeanSet != null) {
                        // 通知图片发射器
                        if (data.short_url != null && !data.short_url.isEmpty()) {
                            rePublishBeanSet.mBeanPublish.mShortLink = new ArrayList<>();
                            rePublishBeanSet.mBeanPublish.mShortLink.addAll(data.short_url);
                            EventBus.getDefault().post(new StartPublishEvent(rePublishBeanSet));
                        }

                        // 初始化重置发布状态
                        BaseApplication.getInstance().launchReset(rePublishBeanSet);
                    }

                }

                // The temp folder is cleared through the shared instance.
                PublishHelper2.getInstance().clenTempFiles();
                if (PublishHelper2.mIsFromMagicGuide) {
                    EventBus.getDefault().post(new NewUserPublishEndEvent());
                }
                // The database row becomes "success" with the server photo id and child ids, which
                // checkPublishSuccessful reads before posting again.
                mDatabaseUtil.setPublishStatus(publish_id, photoInfo.data.photo_info.id, ids, "success");
                if (data.daily_task != null && !TextUtils.isEmpty(data.daily_task.taskReword) && !TextUtils.isEmpty(data.daily_task.taskName)) {
                    PublishHelper2.toastDailyTask(mContext, data.daily_task.taskReword, data.daily_task.taskName);
                }

                // 友盟打点和统计事件
                BeanSet statictisBeanSet;
                if (sBeanSets != null) {
                    statictisBeanSet = sBeanSets.get(publish_id);
                    // Runs while the set is still in sBeanSets, because generateExif reads its
                    // photos from there before the entry is removed below.
                    generateExif(publish_id, data);  // 发布成功之后 立即上传图片exif
                    if (statictisBeanSet != null) {
                        if (statictisBeanSet.mBeanPublish != null) {
                            // 简版直接发布检测
                            if (statictisBeanSet.mBeanPublish.isFromSimplePlay) {
                                // Simple-play posts also send the play application.
                                gotoSubmit(data.photo_info);
                            }
                            // 如果有分享，则分享，否则检查通知
                            if (statictisBeanSet.mBeanPublish.mIsShareSina || statictisBeanSet.mBeanPublish.mIsShareWechat || statictisBeanSet.mBeanPublish.mIsShareWechatCircle
                                    || statictisBeanSet.mBeanPublish.mIsShareQQ || statictisBeanSet.mBeanPublish.mIsShareFacebook || statictisBeanSet.mBeanPublish.mIsShareQZone) {
                                Intent intent;
                                ShareInfo info = new ShareInfo();

                                info.mPhotoInfo = new BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo();
                                info.mPhotoInfo.id = data.photo_info.id;
                                info.mPhotoInfo.desc = data.photo_info.desc;

                                info.mBeanPublishPhotos = statictisBeanSet.mBeanPublishPhotos;
                                info.beanSet = statictisBeanSet;
                                intent = new Intent(mContext, ShareActivity.class);
                                ShareActivity.mShareInfo = info;

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                InLauncher.startActivity(mContext, intent);
                                usePublish = true;

                            }
                            // oppo手机第一次发布时不弹出通知引导
                            else if ((DeviceUtil.OPPO.isOppo() != 1 || !LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture)
                                    && LoginPrefs.getInstance(mContext).getSettingData().showReopenNoticeGuide && LoginPrefs.getInstance(mContext).getInitialData().have_close && !"102"
                                    .equals(LoginPrefs.getInstance(mContext).getInitialData().login_guide_gray)) {
                                Intent intent = new Intent(mContext, ReopenNoticeGuideActivity.class);
                                intent.putExtra("paster", userPaster);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                InLauncher.startActivity(mContext, intent);
                            }

                            // The set is removed only when it still had a publish bean, so later
                            // checks no longer see this post.
                            sBeanSets.remove(publish_id);
                        }
                    }

                }

                // statics must have been given to the constructor; postPublishInfo always passes
                // it.
                statics.post(mContext, photoInfo.data.photo_info.id);
            }
            // usePublish tells listeners whether the share screen was opened.
            EventBus.getDefault().post(new PostPhotoInfoEvent(photoInfo.succ, publish_id, data, usePublish));

            EventBus.getDefault().post(new UserPublishEndEvent()); // 更新界面信息请求发布页面
        }

        @Override
        public void doFailure(int statusCode, String errorMessage) {
            // A missing map or entry is tolerated; failure events are sent either way and the set
            // stays tracked.
            try {
                sBeanSets.get(publish_id).isPostingInfo = false;
            } catch (NullPointerException e) {

            }
            EventBus.getDefault().post(new PostPhotoInfoEvent(false, publish_id, null, false));
            EventBus.getDefault().post(new SimplePlayLoadingEvent(false, ""));
        }

        // 统计发布的图片中使用的DIY贴纸
        private void justForDiyPasterStatistics(BeanPhotoInfo.BeanBasePhotoInfo infoPhoto) {
            // Collects the ids of "diy" stickers in the server's photo data, each followed by a
            // comma, and sends one statistic only if at least one was found.
            if (infoPhoto != null) {
                String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
                String pid = infoPhoto.id;
                ContentValues items = new ContentValues();
                StringBuilder sb = new StringBuilder();
                boolean isDiy = false;

                if (infoPhoto.photos != null) {
                    int sizePhoto = infoPhoto.photos.size();
                    for (int i = 0; i < sizePhoto; i++) {
                        if (null != infoPhoto.photos.get(i).paster_info) {
                            int sizeOfPaster = infoPhoto.photos.get(i).paster_info.size();
                            for (int j = 0; j < sizeOfPaster; j++) {
                                BeanPublishSticker sticker = infoPhoto.photos.get(i).paster_info.get(j);
                                if ("diy".equals(sticker.from)) {
                                    sb.append(sticker.id).append(",");
                                    isDiy = true;
                                }
                            }
                        }
                    }
                    if (isDiy == true) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_definepaster_publish);
                        items.put("user_id", uid);
                        items.put("photo_id", pid.toString());
                        items.put("definedpaster_id", sb.toString());
                        items.put("created_at", System.currentTimeMillis() + "");
                        StatisticsUtil.post(mContext, R.string.um_definepaster_publish, items);
                    }
                    sb.delete(0, sb.length());
                }

            }

        }

        // 简版直接发布后提交玩法申请
        private void gotoSubmit(BeanPhotoInfo.BeanBasePhotoInfo info) {
            // Returns with no request or event when the server sent no child photos.
            if (info == null || info.photos == null || info.photos.size() == 0) {
                return;
            }
            String pid = info.id;
            String url = "";

            List<SimplePlayPhotoItem> pids = new ArrayList<PublishPhotoHelper.SimplePlayPhotoItem>();
            for (int i = 0; i < info.photos.size(); i++) {
                BeanPhotoInfo.BeanPhotoChild child = info.photos.get(i);
                SimplePlayPhotoItem item = new SimplePlayPhotoItem();
                item.pid = pid;
                item.pcid = child.child_id;
                pids.add(item);
                // The first child's URL goes into the closing SimplePlayLoadingEvent.
                if (i == 0) {
                    url = child.url;
                }
            }
            HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/play/playapply");
            // Sent without a result listener; the loading event follows straight away, without
            // waiting for the response.
            launcher.putParam("pid_list", JSON.toJSONString(pids), true);
            launcher.excute();
            EventBus.getDefault().post(new SimplePlayLoadingEvent(false, url));
        }

        public void generateExif(long publishId, BeanPhotoInfo.BeanBasePhotoInfoData data) {
            // Needs the set to still be in sBeanSets; each photo with an original slot adds one
            // BeanExif in photo order, and nothing is sent without the server's photo info.
            BeanSet beanSet = sBeanSets != null ? sBeanSets.get(publishId) : null;
            if (beanSet == null || beanSet.mBeanPublishPhotos == null) {
                return;
            }
            List<BeanExif> params = new ArrayList<>();
            for (BeanPublishPhoto photo : beanSet.mBeanPublishPhotos) {
                if (photo.mPathOrigin != null) {
                    params.add(getExif(photo.mPathOrigin.filePath));
                }
            }
            String pid = null;
            if (data.photo_info != null) {
                pid = data.photo_info.id;
                String json = JSON.toJSONString(params);
                HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/photo/exif");
                launcher.putParam("pid", pid, true);
                launcher.putParam("param", json, false);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    // The EXIF request's result is ignored either way.
                    @Override
                    public void doSuccess(Object result) {
                    }

                    @Override
                    public void doFailure(int statusCode, String error) {
                    }
                });
                launcher.excute(BaseBean.class);
            }
        }

        public BeanExif getExif(String path) {
            // Returns an empty BeanExif for an empty path or an unreadable file; any tag the file
            // lacks stays null.
            BeanExif item = new BeanExif();
            if (!TextUtils.isEmpty(path)) {
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    item.t = exifInterface.getAttribute("GPSTimeStamp");
                    item.lma = exifInterface.getAttribute("Make");
                    item.lmo = exifInterface.getAttribute("Model");
                    item.lat = exifInterface.getAttribute("GPSLatitude");
                    item.latr = exifInterface.getAttribute("GPSLatitudeRef");
                    item.lng = exifInterface.getAttribute("GPSLongitude");
                    item.lngr = exifInterface.getAttribute("GPSLongitudeRef");
                    item.s = exifInterface.getAttribute("GPSLongitude");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return item;
        }
    }

    /**
     * Shows the daily-task toast 1.5 s later on the main looper, so it can be called from a
     * network callback thread; errors while posting the task are caught and printed.
     */
    public static void toastDailyTask(final Context context, final String coin, final String name) {
        try {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View layout = LayoutInflater.from(context).inflate(R.layout.business_toast_daily_task, null);
                    TextView tv_coin = (TextView) layout.findViewById(R.id.tv_business_coin);
                    TextView tv_name = (TextView) layout.findViewById(R.id.tv_business_daily_task_name);
                    tv_coin.setText(coin);
                    tv_name.setText(name);

                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }, 1500L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first sticker or art-text id on any photo that equals a non-empty id in
     * the publish's mPassPaster or mPassArttext list; null lists or a null set give false.
     */
    public boolean checkIfUsePass(BeanSet beanSet1) {
        // get One Key Used Ids

        boolean usePass = false;

        if (beanSet1 != null && beanSet1.mBeanPublish != null && beanSet1.mBeanPublishPhotos != null) {
            BeanPublish beanPublish = beanSet1.mBeanPublish;
            List<BeanPublishPhoto> beanPublishPhotos = beanSet1.mBeanPublishPhotos;
            List<String> passPaster = beanPublish.mPassPaster;
            List<String> passArttext = beanPublish.mPassArttext;
            int size = beanPublishPhotos.size();
            for (int i = 0; i < size; i++) {
                List<BeanPublishSticker> stickers = beanPublishPhotos.get(i).mStickers;
                if (stickers != null && passPaster != null) {
                    int onceSize = stickers.size();
                    int twiceSize = passPaster.size();
                    for (int j = 0; j < onceSize; j++) {
                        // A null sticker id never matches, because the comparison is made on the
                        // non-empty list id.
                        String id1 = stickers.get(j).id;
                        for (int k = 0; k < twiceSize; k++) {
                            String id2 = passPaster.get(k);
                            if (!TextUtils.isEmpty(id2)) {
                                if (id2.equals(id1)) {
                                    usePass = true;
                                    return usePass;
                                }
                            }
                        }
                    }
                }
                List<BeanPublishArtText> arttexts = beanPublishPhotos.get(i).mArtTexts;
                if (arttexts != null && passArttext != null) {
                    int onceSize = arttexts.size();
                    int twiceSize = passArttext.size();
                    for (int j = 0; j < onceSize; j++) {
                        String id1 = arttexts.get(j).id;
                        for (int k = 0; k < twiceSize; k++) {
                            String id2 = passArttext.get(k);
                            if (!TextUtils.isEmpty(id2)) {
                                if (id2.equals(id1)) {
                                    usePass = true;
                                    return usePass;
                                }
                            }
                        }
                    }
                }
            }
        }

        return usePass;
    }
}
