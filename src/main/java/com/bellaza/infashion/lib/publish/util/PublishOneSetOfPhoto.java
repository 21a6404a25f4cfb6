/*
 * Keeps the draft of one set of edited photos and drives its publication to the server. The draft
 * is a BeanPublish plus a list of BeanPublishPhoto entries, cached in fields and persisted as JSON
 * in mSpStore, and the editing methods change one entry by position and usually save at once.
 * Upload progress runs through changeOneStatus, which records one image's new status in the
 * database and mirrors it into the static sBeanSets map. It then calls checkNine, which reports
 * progress and, once every level-1 image of a set has succeeded, calls postPublishInfo to send the
 * set. The inner PublishPhotoHelper handles that response: it updates the database, sends
 * statistics and EXIF data, may open sharing screens, and removes the set from sBeanSets.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.share.activity.ReopenNoticeGuideActivity;
import com.bellaza.infashion.lib.share.activity.ShareActivity;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.push.util.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理一次保存提交的相片
 */
public class PublishOneSetOfPhoto {
    private static final String PREFERENCE = "com.bellaza.infashion.publish";
    private static final String TAG = "PublishOneSetOfPhoto";
    private static final String TEXT_TOAST_INVALID_FILE = "本地图片可能已经被删除";
    /**
     * Keys under which savePublish and savePublishPhoto store the JSON of the draft publish and
     * its photo list, and which checkSaveBefore, getPublish and getBeanPublishPhotos read back.
     */
    private static final String KEY_BEAN_PUBLISH = "CurrentBeanPublish250";
    private static final String KEY_BEAN_PUBLISH_PHOTOS = "CurrentBeanPublishPhotos250";

    /**
     * Sticker id that setStaticBean treats as the big head sticker when it scans a photo's
     * stickers.
     */
    public static final String BIG_HEAD_PASTER_ID = "-1000";

