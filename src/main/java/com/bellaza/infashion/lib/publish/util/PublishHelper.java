/*
 * Keeps the photo publish draft the user is editing and tracks the upload of finished drafts. The
 * draft is one BeanPublish plus a list of BeanPublishPhoto held in instance fields and mirrored as
 * JSON in a preferences store. Editing methods read it through getBeanPublishPhotos or
 * getBeanPublishPhoto and write it back with savePublishPhoto or savePublish. insertPrefsToDB
 * copies the draft into the publish database and rebuilds it as a BeanSet in the static sBeanSets
 * map, keyed by the publish row id. Per-photo results arrive through changeOneStatus and
 * changeOneProgress, which call checkNine; once all publish-level photos succeed, postPublishInfo
 * sends the publish request and PublishPhotoHelper handles the reply.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.bellaza.infashion.ContextProvider;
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
import com.bellaza.infashion.lib.busevent.publish.ShowShareMaskEvent;
import com.bellaza.infashion.lib.busevent.publish.UserPublishEndEvent;
import com.bellaza.infashion.lib.busevent.square.SimplePlayLoadingEvent;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPhotoStatus;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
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
import com.bellaza.lib.in.delegate.bean.BeanPublishFeedback;
import com.bellaza.lib.in.delegate.event.PublishFeedbackEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressWarnings({"unused"})
public class PublishHelper {
    private static final String TAG = "PublishHelper";
    // Name of the SpStore file that holds both draft keys below.
    private static final String PREFERENCE = "com.bellaza.infashion.publish";
    // Prefs key for the serialized BeanPublish draft. savePublish writes it; getPublish and
    // checkSaveBefore read it.
    private static final String KEY_BEAN_PUBLISH = "CurrentBeanPublish250";
    // Toast text shown by changeOneStatus when a publish-level photo comes back with status 2003.
    private static final String TEXT_TOAST_INVALID_FILE = "\u672c\u5730\u56fe\u7247\u53ef\u80fd\u5df2\u7ecf\u88ab\u5220\u9664";
    // Prefs key for the JSON array of BeanPublishPhoto drafts. savePublishPhoto writes it;
    // getBeanPublishPhotos and checkSaveBefore read it.
    private static final String KEY_BEAN_PUBLISH_PHOTOS = "CurrentBeanPublishPhotos250";
    // Robust patch hook. Each method first calls PatchProxy.isSupport with its own numeric id.
    // When a patch is registered for that id, the method returns PatchProxy.accessDispatch's
    // result and skips its own body. The anonymous filters and listeners of this class resolve the
    // name to this same static field. PublishPhotoHelper declares a field of its own.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Created lazily by both getInstance methods and replaced outright by getInstanceReset.
    private static PublishHelper sInstance;
    // Database helper for publish rows, publish-photo rows and per-level photo rows. The
    // constructor builds it only after PublishDBManager.checkDBFile has run.
    private PublishDBUtil mDatabaseUtil;
    // Sets being uploaded, keyed by publish row id (idNine). getNeedPublishPhotoSet or
    // getNeedPublishRest creates the map on first use, so code that reads it has to allow for
    // null. An entry leaves the map when its set is deleted or after a successful publish reply.
    private static Map<Long, BeanSet> sBeanSets;
    // Sets whose publish request succeeded, added by PublishPhotoHelper.doSuccess.
    // getPublishStatus checks this map before sBeanSets and reports success at 100 percent. No
    // code in this class removes entries from it.
    private static Map<Long, BeanSet> sSuccBeanSets = new HashMap<Long, BeanSet>();
    // Prefs store in the PREFERENCE file that mirrors mBeanPublish and mBeanPublishPhotos.
    private SpStore mSpStore;
    // Draft publish metadata. It stays null until an initPublish variant sets it, or until
    // getPublish or checkSaveBefore loads it from prefs.
    private BeanPublish mBeanPublish;
    // Draft photos in publish order. The position arguments of the editing methods index this
    // list. If the list is empty, getBeanPublishPhotos reloads it from prefs.
    private List<BeanPublishPhoto> mBeanPublishPhotos;
    // Re-entry guard for checkNine. A nested call made while a walk over sBeanSets is still
    // running returns at once.
    private boolean isChecking = false;
    // Application context from BaseApplication, used for toasts, file deletion, network checks and
    // HTTP launchers.
    private Context mContext;
    // Sticker id that setStaticBean treats as the big-head effect when it fills
    // BeanPublishStatics.
    public static final String BIG_HEAD_PASTER_ID = "-1000";
    // Static store for the camera prefs file. Each constructor call replaces it. After the first
    // successful publish, PublishPhotoHelper writes first_publish = 0 through it.
    public static SpStore mSpStore2;
    // fastjson property filter that leaves iconResId out of serialized tags. It is paired with
    // tagValueFilter in both tag filter bundles below.
    private PropertyFilter commonTagFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11295, new Class[]{Object.class, String.class, Object.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11295, new Class[]{Object.class, String.class, Object.class}, boolean.class);
            }

            // A filter that returns false drops the property, so every tag field except iconResId
            // is kept.
            return !"iconResId".equals(name);
        }
    };
    // Drops url from each sticker serialized with mStickerFilters, that is, from each photo's
    // paster parameter.
    private PropertyFilter commonStickerFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11296, new Class[]{Object.class, String.class, Object.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11296, new Class[]{Object.class, String.class, Object.class}, boolean.class);
            }

            return !"url".equals(name);
        }
    };
    // Rewrites sticker values as they are serialized. It runs together with commonStickerFilter.
    private ValueFilter commonStickerValueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11297, new Class[]{Object.class, String.class, Object.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11297, new Class[]{Object.class, String.class, Object.class}, Object.class);
            }

            // A sticker whose fromWhere is "diy" is sent with fromWhere 0. Any other name or value
            // passes through unchanged.
            if ("fromWhere".equals(name) && "diy".equals(value)) {
                value = 0;
            }

            return value;
        }
    };
    // Leaves origin, filePath, id and sort out of word-art JSON serialized with mWordArtFilters.
    private PropertyFilter commonWordArtFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11298, new Class[]{Object.class, String.class, Object.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11298, new Class[]{Object.class, String.class, Object.class}, boolean.class);
            }

            return !("origin".equals(name) || "filePath".equals(name) || "id".equals(name) || "sort".equals(name));
        }
    };
    // Filter for the publish-wide attached_tag list. It drops coord and direction, which the
    // per-photo tags serialized with mTagFilters keep.
    private PropertyFilter attachTagFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11299, new Class[]{Object.class, String.class, Object.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11299, new Class[]{Object.class, String.class, Object.class}, boolean.class);
            }

            return !("coord".equals(name) || "direction".equals(name));
        }
    };
    // Turns tag type names into numeric codes during serialization. It is shared by mTagFilters
    // and mTagAttachFilters.
    private ValueFilter tagValueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11300, new Class[]{Object.class, String.class, Object.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11300, new Class[]{Object.class, String.class, Object.class}, Object.class);
            }

            // Only the type property is rewritten. Its value is cast to String.
            if ("type".equals(name)) {
                String type = (String) value;
                // "common" becomes 0, "location" becomes 1 and "brand" becomes 6. Any other type
                // string, or null, is written unchanged.
                if ("common".equals(type)) {
                    value = 0;
                } else if ("location".equals(type)) {
                    value = 1;
                } else if ("brand".equals(type)) {
                    value = 6;
                }
            }

            return value;
        }
    };
    // Filter bundles passed to JSON.toJSONString: per-photo tags, per-photo stickers, word art,
    // and the publish-wide attached tags. They are instance fields, so each refers to this
    // instance's filter objects.
    SerializeFilter[] mTagFilters = new SerializeFilter[]{commonTagFilter, tagValueFilter};
    SerializeFilter[] mStickerFilters = new SerializeFilter[]{commonStickerFilter, commonStickerValueFilter};
    SerializeFilter[] mWordArtFilters = new SerializeFilter[]{commonWordArtFilter};
    SerializeFilter[] mTagAttachFilters = new SerializeFilter[]{attachTagFilter, tagValueFilter};

    // When true, PublishPhotoHelper.doSuccess posts NewUserPublishEndEvent after a successful
    // publish.
    public static boolean mIsFromMagicGuide = false;
    // Starts as 1 and stays 1 until the first successful publish. Each constructor call reloads it
    // from first_publish in mSpStore2. PublishPhotoHelper.doSuccess sets it to 0 both in memory
    // and in prefs.
    public static int isFirstPublish = 1;

    // Takes its context from BaseApplication rather than from a caller. It opens the draft prefs
    // and camera prefs, refreshes the static isFirstPublish, and then checks the database file
    // before it builds the database helper. Because mSpStore2 and isFirstPublish are static, every
    // new instance overwrites them.
    public PublishHelper() {
        Context context = BaseApplication.getInstance();
        mContext = context;
        mSpStore = new SpStore(context, PREFERENCE);

        mSpStore2 = new SpStore(mContext, CameraConstants.SP_STORE_FILE_NAME);
        isFirstPublish = mSpStore2.getInt("first_publish", 1);

        // Runs before PublishDBUtil is created. insertPrefsToDB runs the same check again before
        // every database save.
        PublishDBManager.checkDBFile(mContext);
        mDatabaseUtil = new PublishDBUtil(context);
    }

    // Returns the shared instance and creates it on first use. The constructor does not take a
    // context from here; it reads the application instance itself.
    public static PublishHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublishHelper();
        }
        return sInstance;
    }

    // The same lazy singleton as the overload above, without a context parameter.
    public static PublishHelper getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 11239, new Class[]{}, PublishHelper.class)) {
            return (PublishHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 11239, new Class[]{}, PublishHelper.class);
        }

        if (sInstance == null) {
            sInstance = new PublishHelper();
        }
        return sInstance;
    }

    // Always builds a new instance. Its draft fields start null, so the next getPublish or
    // getBeanPublishPhotos loads them from prefs. Static upload state such as sBeanSets and
    // sSuccBeanSets is kept.
    public static PublishHelper getInstanceReset() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 11240, new Class[]{}, PublishHelper.class)) {
            return (PublishHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 11240, new Class[]{}, PublishHelper.class);
        }

        sInstance = new PublishHelper();
        return sInstance;
    }

    // Replaces the draft photo list with the single given photo and writes it to prefs straight
    // away. With newTask, a fresh BeanPublish is also created and saved; without it, the existing
    // publish metadata stays as it was. Always returns true.
    public boolean initPublish(BeanPublishPhoto beanPublishPhoto, boolean newTask) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto, new Byte(newTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11241, new Class[]{BeanPublishPhoto.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanPublishPhoto, new Byte(newTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11241, new Class[]{BeanPublishPhoto.class, boolean.class}, boolean.class);
        }

        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        mBeanPublishPhotos.add(beanPublishPhoto);
        savePublishPhoto();
        if (newTask) {
            mBeanPublish = new BeanPublish();
            savePublish();
        }
        return true;
    }

    // Starts a new in-memory draft with one BeanPublishPhoto per file path, in list order. Nothing
    // is written to prefs here; the draft exists only in memory until savePublish or
    // savePublishPhoto runs. Each photo gets a measured origin bean, empty publish, share and
    // no-filter beans, empty decoration lists and an initialised filter.
    public boolean initPublish(String title, String desc, List<String> filePathList) {
        if (PatchProxy.isSupport(new Object[]{title, desc, filePathList}, this, changeQuickRedirect, false, 11242, new Class[]{String.class, String.class, List.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{title, desc, filePathList}, this, changeQuickRedirect, false, 11242, new Class[]{String.class, String.class, List.class}, boolean.class);
        }

        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        // A null list throws. An empty list leaves an empty draft, which getBeanPublishPhotos
        // treats as missing and tries to reload from prefs.
        for (int i = 0, s = filePathList.size(); i < s; i++) {
            BeanPhoto beanPhotoOrigin = new BeanPhoto();
            beanPhotoOrigin.filePath = filePathList.get(i);
            // The origin bean is initialised with level 3, the publish bean with level 1 and the
            // share bean with level 4. getNeedPublishPhotoSet later reads the rows back by these
            // same levels, and changeOneStatus matches beans to slots by level.
            beanPhotoOrigin.init(3);
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = beanPhotoOrigin;
            // BitmapUtil measures the file, and the sizes are stored as strings. For example,
            // Point(1080, 1920) becomes width "1080" and height "1920".
            Point wh = BitmapUtil.caculateBitmapWH(beanPhotoOrigin.filePath, null);
            beanPhoto.mPathOrigin.width = String.valueOf(wh.x);
            beanPhoto.mPathOrigin.height = String.valueOf(wh.y);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();

            beanPhoto.mPathPublish.init(1);
            beanPhoto.mPathShare.init(4);

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();
            mBeanPublishPhotos.add(beanPhoto);
        }

        return true;
    }

    // Builds photos the same way as the three-argument overload. It also records fromSimplePlay on
    // the publish bean; after a successful publish, PublishPhotoHelper reads that flag to decide
    // whether to call gotoSubmit.
    public boolean initPublish(String title, String desc, List<String> filePathList, boolean fromSimplePlay) {
        if (PatchProxy.isSupport(new Object[]{title, desc, filePathList, new Byte(fromSimplePlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11243, new Class[]{String.class, String.class, List.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{title, desc, filePathList, new Byte(fromSimplePlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11243, new Class[]{String.class, String.class, List.class, boolean.class}, boolean.class);
        }

        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        mBeanPublish.isFromSimplePlay = fromSimplePlay;
        for (int i = 0, s = filePathList.size(); i < s; i++) {
            BeanPhoto beanPhotoOrigin = new BeanPhoto();
            beanPhotoOrigin.filePath = filePathList.get(i);
            beanPhotoOrigin.init(3);
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = beanPhotoOrigin;
            Point wh = BitmapUtil.caculateBitmapWH(beanPhotoOrigin.filePath, null);
            beanPhoto.mPathOrigin.width = String.valueOf(wh.x);
            beanPhoto.mPathOrigin.height = String.valueOf(wh.y);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();

            beanPhoto.mPathPublish.init(1);
            beanPhoto.mPathShare.init(4);

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();
            mBeanPublishPhotos.add(beanPhoto);
        }

        return true;
    }

    // Like the simple-play overload, and it also attaches live paster, paster type, beauty skin
    // and live filter ids to each photo. The id lists run parallel to filePathList: entry i goes
    // to photo i.
    public boolean initPublish(String title, String desc, List<String> filePathList, List<String> livePasterIdList, List<String> livePasterTypeList, List<String> beautySkinList, List<String> liveFilterIdList, boolean fromSimplePlay) {
        if (PatchProxy.isSupport(new Object[]{title, desc, filePathList, livePasterIdList, livePasterTypeList, beautySkinList, liveFilterIdList, new Byte(fromSimplePlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11244, new Class[]{String.class, String.class, List.class, List.class, List.class, List.class, List.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{title, desc, filePathList, livePasterIdList, livePasterTypeList, beautySkinList, liveFilterIdList, new Byte(fromSimplePlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11244, new Class[]{String.class, String.class, List.class, List.class, List.class, List.class, List.class, boolean.class}, boolean.class);
        }

        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        mBeanPublish.isFromSimplePlay = fromSimplePlay;
        for (int i = 0, s = filePathList.size(); i < s; i++) {
            BeanPhoto beanPhotoOrigin = new BeanPhoto();
            beanPhotoOrigin.filePath = filePathList.get(i);
            beanPhotoOrigin.init(3);
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = beanPhotoOrigin;
            Point wh = BitmapUtil.caculateBitmapWH(beanPhotoOrigin.filePath, null);
            beanPhoto.mPathOrigin.width = String.valueOf(wh.x);
            beanPhoto.mPathOrigin.height = String.valueOf(wh.y);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPhoto.mPathPublish.init(1);
            beanPhoto.mPathShare.init(4);

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();
            // Each side list may be null or shorter than filePathList, and photos past its end
            // keep a null id. For example, with three paths and a two-item livePasterIdList, the
            // third photo gets no live paster id, and postPublishInfo later leaves it out of
            // plids.
            if (livePasterIdList != null) {
                if (i < livePasterIdList.size()) {
                    beanPhoto.mLivePasterId = livePasterIdList.get(i);
                }
            }
            if (livePasterTypeList != null) {
                if (i < livePasterTypeList.size()) {
                    beanPhoto.mLivePasterTypeId = livePasterTypeList.get(i);
                }
            }
            if (beautySkinList != null) {
                if (i < beautySkinList.size()) {
                    beanPhoto.mBeautySkinId = beautySkinList.get(i);
                }
            }

            if (liveFilterIdList != null) {
                if (i < liveFilterIdList.size()) {
                    beanPhoto.mLiveFilterId = liveFilterIdList.get(i);
                }
            }
            mBeanPublishPhotos.add(beanPhoto);
        }

        return true;
    }

    // Variant for photos that are not edited. The publish bean points at the original file with
    // the original size, so the untouched photo itself becomes the publish image. saveInfo relies
    // on this: it will not delete a publish file whose path equals the origin path.
    public boolean initPublishNotEdit(String title, String desc, List<String> filePathList) {
        if (PatchProxy.isSupport(new Object[]{title, desc, filePathList}, this, changeQuickRedirect, false, 11245, new Class[]{String.class, String.class, List.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{title, desc, filePathList}, this, changeQuickRedirect, false, 11245, new Class[]{String.class, String.class, List.class}, boolean.class);
        }

        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        for (int i = 0, s = filePathList.size(); i < s; i++) {
            BeanPhoto beanPhotoOrigin = new BeanPhoto();
            beanPhotoOrigin.filePath = filePathList.get(i);
            beanPhotoOrigin.init(3);
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = beanPhotoOrigin;
            Point wh = BitmapUtil.caculateBitmapWH(beanPhotoOrigin.filePath, null);
            beanPhoto.mPathOrigin.width = String.valueOf(wh.x);
            beanPhoto.mPathOrigin.height = String.valueOf(wh.y);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathPublish.filePath = beanPhotoOrigin.filePath;
            beanPhoto.mPathPublish.width = String.valueOf(wh.x);
            beanPhoto.mPathPublish.height = String.valueOf(wh.y);
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPhoto.mPathPublish.init(1);
            beanPhoto.mPathShare.init(4);

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();
            mBeanPublishPhotos.add(beanPhoto);
        }
        return true;
    }

    // Starts an empty publish metadata bean for a video publish. The photo list is left as it was.
    public boolean initPublishVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11246, new Class[]{}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11246, new Class[]{}, boolean.class);
        }

        mBeanPublish = new BeanPublish();
        return true;
    }

    /**
     * Saves the draft to the database and also resets the prefs draft.
     */
    public BeanSet insertPrefsToDB(String title, String content) {
        // Delegates with clear false, so the emptied draft is also written to prefs.
        return insertPrefsToDB(title, content, false);
    }

    // Copies the draft into the database in three steps: the publish row, one publish-photo row
    // per draft photo, then the per-level photo rows. Only when all three succeed is the set
    // rebuilt from the database by getNeedPublishPhotoSet, which also registers it in sBeanSets
    // under the new row id. After that the in-memory draft is emptied. Returns null if any step
    // fails, and in that case the draft fields and prefs are left untouched.
    public BeanSet insertPrefsToDB(String title, String content, boolean clear) {
        if (PatchProxy.isSupport(new Object[]{title, content, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11247, new Class[]{String.class, String.class, boolean.class}, BeanSet.class)) {
            return (BeanSet) PatchProxy.accessDispatch(new Object[]{title, content, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11247, new Class[]{String.class, String.class, boolean.class}, BeanSet.class);
        }

        PublishDBManager.checkDBFile(BaseApplication.getInstance());
        boolean isOK;
        BeanSet beanSet = null;
        //save nine
        if (getBeanPublishPhotos() != null) {
            // The publish row stores the given title and content together with the draft metadata
            // from getPublish.
            Publish publish = mDatabaseUtil.savePublish(title, content, getPublish());
            if (publish != null) {
                // publish.getId() links each new publish-photo row to the publish row just
                // written.
                isOK = mDatabaseUtil.savePublishPhoto(publish.getId(), mBeanPublishPhotos);
                if (isOK) {
                    //save three
                    isOK = mDatabaseUtil.savePhotoList(mBeanPublishPhotos);
                    if (isOK) {
                        beanSet = getNeedPublishPhotoSet(publish);
                        if (beanSet != null) {
                            // With clear false, resetSharePreference also writes the empty draft
                            // to prefs. The clear branch only empties memory, so prefs still hold
                            // the old draft JSON, and checkSaveBefore could restore it later.
                            if (!clear) {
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

        return beanSet;
    }

    // Looks up a registered set by publish id. Returns null when the map was never created or
    // holds no such id.
    public BeanSet getBeanSet(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 11248, new Class[]{long.class}, BeanSet.class)) {
            return (BeanSet) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 11248, new Class[]{long.class}, BeanSet.class);
        }

        if (sBeanSets != null) {
            return sBeanSets.get(id);
        }

        return null;
    }

    // Delegates to the database and turns an empty result into null, so callers only need a null
    // check.
    public List<Publish> getUnFinishedPublishIds(String userId, String privacy) {
        if (PatchProxy.isSupport(new Object[]{userId, privacy}, this, changeQuickRedirect, false, 11249, new Class[]{String.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{userId, privacy}, this, changeQuickRedirect, false, 11249, new Class[]{String.class, String.class}, List.class);
        }

        List<Publish> list = null;
        list = mDatabaseUtil.getUnFinishedPublishIds(userId, privacy);
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    // Same normalisation as above: an empty list from the database comes back as null.
    public List<Publish> getUnFinishedRestIds(String tag, String id) {
        if (PatchProxy.isSupport(new Object[]{tag, id}, this, changeQuickRedirect, false, 11250, new Class[]{String.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{tag, id}, this, changeQuickRedirect, false, 11250, new Class[]{String.class, String.class}, List.class);
        }

        List<Publish> publishes = mDatabaseUtil.getUnFinishedRestIds(tag, id);
        if (publishes != null && publishes.size() > 0) {
            return publishes;
        }
        return null;
    }

    // Rebuilds a BeanSet from the database for one publish row and registers it in sBeanSets under
    // that id, replacing any earlier set with the same id. For each publish-photo row it loads the
    // origin (level 3), publish (level 1) and share (level 4) photo rows and parses their JSON.
    // Each database id is copied into idOne on the photo beans and into idThree on the publish
    // photo. changeOneStatus and findBeanSetBySinglePhotoId later match incoming beans on idOne.
    public BeanSet getNeedPublishPhotoSet(Publish publish) {
        if (PatchProxy.isSupport(new Object[]{publish}, this, changeQuickRedirect, false, 11251, new Class[]{Publish.class}, BeanSet.class)) {
            return (BeanSet) PatchProxy.accessDispatch(new Object[]{publish}, this, changeQuickRedirect, false, 11251, new Class[]{Publish.class}, BeanSet.class);
        }

        if (sBeanSets == null) {
            sBeanSets = new HashMap<Long, BeanSet>();
        }
        BeanSet beanSet = new BeanSet();
        long idPublish = publish.getId();
        // The publish JSON is parsed into a new bean whose idNine is set to the row id, so the set
        // carries its own map key.
        BeanPublish beanPublish = JSON.parseObject(publish.getJson(), BeanPublish.class);
        beanPublish.idNine = idPublish;
        List<PublishPhoto> publishPhotos = mDatabaseUtil.getCurrentPublishPhotos(idPublish);

        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        for (int i = 0, s = publishPhotos.size(); i < s; i++) {
            PublishPhoto photo = publishPhotos.get(i);
            BeanPublishPhoto beanPublishPhoto = JSON.parseObject(photo.getJson(), BeanPublishPhoto.class);
            beanPublishPhoto.idThree = photo.getId();
            long idPublishPhoto = photo.getId();

            Photo photoOrigin = mDatabaseUtil.getPhotoByLevel(idPublishPhoto, 3);
            Photo photoPublish = mDatabaseUtil.getPhotoByLevel(idPublishPhoto, 1);
            Photo photoShare = mDatabaseUtil.getPhotoByLevel(idPublishPhoto, 4);

            String json = photoOrigin.getJson();
            String jsonPublish = photoPublish.getJson();
            String jsonShare = photoShare.getJson();
            BeanPhoto beanPhotoOrigin = JSON.parseObject(json, BeanPhoto.class);
            BeanPhoto beanPhoto = JSON.parseObject(jsonPublish, BeanPhoto.class);
            BeanPhoto beanPhotoShare = JSON.parseObject(jsonShare, BeanPhoto.class);

            // The database status overrides the status parsed from JSON. A row recorded as
            // "success" gets status 2001, which checkNine and getPublishStatus count as done. The
            // share bean keeps its parsed status.
            if ("success".equals(photoOrigin.getPublish_status())) {
                beanPhotoOrigin.status = 2001;
            }
            if ("success".equals(photoPublish.getPublish_status())) {
                beanPhoto.status = 2001;
            }
            beanPhotoOrigin.idOne = photoOrigin.getId();
            beanPhoto.idOne = photoPublish.getId();
            beanPhotoShare.idOne = photoShare.getId();
            beanPublishPhoto.mPathOrigin = beanPhotoOrigin;
            beanPublishPhoto.mPathPublish = beanPhoto;
            beanPublishPhoto.mPathShare = beanPhotoShare;

            beanPublishPhotos.add(beanPublishPhoto);
        }

        beanSet.mBeanPublish = beanPublish;
        beanSet.mBeanPublishPhotos = beanPublishPhotos;
        sBeanSets.put(idPublish, beanSet);
        return beanSet;
    }

    // Rebuild variant for the remaining uploads. It skips publish-photo rows whose JSON is empty
    // or cannot be parsed, and it loads the origin (level 3) and full-HD (level 2) rows for each
    // photo. Only the origin bean is attached to the publish photo. Like getNeedPublishPhotoSet,
    // it registers the set in sBeanSets and replaces any set with the same id.
    public BeanSet getNeedPublishRest(Publish publish) {
        if (PatchProxy.isSupport(new Object[]{publish}, this, changeQuickRedirect, false, 11252, new Class[]{Publish.class}, BeanSet.class)) {
            return (BeanSet) PatchProxy.accessDispatch(new Object[]{publish}, this, changeQuickRedirect, false, 11252, new Class[]{Publish.class}, BeanSet.class);
        }

        if (sBeanSets == null) {
            sBeanSets = new HashMap<Long, BeanSet>();
        }
        BeanSet beanSet = new BeanSet();
        long idPublish = publish.getId();
        BeanPublish beanPublish = JSON.parseObject(publish.getJson(), BeanPublish.class);
        beanPublish.idNine = idPublish;
        List<PublishPhoto> publishPhotos = mDatabaseUtil.getCurrentPublishPhotos(idPublish);

        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        for (int i = 0, s = publishPhotos.size(); i < s; i++) {
            PublishPhoto photo = publishPhotos.get(i);

            String jsonPublish = photo.getJson();
            if (!TextUtils.isEmpty(jsonPublish)) {
                BeanPublishPhoto beanPublishPhoto = null;
                try {
                    beanPublishPhoto = JSON.parseObject(jsonPublish, BeanPublishPhoto.class);
                } catch (JSONException exception) {
                    continue;
                }
                beanPublishPhoto.idThree = photo.getId();

                Photo photoOrigin = mDatabaseUtil.getPhotoByLevel(photo.getId(), 3);
                Photo photoFullHD = mDatabaseUtil.getPhotoByLevel(photo.getId(), 2);
                String json = photoOrigin.getJson();
                String jsonFullHD = photoFullHD.getJson();
                BeanPhoto beanPhotoOrigin = JSON.parseObject(json, BeanPhoto.class);
                BeanPhoto beanPhotoFullHD = JSON.parseObject(jsonFullHD, BeanPhoto.class);

                if ("success".equals(photoOrigin.getPublish_status())) {
                    beanPhotoOrigin.status = 2001;
                }
                if ("success".equals(photoFullHD.getPublish_status())) {
                    beanPhotoFullHD.status = 2001;
                }
                beanPhotoOrigin.idOne = photoOrigin.getId();
                beanPhotoFullHD.idOne = photoFullHD.getId();
                beanPublishPhoto.mPathOrigin = beanPhotoOrigin;
                beanPublishPhotos.add(beanPublishPhoto);
            }
        }

        beanSet.mBeanPublish = beanPublish;
        beanSet.mBeanPublishPhotos = beanPublishPhotos;
        sBeanSets.put(idPublish, beanSet);
        return beanSet;
    }

    // Marks every registered set as failed and posts a failure ProgressUpdateEvent for each id.
    // From then on, getPublishStatus reports PUBLISH_FAILED for those sets until they are rebuilt
    // or relaunched.
    public void setNetworkError() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11253, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11253, new Class[]{}, void.class);
            return;
        }

        if (sBeanSets != null) {
            for (long key : sBeanSets.keySet()) {
                BeanSet beanSet = sBeanSets.get(key);
                beanSet.isUploadFailed = true;
                EventBus.getDefault().post(new ProgressUpdateEvent(true, key));
            }
        }

    }

    // Hands a registered set to BaseApplication.launchPublish so it is sent again. Unknown ids are
    // ignored. sBeanSets must already exist, because it is read without a null check.
    public void setRePublish(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 11254, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 11254, new Class[]{long.class}, void.class);
            return;
        }

        BeanSet beanSet = sBeanSets.get(key);
        if (beanSet == null) {
            return;
        }

        BaseApplication.getInstance().launchPublish(beanSet, true);
    }

    // Applies a status reported for one photo row. It works on a fastjson deep copy, so the
    // caller's bean is never placed in sBeanSets. Status 2001 is written as success and, for level
    // 2 or 3, also reported through postFullHDAndOrigin. Status 2003 marks a level-1 row deleted
    // with a toast, and any other level success. The method then purges sets marked "delete",
    // places the copy into its matching slot, and calls checkNine. Returns false only when writing
    // a 2001 status fails.
    public boolean changeOneStatus(BeanPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 11255, new Class[]{BeanPhoto.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 11255, new Class[]{BeanPhoto.class}, boolean.class);
        }

        // The copy goes through fastjson serialization, so only the fields fastjson writes and
        // reads survive in it.
        BeanPhoto deepCopyPhoto = deepCopyPhoto(photo);
        if (deepCopyPhoto.status == 2001) {
            boolean isOK = mDatabaseUtil.setPhotoStatus(deepCopyPhoto, "success");
            if (!isOK) {
                return false;
            }
            // Level 2 is reported as type "hd"; postFullHDAndOrigin deletes that local file once
            // the server accepts it. Level 3 is reported as "bak". Levels 1 and 4 need no extra
            // request.
            if (deepCopyPhoto.level == 2) {
                postFullHDAndOrigin(deepCopyPhoto, deepCopyPhoto.key, deepCopyPhoto.width, deepCopyPhoto.height, "hd");
            } else if (deepCopyPhoto.level == 3) {
                postFullHDAndOrigin(deepCopyPhoto, deepCopyPhoto.key, deepCopyPhoto.width, deepCopyPhoto.height, "bak");
            }
        } else if (deepCopyPhoto.status == 2003) {
            if (deepCopyPhoto.level == 1) {
                mDatabaseUtil.setPhotoStatus(deepCopyPhoto, "delete");
                LogRecorder.instance().recordWidthTime("LV_HIGH beanPhoto.status == BeanTask.CODE_INVALID");
                Toast.makeText(mContext, TEXT_TOAST_INVALID_FILE, Toast.LENGTH_LONG).show();
            } else {
                mDatabaseUtil.setPhotoStatus(deepCopyPhoto, "success");
            }
        }

        // Uses an explicit Iterator so that deleted sets can be removed during the walk without a
        // ConcurrentModificationException.
        if (sBeanSets != null) {
            Iterator<Map.Entry<Long, BeanSet>> iterator = sBeanSets.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, BeanSet> entry = iterator.next();
                long idNine = entry.getKey();
                BeanSet beanSet = entry.getValue();
                if (beanSet != null && "delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                    // The set leaves the map only when its rows were marked deleted without an
                    // exception. Otherwise it stays and the next pass tries again.
                    boolean succ = setSetDelete(beanSet);
                    if (succ) {
                        iterator.remove();
                    }
                    continue;
                }

                if (beanSet != null) {
                    for (int i = 0, s = beanSet.mBeanPublishPhotos.size(); i < s; i++) {
                        BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                        // Only origin (level 3) and publish (level 1) slots are matched by idOne.
                        // Share (level 4) and full-HD (level 2) results leave the sets unchanged.
                        switch (deepCopyPhoto.level) {
                            case 3:
                                if (beanPublishPhoto.mPathOrigin != null && beanPublishPhoto.mPathOrigin.idOne == deepCopyPhoto.idOne) {
                                    sBeanSets.get(idNine).mBeanPublishPhotos.get(i).mPathOrigin = deepCopyPhoto;
                                }
                                break;
                            case 1:
                                if (beanPublishPhoto.mPathPublish != null && beanPublishPhoto.mPathPublish.idOne == deepCopyPhoto.idOne) {
                                    sBeanSets.get(idNine).mBeanPublishPhotos.get(i).mPathPublish = deepCopyPhoto;
                                }
                                break;
                            case 4:
                                break;
                            case 2:
                                break;
                        }
                    }
                }

            }
        } else {
            LogRecorder.instance().recordWidthTime("changeOneStatus sBeanSets==null");
        }

        // checkNine sees the updated slot. So the status that completes the last publish-level
        // photo of a set triggers postPublishInfo from here.
        checkNine();
        return true;
    }

    // Tracks progress for publish-level photos only. It finds the owning set by idOne, stores the
    // given bean itself (unlike changeOneStatus, no copy) in the matching publish slot, and posts
    // the set's averaged progress. Beans of other levels, and photos that belong to no set, are
    // ignored.
    public void changeOneProgress(BeanPhoto beanPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPhoto}, this, changeQuickRedirect, false, 11256, new Class[]{BeanPhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanPhoto}, this, changeQuickRedirect, false, 11256, new Class[]{BeanPhoto.class}, void.class);
            return;
        }

        if (sBeanSets == null) {
            LogRecorder.instance().recordWidthTime("changeOneStatus sBeanSets==null");
            return;
        }

        if (beanPhoto.level == 1) {


            // findBeanSetBySinglePhotoId also matches origin ids, but the loop below replaces
            // publish slots only.
            BeanSet set = findBeanSetBySinglePhotoId(beanPhoto.idOne);

            if (set == null) {
                LogUtil.d("TestPublishPhoto", "changeProgress: can not find bean set");
                return;
            }

            for (int i = 0, size = set.mBeanPublishPhotos.size(); i < size; i++) {
                BeanPublishPhoto beanPublishPhoto = set.mBeanPublishPhotos.get(i);
                if (beanPublishPhoto.mPathPublish != null && beanPublishPhoto.mPathPublish.idOne == beanPhoto.idOne) {
                    set.mBeanPublishPhotos.get(i).mPathPublish = beanPhoto;
                }
            }

            // The posted value tops out at 90; see caculateAverageProgress.
            float percent = caculateAverageProgress(set);

            EventBus.getDefault().post(new ProgressUpdateEvent(percent, set.mBeanPublish.idNine));
        }


    }

    // Averages publish-level progress over all photos of the set. A photo counts 1 when its status
    // is 2001, its own progress value otherwise, and 0 when it has no publish bean. The mean is
    // turned into a percentage and scaled by 0.9. For example, two photos, one done and one at
    // 0.5, give (1 + 0.5) / 2 * 100 * 0.9 = 67.5. An empty set gives 0.0 / 0, which is NaN.
    private float caculateAverageProgress(BeanSet set) {
        if (PatchProxy.isSupport(new Object[]{set}, this, changeQuickRedirect, false, 11257, new Class[]{BeanSet.class}, float.class)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{set}, this, changeQuickRedirect, false, 11257, new Class[]{BeanSet.class}, float.class);
        }

        int size = set.mBeanPublishPhotos.size();
        double sum = 0d;
        for (int i = 0; i < size; i++) {
            BeanPublishPhoto beanPublishPhoto = set.mBeanPublishPhotos.get(i);
            double percent = beanPublishPhoto.mPathPublish == null ? 0d : (beanPublishPhoto.mPathPublish.status == 2001 ? 1d : beanPublishPhoto.mPathPublish.progress);
            sum += percent;
        }
        sum = sum / size * 100;

        // The last 10 percent is held back. A set reaches 100 only when getPublishStatus finds it
        // in sSuccBeanSets.
        return (float) (sum * 0.9);
    }

    // Works out a status for one publish id, checking in this order: no map yet gives failed; a
    // set in sSuccBeanSets gives success at 100; an unknown id, a deleted set, a set flagged
    // failed, or no network gives failed. Otherwise the publish-level photos are counted the same
    // way as in checkNine. In that last case, progress always comes from caculateAverageProgress.
    public BeanPhotoStatus getPublishStatus(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 11258, new Class[]{long.class}, BeanPhotoStatus.class)) {
            return (BeanPhotoStatus) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 11258, new Class[]{long.class}, BeanPhotoStatus.class);
        }

        BeanPhotoStatus beanPhotoStatus = new BeanPhotoStatus();
        beanPhotoStatus.publishId = id;
        if (sBeanSets == null) {
            beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_FAILED;
        } else {
            if (sSuccBeanSets.get(id) != null) {
                beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_SUCCESS;
                beanPhotoStatus.progress = 100f;
            } else {
                int hasThreeOk = 0;
                int hasThreeFinish = 0;

                BeanSet beanSet = sBeanSets.get(id);
                if (beanSet == null) {
                    beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_FAILED;
                } else {
                    if ("delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                        beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_FAILED;
                    } else if (beanSet.isUploadFailed) {
                        beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_FAILED;
                    } else {
                        boolean isNetworkConnected = HttpUtils.isNetworkConnected(mContext);
                        if (!isNetworkConnected) {
                            beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_FAILED;
                        } else {
                            for (int i = 0, size = beanSet.mBeanPublishPhotos.size(); i < size; i++) {
                                BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                                BeanPhoto beanPhoto = beanPublishPhoto.mPathPublish;
                                if (beanPhoto == null) {
                                    continue;
                                }

                                LogUtil.e("PublishHelper", "getPublishStatus beanPhoto status: " + beanPhoto.status + " level: " + beanPhoto.level);
                                // The ok count covers publish-level photos that succeeded. The
                                // finish count covers those with any final status: 2001, 2002 or
                                // 2003. Photos without a publish bean are counted in neither.
                                if (beanPhoto.status == 2001 && beanPhoto.level == 1) {
                                    hasThreeOk++;
                                }
                                if (beanPhoto.status == 2001 || beanPhoto.status == 2002 || beanPhoto.status == 2003) {
                                    if (beanPhoto.level == 1) {
                                        hasThreeFinish++;
                                    }
                                }
                            }
                            LogUtil.e("PublishHelper", "getPublishStatus three OK: " + hasThreeOk + " finish: " + hasThreeFinish + " size: " + beanSet.mBeanPublishPhotos.size());
                            // Every case lands in one branch. All finished but not all succeeded
                            // gives failed; any still running gives publishing; all succeeded
                            // gives success once isAlreadyUpload is set, and publishing before
                            // that. With three photos, finish 3 and ok 2 give failed, and finish 2
                            // gives publishing.
                            if (hasThreeFinish==beanSet.mBeanPublishPhotos.size()&&hasThreeOk!=beanSet.mBeanPublishPhotos.size()) {
                                beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_FAILED;
                            }else if(hasThreeFinish!=beanSet.mBeanPublishPhotos.size()){
                                beanPhotoStatus.status = BeanPhotoStatus.PUBLISHING;
                            }else if(hasThreeOk==beanSet.mBeanPublishPhotos.size()){
                                // PublishPhotoHelper.doSuccess sets isAlreadyUpload just before it
                                // moves the set to sSuccBeanSets, so the earlier sSuccBeanSets
                                // check usually reports the success first.
                                if(beanSet.isAlreadyUpload){
                                    beanPhotoStatus.status = BeanPhotoStatus.PUBLISH_SUCCESS;
                                }else{
                                    beanPhotoStatus.status = BeanPhotoStatus.PUBLISHING;
                                }
                            }
                            beanPhotoStatus.progress = caculateAverageProgress(beanSet);
                        }


                    }
                }
            }
        }
        return beanPhotoStatus;
    }

    // Linear scan over every set and photo for a publish or origin bean with this idOne. Returns
    // the first match or null. sBeanSets must not be null here; changeOneProgress checks that
    // before it calls in.
    private BeanSet findBeanSetBySinglePhotoId(long targetId) {
        if (PatchProxy.isSupport(new Object[]{new Long(targetId)}, this, changeQuickRedirect, false, 11259, new Class[]{long.class}, BeanSet.class)) {
            return (BeanSet) PatchProxy.accessDispatch(new Object[]{new Long(targetId)}, this, changeQuickRedirect, false, 11259, new Class[]{long.class}, BeanSet.class);
        }

        for (Map.Entry<Long, BeanSet> entry : sBeanSets.entrySet()) {
            BeanSet beanSet = entry.getValue();
            for (int i = 0, size = beanSet.mBeanPublishPhotos.size(); i < size; i++) {
                BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                if (beanPublishPhoto.mPathPublish != null && beanPublishPhoto.mPathPublish.idOne == targetId) {
                    return beanSet;
                }
                if (beanPublishPhoto.mPathOrigin != null && beanPublishPhoto.mPathOrigin.idOne == targetId) {
                    return beanSet;
                }
            }
        }

        return null;
    }

    // Walks every registered set. It purges sets marked "delete". It marks the database publish
    // row success when a level 2 or 3 bean in a publish slot succeeded and the database reports
    // all done. It flags sets where every publish-level photo finished but some failed. For sets
    // where all succeeded and the database does not yet record success, it sends the publish
    // request once; isPostingInfo blocks a second request while the first is in flight.
    public void checkNine() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11260, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11260, new Class[]{}, void.class);
            return;
        }

        // Returns at once while another check is running or before any set exists.
        if (isChecking || sBeanSets == null) {
            return;
        }
        // The guard is set before the walk, so any checkNine triggered from inside the walk
        // returns without touching the iterator.
        isChecking = true;

        Iterator<Map.Entry<Long, BeanSet>> iterator = sBeanSets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, BeanSet> entry = iterator.next();
            long idNine = entry.getKey();
            BeanSet beanSet = entry.getValue();
            if (beanSet != null && "delete".equals(beanSet.mBeanPublish.mPublishStatus)) {
                boolean succ = setSetDelete(beanSet);
                if (succ) {
                    iterator.remove();
                }
                continue;
            }

            if (beanSet == null) {
                continue;
            }
            // Sets with no photos are skipped, so they are neither posted nor failed here.
            int size = beanSet.mBeanPublishPhotos.size();
            if (size == 0) {
                continue;
            }


            int hasThreeOk = 0;
            int hasThreeFinish = 0;
            for (int i = 0; i < size; i++) {
                BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                BeanPhoto beanPhoto = beanPublishPhoto.mPathPublish;
                if (beanPhoto == null) {
                    continue;
                }

                LogUtil.e("PublishHelper", "checkNine beanPhoto status: " + beanPhoto.status + " level: " + beanPhoto.level);
                if (beanPhoto.status == 2001) {
                    // Only level-1 successes count toward posting the set.
                    if (beanPhoto.level == 1) {
                        hasThreeOk++;
                    } else if (beanPhoto.level == 2) {
                        boolean allDone = mDatabaseUtil.checkPublishAllDone(idNine);
                        if (allDone) {
                            mDatabaseUtil.setPublishCommonStatus(idNine, "success");
                        }
                    } else if (beanPhoto.level == 3) {
                        boolean allDone = mDatabaseUtil.checkPublishAllDone(idNine);
                        if (allDone) {
                            mDatabaseUtil.setPublishCommonStatus(idNine, "success");
                        }
                    }
                }
                if (beanPhoto.status == 2001 || beanPhoto.status == 2002 || beanPhoto.status == 2003) {
                    if (beanPhoto.level == 1) {
                        hasThreeFinish++;
                    }
                }
            }

            LogUtil.e("PublishHelper", "checkNine three OK: " + hasThreeOk + " finish: " + hasThreeFinish + " size: " + beanSet.mBeanPublishPhotos.size());

            float percent;
            percent = (float) hasThreeOk / size * 100 * 0.9f;
            // Every publish-level photo finished but not all succeeded. The set records an
            // analytics event, is flagged failed and gets a failure progress event. It is not
            // posted.
            if (hasThreeFinish==beanSet.mBeanPublishPhotos.size()&&hasThreeOk!=beanSet.mBeanPublishPhotos.size()) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_fabuye_fabu_fail20);
                sBeanSets.get(idNine).isUploadFailed = true;
                EventBus.getDefault().post(new ProgressUpdateEvent(true, idNine));
                continue;
            }

            // Still uploading; wait for later status updates.
            if (hasThreeOk != beanSet.mBeanPublishPhotos.size()) {
                continue;
            }

            // The database already records this publish as successful, so the request is not sent
            // again.
            boolean allDone = mDatabaseUtil.checkPublishSuccessful(idNine);
            if(allDone){
                continue;
            }

            // A request for this set is already in flight. PublishPhotoHelper clears the flag when
            // the reply arrives.
            boolean isPostingInfo = sBeanSets.get(idNine).isPostingInfo;
            if (isPostingInfo) {
                continue;
            }

            // The flag is set before posting, so a check that runs while the request is pending
            // skips this set.
            sBeanSets.get(idNine).isPostingInfo = true;
            try {
                postPublishInfo(sBeanSets.get(idNine));
            } catch (Exception e) {
                // If building or launching the request throws, the guard is released, the set is
                // flagged failed and a failure event goes out. The walk then continues with the
                // remaining sets.
                isChecking = false;
                doFail(sBeanSets.get(idNine).mBeanPublish.idNine);
                LogRecorder.instance().recordWidthTime(e.getMessage());
            }
        }

        isChecking = false;
    }

    // fastjson round trip: serialize the bean to a string, then parse that string into a new
    // BeanPhoto.
    private BeanPhoto deepCopyPhoto(BeanPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 11261, new Class[]{BeanPhoto.class}, BeanPhoto.class)) {
            return (BeanPhoto) PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 11261, new Class[]{BeanPhoto.class}, BeanPhoto.class);
        }

        return JSON.parseObject(JSON.toJSONString(photo), BeanPhoto.class);
    }

    // Public way to delete a registered set. It marks the set's publish status "delete" and writes
    // the deletions to the database. Returns false for unknown ids. The entry stays in sBeanSets
    // until the next changeOneStatus or checkNine pass removes it. sBeanSets must exist, because
    // it is read without a null check.
    public boolean setSetDelete(long idNine) {
        if (PatchProxy.isSupport(new Object[]{new Long(idNine)}, this, changeQuickRedirect, false, 11262, new Class[]{long.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(idNine)}, this, changeQuickRedirect, false, 11262, new Class[]{long.class}, boolean.class);
        }

        BeanSet beanSet = sBeanSets.get(idNine);
        if (beanSet != null) {
            beanSet.mBeanPublish.mPublishStatus = "delete";
            return setSetDelete(beanSet);
        }

        return false;
    }

    // Marks the publish row and every photo's level rows deleted in the database. Any exception is
    // printed and reported as false, which keeps the set in the map so a later pass can retry.
    private boolean setSetDelete(BeanSet beanSet) {
        if (PatchProxy.isSupport(new Object[]{beanSet}, this, changeQuickRedirect, false, 11263, new Class[]{BeanSet.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanSet}, this, changeQuickRedirect, false, 11263, new Class[]{BeanSet.class}, boolean.class);
        }

        try {
            setPublishDelete(beanSet.mBeanPublish.idNine);
            for (int i = 0, size = beanSet.mBeanPublishPhotos.size(); i < size; i++) {
                BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
                if (beanPublishPhoto == null) {
                    continue;
                }
                setPhotoDelete(beanPublishPhoto);
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    public void setPublishDelete(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 11264, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 11264, new Class[]{long.class}, void.class);
            return;
        }

        mDatabaseUtil.setPublishDelete(id);
    }

    // Deletes the origin, publish and share rows by their idOne. Null slots are skipped, and the
    // full-HD-no-filter slot is not touched.
    public void setPhotoDelete(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 11265, new Class[]{BeanPublishPhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 11265, new Class[]{BeanPublishPhoto.class}, void.class);
            return;
        }

        if (beanPublishPhoto.mPathOrigin != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathOrigin.idOne);
        }
        if (beanPublishPhoto.mPathPublish != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathPublish.idOne);
        }
        if (beanPublishPhoto.mPathShare != null) {
            mDatabaseUtil.setPhotoDelete(beanPublishPhoto.mPathShare.idOne);
        }
    }

    // Drops every registered set, including any still uploading. sSuccBeanSets is left as it is.
    public void resetBeanSet() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11266, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11266, new Class[]{}, void.class);
            return;
        }

        if (sBeanSets != null) {
            sBeanSets.clear();
        }
    }

    // Replaces the draft with empty objects and writes both to prefs. checkSaveBefore then finds
    // an empty photo list and reports no restorable draft.
    public void resetSharePreference() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11267, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11267, new Class[]{}, void.class);
            return;
        }

        mBeanPublish = new BeanPublish();
        mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        savePublish();
        savePublishPhoto();
    }

    // Replaces the draft photos with the given ones, in memory only. The existing list object is
    // reused, so anyone holding it sees the new contents. A null argument throws inside addAll.
    public void resetPublishPhotos(List<BeanPublishPhoto> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 11268, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 11268, new Class[]{List.class}, void.class);
            return;
        }

        if (mBeanPublishPhotos == null) {
            mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        } else {
            mBeanPublishPhotos.clear();
        }
        mBeanPublishPhotos.addAll(photos);
    }

    // Restores a draft left in prefs. Both keys must hold JSON that parses into a publish bean and
    // a non-empty photo list; only then are both fields replaced and true returned. In every other
    // case memory is unchanged and false is returned. Malformed JSON makes fastjson throw instead.
    public boolean checkSaveBefore() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11269, new Class[]{}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11269, new Class[]{}, boolean.class);
        }

        String jsonPublish = mSpStore.get(KEY_BEAN_PUBLISH, "");
        if (!TextUtils.isEmpty(jsonPublish)) {
            BeanPublish beanPublish = JSON.parseObject(jsonPublish, BeanPublish.class);
            String jsonPhotos = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (!TextUtils.isEmpty(jsonPhotos)) {
                List<BeanPublishPhoto> photos = JSON.parseArray(jsonPhotos, BeanPublishPhoto.class);
                if (beanPublish != null && photos != null && photos.size() > 0) {
                    mBeanPublish = beanPublish;
                    mBeanPublishPhotos = photos;
                    return true;
                }
            }
        }

        return false;
    }

    // Returns the draft publish bean and loads it from prefs on first use. Returns null only when
    // memory is empty and prefs hold nothing. If the stored JSON parses to null, a new empty bean
    // takes its place.
    public BeanPublish getPublish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11270, new Class[]{}, BeanPublish.class)) {
            return (BeanPublish) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11270, new Class[]{}, BeanPublish.class);
        }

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

    // Serializes the in-memory publish bean into prefs. Returns false only when fastjson throws
    // JSONException.
    public boolean savePublish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11271, new Class[]{}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11271, new Class[]{}, boolean.class);
        }

        try {
            String json = JSON.toJSONString(mBeanPublish);
            mSpStore.put(KEY_BEAN_PUBLISH, json);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    //get all
    public List<BeanPublishPhoto> getBeanPublishPhotos(boolean fromPrefs) {
        // With fromPrefs, the prefs fallback of getBeanPublishPhotos applies. Otherwise the field
        // is returned as it is, which may be null or empty.
        if (PatchProxy.isSupport(new Object[]{new Byte(fromPrefs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11272, new Class[]{boolean.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Byte(fromPrefs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11272, new Class[]{boolean.class}, List.class);
        }

        return fromPrefs ? getBeanPublishPhotos() : mBeanPublishPhotos;
    }

    //get all
    public List<BeanPublishPhoto> getBeanPublishPhotos() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11273, new Class[]{}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11273, new Class[]{}, List.class);
        }

        if (mBeanPublishPhotos == null) {
            String json = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            mBeanPublishPhotos = JSON.parseArray(json, BeanPublishPhoto.class);
        } else {
            // An empty list is treated like a missing one, so clearing the last photo in memory
            // can bring back the saved list from prefs.
            if (mBeanPublishPhotos.size() == 0) {
                String json = mSpStore.get(KEY_BEAN_PUBLISH_PHOTOS, "");
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                mBeanPublishPhotos = JSON.parseArray(json, BeanPublishPhoto.class);
            }
        }

        return mBeanPublishPhotos;
    }

    // Returns the field directly, with no prefs fallback.
    public List<BeanPublishPhoto> getBeanPublishPhotosWithoutCache() {
        return mBeanPublishPhotos;
    }

    //get one by position
    public BeanPublishPhoto getBeanPublishPhoto(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11274, new Class[]{int.class}, BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11274, new Class[]{int.class}, BeanPublishPhoto.class);
        }

        return (getBeanPublishPhotos() != null && mBeanPublishPhotos.size() > 0 && position >= 0 && position < mBeanPublishPhotos.size()) ? mBeanPublishPhotos.get(position) : null;
    }

    // Writes the whole draft photo list to prefs as a JSON array. Most editing methods call it to
    // keep their change. Returns false only on JSONException.
    public boolean savePublishPhoto() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11275, new Class[]{}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11275, new Class[]{}, boolean.class);
        }

        try {
            String json = JSON.toJSONString(mBeanPublishPhotos);
            mSpStore.put(KEY_BEAN_PUBLISH_PHOTOS, json);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    // For every draft photo, deletes the file kept for one kind of derived image. The beans keep
    // their paths. Returns false only when there is no draft.
    public boolean removeAllByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 11276, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 11276, new Class[]{int.class}, boolean.class);
        }

        List<BeanPublishPhoto> beanPublishPhotos = getBeanPublishPhotos();
        if (beanPublishPhotos != null) {
            for (int i = 0, size = beanPublishPhotos.size(); i < size; i++) {
                BeanPublishPhoto beanPublishPhoto = beanPublishPhotos.get(i);
                removeByType(beanPublishPhoto, type);
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean removeByType(BeanPublishPhoto beanPublishPhoto, int type) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto, new Integer(type)}, this, changeQuickRedirect, false, 11277, new Class[]{BeanPublishPhoto.class, int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanPublishPhoto, new Integer(type)}, this, changeQuickRedirect, false, 11277, new Class[]{BeanPublishPhoto.class, int.class}, boolean.class);
        }

        String filePath = "";
        // Type 0 removes the share file and type 2 the full-HD-no-filter file. Types 1 and 3, and
        // any other value, delete nothing. The bean for the chosen type must not be null.
        switch (type) {
            case 0:
                filePath = beanPublishPhoto.mPathShare.filePath;
                break;
            case 1:
                break;
            case 2:
                filePath = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
                break;
            case 3:
                break;
            default:
                break;
        }
        // An empty path is skipped, so photos that never produced this file are safe to pass.
        if (!TextUtils.isEmpty(filePath)) {
            SystemDBUtil.deleteFileDB(mContext, filePath);
            Utils.deleteFile(filePath);
        }
        return true;
    }

    // Deletes the publish, share and full-HD-no-filter files of one photo, removes the photo from
    // the draft, and saves the list. The origin file is kept. An out-of-range position throws
    // IndexOutOfBoundsException, and all three beans must be non-null.
    public boolean removePublishPhoto(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11278, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11278, new Class[]{int.class}, boolean.class);
        }

        List<BeanPublishPhoto> beanPublishPhotos = getBeanPublishPhotos();
        if (beanPublishPhotos == null) {
            LogUtil.e("removePublishPhoto", "removePublishPhoto");
        } else {
            BeanPublishPhoto beanPublishPhoto = beanPublishPhotos.get(position);
            String filePathPublish = beanPublishPhoto.mPathPublish.filePath;
            String filePathShare = beanPublishPhoto.mPathShare.filePath;
            String filePathFullHDNoFilter = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
            if (!TextUtils.isEmpty(filePathPublish)) {
                SystemDBUtil.deleteFileDB(mContext, filePathPublish);
                Utils.deleteFile(filePathPublish);
            }
            if (!TextUtils.isEmpty(filePathShare)) {
                SystemDBUtil.deleteFileDB(mContext, filePathShare);
                Utils.deleteFile(filePathShare);
            }
            if (!TextUtils.isEmpty(filePathFullHDNoFilter)) {
                SystemDBUtil.deleteFileDB(mContext, filePathFullHDNoFilter);
                Utils.deleteFile(filePathFullHDNoFilter);
            }
            // getBeanPublishPhotos hands back the same list here, because it was just loaded and
            // is not empty.
            getBeanPublishPhotos().remove(position);
            boolean isOK = savePublishPhoto();
            return isOK;
        }
        return false;
    }

    /**
     * As saveInfo with commit true: the change is also written to prefs.
     */
    public boolean saveInfo(int position, int color, int width, int height, String[] filePaths) {
        return saveInfo(position, color, width, height, filePaths, true);
    }

    // Records edit results for one photo. A color of -1, or -1 for width or height, means that
    // value is left alone. A non-null filePaths makes its first entry the new publish file; the
    // previous publish and share files are deleted first unless they are the origin file. With
    // commit false the change stays in memory. Returns false when position has no photo.
    public boolean saveInfo(int position, int color, int width, int height, String[] filePaths, boolean commit) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(color), new Integer(width), new Integer(height), filePaths, new Byte(commit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11279, new Class[]{int.class, int.class, int.class, int.class, String[].class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(color), new Integer(width), new Integer(height), filePaths, new Byte(commit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11279, new Class[]{int.class, int.class, int.class, int.class, String[].class, boolean.class}, boolean.class);
        }

        if (getBeanPublishPhoto(position) == null) {
            return false;
        } else {
            if (color != -1) {
                getBeanPublishPhoto(position).mMainColor = color;
            }
            // Both sizes must be given. The same size is copied to the publish and share beans;
            // for example, 1080 and 1350 become "1080" and "1350" on both.
            if (width != -1 && height != -1) {
                String widthStr = String.valueOf(width);
                String heightStr = String.valueOf(height);
                getBeanPublishPhoto(position).mPathPublish.width = widthStr;
                getBeanPublishPhoto(position).mPathPublish.height = heightStr;
                getBeanPublishPhoto(position).mPathShare.width = widthStr;
                getBeanPublishPhoto(position).mPathShare.height = heightStr;
            }
            if (filePaths != null) {
                String filePathPublish = getBeanPublishPhoto(position).mPathPublish.filePath;
                String filePathShare = getBeanPublishPhoto(position).mPathShare.filePath;
                String filePathOrigin = getBeanPublishPhoto(position).mPathOrigin.filePath;
                // The origin check keeps the user's own picture when the publish bean still points
                // at it, as initPublishNotEdit sets up.
                if (!TextUtils.isEmpty(filePathPublish) && !TextUtils.equals(filePathPublish, filePathOrigin)) {
                    SystemDBUtil.deleteFileDB(mContext, filePathPublish);
                    Utils.deleteFile(filePathPublish);
                }
                if (!TextUtils.isEmpty(filePathShare) && !TextUtils.equals(filePathShare, filePathOrigin)) {
                    SystemDBUtil.deleteFileDB(mContext, filePathShare);
                    Utils.deleteFile(filePathShare);
                }
                String filePathFullNoFilter = "";
                if (!TextUtils.isEmpty(filePathFullNoFilter) && !TextUtils.equals(filePathFullNoFilter, filePathOrigin)) {
                    SystemDBUtil.deleteFileDB(mContext, filePathFullNoFilter);
                    Utils.deleteFile(filePathFullNoFilter);
                }
                // Only filePaths[0] is read, so an empty array throws
                // ArrayIndexOutOfBoundsException. The share path is not replaced here. mStatusCode
                // becomes 1; setTinyMove sets it back to 0.
                getBeanPublishPhoto(position).mPathPublish.filePath = filePaths[0];
                getBeanPublishPhoto(position).mStatusCode = 1;
            }

            boolean isOK = true;
            if (commit) {
                isOK = savePublishPhoto();
            }

            return isOK;
        }
    }

    public boolean saveAfterEdit(int position, String filePath) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), filePath}, this, changeQuickRedirect, false, 11280, new Class[]{int.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), filePath}, this, changeQuickRedirect, false, 11280, new Class[]{int.class, String.class}, boolean.class);
        }

        // Deletes the previous full-HD-no-filter file and stores the new path. The photo at
        // position must exist; a missing full-HD-no-filter bean is created.
        if (getBeanPublishPhoto(position).mPathPublishFullHDNoFilter != null) {
            String filePathFullHDNoFilter = getBeanPublishPhoto(position).mPathPublishFullHDNoFilter.filePath;
            SystemDBUtil.deleteFileDB(mContext, filePathFullHDNoFilter);
            Utils.deleteFile(filePathFullHDNoFilter);
        } else {
            getBeanPublishPhoto(position).mPathPublishFullHDNoFilter = new BeanPhoto();
        }
        getBeanPublishPhoto(position).mPathPublishFullHDNoFilter.filePath = filePath;
        // Returns whatever savePublishPhoto returns.
        boolean isOK = savePublishPhoto();
        return isOK;
    }

    // Resets one photo's edits in memory. Beauty, filter and adjust are set to null, the
    // decoration lists are emptied, the edit flags are cleared and the paster ids are dropped.
    // Nothing is saved to prefs, and the origin and output paths are untouched. mFilter is null
    // afterwards, and setFilter needs a non-null mFilter, so a filter bean must be set again
    // before setFilter runs on this photo.
    public void clearPhotoBean(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11281, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11281, new Class[]{int.class}, void.class);
            return;
        }

        BeanPublishPhoto beanPublishPhoto = getBeanPublishPhoto(position);
        beanPublishPhoto.mBeauty = null;
        beanPublishPhoto.mFilter = null;
        beanPublishPhoto.mAdjust = null;
        if (beanPublishPhoto.mArtTexts != null) {
            beanPublishPhoto.mArtTexts.clear();
        }
        if (beanPublishPhoto.mStickers != null) {
            beanPublishPhoto.mStickers.clear();
        }
        if (beanPublishPhoto.mTags != null) {
            beanPublishPhoto.mTags.clear();
        }
        if (beanPublishPhoto.mPrinters != null) {
            beanPublishPhoto.mPrinters.clear();
        }

        beanPublishPhoto.mUsePaint = false;
        beanPublishPhoto.mUseCrop = false;
        beanPublishPhoto.mHasEdited = false;
        beanPublishPhoto.mUseCropWhite = false;
        beanPublishPhoto.mPlayInfo = null;

        beanPublishPhoto.mPasterGroupId = null;
        beanPublishPhoto.mLivePasterId = null;
        beanPublishPhoto.mLivePasterTypeId = null;
        beanPublishPhoto.mPasterGroupId = null;
        beanPublishPhoto.mOneKeyPasterId = null;
    }

    // Replaces the photo's filter list with field-by-field copies of the given filters, so later
    // changes to the caller's beans do not reach the draft. A null list leaves the filters alone.
    // The photo and its mFilter must not be null. Nothing is saved here; setDecorations saves
    // after calling it.
    public void setFilter(int position, List<BeanPublishFilter.BeanFilter> filters) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), filters}, this, changeQuickRedirect, false, 11282, new Class[]{int.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), filters}, this, changeQuickRedirect, false, 11282, new Class[]{int.class, List.class}, void.class);
            return;
        }

        if (filters != null) {
            // A missing list is created and an existing one is cleared, so the result holds
            // exactly the given filters in order.
            if (getBeanPublishPhoto(position).mFilter.mFilters == null) {
                getBeanPublishPhoto(position).mFilter.mFilters = new ArrayList<BeanPublishFilter.BeanFilter>();
            } else {
                getBeanPublishPhoto(position).mFilter.mFilters.clear();
            }

            for (int i = 0, size = filters.size(); i < size; i++) {
                BeanPublishFilter.BeanFilter beanFilter = new BeanPublishFilter.BeanFilter();
                beanFilter.key = filters.get(i).key;
                beanFilter.filterName = filters.get(i).filterName;
                beanFilter.mFilterRatio = filters.get(i).mFilterRatio;
                beanFilter.mFilterPosition = filters.get(i).mFilterPosition;
                getBeanPublishPhoto(position).mFilter.mFilters.add(beanFilter);
            }
        }
    }

    // Applies a full decoration state to one photo and saves the list. Filters go through
    // setFilter; stickers, art texts and tags are each replaced when the argument is non-null. A
    // null argument keeps the old entries, while an empty list clears them. The two flags are
    // always written. Returns the result of savePublishPhoto.
    public boolean setDecorations(int position, List<BeanPublishFilter.BeanFilter> filters, List<BeanPublishSticker> stickers, List<BeanPublishArtText> artTexts, List<BeanPublishTag> beanPublishTags, boolean useBighead, boolean usePaint) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), filters, stickers, artTexts, beanPublishTags, new Byte(useBighead ? (byte) 1 : (byte) 0), new Byte(usePaint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11283, new Class[]{int.class, List.class, List.class, List.class, List.class, boolean.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), filters, stickers, artTexts, beanPublishTags, new Byte(useBighead ? (byte) 1 : (byte) 0), new Byte(usePaint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11283, new Class[]{int.class, List.class, List.class, List.class, List.class, boolean.class, boolean.class}, boolean.class);
        }

        setFilter(position, filters);
        if (stickers != null) {
            getBeanPublishPhoto(position).mStickers.clear();
            getBeanPublishPhoto(position).mStickers.addAll(stickers);
        }
        if (artTexts != null) {
            getBeanPublishPhoto(position).mArtTexts.clear();
            getBeanPublishPhoto(position).mArtTexts.addAll(artTexts);
        }
        if (beanPublishTags != null) {
            getBeanPublishPhoto(position).mTags.clear();
            getBeanPublishPhoto(position).mTags.addAll(beanPublishTags);
        }
        getBeanPublishPhoto(position).mUseBighead = useBighead;
        getBeanPublishPhoto(position).mUsePaint = usePaint;
        // The beauty flag comes from BigObject, not from the arguments.
        getBeanPublishPhoto(position).mUseBeauty = BigObject.getCurrentPhotoUseBeauty();
        boolean isOK = savePublishPhoto();
        return isOK;
    }

    // Wraps each given BeanPhoto as the origin of a new draft photo, with publish and share beans
    // given levels 1 and 4 directly rather than through init. The new photos are appended to the
    // draft, which is then saved. Returns only the new photos.
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> beanPhotos) {
        if (PatchProxy.isSupport(new Object[]{beanPhotos}, this, changeQuickRedirect, false, 11284, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanPhotos}, this, changeQuickRedirect, false, 11284, new Class[]{List.class}, List.class);
        }

        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        for (int i = 0, s = beanPhotos.size(); i < s; i++) {
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = beanPhotos.get(i);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPhoto.mPathPublish.level = 1;
            beanPhoto.mPathShare.level = 4;

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();
            beanPublishPhotos.add(beanPhoto);
        }
        // getBeanPublishPhotos returns null when memory and prefs hold no photos, including when
        // memory holds an empty list. In that case the new photos are returned but not appended or
        // saved.
        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.addAll(beanPublishPhotos);
            savePublishPhoto();
        }

        return beanPublishPhotos;
    }

    // Same as the one-argument version, plus per-photo side ids. Each list runs parallel to
    // beanPhotos and may be null or shorter; later photos then get no id of that kind.
    public List<BeanPublishPhoto> getExtraList(List<BeanPhoto> beanPhotos, List<String> plIds, List<String> tabTypes, List<String> beautySkinIds, List<String> thinFaceIds, List<String> liveFilteIds) {
        if (PatchProxy.isSupport(new Object[]{beanPhotos, plIds, tabTypes, beautySkinIds, thinFaceIds, liveFilteIds}, this, changeQuickRedirect, false, 11285, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanPhotos, plIds, tabTypes, beautySkinIds, thinFaceIds, liveFilteIds}, this, changeQuickRedirect, false, 11285, new Class[]{List.class, List.class, List.class, List.class, List.class, List.class}, List.class);
        }

        List<BeanPublishPhoto> beanPublishPhotos = new ArrayList<BeanPublishPhoto>();
        for (int i = 0, s = beanPhotos.size(); i < s; i++) {
            BeanPublishPhoto beanPhoto = new BeanPublishPhoto();
            beanPhoto.mPathOrigin = beanPhotos.get(i);
            beanPhoto.mPathPublish = new BeanPhoto();
            beanPhoto.mPathShare = new BeanPhoto();
            beanPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();
            beanPhoto.mPathPublish.level = 1;
            beanPhoto.mPathShare.level = 4;

            beanPhoto.mStickers = new ArrayList<BeanPublishSticker>();
            beanPhoto.mArtTexts = new ArrayList<BeanPublishArtText>();
            beanPhoto.mTags = new ArrayList<BeanPublishTag>();
            beanPhoto.mFilter = new BeanPublishFilter();
            beanPhoto.mFilter.init();

            if (plIds != null) {
                if (i < plIds.size()) {
                    beanPhoto.mLivePasterId = plIds.get(i);
                }
            }
            if (tabTypes != null) {
                if (i < tabTypes.size()) {
                    beanPhoto.mLivePasterTypeId = tabTypes.get(i);
                }
            }
            if (beautySkinIds != null) {
                if (i < beautySkinIds.size()) {
                    beanPhoto.mBeautySkinId = beautySkinIds.get(i);
                }
            }
            if (thinFaceIds != null) {
                if (i < thinFaceIds.size()) {
                    beanPhoto.mThinFaceId = thinFaceIds.get(i);
                }
            }
            if (liveFilteIds != null) {
                if (i < liveFilteIds.size()) {
                    beanPhoto.mLiveFilterId = liveFilteIds.get(i);
                }
            }

            beanPublishPhotos.add(beanPhoto);
        }

        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.addAll(beanPublishPhotos);
            savePublishPhoto();
        }

        return beanPublishPhotos;
    }

    // Stores the error-size flag and saves. When the size is acceptable the crop flag is also
    // turned on; this method never turns it off. The photo at position must exist.
    public boolean setErrorSize(int position, boolean isErrorSize) {
        // 边框过滤
        if (!isErrorSize) {
            getBeanPublishPhoto(position).mUseCrop = true;
        }
        getBeanPublishPhoto(position).mIsErrorSize = isErrorSize;
        return savePublishPhoto();
    }

    // Marks the photo edited, resets mStatusCode to 0, and saves. The photo list is saved first
    // and the publish bean only if that succeeds, because && short-circuits. With no draft nothing
    // is changed, but both saves still run.
    public boolean setTinyMove(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11286, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11286, new Class[]{int.class}, boolean.class);
        }

        if (getBeanPublishPhotos() != null) {
            mBeanPublishPhotos.get(position).mHasEdited = true;
            mBeanPublishPhotos.get(position).mStatusCode = 0;
        }
        boolean isOk = savePublishPhoto() && savePublish();
        return isOk;
    }

    // Builds and sends the publish request for a set whose publish-level photos have all uploaded.
    // Publish-wide fields go in first. A loop over the photos then collects upload entries for
    // photos with key and hash, together with index|id side lists. The lists are trimmed and
    // added, and a PublishPhotoHelper is attached as the completion listener. After the launch, a
    // statistics event records the edit tools used. Exceptions propagate to checkNine, which marks
    // the set failed.
    private void postPublishInfo(BeanSet beanSet) {
        if (PatchProxy.isSupport(new Object[]{beanSet}, this, changeQuickRedirect, false, 11287, new Class[]{BeanSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanSet}, this, changeQuickRedirect, false, 11287, new Class[]{BeanSet.class}, void.class);
            return;
        }

        long nineId = beanSet.mBeanPublish.idNine;
        // The publish-wide tags use mTagAttachFilters, which drops coord and direction. The
        // per-photo tags below keep them.
        String tagStr = JSON.toJSONString(beanSet.mBeanPublish.mTagList, mTagAttachFilters);
        String unique_code = beanSet.mBeanPublish.mUniqueCode;
        String atUsers = "";
        if (beanSet.mBeanPublish.mAtFriendsList != null && beanSet.mBeanPublish.mAtFriendsList.size() > 0) {
            atUsers = JSON.toJSONString(beanSet.mBeanPublish.mAtFriendsList);
        }
        String location = beanSet.mBeanPublish.mLocation;

        // The request goes to client/publish/photo on Constants.Link.HOST.
        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/publish/photo");
        launcher.putParam("privacy", beanSet.mBeanPublish.mPrivacyType, false);
        launcher.putParam("ar_scene_id", beanSet.mBeanPublish.mARSceneType, false);
        launcher.putParam("ar_paster_id", beanSet.mBeanPublish.mARPasterId, false);
        launcher.putParam("desc", beanSet.mBeanPublish.mDesc, false);

        // validateText rejects empty text and the literals "null" and "[]", which are what
        // fastjson writes for null or empty lists. Such parameters are left out instead of being
        // sent empty.
        if (validateText(unique_code)) {
            launcher.putParam("unique_code", unique_code, false);
        }
        if (validateText(tagStr)) {
            launcher.putParam("attached_tag", tagStr, false);
        }
        if (validateText(atUsers)) {
            launcher.putParam("at_users", atUsers, false);
        }
        if (validateText(beanSet.mBeanPublish.mPublishKey)) {
            launcher.putParam("publish_key", beanSet.mBeanPublish.mPublishKey, false);
        }
        // Privacy type "3" sends the chosen friends' ids joined by commas, with the trailing comma
        // cut at its last index. For example, ids 12 and 34 give privacy_info "12,34". An empty
        // friends list sends nothing.
        if ("3".equals(beanSet.mBeanPublish.mPrivacyType)) {
            if (beanSet.mBeanPublish.mPrivacyFriendsList != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0, size = beanSet.mBeanPublish.mPrivacyFriendsList.size(); i < size; i++) {
                    builder.append(beanSet.mBeanPublish.mPrivacyFriendsList.get(i).id).append(",");
                }
                if (builder.length() > 0) {
                    String idStr = builder.toString();
                    idStr = idStr.substring(0, idStr.lastIndexOf(","));
                    launcher.putParam("privacy_info", idStr, false);
                }
            }
        }
        if (validateText(location)) {
            launcher.putParam("location", location, false);
        }

        // GPS data read from the pictures is sent as a JSON list only when the list is non-empty.
        if (beanSet.mBeanPublish.mPicGPS != null && beanSet.mBeanPublish.mPicGPS.size() > 0) {
            launcher.putParam("pic_gps", JSON.toJSONString(beanSet.mBeanPublish.mPicGPS), false);
        }

        // user_gps is always present, as an empty string when there is no usable value.
        if(validateText(beanSet.mBeanPublish.mUserGPS)){
            launcher.putParam("user_gps",beanSet.mBeanPublish.mUserGPS,false);
        }else{
            launcher.putParam("user_gps","",false);
        }

        // The has* flags are shared across the whole photo loop, so each one ends up true when any
        // valid photo used that feature.
        List<BeanPhotoUpload> listPhotos = new ArrayList<BeanPhotoUpload>();
        boolean hasPastar = false;
        boolean hasBighead = false;
        boolean hasTag = false;
        boolean hasFilter = false;
        boolean hasPaint = false;
        boolean hasArtWords = false;
        boolean hasCrop = false;

        StringBuilder stringBuilder = new StringBuilder();
        boolean hasOneKeyUsePasster = false;
        try {
            // An error in the pass-paster check is printed and treated as false, so the publish
            // still goes out.
            hasOneKeyUsePasster = checkIfUsePass(beanSet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // channel is taken from the first photo whose publish bean has a non-empty channel.
        String channel = "";
        int size = beanSet.mBeanPublishPhotos.size();

        StringBuffer plids = new StringBuffer();
        StringBuffer tabTypes = new StringBuffer();
        StringBuffer beautySkinInfo = new StringBuffer();
        StringBuffer filterInfo = new StringBuffer();
        StringBuffer paramFilter = new StringBuffer();
        StringBuffer beautys = new StringBuffer();
        StringBuffer liveTplIds = new StringBuffer();
        StringBuffer editFilterIds = new StringBuffer();
        StringBuffer thinFaceIds = new StringBuffer();
        StringBuffer aitransIds = new StringBuffer();

        // One statistics bean for the whole set. setStaticBean fills it from every photo,
        // including photos later skipped for missing key or hash.
        BeanPublishStatics beanPublishStatics = new BeanPublishStatics();
        for (int i = 0; i < size; i++) {
            BeanPublishPhoto beanPublishPhoto = beanSet.mBeanPublishPhotos.get(i);
            setStaticBean(beanPublishPhoto, beanPublishStatics);
            // mTraceStatic holds JSON whose tpl_id is collected as index|tpl_id, with entries
            // joined by "&". JSON that cannot be parsed is printed and that photo is skipped.
            if (!TextUtils.isEmpty(beanPublishPhoto.mTraceStatic)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(beanPublishPhoto.mTraceStatic);
                    liveTplIds.append(i).append("|").append(jsonObject.optString("tpl_id")).append("&");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            if(!TextUtils.isEmpty(beanPublishPhoto.mAiPaintingId)){
                aitransIds.append(i).append("|").append(beanPublishPhoto.mAiPaintingId).append(",");
            }

            // Each side list is built from index|id entries joined by commas. For example, photos
            // 0 and 2 with paster ids a and b give "0|a,2|b," before the trailing comma is trimmed
            // below.
            if (!TextUtils.isEmpty(beanPublishPhoto.mLivePasterId)) {
                plids.append(i).append("|").append(beanPublishPhoto.mLivePasterId).append(",");
            }
            if (!TextUtils.isEmpty(beanPublishPhoto.mLivePasterTypeId)) {
                tabTypes.append(i).append("|").append(beanPublishPhoto.mLivePasterTypeId).append(",");
            }
            if (!TextUtils.isEmpty(beanPublishPhoto.mBeautySkinId)) {
                beautySkinInfo.append(i).append("|").append(beanPublishPhoto.mBeautySkinId).append(",");
            }
            if (!TextUtils.isEmpty(beanPublishPhoto.mThinFaceId)) {
                thinFaceIds.append(i).append("|").append(beanPublishPhoto.mThinFaceId).append(",");
            }
            if (!TextUtils.isEmpty(beanPublishPhoto.mLiveFilterId)) {
                filterInfo.append(i).append("|").append(beanPublishPhoto.mLiveFilterId).append(",");
            }

            // Beauty entries carry two values per photo: index|skincare|thinFace.
            if (beanPublishPhoto.mBeauty != null) {
                paramFilter.append(i).append("|").append(beanPublishPhoto.mBeauty.skincare).append("|").append(beanPublishPhoto.mBeauty.thinFace).append(",");
            }

            //传filter
            if (beanPublishPhoto.mFilter != null && beanPublishPhoto.mFilter.mFilters != null && beanPublishPhoto.mFilter.mFilters.size() > 0 && !"IF_NORMAL_FILTER".equals(beanPublishPhoto.mFilter.mFilters.get(0).key)) {
                if (!TextUtils.isEmpty(beanPublishPhoto.mFilter.mFilters.get(0).key)) {
                    beautys.append(i).append("|").append(beanPublishPhoto.mFilter.mFilters.get(0).key).append(",");
                }
            }
            stringBuilder.append(beanPublishPhoto.mBeautySkinId).append(",");
            if (TextUtils.isEmpty(channel)) {
                channel = beanPublishPhoto.mPathPublish.channel;
            }
            BeanPhotoUpload photoUpload = new BeanPhotoUpload();
            // A photo goes into the upload param only when its publish bean has both key and hash.
            // Otherwise it still adds to the side lists above, but not to param or the action
            // flags.
            boolean validUpload = !TextUtils.isEmpty(beanPublishPhoto.mPathPublish.key) && !TextUtils.isEmpty(beanPublishPhoto.mPathPublish.hash);
            if (validUpload) {
                photoUpload.key = beanPublishPhoto.mPathPublish.key;
                photoUpload.hash = beanPublishPhoto.mPathPublish.hash;
                // geekeye is copied only when recognition data exists for the photo.
                if (beanPublishPhoto.mRecognization != null) {
                    photoUpload.geekeye = beanPublishPhoto.mRecognization.geekeye;
                }
                photoUpload.width = beanPublishPhoto.mPathPublish.width;
                photoUpload.height = beanPublishPhoto.mPathPublish.height;
                // Word art is rebuilt field by field into BeanWordArt entries rather than
                // serialized straight from the draft beans.
                List<BeanPhotoUpload.BeanWordArt> artList = new ArrayList<BeanPhotoUpload.BeanWordArt>();
                int artNum = 0;
                if (beanPublishPhoto.mArtTexts != null) {
                    artNum = beanPublishPhoto.mArtTexts.size();
                    for (int j = 0; j < artNum; j++) {
                        BeanPhotoUpload.BeanWordArt beanWordArt = new BeanPhotoUpload.BeanWordArt();
                        BeanPublishArtText beanPublishArtText = beanPublishPhoto.mArtTexts.get(j);
                        beanWordArt.wordart_id = beanPublishArtText.id;
                        beanWordArt.f = beanPublishArtText.f;
                        beanWordArt.r = beanPublishArtText.r;
                        beanWordArt.s = beanPublishArtText.s;
                        beanWordArt.w = beanPublishArtText.w;
                        beanWordArt.h = beanPublishArtText.h;
                        beanWordArt.x = beanPublishArtText.x;
                        beanWordArt.y = beanPublishArtText.y;
                        beanWordArt.url = beanPublishArtText.url;
                        beanWordArt.sort = beanPublishArtText.sort;
                        beanWordArt.text = beanPublishArtText.text;
                        beanWordArt.color = beanPublishArtText.color;
                        artList.add(beanWordArt);
                    }
                }
                // Tags and stickers are serialized through their filter bundles. An empty list
                // becomes "[]" and a null one "null", and validateText drops both.
                String tagSingle = JSON.toJSONString(beanPublishPhoto.mTags, mTagFilters);
                String pasterSingle = JSON.toJSONString(beanPublishPhoto.mStickers, mStickerFilters);
                if (beanPublishPhoto.mStickers != null) {
                    int stickerNum = beanPublishPhoto.mStickers.size();
                    for (int j = 0; j < stickerNum; j++) {
                        if (j != 0) {
                            editFilterIds.append(",");
                        }
                        editFilterIds.append(beanPublishPhoto.mStickers.get(j).id);
                    }
                }

                if (validateText(tagSingle)) {
                    photoUpload.tag = tagSingle;
                    hasTag = true;
                }
                if (validateText(pasterSingle)) {
                    photoUpload.paster = pasterSingle;
                    hasPastar = true;
                }

                // Word art is sent only when the photo has at least one entry.
                if (artNum > 0) {
                    String artTextSingle = JSON.toJSONString(artList);
                    if (validateText(artTextSingle)) {
                        photoUpload.wordart = artTextSingle;
                        hasArtWords = true;
                    }
                }
                // Same rule as the filter list above: a first filter with the normal key does not
                // count.
                if (beanPublishPhoto.mFilter != null && beanPublishPhoto.mFilter.mFilters != null && beanPublishPhoto.mFilter.mFilters.size() > 0 && !"IF_NORMAL_FILTER".equals(beanPublishPhoto.mFilter.mFilters.get(0).key)) {
                    hasFilter = true;
                }
                if (beanPublishPhoto.mUseBighead) {
                    hasBighead = true;
                }
                if (beanPublishPhoto.mUsePaint) {
                    hasPaint = true;
                }
                if (beanPublishPhoto.mUseCrop) {
                    hasCrop = true;
                }

                // The actions parameter is put once for each valid photo, built from the flags
                // gathered so far, so the last put covers every valid photo.
                List<String> actionList = new ArrayList<String>();
                if (hasPastar) {
                    actionList.add("paster");
                }
                if (hasBighead) {
                    actionList.add("bighead");
                }
                if (hasTag) {
                    actionList.add("tag");
                }
                if (hasFilter) {
                    actionList.add("filter");
                }
                if (hasPaint) {
                    actionList.add("paint");
                }
                if (hasArtWords) {
                    actionList.add("artwords");
                }
                if (hasOneKeyUsePasster) {
                    actionList.add("onekeyuse");
                }
                if (actionList != null && actionList.size() > 0) {
                    launcher.putParam("actions", JSON.toJSONString(actionList), false);
                }
                // The main color is sent as its decimal int string, for example -1 as "-1".
                photoUpload.color = String.valueOf(beanPublishPhoto.mMainColor);
                listPhotos.add(photoUpload);
            }
        }

        // Each non-empty list loses its trailing separator before it is sent. hysb, hystr, beauty,
        // filter and modID keep the trimmed text for PublishPhotoHelper and stay null when their
        // list is empty.
        String hysb = null;
        String hystr = null;
        String beauty = null;
        String filter = null;
        String modID = null;
        if(aitransIds.length() > 0){
            aitransIds.deleteCharAt(aitransIds.length() - 1);
        }
        if (plids.length() > 0) {
            plids.deleteCharAt(plids.length() - 1);
            hysb = plids.toString();
            launcher.putParam("plids", hysb, false);
        }
        if (tabTypes.length() > 0) {
            tabTypes.deleteCharAt(tabTypes.length() - 1);
            hystr = tabTypes.toString();
            launcher.putParam("tab_type", hystr, false);
        }
        if (beautySkinInfo.length() > 0) {
            beautySkinInfo.deleteCharAt(beautySkinInfo.length() - 1);
            beauty = beautySkinInfo.toString();
            launcher.putParam("plBeautySkin", beauty, false);
        }

        if (thinFaceIds.length() > 0) {
            thinFaceIds.deleteCharAt(thinFaceIds.length() - 1);
            launcher.putParam("plThinFace", thinFaceIds.toString(), false);
        }

        if (filterInfo.length() > 0) {
            filterInfo.deleteCharAt(filterInfo.length() - 1);
            filter = filterInfo.toString();
            launcher.putParam("plFilterIds", filter, false);
        }
        if (beautys.length() > 0) {
            beautys.deleteCharAt(beautys.length() - 1);
            launcher.putParam("editFilterIds", beautys.toString(), false);
        }
        if (paramFilter.length() > 0) {
            paramFilter.deleteCharAt(paramFilter.length() - 1);
            launcher.putParam("editBeautyIds", paramFilter.toString(), false);
        }
        if (liveTplIds.length() > 0) {
            liveTplIds.deleteCharAt(liveTplIds.length() - 1);
            modID = liveTplIds.toString();
            launcher.putParam("tpl_id", modID, false);
        }
        // channel is always sent, as an empty string when no photo had one.
        launcher.putParam("channel", channel, false);
        // param is the JSON array of BeanPhotoUpload entries for the photos that had both key and
        // hash.
        launcher.putParam("param", JSON.toJSONString(listPhotos), false);

        // hasEffect becomes the helper's sticker flag. It is true when any valid photo had
        // stickers or word art.
        boolean hasEffect = hasPastar || hasArtWords;
        boolean fromHotType = beanSet.mBeanPublish.mFromHotPlay;
        String styleID = "";
        if (fromHotType) {
            // Photo 0 exists here, because checkNine skips sets with no photos before it calls
            // this method.
            if (beanSet.mBeanPublishPhotos.get(0) != null) {
                if (beanSet.mBeanPublishPhotos.get(0).mPlayInfo != null) {
                    styleID = beanSet.mBeanPublishPhotos.get(0).mPlayInfo.mPlayMagicId;
                }
            }
        }
        // publish_from is sent only for the value "camera_theme".
        if (beanSet.mBeanPublishPhotos.get(0) != null && TextUtils.equals(beanSet.mBeanPublishPhotos.get(0).mPublishFrom, "camera_theme")) {
            launcher.putParam("publish_from", beanSet.mBeanPublishPhotos.get(0).mPublishFrom, false);
        }

        // AI retouch ids are wrapped in a fastjson object under deliver_msg, for example
        // {"ai_retouch_id":"0|x"}.
        if (aitransIds.length() > 0) {
            com.alibaba.fastjson.JSONObject deliverMsgJSON = new com.alibaba.fastjson.JSONObject();
            deliverMsgJSON.put("ai_retouch_id", aitransIds.toString());

            launcher.putParam("deliver_msg", deliverMsgJSON.toJSONString(), false);
        }
        // The helper gets the trimmed lists, which are null when empty, and aitransIds as its
        // text, which may be empty. It uses them to choose which success statistic to send. modID
        // is passed in the dpStickerBrush slot and is reported as brush_id.
        PublishPhotoHelper publishPhotoHelper = new PublishPhotoHelper(mContext, nineId, mDatabaseUtil, hasArtWords, hasEffect,
                hysb,
                hystr,
                beauty,
                filter,
                modID,
                aitransIds.toString(),
                beanPublishStatics);

        publishPhotoHelper.setSimplyPlay(fromHotType, styleID);
        // Any non-empty mPublishFrom on photo 0 marks the publish as coming from the camera. The
        // feedback reply can then offer the camera shortcut.
        if (beanSet.mBeanPublishPhotos.get(0) != null && !TextUtils.isEmpty(beanSet.mBeanPublishPhotos.get(0).mPublishFrom)) {
            publishPhotoHelper.setFromCamera(true);
        }
        if (beanSet.mBeanPublishPhotos.get(0) != null) {
            publishPhotoHelper.setFromP(beanSet.mBeanPublishPhotos.get(0).mFromP, beanSet.mBeanPublishPhotos.get(0).mHasFilter);
        }

        // The listener is set before excute, so the reply reaches the helper.
        launcher.setOnCompleteListener(publishPhotoHelper);
        launcher.excute(BeanPhotoInfo.class);

        // Tool use is reported only when paint, big head, filter or crop was used on a valid
        // photo. Any exception is printed and ignored so that it cannot affect the request already
        // launched.
        try {
            String userId = LoginPrefs.getInstance(mContext).getLoginData().id;
            ContentValues contentValues = new ContentValues();
            boolean hasOneValid = false;
            if (hasPaint) {
                contentValues.put("pinter", "1");
                hasOneValid = true;
            }
            if (hasBighead) {
                contentValues.put("bighead", "1");
                hasOneValid = true;
            }
            if (hasFilter) {
                contentValues.put("filter", "1");
                hasOneValid = true;
            }
            if (hasCrop) {
                contentValues.put("crop", "1");
                hasOneValid = true;
            }
            if (hasOneValid) {
                contentValues.put("user_id", userId);
                contentValues.put("created_at", System.currentTimeMillis() + "");
                StatisticsUtil.post(mContext, R.string.um_paizhao_fabu_action, contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // ORs one photo's feature use into the shared statistics bean and appends the ids behind it.
    // Flags are only ever set to true, so the bean ends up as the union over all photos. The id
    // lists can contain the same id more than once when several photos use it.
    private void setStaticBean(BeanPublishPhoto beanPublishPhoto, BeanPublishStatics beanPublishStatics) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto, beanPublishStatics}, this, changeQuickRedirect, false, 11288, new Class[]{BeanPublishPhoto.class, BeanPublishStatics.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto, beanPublishStatics}, this, changeQuickRedirect, false, 11288, new Class[]{BeanPublishPhoto.class, BeanPublishStatics.class}, void.class);
            return;
        }

        if (beanPublishPhoto.mUseCrop) {
            beanPublishStatics.useCrop = true;
        }
        if (beanPublishPhoto.mUsePaint) {
            beanPublishStatics.usePaint = true;
            // mBrushId is appended in its string form.
            beanPublishStatics.usePaintIds.add(beanPublishPhoto.mBrushId + "");
        }
        if (beanPublishPhoto.mUseCropWhite) {
            beanPublishStatics.useWhiteBg = true;
        }
        // Beauty counts only when its level is above 0; the level itself is recorded as the id.
        if (beanPublishPhoto.mBeauty != null && beanPublishPhoto.mBeauty.level > 0) {
            beanPublishStatics.useBeauty = true;
            beanPublishStatics.useBeautyIds.add(beanPublishPhoto.mBeauty.level + "");
        }
        // A filter counts only when the first filter is not at Constants.DEFAULT_SELECT_POSITION
        // and has a non-empty key.
        if (beanPublishPhoto.mFilter != null && beanPublishPhoto.mFilter.mFilters != null && beanPublishPhoto.mFilter.mFilters.size() > 0 && (beanPublishPhoto.mFilter.mFilters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION && !TextUtils.isEmpty(beanPublishPhoto.mFilter.mFilters.get(0).key))) {
            beanPublishStatics.useFilter = true;
            beanPublishStatics.useFilterIds.add(beanPublishPhoto.mFilter.mFilters.get(0).key);
        }
        if (beanPublishPhoto.mStickers != null && beanPublishPhoto.mStickers.size() > 0) {
            // Once any photo has used the big-head sticker, later photos skip the scan.
            if (!beanPublishStatics.useBighead) {
                for (int i = 0, s = beanPublishPhoto.mStickers.size(); i < s; i++) {
                    if (BIG_HEAD_PASTER_ID.equals(beanPublishPhoto.mStickers.get(i).id)) {
                        beanPublishStatics.useBighead = true;
                        break;
                    }
                }
            }
        }
        if (beanPublishPhoto.mArtTexts != null && beanPublishPhoto.mArtTexts.size() > 0) {
            beanPublishStatics.useArtwords = true;
            for (BeanPublishArtText beanPublishArtText : beanPublishPhoto.mArtTexts) {
                beanPublishStatics.useArtwordsIds.add(beanPublishArtText.id);
            }
        }
        if (beanPublishPhoto.mPlayInfo != null) {
            beanPublishStatics.usePlay = true;
            // Play usage is recorded twice: as gallery.magic for the detailed list and as the
            // gallery id alone.
            beanPublishStatics.usePlayLittleIds.add(beanPublishPhoto.mPlayInfo.mPlayGalleryId + "." + beanPublishPhoto.mPlayInfo.mPlayMagicId);
            beanPublishStatics.usePlayIds.add(beanPublishPhoto.mPlayInfo.mPlayGalleryId);
        }
        if (!TextUtils.isEmpty(beanPublishPhoto.mPasterGroupId)) {
            beanPublishStatics.usePasterGroup = true;
            beanPublishStatics.usePasterGroupIds.add(beanPublishPhoto.mPasterGroupId);
        }

        if (!TextUtils.isEmpty(beanPublishPhoto.mOneKeyPasterId)) {
            beanPublishStatics.useOneKeyUse = true;
            beanPublishStatics.useOneKeyUseIds.add(beanPublishPhoto.mOneKeyPasterId);
        }
    }

    // Deletes InFolder.FOLDER_PUBLISH_TEMP through FileUtil.deleteFolder.
    public void clenTempFiles() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11289, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11289, new Class[]{}, void.class);
            return;
        }

        FileUtil.deleteFolder(InFolder.FOLDER_PUBLISH_TEMP, false);
    }

    // True for text worth sending: not null, not empty, not the literal "null" and not "[]".
    private static boolean validateText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, 11293, new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, 11293, new Class[]{String.class}, boolean.class);
        }

        boolean invalid = false;
        if (TextUtils.isEmpty(text)) {
            invalid = true;
        } else if ("null".equals(text)) {
            invalid = true;
        } else if ("[]".equals(text)) {
            invalid = true;
        }
        return !invalid;
    }

    // Marks a set failed and no longer posting, then posts a failure PostPhotoInfoEvent and clears
    // the simple-play loading state. A set already gone from the map is ignored through the caught
    // NullPointerException; both events are posted either way.
    private void doFail(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 11290, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 11290, new Class[]{long.class}, void.class);
            return;
        }

        try {
            sBeanSets.get(id).isPostingInfo = false;
            sBeanSets.get(id).isUploadFailed = true;
        } catch (NullPointerException exception) {

        }
        EventBus.getDefault().post(new PostPhotoInfoEvent(false, id, null, false));
        EventBus.getDefault().post(new SimplePlayLoadingEvent(false, ""));
    }

    // Reports a full-HD ("hd") or original ("bak") file that has finished uploading to
    // client/publish/hq. Nothing is sent when key is empty. On a successful reply the row is
    // marked success again, and for hd only the local file is deleted. Failures are ignored.
    private void postFullHDAndOrigin(final BeanPhoto beanPhoto, String key, String width, String height, final String type) {
        if (PatchProxy.isSupport(new Object[]{beanPhoto, key, width, height, type}, this, changeQuickRedirect, false, 11291, new Class[]{BeanPhoto.class, String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanPhoto, key, width, height, type}, this, changeQuickRedirect, false, 11291, new Class[]{BeanPhoto.class, String.class, String.class, String.class, String.class}, void.class);
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        // setRestSuccess must return at least two entries: entry 0 is sent as pcid and entry 1 as
        // pid.
        String ids[] = mDatabaseUtil.setRestSuccess(beanPhoto.idOne);

        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/publish/hq");
        launcher.putParam("channel", beanPhoto.channel, true);
        launcher.putParam("pid", ids[1], true);
        launcher.putParam("pcid", ids[0], true);
        launcher.putParam("type", type, true);
        launcher.putParam("url", key, false);
        launcher.putParam("width", width, false);
        launcher.putParam("height", height, false);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object baseBean) {
                if (PatchProxy.isSupport(new Object[]{baseBean}, this, changeQuickRedirect, false, 11301, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{baseBean}, this, changeQuickRedirect, false, 11301, new Class[]{Object.class}, void.class);
                    return;
                }

                // The reply is cast to BaseBean, the type passed to excute below.
                if (((BaseBean) baseBean).succ) {
                    mDatabaseUtil.setPhotoStatus(beanPhoto, "success");
                    if ("hd".equals(type)) {
                        Utils.deleteFile(beanPhoto.filePath);
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String errorMsg) {

            }
        });
        launcher.excute(BaseBean.class);
    }

    // Returns the ids of stickers whose from is "diy", in list order. Null or empty input gives an
    // empty list, never null.
    private List<String> checkIfDIY(List<BeanPublishSticker> beanPublishStickerList) {
        if (PatchProxy.isSupport(new Object[]{beanPublishStickerList}, this, changeQuickRedirect, false, 11292, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanPublishStickerList}, this, changeQuickRedirect, false, 11292, new Class[]{List.class}, List.class);
        }

        List<String> list = new ArrayList<String>();
        if (beanPublishStickerList == null || beanPublishStickerList.size() == 0) {
            return list;
        }

        for (int i = 0, size = beanPublishStickerList.size(); i < size; i++) {
            BeanPublishSticker beanPublishSticker = beanPublishStickerList.get(i);
            if ("diy".equals(beanPublishSticker.from)) {
                list.add(beanPublishSticker.id);
            }
        }

        return list;
    }

    // Completion listener for the publish request of one set, identified by publish_id. It carries
    // the flags and index|id lists from postPublishInfo. On success it posts statistics, updates
    // the database, starts share or guide screens, and moves the set into sSuccBeanSets. It works
    // through PublishHelper's static fields, so it needs no PublishHelper instance.
    private static class PublishPhotoHelper implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Play id taken from photo 0's play info; it is reported with the simple-play statistic.
         */
        private String styleId;
        private PublishDBUtil mDatabaseUtil;
        private long publish_id;
        private Context mContext;
        private BeanPublishStatics statics;
        private boolean userPaster;
        private boolean useArtText;
        /**
         * Trimmed index|id lists from postPublishInfo. Each is null or empty when no photo had
         * that kind of id.
         */
        private String dpList;
        private String dplist_type;
        private String dpBeautyList;
        private String dpFilterList;
        private String dpStickerBrush;
        private String aiPaintIds;
        /**
         * Both default to false and are set through the setters before the request is launched.
         */
        private boolean fromSimplyPlay = false;
        private boolean fromCamera = false;
        private boolean mFromP;
        private boolean mHasFilter;

        /**
         * The shorter constructors leave the id lists and aiPaintIds null, and doSuccess treats
         * them as empty.
         */
        public PublishPhotoHelper(Context mContext, long id, PublishDBUtil DBUtil, boolean useArtText, boolean userPaster) {
            this.mContext = mContext;
            this.publish_id = id;
            this.mDatabaseUtil = DBUtil;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
        }

        public PublishPhotoHelper(Context mContext, long id, PublishDBUtil DBUtil, boolean useArtText, boolean userPaster, String dpList, BeanPublishStatics statics) {
            this.mContext = mContext;
            this.publish_id = id;
            this.mDatabaseUtil = DBUtil;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
            this.statics = statics;
            this.dpList = dpList;
        }

        public PublishPhotoHelper(Context mContext, long id, PublishDBUtil DBUtil, boolean useArtText, boolean userPaster, String dpList, String dplist_type, String dpBeautyList, String dpFilterList, String dpStickerBrush, String aiPaint, BeanPublishStatics statics) {
            this.mContext = mContext;
            this.publish_id = id;
            this.mDatabaseUtil = DBUtil;
            this.useArtText = useArtText;
            this.userPaster = userPaster;
            this.aiPaintIds = aiPaint;
            this.statics = statics;
            this.dpList = dpList;
            this.dplist_type = dplist_type;
            this.dpBeautyList = dpBeautyList;
            this.dpFilterList = dpFilterList;
            this.dpStickerBrush = dpStickerBrush;
        }

        /**
         * Simple-play flag and style id, reported in doSuccess as style_id.
         */
        public void setSimplyPlay(boolean fromSimplyPlay, String styleId) {
            this.fromSimplyPlay = fromSimplyPlay;
            this.styleId = styleId;
        }

        /**
         * A true fromP adds p_type and p_filter_id to the success statistic, so the detailed
         * variant is sent even when no id list is present.
         */
        public void setFromP(boolean fromP, boolean hasFilter) {
            this.mFromP = fromP;
            this.mHasFilter = hasFilter;
        }

        /**
         * Set when photo 0 has a publish-from value; requestPublishFeedback needs it before it
         * shows the camera shortcut.
         */
        public void setFromCamera(boolean fromCamera) {
            this.fromCamera = fromCamera;
        }

        @Override
        public void doSuccess(Object beanBaseBean) {
            if (PatchProxy.isSupport(new Object[]{beanBaseBean}, this, changeQuickRedirect, false, 11302, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{beanBaseBean}, this, changeQuickRedirect, false, 11302, new Class[]{Object.class}, void.class);
                return;
            }

            boolean needShowMask = false;
            BeanPhotoInfo beanPhotoInfo = (BeanPhotoInfo) beanBaseBean;
            BeanPhotoInfo.BeanBasePhotoInfoData data = null;
            if (PublishHelper.sBeanSets != null) {
                BeanSet set = PublishHelper.sBeanSets.get(publish_id);
                if (set != null) {
                    set.isPostingInfo = false;
                }
            }

            if (beanPhotoInfo.succ && beanPhotoInfo.data != null && beanPhotoInfo.data.photo_info != null && beanPhotoInfo.data.photo_info.photos != null) {
                // The first success turns the static flag to 0 and saves it, so later publishes
                // are not treated as first.
                if (isFirstPublish == 1 && mSpStore2 != null) {
                    isFirstPublish = 0;
                    mSpStore2.putInt("first_publish", 0);
                }

                // When no side list is present and mFromP is false, the success event goes out
                // without values; otherwise the ids are attached.
                if (TextUtils.isEmpty(dpList) && TextUtils.isEmpty(dpBeautyList) && TextUtils.isEmpty(dpFilterList) && TextUtils.isEmpty(dpStickerBrush) && TextUtils.isEmpty(aiPaintIds) && !mFromP) {
                    StatisticsUtil.postNow(mContext, R.string.um_client_camera_release_save_succ, null);
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("dypaster_id", dpList);
                    contentValues.put("tab_type", dplist_type);
                    contentValues.put("beauty_id", dpBeautyList);
                    contentValues.put("filter_id", dpFilterList);
                    contentValues.put("photo_id", beanPhotoInfo.data.photo_info.id);
                    contentValues.put("created_at", System.currentTimeMillis());
                    contentValues.put("type", "0");
                    contentValues.put("suit_id", aiPaintIds);
                    contentValues.put("brush_id", dpStickerBrush);
                    if (mFromP) {
                        contentValues.put("p_type", "p");
                        contentValues.put("p_filter_id", mHasFilter ? 1 : 0);
                    }
                    StatisticsUtil.postNow(mContext, R.string.um_client_camera_release_save_succ, contentValues);
                }
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_dypaster_succ_fabu);
                // Word-art success is reported twice: once as a bare event and once with user,
                // photo and time.
                if (useArtText) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_arttext_publisharttext_success_20);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    contentValues.put("photo_id", beanPhotoInfo.data.photo_info.id);
                    contentValues.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_paizhao_edit_arttext_publisharttext_success_20, contentValues);
                }
                if (fromSimplyPlay) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("photo_id", beanPhotoInfo.data.photo_info.id);
                    contentValues.put("style_id", styleId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_simplyfabu_edit_savesuccess_30, contentValues);
                }
                if (userPaster) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_fabutiezhi_success20);
                }
                data = beanPhotoInfo.data;
                // A problem in the diy-paster statistics is printed so it cannot stop the rest of
                // the success handling.
                try {
                    justForDiyPasterStatistics(data.photo_info);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Child ids are kept in reply order and stored with the publish status below.
                List<String> childIds = new ArrayList<String>();
                for (int i = 0, s = beanPhotoInfo.data.photo_info.photos.size(); i < s; i++) {
                    childIds.add(beanPhotoInfo.data.photo_info.photos.get(i).child_id);
                }
                BeanSet set = null;
                if (PublishHelper.sBeanSets != null) {
                    set = PublishHelper.sBeanSets.get(publish_id);
                    if (set != null) {
                        // Short links are copied only when the reply has a non-empty list.
                        // BaseApplication.launchReset then receives the set with the links
                        // attached.
                        if (data.short_url != null && !data.short_url.isEmpty()) {
                            set.mBeanPublish.mShortLink = new ArrayList<>();
                            set.mBeanPublish.mShortLink.addAll(data.short_url);
                        }
                        BaseApplication.getInstance().launchReset(set);
                    }
                }

                if (PublishHelper.mIsFromMagicGuide) {
                    EventBus.getDefault().post(new NewUserPublishEndEvent());
                }

                mDatabaseUtil.setPublishStatus(publish_id, beanPhotoInfo.data.photo_info.id, childIds, "success");
                if (PublishHelper.sBeanSets != null) {
                    set = PublishHelper.sBeanSets.get(publish_id);
                    // generateExif runs while the set is still in sBeanSets, because it looks the
                    // set up there.
                    generateExif(publish_id, beanPhotoInfo.data);
                    if (set != null && set.mBeanPublish != null) {
                        String mediaMeta = "";
                        // mImageType is sent as media detail only for single-photo sets; otherwise
                        // an empty string is sent.
                        if (set.mBeanPublishPhotos.size() == 1) {
                            mediaMeta = set.mBeanPublishPhotos.get(0).mImageType;
                        }
                        requestPublishFeedback(publish_id, mediaMeta);

                        // Only drafts started with fromSimplePlay submit their photos to the play
                        // endpoint.
                        if (set.mBeanPublish.isFromSimplePlay) {
                            gotoSubmit(beanPhotoInfo.data.photo_info);
                        }

                        // Any selected share target opens ShareActivity, with the set handed over
                        // through its static mShareInfo field. needShowMask then goes out as true
                        // in the final PostPhotoInfoEvent.
                        if (set.mBeanPublish.mIsShareSina || set.mBeanPublish.mIsShareWechat || set.mBeanPublish.mIsShareWechatCircle || set.mBeanPublish.mIsShareQQ || set.mBeanPublish.mIsShareFacebook || set.mBeanPublish.mIsShareQZone) {
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.mPhotoInfo = new BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo();
                            shareInfo.mPhotoInfo.id = beanPhotoInfo.data.photo_info.id;
                            shareInfo.mPhotoInfo.desc = beanPhotoInfo.data.photo_info.desc;
                            shareInfo.mBeanPublishPhotos = set.mBeanPublishPhotos;
                            shareInfo.beanSet = set;
                            Intent intent = new Intent(mContext, ShareActivity.class);
                            ShareActivity.mShareInfo = shareInfo;
                            // NEW_TASK is required because mContext is the application context,
                            // not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            InLauncher.startActivity(mContext, intent);

                            needShowMask = true;
                        } else {
                            boolean isOppoPhone = isOppo() == 1;
                            // OPPO devices skip the guide once the first-publish flag is set
                            if ((!isOppoPhone || !LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture)
                                    && LoginPrefs.getInstance(mContext).getSettingData().showReopenNoticeGuide
                                    && LoginPrefs.getInstance(mContext).getInitialData().have_close
                                    && !"102".equals(LoginPrefs.getInstance(mContext).getInitialData().login_guide_gray)) {
                                Intent intent = new Intent(mContext, ReopenNoticeGuideActivity.class);
                                intent.putExtra("paster", userPaster);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                InLauncher.startActivity(mContext, intent);
                            }
                        }
                        // The set moves into sSuccBeanSets before it is removed, so
                        // getPublishStatus keeps reporting success. isAlreadyUpload is set on that
                        // same object.
                        PublishHelper.sSuccBeanSets.put(publish_id, PublishHelper.sBeanSets.get(publish_id));
                        PublishHelper.sBeanSets.get(publish_id).isAlreadyUpload = true;
                        PublishHelper.sBeanSets.remove(publish_id);
                    }
                }

                // Posts the feature-use statistics gathered by setStaticBean against the new photo
                // id.
                statics.post(mContext, data.photo_info.id);
            } else {
                try {
                    // Failure reply: the set is flagged failed and no longer posting. A missing
                    // map or set is absorbed by the catch.
                    PublishHelper.sBeanSets.get(publish_id).isPostingInfo = false;
                    PublishHelper.sBeanSets.get(publish_id).isUploadFailed = true;
                } catch (Exception exception) {
                }
            }

            EventBus.getDefault().post(new PostPhotoInfoEvent(beanPhotoInfo.succ, publish_id, data, needShowMask));
        }

        /**
         * Returns 1 when Build.MANUFACTURER contains the given brand string, compared
         * case-sensitively, and 0 otherwise, including for an empty manufacturer.
         */
        public final int isOppo() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11303, new Class[]{}, int.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11303, new Class[]{}, int.class);
            }

            String brand = Build.MANUFACTURER;
            boolean isOppoDevice = !TextUtils.isEmpty(brand) && brand.contains("OPPO");
            return isOppoDevice ? 1 : 0;
        }

        @Override
        public void doFailure(int statusCode, String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 11304, new Class[]{int.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 11304, new Class[]{int.class, String.class}, void.class);
                return;
            }

            try {
                PublishHelper.sBeanSets.get(publish_id).isPostingInfo = false;
                PublishHelper.sBeanSets.get(publish_id).isUploadFailed = true;
            } catch (NullPointerException exception) {

            }

            EventBus.getDefault().post(new PostPhotoInfoEvent(false, publish_id, null, false));
            EventBus.getDefault().post(new SimplePlayLoadingEvent(false, ""));
        }

        /**
         * Asks client/publish/feedback for post-publish feedback, sending the single-photo media
         * detail. A reply with feedback_info posts PublishFeedbackEvent, and any other reply posts
         * ShowShareMaskEvent. UserPublishEndEvent follows, showing the camera shortcut only for
         * camera publishes whose reply enables it. A failure posts ShowShareMaskEvent.
         */
        private void requestPublishFeedback(final long publish_id, String mediaDetail) {
            if (PatchProxy.isSupport(new Object[]{new Long(publish_id), mediaDetail}, this, changeQuickRedirect, false, 11305, new Class[]{long.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Long(publish_id), mediaDetail}, this, changeQuickRedirect, false, 11305, new Class[]{long.class, String.class}, void.class);
                return;
            }

            HttpLauncher launcher = new HttpLauncher(ContextProvider.get(), 1, Constants.Link.HOST, "client/publish/feedback");
            launcher.putParam("media_detail", mediaDetail);
            launcher.putParam("media_type", "photo");
            launcher.excute(BeanPublishFeedback.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11310, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11310, new Class[]{Object.class}, void.class);
                        return;
                    }

                    // Replies of any other type post nothing at all, not even UserPublishEndEvent.
                    if (result instanceof BeanPublishFeedback) {
                        BeanPublishFeedback beanPublishFeedback = (BeanPublishFeedback) result;
                        if (beanPublishFeedback.data != null && beanPublishFeedback.data.feedback_info != null) {
                            EventBus.getDefault().post(new PublishFeedbackEvent(publish_id, beanPublishFeedback.data.feedback_info));
                        } else {
                            EventBus.getDefault().post(new ShowShareMaskEvent());
                        }
                        boolean showCameraShortCut = fromCamera && beanPublishFeedback.data != null && beanPublishFeedback.data.function_prompt != null && beanPublishFeedback.data.function_prompt.camera_shotcut;
                        EventBus.getDefault().post(new UserPublishEndEvent(showCameraShortCut));
                    }
                }

                @Override
                public void doFailure(int statusCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 11311, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 11311, new Class[]{int.class, String.class}, void.class);
                        return;
                    }

                    EventBus.getDefault().post(new ShowShareMaskEvent());
                }
            });
        }

        /**
         * Scans each returned child photo's paster_info for stickers whose from is "diy". If any
         * are found, it reports their ids joined with trailing commas, for example "5,9,",
         * together with the user id, photo id and time. A missing photo list reports nothing.
         */
        private void justForDiyPasterStatistics(BeanPhotoInfo.BeanBasePhotoInfo data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11306, new Class[]{BeanPhotoInfo.BeanBasePhotoInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11306, new Class[]{BeanPhotoInfo.BeanBasePhotoInfo.class}, void.class);
                return;
            }

            if (data == null) {
                return;
            }

            String userId = LoginPrefs.getInstance(mContext).getLoginData().id;
            String photoId = data.id;
            StringBuilder stringBuilder = new StringBuilder();
            boolean hasDIYPaster = false;

            if (data.photos == null) {
                return;
            }
            for (int i = 0, s = data.photos.size(); i < s; i++) {
                // Child photos without paster info are skipped, not treated as an error.
                if (data.photos.get(i).paster_info == null) {
                    continue;
                }
                for (int j = 0, t = data.photos.get(i).paster_info.size(); j < t; j++) {
                    BeanPublishSticker beanPublishSticker = data.photos.get(i).paster_info.get(j);
                    if ("diy".equals(beanPublishSticker.from)) {
                        stringBuilder.append(beanPublishSticker.id).append(",");
                        hasDIYPaster = true;
                    }
                }
            }
            if (hasDIYPaster) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definepaster_publish);
                ContentValues contentValues = new ContentValues();
                contentValues.put("user_id", userId);
                contentValues.put("photo_id", photoId.toString());
                contentValues.put("definedpaster_id", stringBuilder.toString());
                contentValues.put("created_at", System.currentTimeMillis() + "");
                StatisticsUtil.post(mContext, R.string.um_definepaster_publish, contentValues);
            }
        }

        /**
         * pid and pcid pair, sent once per child photo by gotoSubmit.
         */
        public static class SimplePlayPhotoItem {
            public String pid;
            public String pcid;
        }

        /**
         * Submits every child photo of the new publish to client/play/playapply as a JSON list of
         * pid/pcid items, all sharing the publish id as pid. For example, publish 77 with children
         * 1 and 2 gives two items, both with pid 77. It then posts SimplePlayLoadingEvent with the
         * first photo's url. With no photos, nothing is sent or posted.
         */
        private void gotoSubmit(BeanPhotoInfo.BeanBasePhotoInfo beanPhotoInfo) {
            if (PatchProxy.isSupport(new Object[]{beanPhotoInfo}, this, changeQuickRedirect, false, 11307, new Class[]{BeanPhotoInfo.BeanBasePhotoInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{beanPhotoInfo}, this, changeQuickRedirect, false, 11307, new Class[]{BeanPhotoInfo.BeanBasePhotoInfo.class}, void.class);
                return;
            }

            if (beanPhotoInfo == null) {
                return;
            }
            if (beanPhotoInfo.photos == null || beanPhotoInfo.photos.size() == 0) {
                return;
            }
            String firstUrl = "";

            List<SimplePlayPhotoItem> photoItems = new ArrayList<SimplePlayPhotoItem>();
            String id = beanPhotoInfo.id;
            for (int i = 0; i < beanPhotoInfo.photos.size(); i++) {
                BeanPhotoInfo.BeanPhotoChild photoChild = beanPhotoInfo.photos.get(i);
                SimplePlayPhotoItem item = new SimplePlayPhotoItem();
                item.pid = id;
                item.pcid = photoChild.child_id;
                photoItems.add(item);
                // Keeps the url of index 0; later photos leave it unchanged.
                firstUrl = i == 0 ? photoChild.url : firstUrl;
            }

            HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/play/playapply");
            launcher.putParam("pid_list", JSON.toJSONString(photoItems), true);
            launcher.excute();

            EventBus.getDefault().post(new SimplePlayLoadingEvent(false, firstUrl));
        }

        /**
         * Reads EXIF from each photo's original file and uploads the list as JSON to
         * client/photo/exif for the new photo id; the reply is ignored. Photos without an origin
         * bean are skipped, so list positions line up with photos only when every photo has one.
         * Returns early when the map, the set or photo_info is missing.
         */
        public void generateExif(long publish_id, BeanPhotoInfo.BeanBasePhotoInfoData data) {
            if (PatchProxy.isSupport(new Object[]{new Long(publish_id), data}, this, changeQuickRedirect, false, 11308, new Class[]{long.class, BeanPhotoInfo.BeanBasePhotoInfoData.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Long(publish_id), data}, this, changeQuickRedirect, false, 11308, new Class[]{long.class, BeanPhotoInfo.BeanBasePhotoInfoData.class}, void.class);
                return;
            }

            if (PublishHelper.sBeanSets == null) {
                return;
            }

            BeanSet set = PublishHelper.sBeanSets.get(publish_id);
            if (set == null || set.mBeanPublishPhotos == null) {
                return;
            }

            List<BeanExif> exifs = new ArrayList<BeanExif>();
            for (BeanPublishPhoto photo : set.mBeanPublishPhotos) {
                if (photo.mPathOrigin == null) {
                    continue;
                }
                BeanExif exif = getExif(photo.mPathOrigin.filePath);
                exifs.add(exif);
            }

            // photo_info is checked only after the EXIF of every file has been read.
            if (data.photo_info == null) {
                return;
            }
            String exifJson = JSON.toJSONString(exifs);
            HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/photo/exif");
            launcher.putParam("pid", data.photo_info.id, true);
            launcher.putParam("param", exifJson, false);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object baseBean) {
                }

                @Override
                public void doFailure(int statusCode, String errorMsg) {

                }
            });
            launcher.excute(BaseBean.class);
        }

        /**
         * Copies the GPS time, make, model and GPS coordinates with their refs from the file's
         * EXIF into a BeanExif. Attributes missing from the file stay null. An empty path, or any
         * read failure including StackOverflowError, returns the bean in whatever state it
         * reached.
         */
        public BeanExif getExif(String filePath) {
            if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 11309, new Class[]{String.class}, BeanExif.class)) {
                return (BeanExif) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 11309, new Class[]{String.class}, BeanExif.class);
            }

            final BeanExif beanExif = new BeanExif();
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    ExifInterface exif = new ExifInterface(filePath);

                    beanExif.t = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
                    beanExif.lma = exif.getAttribute(ExifInterface.TAG_MAKE);
                    beanExif.lmo = exif.getAttribute(ExifInterface.TAG_MODEL);

                    beanExif.lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    beanExif.latr = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                    beanExif.lng = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    beanExif.lngr = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

                    beanExif.s = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } catch (StackOverflowError error) {
                    error.printStackTrace();
                }
            }

            return beanExif;
        }
    }

    // Returns true as soon as any photo uses a sticker id listed in mPassPaster or an art-text id
    // listed in mPassArttext; empty ids in those lists never match. Returns false when the set,
    // its publish bean or its photo list is null. postPublishInfo uses the result to add
    // "onekeyuse" to the actions list.
    public boolean checkIfUsePass(BeanSet beanSet) {
        if (PatchProxy.isSupport(new Object[]{beanSet}, this, changeQuickRedirect, false, 11294, new Class[]{BeanSet.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanSet}, this, changeQuickRedirect, false, 11294, new Class[]{BeanSet.class}, boolean.class);
        }

        if (beanSet == null || beanSet.mBeanPublish == null || beanSet.mBeanPublishPhotos == null) {
            return false;
        }
        BeanPublish beanPublish = beanSet.mBeanPublish;
        List<BeanPublishPhoto> beanPublishPhotos = beanSet.mBeanPublishPhotos;
        List<String> passPasterList = beanPublish.mPassPaster;
        List<String> passTextList = beanPublish.mPassArttext;
        for (int i = 0, size = beanPublishPhotos.size(); i < size; i++) {
            BeanPublishPhoto beanPublishPhoto = beanPublishPhotos.get(i);
            List<BeanPublishSticker> stickers = beanPublishPhoto.mStickers;
            if (stickers != null && passPasterList != null) {
                int stickerSize = stickers.size();
                int pastSize = passPasterList.size();
                for (int m = 0; m < stickerSize; m++) {
                    BeanPublishSticker sticker = stickers.get(m);
                    String id = sticker.id;
                    for (int k = 0; k < pastSize; k++) {
                        String pastId = passPasterList.get(k);
                        if (!TextUtils.isEmpty(pastId) && pastId.equals(id)) {
                            return true;
                        }
                    }
                }
            }

            List<BeanPublishArtText> artTextList = beanPublishPhotos.get(i).mArtTexts;
            if (artTextList != null && passTextList != null) {
                int sizeM = artTextList.size();
                int textSize = passTextList.size();
                for (int m = 0; m < sizeM; m++) {
                    BeanPublishArtText text = artTextList.get(m);
                    String id = text.id;
                    for (int k = 0; k < textSize; k++) {
                        String pastId = passTextList.get(k);
                        if (!TextUtils.isEmpty(pastId) && pastId.equals(id)) {
                            return true;
                        }
                    }
                }
            }

        }

        return false;
    }

    public static void toastDailyTask(Context context, String taskDesc, String goldNum) {
    }
}