    /**
     * Static flag shared by every instance; when it is true, a successful publish response also
     * posts NewUserPublishEndEvent.
     */
    public static boolean mIsFromMagicGuide = false;
    /**
     * On the first successful response while this is 1, it is set to 0 in memory and written as 0
     * under "first_publish" into mSpStore2, but only when mSpStore2 is not null.
     */
    public static int isFirstPublish = 1; //是否是第一次发布，0为否，1为是
    private Context mContext;
    private PublishDBUtil mDatabaseUtil;
    /**
     * Re-entrancy guard for checkNine, which is reached from changeOneStatus and setRePublish; a
     * nested call returns at once instead of walking sBeanSets a second time.
     */
    private boolean isChecking = false;
    private Long mCurPublishId;
    private BeanSet mBeanSet;
    private SpStore mSpStore;//保存上次发布的信息
    // 改变location tag字段用
    private PropertyFilter commonTagFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return !"iconResId".equals(name);
        }
    };
    /**
     * Used through mStickerFilters, so each sticker's url is left out of the paster JSON sent for
     * a photo.
     */
    private PropertyFilter commonStickerFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return !"url".equals(name); // 此处url指向的是抠图图片的本地路径
        }
    };
    /**
     * Paired with commonStickerFilter; a sticker whose fromWhere is "diy" is sent with fromWhere
     * 0, and every other value passes unchanged.
     */
    private ValueFilter commonStickerValueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            if ("fromWhere".equals(name)) {
                if ("diy".equals(value)) {
                    return 0;
                }
            }
            return value;
        }
    };
    /**
     * Drops origin, filePath, id and sort from serialised word art; mWordArtFilters holds it.
     */
    private PropertyFilter commonWordArtFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return !"origin".equals(name) && !"filePath".equals(name) && !"id".equals(name) && !"sort".equals(name);// 此处filePath指向的是原图路径
        }
    };
    // 改变location tag字段用
    private PropertyFilter attachTagFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return !"coord".equals(name) && !"direction".equals(name);
        }
    };
    // 改变location tag字段用
    private ValueFilter tagValueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            if ("type".equals(name)) {
                String type = (String) value;
                if ("common".equals(type)) {
                    return 0;
                } else if ("location".equals(type)) {
                    return 1;
                } else if ("brand".equals(type)) {
                    return 6;
                }
            }
            return value;
        }
    };
    /**
     * Each array pairs a property filter, which decides which fields are written, with an optional
     * value filter, which rewrites field values; fastjson applies every filter in the array while
     * serialising.
     */
    SerializeFilter[] mTagFilters = new SerializeFilter[]{commonTagFilter, tagValueFilter};
    SerializeFilter[] mStickerFilters = new SerializeFilter[]{commonStickerFilter, commonStickerValueFilter};
    SerializeFilter[] mWordArtFilters = new SerializeFilter[]{commonWordArtFilter};
    SerializeFilter[] mTagAttachFilters = new SerializeFilter[]{attachTagFilter, tagValueFilter};
    /**
     * Static map from publish id to its BeanSet, shared by all instances and by PublishPhotoHelper
     * callbacks. Entries leave it when a deleted set is purged in changeOneStatus or checkNine,
     * when resetBeanSet clears it, or after a successful publish response.
     */
    private static Map<Long, BeanSet> sBeanSets;
    /**
     * Cached draft publish; getPublish fills it from mSpStore when null, and savePublish writes it
     * back.
     */
    private BeanPublish mBeanPublish;
    /**
     * Cached photo list; getBeanPublishPhotos reloads it from mSpStore when it is null or empty,
     * and most editing methods index into it by position.
     */
    private List<BeanPublishPhoto> mBeanPublishPhotos;

    /**
     * Static store that receives the "first_publish" value when the first publish succeeds.
     */
    public static SpStore mSpStore2;

    public PublishOneSetOfPhoto(Context mContext, Long curPublishId, BeanSet beanSet) {
        this.mContext = mContext;
        this.mCurPublishId = curPublishId;
        this.mBeanSet = beanSet;
    }

    /**
     * Runs checkNine over all cached sets first, then asks the application to launch the publish
     * of mBeanSet again with the flag true.
     */
    public void setRePublish() {
        checkNine();
        BaseApplication.getInstance().launchPublish(mBeanSet, true);
    }

    /**
     * 改变BeanSets中某个条目的值，先改本地库，然后同步BeanSets。
     *
     * @param beanPhoto 新的状态
     */
    public boolean changeOneStatus(BeanPhoto beanPhoto) {
        // The copy is what gets written into sBeanSets below, so later changes the caller makes to
        // its own BeanPhoto do not reach the cached set.
        BeanPhoto beanPhotoDeepCopy = deepCopyPhoto(beanPhoto); // 进行对象深度拷贝
        // On status 2001 the database row is marked success; a level 2 image is then reported to
        // the server as "hd" and a level 3 image as "bak". If the database update fails the method
        // returns false before syncing the map or calling checkNine.
        if (beanPhotoDeepCopy.status == 2001) { // 上传成功
            if (mDatabaseUtil.setPhotoStatus(beanPhotoDeepCopy, "success")) {
                if (beanPhotoDeepCopy.level == 2) {
                    postFullHDAndOrigin(beanPhotoDeepCopy, beanPhotoDeepCopy.key, beanPhotoDeepCopy.width, beanPhotoDeepCopy.height, "hd");
                } else if (beanPhotoDeepCopy.level == 3) {
                    postFullHDAndOrigin(beanPhotoDeepCopy, beanPhotoDeepCopy.key, beanPhotoDeepCopy.width, beanPhotoDeepCopy.height, "bak");
                }
            } else {
                return false;
            }
        } else if (beanPhotoDeepCopy.status == 2003) { // 原图被删除
            if (beanPhotoDeepCopy.level == 1) {
                // 对于本地发布图，立刻删除数据库信息
                mDatabaseUtil.setPhotoStatus(beanPhotoDeepCopy, "delete");
                LogRecorder.instance().recordWidthTime("LV_HIGH beanPhoto.status == BeanTask.CODE_INVALID");
                Toast toast = Toast.makeText(mContext, TEXT_TOAST_INVALID_FILE, Toast.LENGTH_LONG);
                VdsAgent.showToast(toast);
            } else {
                mDatabaseUtil.setPhotoStatus(beanPhotoDeepCopy, "success");
            }
        }

        // 更新值，BeanSets与数据库是两套独立的系统，这里手动同步
        if (sBeanSets != null) {
            Iterator<Map.Entry<Long, BeanSet>> iterator = sBeanSets.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, BeanSet> entry = iterator.next();
                long publishId = entry.getKey();
                BeanSet beanSet = entry.getValue();
                if (beanSet != null && "delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                    if (setSetDelete(beanSet)) {
                        // Removing through the iterator is what lets an entry leave the map during
                        // iteration without a ConcurrentModificationException; a set whose purge
                        // fails stays and is retried on the next pass.
                        iterator.remove(); //线程安全地迭代
                    }
                    continue;
                }

                if (beanSet != null) {
                    int length = beanSet.mBeanPublishPhotos.size();
                    for (int i = 0; i < length; i++) {
                        BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                        switch (beanPhotoDeepCopy.level) {
                            case 1:
                                if (beanPublishPhoto.mPathPublish != null && beanPublishPhoto.mPathPublish.idOne == beanPhotoDeepCopy.idOne) {
                                    // Writes back through sBeanSets.get(publishId), which here is
                                    // the same BeanSet being scanned, so the change lands in the
                                    // shared cache.
                                    sBeanSets.get(publishId).mBeanPublishPhotos.get(i).mPathPublish = beanPhotoDeepCopy;
                                }
                                break;
                            case 2:
                                if (beanPublishPhoto.mPathPublishFullHD != null && beanPublishPhoto.mPathPublishFullHD.idOne == beanPhotoDeepCopy.idOne) {
                                    sBeanSets.get(publishId).mBeanPublishPhotos.get(i).mPathPublishFullHD = beanPhotoDeepCopy;
                                }
                                break;
                            case 3:
                                if (beanPublishPhoto.mPathOrigin != null && beanPublishPhoto.mPathOrigin.idOne == beanPhotoDeepCopy.idOne) {
                                    sBeanSets.get(publishId).mBeanPublishPhotos.get(i).mPathOrigin = beanPhotoDeepCopy;
                                }
                                break;
                        }
                    }
                }
            }
        } else {
            LogRecorder.instance().recordWidthTime("changeOneStatus sBeanSets==null");
        }

        // Checking after every status change is what lets the set be posted as soon as its last
        // level-1 image succeeds.
        checkNine();
        return true;
    }

    /**
     * 检测一个集合内的所有图片是否全部就绪,
     * 1.检测是否全部压缩成功，则更新发布状态。
     * 2.全部就绪后提交发布信息。
     */
    public void checkNine() {
        // Returns when another checkNine is already running or when no sets are cached.
        if (isChecking || sBeanSets == null) {
            return;
        }
        isChecking = true;

        // Walks every cached set, so one call updates progress for all publishes in flight, not
        // only mBeanSet.
        Iterator<Map.Entry<Long, BeanSet>> iterator = sBeanSets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, BeanSet> entry = iterator.next();
            long publishId = entry.getKey();
            BeanSet beanSet = entry.getValue();
            // Deleted sets are purged and never counted; if purging throws, the entry stays and is
            // tried again next time.
            if (beanSet != null && "delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                if (setSetDelete(beanSet)) {
                    iterator.remove();
                }
                // 已经删除的数据，就不在处理。
                continue;
            }

            if (beanSet == null) {
                continue;
            }
            List<BeanPublishPhoto> bps = beanSet.mBeanPublishPhotos;
            int size = bps.size();
            if (size == 0) {
                continue;
            }
            // successThreeCount counts level-1 images with status 2001; totalCount counts level-1
            // images with any of 2001, 2002 or 2003, which this method treats as finished.
            int successThreeCount = 0, totalCount = 0;
            // For循环处理CODE_INVALID的情况
            for (int i = 0; i < size; i++) {
                BeanPhoto beanPhotoFirst = bps.get(i).mPathPublish;
                if (beanPhotoFirst != null) {
                    LogUtil.e(TAG, "checkNine beanPhoto status: " + beanPhotoFirst.status + " level: " + beanPhotoFirst.level);
                    // When the first image of an entry is a level 2 or 3 image that succeeded, the
                    // publish is marked success in the database as soon as the database reports
                    // all its images done.
                    if (beanPhotoFirst.status == 2001) {
                        if (beanPhotoFirst.level == 1) {
                            successThreeCount++;
                        } else if (beanPhotoFirst.level == 2) {
                            if (mDatabaseUtil.checkPublishAllDone(publishId)) {
                                mDatabaseUtil.setPublishCommonStatus(publishId, "success");
                            }
                        } else if (beanPhotoFirst.level == 3) {
                            if (mDatabaseUtil.checkPublishAllDone(publishId)) {
                                mDatabaseUtil.setPublishCommonStatus(publishId, "success");
                            }
                        }
                    }
                    if ((beanPhotoFirst.status == 2001
                            || beanPhotoFirst.status == 2002 || beanPhotoFirst.status == 2003)
                            && beanPhotoFirst.level == 1) {
                        totalCount++;
                    }
                }
            }

            LogUtil.e(TAG, "three OK: " + successThreeCount + " finish: " + totalCount + " size: " + size);
            // Progress stops at 90 until all images succeed; for example 3 successes out of size 5
            // give ratio 0.6 and progress 0.6 * 100 * 0.9 = 54.
            float ratio = (float) successThreeCount / size;
            float progress = ratio * 100 * 0.9f; // 临时进度计算，全部发布完成才到progress到90
            // Every image is finished but at least one did not succeed, so the set is reported as
            // failed; for example size 3 with two 2001 and one 2003 gives totalCount 3 and
            // successThreeCount 2.
            if (totalCount == size && successThreeCount != size) {

                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_fabuye_fabu_fail20);

                EventBus.getDefault().post(new ProgressUpdateEvent(true, publishId));
            } else {
                // UI刷新进度
                EventBus.getDefault().post(new ProgressUpdateEvent(progress, publishId));

                // All level-1 images succeeded, so the set is posted, unless the database already
                // records success or a post is still running. The helper clears isPostingInfo in
                // both callbacks, so a failed post is retried on a later checkNine.
                if (successThreeCount == size) {

                    boolean isSuccessful = mDatabaseUtil.checkPublishSuccessful(publishId);
                    boolean isPostingInfo = sBeanSets.get(publishId).isPostingInfo;
                    if (!isSuccessful && !isPostingInfo) { // 避免postPublishInfo重复发送
                        postPublishInfo(sBeanSets.get(publishId));
                        sBeanSets.get(publishId).isPostingInfo = true;
                    }
                }
            }
        }
        // Only reached when the loop completes; until then nested calls return at the guard.
        isChecking = false;
    }

    /**
     * 进行对象深度拷贝
     */
    private BeanPhoto deepCopyPhoto(BeanPhoto beanPhoto) {
        String beanJsonString = JSON.toJSONString(beanPhoto);

        return JSON.parseObject(beanJsonString, BeanPhoto.class);
    }

    /**
     * 将发布任务置为删除
     *
     * @param publishId
     */
    public boolean setSetDelete(long publishId) {
        BeanSet beanSet = sBeanSets.get(publishId);
        if (beanSet != null) {
            beanSet.mBeanPublish.mPublishStatus = "delete";
            return setSetDelete(beanSet);
        }
        return false;
    }

    /**
     * Marks the publish row and the path records of every non-null photo as deleted. Any exception
     * is caught and gives false, which keeps the entry in sBeanSets for a retry.
     */
    private boolean setSetDelete(BeanSet beanSet) {
        try {
            setPublishDelete(beanSet.mBeanPublish.idNine);

            int length = beanSet.mBeanPublishPhotos.size();
            for (int i = 0; i < length; i++) {
                BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                if (beanPublishPhoto != null) {
                    setPhotoDelete(beanPublishPhoto);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将发布任务置为删除
     *
     * @param publishId
     */
    public void setPublishDelete(long publishId) {
        mDatabaseUtil.setPublishDelete(publishId);
    }

    /**
     * Only the origin, publish, full HD and share records are marked deleted by their idOne; the
     * other path records of the entry are left alone here.
     */
    public void setPhotoDelete(BeanPublishPhoto beanPublishPhoto) {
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

    /**
     * 清空缓存的数据
     */
    public void resetBeanSet() {
        if (sBeanSets != null) {
            sBeanSets.clear();
        }
    }

    /**
     * 重置保存的发布信息
     */
    public void resetSharePreference() {
        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        // 先保存空数据
        savePublish();
        savePublishPhoto();
    }

    /**
     * Keeps the existing list object when there is one and refills it, so any holder of the old
     * reference sees the new contents.
     */
    public void resetPublishPhotos(List<BeanPublishPhoto> photos) {
        if (mBeanPublishPhotos == null) {
            mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        } else {
            mBeanPublishPhotos.clear();
        }
        mBeanPublishPhotos.addAll(photos);
    }

    /**
     * 判断上次发布的信息
     */
    public boolean checkSaveBefore() {
        String strPub = mSpStore.get(KEY_BEAN_PUBLISH, "");
        String strPubPhotos = "";
        BeanPublish beanPublish;
        List<BeanPublishPhoto> beanPublishPhotos;

        if (TextUtils.isEmpty(strPub)) {
            return false;
        } else {
            beanPublish = JSON.parseObject(strPub, BeanPublish.class);
        }

        strPubPhotos = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
        if (TextUtils.isEmpty(strPubPhotos)) {
            return false;
        } else {
            beanPublishPhotos = JSON.parseArray(strPubPhotos, BeanPublishPhoto.class);
        }

        boolean notEmpty = false;

        if (beanPublish != null
                && beanPublishPhotos != null
                && beanPublishPhotos.size() > 0) {
            notEmpty = true;
        }

        if (notEmpty) {
            mBeanPublish = beanPublish;
            mBeanPublishPhotos = beanPublishPhotos;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null only when nothing is cached and nothing is stored; stored JSON that parses to
     * null is replaced by a new empty BeanPublish.
     */
    public BeanPublish getPublish() {
        if (mBeanPublish == null) {
            String strPub = mSpStore.get(KEY_BEAN_PUBLISH, "");
            if (TextUtils.isEmpty(strPub)) {
                return null;
            } else {
                mBeanPublish = JSON.parseObject(strPub, BeanPublish.class);
            }
        }
        if (mBeanPublish == null) {
            mBeanPublish = new BeanPublish();
        }
        return mBeanPublish;
    }

    /**
     * Returns false when fastjson throws JSONException, in which case the stored value is left as
     * before; a null draft is written as the JSON text null.
     */
    public boolean savePublish() {
        boolean saved = false;

        try {
            String json = JSON.toJSONString(mBeanPublish); // 大对象的Json转换的效率是个问题
            mSpStore.put(KEY_BEAN_PUBLISH, json);
            saved = true;
        } catch (JSONException e) {
        }

        return saved;
    }

    /**
     * true goes through the loader that may read mSpStore; false returns the cached field as it
     * is, possibly null.
     */
    public List<BeanPublishPhoto> getBeanPublishPhotos(boolean isHasFromJson) {
        if (isHasFromJson) {
            return getBeanPublishPhotos();
        } else {
            return mBeanPublishPhotos;
        }
    }

    /**
     * An empty cached list is treated like a missing one and replaced by the stored list, so an
     * in-memory list emptied without saving is reloaded from what was last saved. Returns null
     * when nothing is stored.
     */
    public List<BeanPublishPhoto> getBeanPublishPhotos() {
        if (mBeanPublishPhotos == null) {
            String strPhotos = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(strPhotos)) {
                return null;
            } else {
                mBeanPublishPhotos = JSON.parseArray(strPhotos, BeanPublishPhoto.class);
            }
        } else if (mBeanPublishPhotos.size() == 0) {
            String strPhotos = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(strPhotos)) {
                return null;
            } else {
                mBeanPublishPhotos = JSON.parseArray(strPhotos, BeanPublishPhoto.class);
            }
        }

        return mBeanPublishPhotos;
    }

    /**
     * Never touches mSpStore; the result may be null or empty.
     */
    public List<BeanPublishPhoto> getBeanPublishPhotosWithoutCache() {
        return mBeanPublishPhotos;
    }

    /**
     * Loads the list if needed, then returns null for an empty list or for a position below 0 or
     * at or past the size instead of throwing.
     */
    public BeanPublishPhoto getBeanPublishPhoto(int position) {
        if (getBeanPublishPhotos() == null) {
            return null;
        }
        if (mBeanPublishPhotos.size() <= 0) {
            return null;
        }
        if (position < 0 || position >= mBeanPublishPhotos.size()) {
            return null;
        }
        return mBeanPublishPhotos.get(position);
    }

    /**
     * Same contract as savePublish, applied to the cached photo list.
     */
    public boolean savePublishPhoto() {
        boolean saved = false;

        try {
            String json = JSON.toJSONString(mBeanPublishPhotos);
            mSpStore.put(KEY_BEAN_PUBLISH_PHOTOS, json);
            saved = true;
        } catch (JSONException e) {
        }

        return saved;
    }

    /**
     * @param beanPublishPhoto
     * @param mode      0 clean cache Image 1 clean server Image 2 clean server FullHD
     */
    private boolean removeByType(BeanPublishPhoto beanPublishPhoto, int mode) {
        boolean bool = true;

        String filePathLocalUse = "";
        switch (mode) {
            case 0:
                filePathLocalUse = beanPublishPhoto.mPathShare.filePath;
                break;
            case 1:
                if (beanPublishPhoto.mPathPublishShareNoPrinter != null) {
                    filePathLocalUse = beanPublishPhoto.mPathPublishShareNoPrinter.filePath;
                }
                break;
            case 2:
                filePathLocalUse = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(filePathLocalUse)) {
            SystemDBUtil.deleteFileDB(mContext, filePathLocalUse);
            Utils.deleteFile(filePathLocalUse);
        }

        return bool;
    }

    /**
     * 删除某种Type类型的图片
     *
     * @param mode 0 clean cache Image 1 clean server Image 2 clean server FullHD
     */
    public boolean removeAllByType(int mode) {
        boolean bool = false;

        List<BeanPublishPhoto> bp = getBeanPublishPhotos();
        if (bp != null) {
            int size = bp.size();
            for (int i = 0; i < size; i++) {
                removeByType(bp.get(i), mode);
            }
            bool = true;
        }

        return bool;
    }

    /**
     * 删除某张图片及其本地文件
     */
    public boolean removePublishPhoto(int position) {
        List<BeanPublishPhoto> bp = getBeanPublishPhotos();
        if (bp == null) {
            LogUtil.e("removePublishPhoto", "removePublishPhoto");
            return false;
        }

        BeanPublishPhoto beanPublishPhoto = bp.get(position);
        String pathPublish = beanPublishPhoto.mPathPublish.filePath;
        String pathFullHD = beanPublishPhoto.mPathPublishFullHD.filePath;
        String pathShare = beanPublishPhoto.mPathShare.filePath;
        String pathFullHDNoFilter = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
        String pathShareNoPrinter;
        if (beanPublishPhoto.mPathPublishShareNoPrinter != null) {
            pathShareNoPrinter = beanPublishPhoto.mPathPublishShareNoPrinter.filePath;
        } else {
            pathShareNoPrinter = "";
        }

        if (!TextUtils.isEmpty(pathPublish)) {
            SystemDBUtil.deleteFileDB(mContext, pathPublish);
            Utils.deleteFile(pathPublish);
        }
        if (!TextUtils.isEmpty(pathFullHD)) {
            SystemDBUtil.deleteFileDB(mContext, pathFullHD);
            Utils.deleteFile(pathFullHD);
        }
        if (!TextUtils.isEmpty(pathShare)) {
            SystemDBUtil.deleteFileDB(mContext, pathShare);
            Utils.deleteFile(pathShare);
        }
        if (!TextUtils.isEmpty(pathFullHDNoFilter)) {
            SystemDBUtil.deleteFileDB(mContext, pathFullHDNoFilter);
            Utils.deleteFile(pathFullHDNoFilter);
        }
        if (!TextUtils.isEmpty(pathShareNoPrinter)) {
            SystemDBUtil.deleteFileDB(mContext, pathShareNoPrinter);
            Utils.deleteFile(pathShareNoPrinter);
        }

        // getBeanPublishPhotos returns the same cached list as bp here, so this removes from the
        // list just read and then persists it.
        getBeanPublishPhotos().remove(position);
        return savePublishPhoto();
    }

    /**
     * 获得图片后需要保存
     *
     * @param position
     * @param eachPhotoBackgroundColor
     * @param confirmOnceBgWidth
     * @param confirmOnceBgHeight
     * @param picPathAfterAdjust
     * @param needSave
     */
    public boolean saveInfo(int position, int eachPhotoBackgroundColor, int confirmOnceBgWidth, int confirmOnceBgHeight,
                            String[] picPathAfterAdjust, boolean needSave) {
        boolean saved = false;

        if (getBeanPublishPhoto(position) != null) {
            if (eachPhotoBackgroundColor != -1) {
                getBeanPublishPhoto(position).mMainColor = eachPhotoBackgroundColor;
            }

            if (confirmOnceBgWidth != -1 && confirmOnceBgHeight != -1) {
                String w = String.valueOf(confirmOnceBgWidth);
                String h = String.valueOf(confirmOnceBgHeight);
                getBeanPublishPhoto(position).mPathPublish.width = w;
                getBeanPublishPhoto(position).mPathPublish.height = h;
                getBeanPublishPhoto(position).mPathPublishFullHD.width = w;
                getBeanPublishPhoto(position).mPathPublishFullHD.height = h;
                getBeanPublishPhoto(position).mPathShare.width = w;
                getBeanPublishPhoto(position).mPathShare.height = h;
                if (getBeanPublishPhoto(position).mPathPublishShareNoPrinter != null) {
                    getBeanPublishPhoto(position).mPathPublishShareNoPrinter.width = w;
                    getBeanPublishPhoto(position).mPathPublishShareNoPrinter.height = h;
                }
            }

            if (picPathAfterAdjust != null) {
                String mPathPublishToClean = getBeanPublishPhoto(position).mPathPublish.filePath; // !如果更新了封面， 移动封面与共享图，
                // 会多出冗余文件
                String mPathShareToClean = getBeanPublishPhoto(position).mPathShare.filePath;
                String mPathBigHeadToCoyFinalResult = "";
                if (!TextUtils.isEmpty(mPathPublishToClean)) {
                    SystemDBUtil.deleteFileDB(mContext, mPathPublishToClean);
                    Utils.deleteFile(mPathPublishToClean);
                }
                if (!TextUtils.isEmpty(mPathShareToClean)) {
                    SystemDBUtil.deleteFileDB(mContext, mPathShareToClean);
                    Utils.deleteFile(mPathShareToClean);
                }
                if (!TextUtils.isEmpty(mPathBigHeadToCoyFinalResult)) {
                    SystemDBUtil.deleteFileDB(mContext, mPathBigHeadToCoyFinalResult);
                    Utils.deleteFile(mPathBigHeadToCoyFinalResult);
                }
                //获取地址
                getBeanPublishPhoto(position).mPathPublish.filePath = picPathAfterAdjust[0];
                getBeanPublishPhoto(position).mStatusCode = 1;
            }

            // 每个动作保存一次,防止异常退出
            if (needSave) {
                saved = savePublishPhoto();
            } else {
                saved = true;
            }
        } else {
            saved = false;
        }

        return saved;
    }

    //保存修图后的原图
    public boolean saveAfterEdit(int position, String path) {
        if (getBeanPublishPhoto(position).mPathPublishFullHDNoFilter != null) {
            String filePathLocalUse = getBeanPublishPhoto(position).mPathPublishFullHDNoFilter.filePath;
            SystemDBUtil.deleteFileDB(mContext, filePathLocalUse);
            Utils.deleteFile(filePathLocalUse);
        }

        if (getBeanPublishPhoto(position).mPathPublishFullHDNoFilter == null) {
            getBeanPublishPhoto(position).mPathPublishFullHDNoFilter = new BeanPhoto();
        }
        getBeanPublishPhoto(position).mPathPublishFullHDNoFilter.filePath = path;

        return savePublishPhoto();
    }

    //保存抠图后的原图
    public boolean saveMaskAfterShowBigHead(int position, String path, Bitmap bitmap) {
        if (getBeanPublishPhoto(position).mPathPublishMask != null) {
            String filePathLocalUse = getBeanPublishPhoto(position).mPathPublishMask.filePath;
            SystemDBUtil.deleteFileDB(mContext, filePathLocalUse);
            Utils.deleteFile(filePathLocalUse);
        }
        if (getBeanPublishPhoto(position).mPathPublishMask == null) {
            getBeanPublishPhoto(position).mPathPublishMask = new BeanPhoto();
        }
        getBeanPublishPhoto(position).mPathPublishMask.filePath = path;
        getBeanPublishPhoto(position).mPathPublishMask.bitmapHash = bitmap.hashCode();
        getBeanPublishPhoto(position).mPathPublishMask.width = bitmap.getWidth() + "";
        getBeanPublishPhoto(position).mPathPublishMask.height = bitmap.getHeight() + "";

        return savePublishPhoto();
    }

    /**
     * Resets every edit of one entry in memory without saving; the entry must exist, since a null
     * from getBeanPublishPhoto is dereferenced.
     */
    public void clearPhotoBean(int position) {
        BeanPublishPhoto photo = getBeanPublishPhoto(position);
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
        photo.mPasterGroupId = null;
        photo.mOneKeyPasterId = null; // 一键用图id
    }

    /**
     * A size that is not wrong also sets mUseCrop to true; a wrong size leaves mUseCrop as it was.
     * Both cases are saved.
     */
    public boolean setErrorSize(int position, boolean isErrorSize) {
        // 边框过滤
        if (!isErrorSize) {
            getBeanPublishPhoto(position).mUseCrop = true;
        }
        getBeanPublishPhoto(position).mIsErrorSize = isErrorSize;
        return savePublishPhoto();
    }

    /**
     * Copies key, name, ratio and position into new BeanFilter objects, so later edits to the
     * caller's list do not change the stored one. A null list leaves the stored filters as they
     * were; mFilter itself must not be null. Nothing is saved here.
     */
    public void setFilter(int position, List<BeanPublishFilter.BeanFilter> filters) {
        if (filters != null) {
            if (getBeanPublishPhoto(position).mFilter.mFilters == null) {
                getBeanPublishPhoto(position).mFilter.mFilters = new ArrayList<BeanPublishFilter.BeanFilter>();
            } else {
                getBeanPublishPhoto(position).mFilter.mFilters.clear();
            }
            int length = filters.size();
            for (int i = 0; i < length; i++) {
                BeanPublishFilter.BeanFilter bf = new BeanPublishFilter.BeanFilter();
                bf.key = filters.get(i).key;
                bf.filterName = filters.get(i).filterName;
                bf.mFilterRatio = filters.get(i).mFilterRatio;
                bf.mFilterPosition = filters.get(i).mFilterPosition;
                getBeanPublishPhoto(position).mFilter.mFilters.add(bf);
            }
        }
    }

    /**
     * Each non-null list replaces the stored one, and a null list keeps what is stored. The beauty
     * value is taken from BigObject at call time, and the entry is saved at the end.
     */
    public boolean setDecorations(int position, List<BeanPublishFilter.BeanFilter> filters,
                                  List<BeanPublishSticker> stickers,
                                  List<BeanPublishArtText> artTexts,
                                  List<BeanPublishTag> tags,
                                  boolean useBighead, boolean usePaint) {
        setFilter(position, filters);
        if (stickers != null) {
            getBeanPublishPhoto(position).mStickers.clear();
            getBeanPublishPhoto(position).mStickers.addAll(stickers);
        }
        if (artTexts != null) {
            getBeanPublishPhoto(position).mArtTexts.clear();
            getBeanPublishPhoto(position).mArtTexts.addAll(artTexts);
        }
        if (tags != null) {
            getBeanPublishPhoto(position).mTags.clear();
            getBeanPublishPhoto(position).mTags.addAll(tags);
        }

        getBeanPublishPhoto(position).mUseBighead = useBighead;
        getBeanPublishPhoto(position).mUsePaint = usePaint;
        int currentPhotoUseBeauty = BigObject.getCurrentPhotoUseBeauty();
        getBeanPublishPhoto(position).mUseBeauty = currentPhotoUseBeauty;
        return savePublishPhoto();
    }

    /**
     * Builds one entry per origin with fresh path records, giving the publish, full HD and share
     * records levels 1, 2 and 4, plus empty sticker, art text and tag lists and an initialised
     * filter. The new entries are appended and saved only when a cached or stored list exists, but
     * they are returned in every case.
     */
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> origins) {
        List<BeanPublishPhoto> extraList = new ArrayList<BeanPublishPhoto>();
        int num = origins.size();
        for (int i = 0; i < num; i++) {
            BeanPublishPhoto extra = new BeanPublishPhoto();
            extra.mPathOrigin = origins.get(i);
            extra.mPathPublish = new BeanPhoto();
            extra.mPathPublishFullHD = new BeanPhoto();
            extra.mPathShare = new BeanPhoto();
            extra.mPathPublishFullHDNoFilter = new BeanPhoto(); // 未加特效的高清图
            extra.mPathPublishShareNoPrinter = new BeanPhoto();
            extra.mPathPublishBeauty = new BeanPhoto();
            extra.mPathPublishMask = new BeanPhoto();
            extra.mPathPublish.level = 1;
            extra.mPathPublishFullHD.level = 2;
            extra.mPathShare.level = 4;
            extra.mStickers = new ArrayList<BeanPublishSticker>();
            extra.mArtTexts = new ArrayList<BeanPublishArtText>();
            extra.mTags = new ArrayList<BeanPublishTag>();
            extra.mFilter = new BeanPublishFilter();
            extra.mFilter.init();
            extraList.add(extra);
        }
        // 往list里面加入临时数据
        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.addAll(extraList);
            savePublishPhoto();
        }

        return extraList;
    }

    /**
     * 初始化BeanPublishPhoto
     *
     * @param origins
     * @param livePasterIds 现场直播相关
     * @param liveBeautyIds 现场直播相关
     * @param liveFilterIds 现场直播相关
     */
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> origins, List<String> livePasterIds, List<String> liveBeautyIds, List<String> liveFilterIds) {
        List<BeanPublishPhoto> extraList = new ArrayList<BeanPublishPhoto>();
        int num = origins.size();
        for (int i = 0; i < num; i++) {
            BeanPublishPhoto extra = new BeanPublishPhoto();
            extra.mPathOrigin = origins.get(i);
            extra.mPathPublish = new BeanPhoto();
            extra.mPathPublishFullHD = new BeanPhoto();
            extra.mPathShare = new BeanPhoto();
            extra.mPathPublishFullHDNoFilter = new BeanPhoto();
            extra.mPathPublishShareNoPrinter = new BeanPhoto();
            extra.mPathPublishBeauty = new BeanPhoto();
            extra.mPathPublishMask = new BeanPhoto();
            extra.mPathPublish.level = 1;
            extra.mPathPublishFullHD.level = 2;
            extra.mPathShare.level = 4;
            extra.mStickers = new ArrayList<BeanPublishSticker>();
            extra.mArtTexts = new ArrayList<BeanPublishArtText>();
            extra.mTags = new ArrayList<BeanPublishTag>();
            extra.mFilter = new BeanPublishFilter();
            extra.mFilter.init();
            // 只有live模式下才有
            if (livePasterIds != null && i < livePasterIds.size()) {
                extra.mLivePasterId = livePasterIds.get(i);
            }
            // 只有live模式下才有
            if (liveBeautyIds != null && i < liveBeautyIds.size()) {
                extra.mLiveBeautyId = liveBeautyIds.get(i);
            }
            // 只有live模式下才有
            if (liveFilterIds != null && i < liveFilterIds.size()) {
                extra.mLiveFilterId = liveFilterIds.get(i);
            }
            extraList.add(extra);
        }
        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.addAll(extraList);
            savePublishPhoto();
        }

        return extraList;
    }

    /**
     * Marks the entry edited and resets mStatusCode to 0. The && stops at the first failed save,
     * so savePublish is skipped when savePublishPhoto returns false.
     */
    public boolean setTinyMove(int position) {
        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.get(position).mHasEdited = true;
            mBeanPublishPhotos.get(position).mStatusCode = 0;
        }
        return savePublishPhoto() && savePublish();
    }

    /**
     * 发布这组图片
     *
     * @param beanSet
     */
    private void postPublishInfo(BeanSet beanSet) {
        long publishId = beanSet.mBeanPublish.idNine;
        // Set-level tags go out without coord and direction, with the type names turned into
        // numbers by tagValueFilter.
        String strTags = JSON.toJSONString(beanSet.mBeanPublish.mTagList, mTagAttachFilters);
        String strUniqueCode = beanSet.mBeanPublish.mUniqueCode;
        String strAtFriends = "";
        if (beanSet.mBeanPublish.mAtFriendsList != null && beanSet.mBeanPublish.mAtFriendsList.size() > 0) {
            strAtFriends = JSON.toJSONString(beanSet.mBeanPublish.mAtFriendsList);
        }
        String strlocation = beanSet.mBeanPublish.mLocation;

        HttpLauncher hl = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/publish/photo");
        hl.putParam("privacy", beanSet.mBeanPublish.mPrivacyType, false);
        hl.putParam("ar_scene_id", beanSet.mBeanPublish.mARSceneType, false);
        hl.putParam("ar_paster_id", beanSet.mBeanPublish.mARPasterId, false);
        hl.putParam("desc", beanSet.mBeanPublish.mDesc, false);
        // Optional parameters are added only when validateText accepts them, so empty, "null" or
        // "[]" values are never sent.
        if (validateText(strUniqueCode)) {
            hl.putParam("unique_code", strUniqueCode, false);
        }
        if (validateText(strTags)) {
            hl.putParam("attached_tag", strTags, false);
        }
        if (validateText(strAtFriends)) {
            hl.putParam("at_users", strAtFriends, false);
        }
        if (validateText(beanSet.mBeanPublish.mPublishKey)) {
            hl.putParam("publish_key", beanSet.mBeanPublish.mPublishKey, false);
        }
        // For privacy type "3" the friend ids are joined with commas and the trailing comma is
        // cut; for example ids 7 and 9 become "7,9". An empty list sends no privacy_info.
        if ("3".equals(beanSet.mBeanPublish.mPrivacyType)) {
            if (beanSet.mBeanPublish.mPrivacyFriendsList != null) {
                StringBuilder privacyInfoBuilder = new StringBuilder();
                int privacyInfoCount = beanSet.mBeanPublish.mPrivacyFriendsList.size();
                for (int i = 0; i < privacyInfoCount; i++) {
                    privacyInfoBuilder.append(beanSet.mBeanPublish.mPrivacyFriendsList.get(i).id).append(",");
                }
                if (privacyInfoCount > 0) {
                    String privacyInfoBuilderStr = privacyInfoBuilder.toString();
                    privacyInfoBuilderStr = privacyInfoBuilderStr.substring(0, privacyInfoBuilderStr.lastIndexOf(","));
                    hl.putParam("privacy_info", privacyInfoBuilderStr, false);
                }
            }
        }
        if (validateText(strlocation)) {
            hl.putParam("location", strlocation, false);
        }
        if (beanSet.mBeanPublish.mPicGPS != null && beanSet.mBeanPublish.mPicGPS.size() > 0) {
            hl.putParam("pic_gps", JSON.toJSONString(beanSet.mBeanPublish.mPicGPS), false);
        }
        // user_gps is always sent, as an empty string when the stored value fails validateText.
        if (validateText(beanSet.mBeanPublish.mUserGPS)) {
            hl.putParam("user_gps", beanSet.mBeanPublish.mUserGPS, false);
        } else {
            hl.putParam("user_gps", "", false);
        }

        List<String> fixedListAction;
        List<BeanPhotoUpload> imagePublishes = new ArrayList<BeanPhotoUpload>();
        boolean useOnKeyUse;
        boolean useArtText = false;
        StringBuilder beautyBuilder = new StringBuilder();
        boolean usePaster = false, useBighead = false, useTag = false, useFilter = false, usePint = false, useCrop = false;
        String channel = "";
        // Any exception while matching the pass ids counts as not used, so it cannot stop the
        // publish.
        try {
            useOnKeyUse = checkIfUsePass(beanSet);
        } catch (Exception e) {
            useOnKeyUse = false;
            e.printStackTrace();
        }

        int list = beanSet.mBeanPublishPhotos.size();

        StringBuffer sbLivePasterId = new StringBuffer();
        StringBuffer sbLiveBeautyId = new StringBuffer();
        StringBuffer sbLiveFilterId = new StringBuffer();
        StringBuffer sbEditFilerId = new StringBuffer(); // 编辑特效id

        // 统计处理
        BeanPublishStatics statics = new BeanPublishStatics();

        // One pass over the photos both fills the statistics bean and builds the upload list.
        for (int i = 0; i < list; i++) {
            BeanPublishPhoto publishPhoto = beanSet.mBeanPublishPhotos.get(i);

            setStaticBean(publishPhoto, statics);// 设置统计相关数据值
            // 现场直播涉及的数据
            if (!TextUtils.isEmpty(publishPhoto.mLivePasterId)) {
                // Live ids are recorded as index|id followed by a comma, for example "0|a,2|b,"
                // for photos 0 and 2; the trailing comma is removed after the loop.
                sbLivePasterId.append(i).append("|").append(publishPhoto.mLivePasterId).append(",");
            }
            if (!TextUtils.isEmpty(publishPhoto.mLiveBeautyId)) {
                sbLiveBeautyId.append(i).append("|").append(publishPhoto.mLiveBeautyId).append(",");
            }
            if (!TextUtils.isEmpty(publishPhoto.mLiveFilterId)) {
                sbLiveFilterId.append(i).append("|").append(publishPhoto.mLiveFilterId).append(",");
            }

            // Only a first filter that is not at the default position and has a key is recorded as
            // an edit filter id.
            if (publishPhoto.mFilter != null && publishPhoto.mFilter.mFilters != null && publishPhoto.mFilter.mFilters.size() > 0 && publishPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION && !TextUtils.isEmpty(publishPhoto.mFilter.mFilters.get(0).key)) {
                sbEditFilerId.append(i).append("|").append(publishPhoto.mFilter.mFilters.get(0).key).append(",");
            }

            // Every photo adds its beauty value, including photos skipped below, and the trailing
            // comma is kept; two photos with 0 and 1 send "0,1,".
            beautyBuilder.append(publishPhoto.mUseBeauty).append(",");

            // The channel sent is the first non-empty channel among the publish records, in photo
            // order.
            if (TextUtils.isEmpty(channel)) {
                channel = publishPhoto.mPathPublish.channel;
            }

            BeanPhotoUpload apr = new BeanPhotoUpload();

            // Photos without both an uploaded key and hash are not added to the param list,
            // although their statistics and live ids were already recorded above.
            if (!TextUtils.isEmpty(publishPhoto.mPathPublish.key) && !TextUtils.isEmpty(publishPhoto.mPathPublish.hash)) {
                apr.key = publishPhoto.mPathPublish.key;
                apr.hash = publishPhoto.mPathPublish.hash;
                if (publishPhoto.mRecognization != null) { // 存在空值
                    apr.geekeye = publishPhoto.mRecognization.geekeye;
                }
                apr.width = publishPhoto.mPathPublish.width;
                apr.height = publishPhoto.mPathPublish.height;

                // Each art text is copied field by field into the upload bean, so only these
                // fields reach the server.
                List<BeanPhotoUpload.BeanWordArt> wordArts = new ArrayList<BeanPhotoUpload.BeanWordArt>();
                int artTextSize = 0;
                if (publishPhoto.mArtTexts != null) {
                    artTextSize = publishPhoto.mArtTexts.size();
                    for (int m = 0; m < artTextSize; m++) {
                        BeanPhotoUpload.BeanWordArt wordArt = new BeanPhotoUpload.BeanWordArt();
                        BeanPublishArtText abat = publishPhoto.mArtTexts.get(m);
                        wordArt.wordart_id = abat.id;
                        wordArt.f = abat.f;
                        wordArt.r = abat.r;
                        wordArt.s = abat.s;
                        wordArt.w = abat.w;
                        wordArt.h = abat.h;
                        wordArt.x = abat.x;
                        wordArt.y = abat.y;

                        wordArt.url = abat.url;
                        wordArt.sort = abat.sort;
                        wordArt.text = abat.text;
                        wordArt.color = abat.color;

                        wordArts.add(wordArt);
                    }
                }

                // An empty list serialises as "[]", which validateText rejects, so photos without
                // tags or stickers set neither the field nor the use flag.
                String photoTagsJson = JSON.toJSONString(publishPhoto.mTags, mTagFilters);
                String strStickers = JSON.toJSONString(publishPhoto.mStickers, mStickerFilters);
                if (validateText(photoTagsJson)) {
                    apr.tag = photoTagsJson;
                    useTag = true;
                }
                if (validateText(strStickers)) {
                    apr.paster = strStickers;
                    usePaster = true;
                }
                if (artTextSize > 0) {
                    String wordArtStr = JSON.toJSONString(wordArts);
                    if (validateText(wordArtStr)) {
                        apr.wordart = wordArtStr;
                        useArtText = true;
                    }
                }

                if (publishPhoto.mFilter != null && publishPhoto.mFilter.mFilters != null && publishPhoto.mFilter.mFilters.size() > 0 && publishPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION) {
                    useFilter = true;
                }
                if (publishPhoto.mUseBighead) {
                    useBighead = true;
                }
                if (publishPhoto.mUsePaint) {
                    usePint = true;
                }
                if (publishPhoto.mUseCrop) {
                    useCrop = true;
                }

                // The use flags accumulate across photos and each pass overwrites the actions
                // parameter, so the value sent lists every action seen in all accepted photos.
                fixedListAction = new ArrayList<String>();
                if (usePaster) {
                    fixedListAction.add("paster");
                }
                if (useBighead) {
                    fixedListAction.add("bighead");
                }
                if (useTag) {
                    fixedListAction.add("tag");
                }
                if (useFilter) {
                    fixedListAction.add("filter");
                }
                if (usePint) {
                    fixedListAction.add("paint");
                }
                if (useArtText) {
                    fixedListAction.add("artwords");
                }
                if (useOnKeyUse) { // 一键用图 如果有用到一键用图中的任何元素,也添加到动作上报给后端
                    fixedListAction.add("onekeyuse");
                }

                if (fixedListAction.size() > 0) {
                    hl.putParam("actions", JSON.toJSONString(fixedListAction), false);
                }

                // The main colour is sent as its decimal int text.
                apr.color = String.valueOf(publishPhoto.mMainColor);
                imagePublishes.add(apr);
            }
        }

        String livePasterIdStr = null;
        String liveBeautyIdStr = null;
        String liveFilterIdStr = null;

        // 现场直播数据存在则投入到参数中
        if (sbLivePasterId.length() > 0) {
            // Strips the trailing comma before the id list is sent and handed to the helper for
            // statistics.
            sbLivePasterId.deleteCharAt(sbLivePasterId.length() - 1);
            livePasterIdStr = sbLivePasterId.toString();
            hl.putParam("plids", livePasterIdStr, false);
        }
        // 同上
        if (sbLiveBeautyId.length() > 0) {
            sbLiveBeautyId.deleteCharAt(sbLiveBeautyId.length() - 1);
            liveBeautyIdStr = sbLiveBeautyId.toString();
            hl.putParam("plBeautyIds", liveBeautyIdStr, false);
        }
        // 同上
        if (sbLiveFilterId.length() > 0) {
            sbLiveFilterId.deleteCharAt(sbLiveFilterId.length() - 1);
            liveFilterIdStr = sbLiveFilterId.toString();
            hl.putParam("plFilterIds", liveFilterIdStr, false);
        }
        // 编辑特效id
        if (sbEditFilerId.length() > 0) {
            sbEditFilerId.deleteCharAt(sbEditFilerId.length() - 1);
            String editFilterIds = sbEditFilerId.toString();
            hl.putParam("editFilterIds", editFilterIds, false);
        }

        hl.putParam("beauty", beautyBuilder.toString(), false);
        hl.putParam("channel", channel, false);
        hl.putParam("param", JSON.toJSONString(imagePublishes), false);

        // True when stickers or art text were sent for any photo; the helper uses it only to pick
        // a sticker success statistic.
        boolean userBellazaPaster = usePaster || useArtText;// 用了九言的元素

        // The magic id is taken from the first photo's play info only, and stays empty when that
        // is missing.
        boolean isFromSimplyPlay = beanSet.mBeanPublish.mFromHotPlay;// 此字段来源于简单发布的哪个活动
        String simplyPlayMagicId = "";
        if (isFromSimplyPlay
                && beanSet.mBeanPublishPhotos.get(0) != null
                && beanSet.mBeanPublishPhotos.get(0).mPlayInfo != null) {
            simplyPlayMagicId = beanSet.mBeanPublishPhotos.get(0).mPlayInfo.mPlayMagicId;
        }
        // The live id strings become the helper's paster, beauty and filter lists, which it
        // reports after a successful response.
        PublishPhotoHelper mIPublishPhotoHelper = new PublishPhotoHelper(mContext, publishId, mDatabaseUtil, useArtText, userBellazaPaster, livePasterIdStr, liveBeautyIdStr, liveFilterIdStr, statics);
        mIPublishPhotoHelper.setSimplyPlay(isFromSimplyPlay, simplyPlayMagicId);
        hl.setOnCompleteListener(mIPublishPhotoHelper);
        // The statistics below use only the local use flags, so they are posted whatever the
        // server later answers.
        hl.excute(BeanPhotoInfo.class);

        // 允许多个统计
        try {
            // Posts one event only when at least one of paint, big head, filter or crop was used;
            // a missing login data object raises an exception that is caught so the publish is not
            // affected.
            String userId = LoginPrefs.getInstance(mContext).getLoginData().id;
            ContentValues values = new ContentValues();
            boolean hasStatistic = false;

            if (usePint) {
                hasStatistic = true;
                values.put("pinter", "1");
            }
            if (useBighead) {
                hasStatistic = true;
                values.put("bighead", "1");
            }
            if (useFilter) {
                hasStatistic = true;
                values.put("filter", "1");
            }
            if (useCrop) {
                hasStatistic = true;
                values.put("crop", "1");
            }
            if (hasStatistic) {
                values.put("user_id", userId);
                values.put("created_at", "" + System.currentTimeMillis());
                StatisticsUtil.post(mContext, R.string.um_paizhao_fabu_action, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges one photo into statics: boolean flags only ever turn on, and id lists grow with each
     * photo, so ids may repeat. The big head scan is skipped once an earlier photo set the flag.
     */
    private void setStaticBean(BeanPublishPhoto publishPhoto, BeanPublishStatics statics) {
        if (publishPhoto.mUseCrop) {
            statics.useCrop = true;
        }
        if (publishPhoto.mUsePaint) {
            statics.usePaint = true;
            statics.usePaintIds.add("" + publishPhoto.mBrushId);
        }
        if (publishPhoto.mUseCropWhite) {
            statics.useWhiteBg = true;
        }
        if (publishPhoto.mBeauty != null && publishPhoto.mBeauty.level > 0) {
            statics.useBeauty = true;
            statics.useBeautyIds.add("" + publishPhoto.mBeauty.level);
        }
        if (publishPhoto.mFilter != null && publishPhoto.mFilter.mFilters != null && publishPhoto.mFilter.mFilters.size() > 0 && publishPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION && !TextUtils.isEmpty(publishPhoto.mFilter.mFilters.get(0).key)) {
            statics.useFilter = true;
            statics.useFilterIds.add(publishPhoto.mFilter.mFilters.get(0).key); // 只处理第一个滤镜
        }
        if (publishPhoto.mStickers != null && publishPhoto.mStickers.size() > 0 && !statics.useBighead) {
            for (BeanPublishSticker sticker : publishPhoto.mStickers) {
                if (BIG_HEAD_PASTER_ID.equals(sticker.id)) {
                    statics.useBighead = true;
                    break;
                }
            }
        }
        if (publishPhoto.mArtTexts != null && publishPhoto.mArtTexts.size() > 0) {
            statics.useArtwords = true;
            for (BeanPublishArtText artText : publishPhoto.mArtTexts) {
                statics.useArtwordsIds.add(artText.id);
            }
        }
        if (publishPhoto.mPlayInfo != null) {
            statics.usePlay = true;
            statics.usePlayLittleIds.add(publishPhoto.mPlayInfo.mPlayGalleryId + "." + publishPhoto.mPlayInfo.mPlayMagicId);
            statics.usePlayIds.add(publishPhoto.mPlayInfo.mPlayGalleryId);
        }
        if (!TextUtils.isEmpty(publishPhoto.mPasterGroupId)) {
            statics.usePasterGroup = true;
            statics.usePasterGroupIds.add(publishPhoto.mPasterGroupId);
        }
        if (!TextUtils.isEmpty(publishPhoto.mOneKeyPasterId)) {
            statics.useOneKeyUse = true;
            statics.useOneKeyUseIds.add(publishPhoto.mOneKeyPasterId);
        }
    }

    /**
     * 请在所有额外附生产品清除完成后再移除Publish文件夹
     */
    public void clenTempFiles() {
        FileUtil.deleteFolder(InFolder.FOLDER_PUBLISH_TEMP, false);
    }

    // 压缩高清图或原图上传成功后通知服务器
    private void postFullHDAndOrigin(final BeanPhoto beanPhoto, String key, String w, String h, final String type) {
        if (!TextUtils.isEmpty(key)) {
            String[] ids = mDatabaseUtil.setRestSuccess(beanPhoto.idOne);

            HttpLauncher hl = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/publish/hq");
            hl.putParam("channel", beanPhoto.channel, true);
            hl.putParam("pid", ids[1], true);
            hl.putParam("pcid", ids[0], true);
            hl.putParam("type", type, true);
            hl.putParam("url", key, false);
            hl.putParam("width", w, false);
            hl.putParam("height", h, false);

            hl.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    //如果成功,更新状态，高清图则删除本地文件
                    BaseBean bb = (BaseBean) object;
                    if (bb.succ) {
                        mDatabaseUtil.setPhotoStatus(beanPhoto, "success");
                        if ("hd".equals(type)) Utils.deleteFile(beanPhoto.filePath);
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {

                }
            });
            hl.excute(BaseBean.class);
        }
    }


    /**
     * 找出自定义贴纸的id
     */
    private List<String> checkIfDIY(List<BeanPublishSticker> stickers) {
        List<String> diyList = new ArrayList<String>();
        if (stickers != null && stickers.size() > 0) {
            int size = stickers.size();
            for (int i = 0; i < size; i++) {
                BeanPublishSticker sticker = stickers.get(i);
                if ("diy".equals(sticker.from)) {
                    diyList.add(sticker.id);
                }
            }
        }
        return diyList;
    }

    /**
     * Rejects null, empty, the text "null" and the text "[]", which are what fastjson yields for
     * null or empty values.
     */
    private static boolean validateText(String str) {
        return !TextUtils.isEmpty(str) && !"null".equals(str) && !"[]".equals(str);
    }

    // 发布后弹出每日任务的toast
    public static void toastDailyTask(final Context context, final String coin, final String name) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = LayoutInflater.from(context).inflate(R.layout.business_toast_daily_task, null);
                    TextView tvCoin = (TextView) view.findViewById(R.id.tv_business_coin);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_business_daily_task_name);
                    tvCoin.setText(coin);
                    tvName.setText(name);
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    VdsAgent.showToast(toast);
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里判断该用户是否使用每日一图
     *
     * @param beanSet
     */
    public boolean checkIfUsePass(BeanSet beanSet) {
        boolean result = false;

        if (beanSet != null && beanSet.mBeanPublish != null && beanSet.mBeanPublishPhotos != null) {
            BeanPublish beanPublish = beanSet.mBeanPublish;
            List<BeanPublishPhoto> publishPhotos = beanSet.mBeanPublishPhotos;
            List<String> pasterIds = beanPublish.mPassPaster;
            List<String> artTextIds = beanPublish.mPassArttext;

            int photoSize = publishPhotos.size();
            for (int i = 0; i < photoSize; i++) {
                List<BeanPublishSticker> stickers = publishPhotos.get(i).mStickers;

                // pasterId
                if (stickers != null && pasterIds != null) {
                    int stickerSize = stickers.size();
                    int pasterIdsSize = pasterIds.size();

                    for (int j = 0; j < stickerSize; j++) {
                        String pasterId = stickers.get(j).id;

                        for (int z = 0; z < pasterIdsSize; z++) {
                            String tempPasterId = pasterIds.get(z);
                            if (!TextUtils.isEmpty(tempPasterId) && tempPasterId.equals(pasterId)) {
                                return true;
                            }
                        }
                    }
                }

                // artTextId
                List<BeanPublishArtText> artTexts = publishPhotos.get(i).mArtTexts;
                if (artTexts != null && artTextIds != null) {
                    int artTextSize = artTexts.size();
                    int artTextIdSize = artTextIds.size();

                    for (int z = 0; z < artTextSize; z++) {
                        String artTextId = artTexts.get(z).id;

                        for (int j = 0; j < artTextIdSize; j++) {
                            String tempArtTextId = artTextIds.get(j);
                            if (!TextUtils.isEmpty(tempArtTextId) && tempArtTextId.equals(artTextId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Listener for the publish request. Being an inner class lets it read and change the static
     * sBeanSets and the first-publish state directly.
     */
    private class PublishPhotoHelper implements HttpCore.OnCompleteListener {

        private boolean useArtText;
        private boolean userPaster;
        private Context mContext;
        private long publish_id;
        private PublishDBUtil mDatabaseUtil;
        private boolean fromSimplyPlay = false; // 此字段来源于简单发布的哪个活动
        private String styleId;// 样式Id
        private String dpList;// 定制贴图ID

        private String dpBeautyList;
        private String dpFilterList;

        private BeanPublishStatics statics;

        /**
         * The shorter constructors leave the live id strings, and for the first one statics, null;
         * the success path tests the id strings with TextUtils.isEmpty.
         */
        public PublishPhotoHelper(Context context, long publish_id, PublishDBUtil mDatabaseUtil, boolean useArtText, boolean userPaster) {
            this.mContext = context;
            this.publish_id = publish_id;
            this.mDatabaseUtil = mDatabaseUtil;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
        }

        public PublishPhotoHelper(Context context, long publish_id, PublishDBUtil mDatabaseUtil, boolean useArtText, boolean userPaster, String dpList, BeanPublishStatics statics) {
            this.mContext = context;
            this.publish_id = publish_id;
            this.mDatabaseUtil = mDatabaseUtil;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
            this.statics = statics;
            this.dpList = dpList;
        }

        public PublishPhotoHelper(Context context, long publish_id, PublishDBUtil mDatabaseUtil, boolean useArtText, boolean userPaster, String dpList, String dpBeautyList, String dpFilterList, BeanPublishStatics statics) {
            this.mContext = context;
            this.publish_id = publish_id;
            this.mDatabaseUtil = mDatabaseUtil;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
            this.statics = statics;
            this.dpList = dpList;
            this.dpBeautyList = dpBeautyList;
            this.dpFilterList = dpFilterList;
        }

        /**
         * Called after construction, before the request is sent, so the values are in place when
         * the response arrives.
         */
        public void setSimplyPlay(boolean fromSimplyPlay, String simplyPlayMagicId) {
            this.fromSimplyPlay = fromSimplyPlay;
            this.styleId = simplyPlayMagicId;
        }

        /**
         * Clears isPostingInfo first, so when the response does not carry the expected data, the
         * database is not marked successful and the next checkNine posts the set again.
         */
        @Override
        public void doSuccess(Object object) {
            boolean needHideLoadingDialog = false;
            BeanPhotoInfo.BeanBasePhotoInfoData finallyData = null;
            BeanPhotoInfo beanPhotoInfo = ((BeanPhotoInfo) object);
            if (sBeanSets != null) {
                BeanSet beanSet = sBeanSets.get(publish_id);
                if (beanSet != null) {
                    beanSet.isPostingInfo = false;
                }
            }

            // 上传成功
            if (beanPhotoInfo.succ && beanPhotoInfo.data != null && beanPhotoInfo.data.photo_info != null && beanPhotoInfo.data.photo_info.photos != null) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_fabuye_fabu_success20);
                StatisticsUtil.post(mContext, R.string.um_paizhao_fabuye_fabu_success20);

                // 第一次发布成功,记录首次发布的key
                if (isFirstPublish == 1 && mSpStore2 != null) {
                    isFirstPublish = 0;
                    mSpStore2.putInt("first_publish", 0);
                }

                // Live statistics are posted when any of the three id strings is non-empty,
                // together with the new photo id and type "1".
                if (!TextUtils.isEmpty(dpList) || !TextUtils.isEmpty(dpBeautyList) || !TextUtils.isEmpty(dpFilterList)) {
                    ContentValues values = new ContentValues();
                    values.put("paster_id", dpList);
                    values.put("beauty_id", dpBeautyList);
                    values.put("filter_id", dpFilterList);
                    values.put("photo_id", beanPhotoInfo.data.photo_info.id);
                    values.put("created_at", System.currentTimeMillis());
                    values.put("type", "1");
                    StatisticsUtil.post(mContext, R.string.um_dypaster_succ_fabu, values);
                }
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_dypaster_succ_fabu);

                if (useArtText) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_arttext_publisharttext_success_20);

                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    values.put("photo_id", beanPhotoInfo.data.photo_info.id);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_paizhao_edit_arttext_publisharttext_success_20, values);
                }

                if (fromSimplyPlay) {
                    ContentValues values = new ContentValues();
                    values.put("photo_id", beanPhotoInfo.data.photo_info.id);
                    values.put("style_id", styleId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_simplyfabu_edit_savesuccess_30, values);
                }

                if (userPaster) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_fabutiezhi_success20);
                }

                finallyData = beanPhotoInfo.data;

                // A failure while collecting DIY sticker statistics is caught so the database
                // update and events below still run.
                try {
                    justForDiyPasterStatistics(finallyData.photo_info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 收集子图id
                List<String> pcids = new ArrayList<String>();
                int size = beanPhotoInfo.data.photo_info.photos.size();
                for (int i = 0; i < size; i++) {
                    String pcid = beanPhotoInfo.data.photo_info.photos.get(i).child_id;
                    pcids.add(pcid);
                }

                if (sBeanSets != null) {
                    BeanSet beanSet = sBeanSets.get(publish_id);
                    if (beanSet != null) {
                        // When the server returns short links they are copied into the publish and
                        // StartPublishEvent is posted; the set is then handed to launchReset in
                        // any case.
                        if (finallyData.short_url != null && !finallyData.short_url.isEmpty()) { // 获得分享地址
                            beanSet.mBeanPublish.mShortLink = new ArrayList<>();
                            beanSet.mBeanPublish.mShortLink.addAll(finallyData.short_url);

                            // 发送启动分享事件
                            EventBus.getDefault().post(new StartPublishEvent(beanSet));
                        }
                        // 重新初始化一次值
                        BaseApplication.getInstance().launchReset(beanSet);
                    }
                }

                clenTempFiles();

                if (mIsFromMagicGuide) {
                    EventBus.getDefault().post(new NewUserPublishEndEvent());
                }

                // The database records the publish as successful only after temp files are removed
                // and the set has been reset.
                mDatabaseUtil.setPublishStatus(publish_id, finallyData.photo_info.id, pcids, "success");

                // 弹出每日任务完成提醒
                if (finallyData.daily_task != null && !TextUtils.isEmpty(finallyData.daily_task.taskReword) && !TextUtils.isEmpty(finallyData.daily_task.taskName)) {
                    toastDailyTask(mContext, finallyData.daily_task.taskReword, finallyData.daily_task.taskName);
                }

                // The set is read before generateExif and removed at the end of this block, so a
                // later response for the same id finds no set and skips EXIF, sharing and guides.
                if (sBeanSets != null) {
                    BeanSet beanSet = sBeanSets.get(publish_id);// 拿出对象，后面需要对其进行检测
                    // 上传Exif信息
                    generateExif(publish_id, finallyData);

                    if (beanSet != null && beanSet.mBeanPublish != null) {

                        if (beanSet.mBeanPublish.isFromSimplePlay) {
                            gotoSubmit(finallyData.photo_info);
                        }

                        // Any share flag opens ShareActivity, passing the data through its static
                        // mShareInfo field; FLAG_ACTIVITY_NEW_TASK is needed when the context is
                        // not an Activity.
                        if (beanSet.mBeanPublish.mIsShareSina || beanSet.mBeanPublish.mIsShareWechat || beanSet.mBeanPublish.mIsShareWechatCircle
                                || beanSet.mBeanPublish.mIsShareQQ || beanSet.mBeanPublish.mIsShareFacebook || beanSet.mBeanPublish.mIsShareQZone) {
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.mPhotoInfo = new BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo();
                            shareInfo.mPhotoInfo.id = finallyData.photo_info.id;
                            shareInfo.mPhotoInfo.desc = beanPhotoInfo.data.photo_info.desc;
                            shareInfo.mBeanPublishPhotos = beanSet.mBeanPublishPhotos;
                            shareInfo.beanSet = beanSet;

                            Intent intent = new Intent(mContext, ShareActivity.class);
                            ShareActivity.mShareInfo = shareInfo;
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            InLauncher.startActivity(mContext, intent);
                            needHideLoadingDialog = true;
                        } else {
                            // Without sharing, the reopen notice guide opens only when the OPPO
                            // first-publish check allows it, the guide setting is on, have_close
                            // is set and login_guide_gray is not "102".
                            if ((DeviceUtil.OPPO.isOppo() != 1
                                    || !LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture)
                                    && LoginPrefs.getInstance(mContext).getSettingData().showReopenNoticeGuide
                                    && LoginPrefs.getInstance(mContext).getInitialData().have_close
                                    && !"102".equals(LoginPrefs.getInstance(mContext).getInitialData().login_guide_gray)) {
                                Intent in = new Intent(mContext, ReopenNoticeGuideActivity.class);
                                in.putExtra("paster", userPaster);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                InLauncher.startActivity(mContext, in);
                            }
                        }

                        // The set leaves the shared map only here, and only when it still had a
                        // publish.
                        sBeanSets.remove(publish_id);
                    }
                }

                // Statistics for the set are posted with the server photo id once, after the UI
                // steps.
                statics.post(mContext, finallyData.photo_info.id);

            }

            // These events are posted for every response, successful or not; finallyData stays
            // null unless the success checks passed.
            EventBus.getDefault().post(new PostPhotoInfoEvent(beanPhotoInfo.succ, publish_id, finallyData, needHideLoadingDialog));
            EventBus.getDefault().post(new UserPublishEndEvent());
        }

        /**
         * Clears the posting flag so checkNine can retry; the NullPointerException catch covers
         * both an empty map and a set that was already removed.
         */
        @Override
        public void doFailure(int errCode, String errMsg) {

            try {
                BeanSet beanset = sBeanSets.get(publish_id);
                beanset.isPostingInfo = false;
            } catch (NullPointerException e) {
                // 发布集合可能已不存在
            }

            EventBus.getDefault().post(new PostPhotoInfoEvent(false, publish_id, null, false));
            EventBus.getDefault().post(new SimplePlayLoadingEvent(false, ""));
        }

        /**
         * Collects the ids of server-reported stickers whose from is "diy", each followed by a
         * comma, and posts one event with the user and photo id when at least one is found.
         */
        private void justForDiyPasterStatistics(BeanPhotoInfo.BeanBasePhotoInfo beanBasePhotoInfo) {
            if (beanBasePhotoInfo != null) {
                String userId = LoginPrefs.getInstance(mContext).getLoginData().id;
                String photoInfoId = beanBasePhotoInfo.id;
                StringBuilder buildPasterIds = new StringBuilder();

                List<BeanPhotoInfo.BeanPhotoChild> photoChildList = beanBasePhotoInfo.photos;
                if (photoChildList != null) {
                    int photoSize = photoChildList.size();
                    boolean hasDiyPaster = false;
                    for (int i = 0; i < photoSize; i++) {
                        if (beanBasePhotoInfo.photos.get(i).paster_info != null) {
                            int pasterSize = beanBasePhotoInfo.photos.get(i).paster_info.size();
                            for (int j = 0; j < pasterSize; j++) {
                                BeanPublishSticker pasterInfo = beanBasePhotoInfo.photos.get(i).paster_info.get(j);
                                if ("diy".equals(pasterInfo.from)) {
                                    buildPasterIds.append(pasterInfo.id).append(",");
                                    hasDiyPaster = true;
                                }
                            }
                        }
                    }

                    if (hasDiyPaster) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_definepaster_publish);
                        ContentValues values = new ContentValues();
                        values.put("user_id", userId);
                        values.put("photo_id", photoInfoId.toString());
                        values.put("definedpaster_id", buildPasterIds.toString());
                        values.put("created_at", "" + System.currentTimeMillis());
                        StatisticsUtil.post(mContext, R.string.um_definepaster_publish, values);
                    }
                }
            }
        }

        /**
         * Sends the pid and child ids of the new photo to "client/play/playapply" without a
         * listener, then ends the loading screen with the first child's url; it returns early when
         * there are no child photos.
         */
        private void gotoSubmit(BeanPhotoInfo.BeanBasePhotoInfo beanBasePhotoInfo) {
            if (beanBasePhotoInfo == null || beanBasePhotoInfo.photos == null || beanBasePhotoInfo.photos.size() == 0) {
                return;
            }

            String pid = beanBasePhotoInfo.id;
            List<SimplePlayPhotoItem> pid_list = new ArrayList<SimplePlayPhotoItem>();
            String availabeUrl = "";// 只用取第一副图片上传加载等待界面。
            for (int index = 0; index < beanBasePhotoInfo.photos.size(); index++) {
                BeanPhotoInfo.BeanPhotoChild beanPhotoChild = beanBasePhotoInfo.photos.get(index);

                SimplePlayPhotoItem simplePlayPhotoItem = new SimplePlayPhotoItem();
                simplePlayPhotoItem.pid = pid;
                simplePlayPhotoItem.pcid = beanPhotoChild.child_id;

                pid_list.add(simplePlayPhotoItem);

                availabeUrl = index == 0 ? beanPhotoChild.url : availabeUrl;
            }

            HttpLauncher hl = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/play/playapply");
            hl.putParam("pid_list", JSON.toJSONString(pid_list), true);
            hl.excute();

            EventBus.getDefault().post(new SimplePlayLoadingEvent(false, availabeUrl));
        }

        /**
         * Element of pid_list; fastjson writes its two public fields.
         */
        public class SimplePlayPhotoItem {
            public String pid;
            public String pcid;
        }

        /**
         * Builds one BeanExif per photo that has an origin record, in photo order, and sends them
         * with the server photo id; the response is ignored.
         */
        public void generateExif(long publishId, BeanPhotoInfo.BeanBasePhotoInfoData finallyData) {
            if (sBeanSets != null) {
                BeanSet beanSet = sBeanSets.get(publishId);
                if (beanSet != null && beanSet.mBeanPublishPhotos != null) {
                    List<BeanExif> exifs = new ArrayList<BeanExif>();
                    for (BeanPublishPhoto photo : beanSet.mBeanPublishPhotos) {
                        if (photo.mPathOrigin != null) {
                            exifs.add(getExif(photo.mPathOrigin.filePath));
                        }
                    }

                    if (finallyData.photo_info != null) {
                        String strExif = JSON.toJSONString(exifs);

                        HttpLauncher mHttpLauncher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/photo/exif");
                        mHttpLauncher.putParam("pid", finallyData.photo_info.id, true);
                        mHttpLauncher.putParam("param", strExif, false);
                        mHttpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                            @Override
                            public void doSuccess(Object object) {
                            }

                            @Override
                            public void doFailure(int errCode, String errMsg) {
                            }
                        });
                        mHttpLauncher.excute(BaseBean.class);
                    }
                }
            }
        }

        /**
         * Reads the GPS time stamp, camera make and model, and latitude and longitude with their
         * references from the file. An empty path or a read error returns a BeanExif whose fields
         * stay unset, so each photo still adds an entry to the list.
         */
        public BeanExif getExif(String filePath) {
            BeanExif exif = new BeanExif();
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    ExifInterface exifInterface = new ExifInterface(filePath);
                    exif.t = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
                    exif.lma = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
                    exif.lmo = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
                    exif.lat = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    exif.latr = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                    exif.lng = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    exif.lngr = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                    exif.s = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return exif;
        }
    }
}
