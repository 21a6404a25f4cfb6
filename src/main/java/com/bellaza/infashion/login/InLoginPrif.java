/*
 * Keeps per-user flags and timestamps in the private "login_prefs" SharedPreferences file, which
 * decide which one-time guides, friend-recommendation and phone-auth prompts, and splash ads get
 * shown. init must run first: it caches the application context and opens the file once, and most
 * methods then read mSp with no null check. Most keys get the current login token appended, so
 * each account has its own state; the open-time, app-version and last-app-id keys are shared by
 * all accounts. For splash ads, getGuideData reads the last shown index, getMatchAd walks the list
 * round-robin from the next index, checkAdVaild filters by time window and the one-shot rule, and
 * parseGuideData flattens the winner into a GuideDataBean. Every method except
 * getCurrentPositionSafe first asks PatchProxy whether a replacement is registered for its id and,
 * if so, returns that result instead of running its own body.
 */
package com.bellaza.infashion.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.bellaza.infashion.lib.bean.login.BeanTaskStatusArr;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.login.bean.BeanGuideData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Date;
import java.util.List;

public class InLoginPrif {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in this class; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "InloginPref";
    private static final String SP_FILE_NAME = "login_prefs";
    private static final String KEY_IS_FIRST = "isFirst_2.2";
    private static final String KEY_IS_FIRST_2_5_0 = "isFirst_2.5.0";
    private static final String KEY_IS_2_6_1_GUIDE_CAMERA_RECOMMEND_FRIEND = "isFirst_2.6.1_old_recommend_friend";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_LAST_OPEN_TIME = "last_open_time";
    /**
     * Not final because init appends the app's versionName to it, so the old-recommendation flag
     * it names starts fresh for each version name.
     */
    private static String KEY_IS_FIRST_2_5_0_old = "isFirst_2.7.0_old";
    private static final String KEY_GUIDE_CAMERA = "guide_camera";
    private static final String KEY_GUIDE_DATA = "guide_data";
    private static final String KEY_GUIDE_DATA_POSITION = "guide_data_POSITION";
    private static final String KEY_GUIDE_DATA_ISSHOW = "guide_data_ISSHOW";
    /**
     * Also gets the versionName appended in init, so the first login time is tracked per user and
     * per version name.
     */
    private static String KEY_SHOW_FIRST_LOGIN_TIME = "First_login_time_2.7.0";
    private static final String KEY_PHONE_AUTH_LAST_TIME = "phone_auth_as";
    private static final String KEY_IS_SHOW_VIDEO_GUIDE = "is_show_video_guide";
    private static final String KEY_IS_SHOW_300_GUIDE = "is_show_300_guide";
    private static final String KEY_LAST_APP_ID = "last_app_id";
    private static final String KEY_SHOW_FRIEND_RECOMMEND_LAST_TIME = "show_friend_recommend";

    /**
     * Set only by init; methods that need the package manager or LoginPrefs check it for null
     * before use.
     */
    private static Context mAplicationContext;
    /**
     * Opened by init, or by getGuideData when init has not run; every other read assumes it is
     * already open.
     */
    private static SharedPreferences mSp;

    public static void init(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 14210, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 14210, new Class[]{Context.class}, void.class);
        } else {
            // The cached context is replaced on every call, even when the file is already open.
            mAplicationContext = ctx.getApplicationContext();
            // This guard makes the version suffix get appended only once per process; without it a
            // second init would grow the keys to name plus version plus version and lose the
            // stored flags.
            if(mSp == null){
                mSp = mAplicationContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                try {
                    // If the package lookup throws, both keys keep their bare names and the
                    // exception is dropped.
                    PackageInfo info = mAplicationContext.getPackageManager().getPackageInfo(mAplicationContext.getPackageName(), 0);
                    KEY_IS_FIRST_2_5_0_old += info.versionName;
                    KEY_SHOW_FIRST_LOGIN_TIME += info.versionName;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Writes with commit, so the value is on disk before the method returns; when mSp is not open
     * yet the write is dropped without error. The long, int and String overloads below follow the
     * same pattern.
     */
    private static void put(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14211, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14211, new Class[]{String.class, boolean.class}, void.class);
        } else {
            if (mSp != null) {
                SharedPreferences.Editor editor = mSp.edit();
                editor.putBoolean(key, value);
                editor.commit();
            }
        }
    }

    private static void put(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 14212, new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 14212, new Class[]{String.class, long.class}, void.class);
        } else {
            if (mSp != null) {
                SharedPreferences.Editor editor = mSp.edit();
                editor.putLong(key, value);
                editor.commit();
            }
        }
    }

    private static void put(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 14213, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 14213, new Class[]{String.class, int.class}, void.class);
        } else {
            if (mSp != null) {
                SharedPreferences.Editor editor = mSp.edit();
                editor.putInt(key, value);
                editor.commit();
            }
        }
    }

    private static void put(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 14214, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 14214, new Class[]{String.class, String.class}, void.class);
        } else {
            if (mSp != null) {
                SharedPreferences.Editor editor = mSp.edit();
                editor.putString(key, value);
                editor.commit();
            }
        }
    }

    /**
     * The token is the per-user suffix for most keys; with no cached context it returns "", so the
     * keys carry no user suffix at all.
     */
    private static String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14215, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14215, new Class[0], String.class);
        } else {
            return mAplicationContext != null ? LoginPrefs.getInstance(mAplicationContext).getLoginData()._token : "";
        }
    }

    /**
     * Yields true only when a context is cached, the stored login data has a task_status_arr, and
     * its auth_mobile is set; every other case returns false.
     */
    private static boolean isAuthPhone() {
        boolean authed = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14216, new Class[0], boolean.class)) {
            authed = (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14216, new Class[0], boolean.class);
        } else {
            if (mAplicationContext != null) {
                BeanTaskStatusArr taskStatus = LoginPrefs.getInstance(mAplicationContext).getLoginData().task_status_arr;
                if (taskStatus != null) {
                    return taskStatus.auth_mobile;
                }
            }
        }
        return authed;
    }

    /**
     * Stores the raw string under guide_data plus the token, so each user keeps a separate copy.
     */
    public static void saveGuideData(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 14217, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 14217, new Class[]{String.class}, void.class);
        } else {
            put(KEY_GUIDE_DATA + getToken(), str);
        }
    }

    /**
     * Flat result handed to the caller of getGuideData; the lists and flags are copied over from
     * the chosen BeanGuideInfo by parseGuideData.
     */
    public static class GuideDataBean {
        public String[] pics;
        public List<String> tpshowurl;
        public List<String> inshowurl;
        public List<String> tpclickurl;
        public List<String> inclickurl;
        public boolean isAd;
        public boolean show_in_slogan;
        public boolean show_skip;
    }

    /**
     * Returns null when beanGuideData or its data list is null, or when no entry in the list
     * qualifies.
     */
    public static GuideDataBean getGuideData(Context context, BeanGuideData beanGuideData) {
        if (PatchProxy.isSupport(new Object[]{context, beanGuideData}, null, changeQuickRedirect, true, 14218, new Class[]{Context.class, BeanGuideData.class}, GuideDataBean.class)) {
            return (GuideDataBean) PatchProxy.accessDispatch(new Object[]{context, beanGuideData}, null, changeQuickRedirect, true, 14218, new Class[]{Context.class, BeanGuideData.class}, GuideDataBean.class);
        } else {
            retry = 0;
            GuideDataBean guideDataBean = null;
            if (beanGuideData != null && beanGuideData.data != null) {
                int position = -1;
                // When init has not run, the file is opened here from the given context, but the
                // version suffixes init would add are not applied; with neither mSp nor a context,
                // position stays -1.
                if (mSp == null) {
                    if (context != null) {
                        mSp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                        position = mSp.getInt(KEY_GUIDE_DATA_POSITION + getToken(), -1);
                    }
                } else {
                    position = mSp.getInt(KEY_GUIDE_DATA_POSITION + getToken(), -1);
                }
                // Search starts at the entry after the last one shown, so ads rotate across
                // launches; with no stored index, -1 becomes 0 and the search starts at the first
                // entry.
                position++;
                guideDataBean = getMatchAd(beanGuideData.data, position);
            }
            return guideDataBean;
        }
    }

    /**
     * Index that getMatchAd last stored for this user, or -1 if none; mSp must already be open.
     */
    public static int getShowAdPosition() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14219, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14219, new Class[0], int.class);
        } else {
            return mSp.getInt(KEY_GUIDE_DATA_POSITION + getToken(), -1);
        }
    }

    private static int retry = 0;

    private static GuideDataBean getMatchAd2(List<BeanGuideData.BeanGuideInfo> guideDatas, int position) {
        if (PatchProxy.isSupport(new Object[]{guideDatas, position}, null, changeQuickRedirect, true, 14220, new Class[]{List.class, int.class}, GuideDataBean.class)) {
            return (GuideDataBean) PatchProxy.accessDispatch(new Object[]{guideDatas, position}, null, changeQuickRedirect, true, 14220, new Class[]{List.class, int.class}, GuideDataBean.class);
        } else {
            position = getCurrentPositionSafe(position, guideDatas.size());
            BeanGuideData.BeanGuideInfo beanGuideInfo = guideDatas.get(position);
            if ("video".equals(beanGuideInfo.media_type)) {
                String fileName = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrlToVideo(beanGuideInfo.video_url);
                if (!BatchFileDownLoader.isFileExist(fileName)) {
                    position++;
                    beanGuideInfo = guideDatas.get(getCurrentPositionSafe(position, guideDatas.size()));
                }
            }
            if (checkAdVaild(beanGuideInfo)) {
                put(KEY_GUIDE_DATA_POSITION + getToken(), position);
                return parseGuideData(beanGuideInfo);
            } else {
                retry++;
                // 翻了一圈都没找到就不找了
                if (retry > guideDatas.size()) {
                    return null;
                }
                return getMatchAd2(guideDatas, position + 1);
            }
        }
    }

    /**
     * 从position开始依次查找第一个已缓存且有效的广告,并记录其位置
     */
    private static GuideDataBean getMatchAd(List<BeanGuideData.BeanGuideInfo> guideDatas, int position) {
        if (PatchProxy.isSupport(new Object[]{guideDatas, position}, null, changeQuickRedirect, true, 14221, new Class[]{List.class, int.class}, GuideDataBean.class)) {
            return (GuideDataBean) PatchProxy.accessDispatch(new Object[]{guideDatas, position}, null, changeQuickRedirect, true, 14221, new Class[]{List.class, int.class}, GuideDataBean.class);
        } else {
            // This tries at most size candidates. Indexes wrap around past the end, so each
            // entry is tried once.
            for (int i = 0; i < guideDatas.size(); i++) {
                // The modulo wraps the start: with size 3 and position 3 the indexes tried are 0,
                // 1, 2; with position 1 they are 1, 2, 0.
                int current = (position + i) % guideDatas.size();
                BeanGuideData.BeanGuideInfo beanGuideInfo = guideDatas.get(current);
                // Video and gif_image entries qualify only if their downloaded file already exists
                // in the guide folder; plain image entries skip this file check and go straight to
                // checkAdVaild.
                if ("video".equals(beanGuideInfo.media_type)) {
                    String fileName = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrlToVideo(beanGuideInfo.video_url);
                    if (!BatchFileDownLoader.isFileExist(fileName)) {
                        continue;
                    }
                }
                if ("gif_image".equals(beanGuideInfo.media_type)) {
                    String fileName = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(beanGuideInfo.image_url);
                    if (!BatchFileDownLoader.isFileExist(fileName)) {
                        continue;
                    }
                }
                // checkAdVaild can mark a one-shot ad as shown as a side effect, so the file
                // checks come first; an entry whose file is missing is passed over without using
                // up its one-shot flag.
                if (checkAdVaild(beanGuideInfo)) {
                    // Stores the real list index rather than the start position, so the next
                    // getGuideData resumes right after the ad returned here.
                    put(KEY_GUIDE_DATA_POSITION + getToken(), current);
                    return parseGuideData(beanGuideInfo);
                }
            }
            return null;
        }
    }

    /**
     * start_time and end_time are parsed as seconds and multiplied by 1000 into milliseconds. The
     * window is strict on both ends: with start 100 and end 200, the ad is valid only while the
     * clock reads strictly between 100,000 and 200,000 ms. A null or non-numeric time throws, the
     * stack trace is printed, and the ad counts as invalid.
     */
    private static boolean checkAdVaild(BeanGuideData.BeanGuideInfo beanGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{beanGuideInfo}, null, changeQuickRedirect, true, 14222, new Class[]{BeanGuideData.BeanGuideInfo.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{beanGuideInfo}, null, changeQuickRedirect, true, 14222, new Class[]{BeanGuideData.BeanGuideInfo.class}, boolean.class);
        } else {
            boolean currentAdValid = false;
            try {
                long start = Long.parseLong(beanGuideInfo.start_time);
                long end = Long.parseLong(beanGuideInfo.end_time);
                Date now = new Date(System.currentTimeMillis());
                Date startDate = new Date(start * 1000);
                Date endDate = new Date(end * 1000);
                if (startDate.before(now) && endDate.after(now)) {
                    currentAdValid = true;
                    // An ad whose reshow is anything but "1" is one-shot per user: the first check
                    // inside the window stores true under id plus guide_data_ISSHOW plus token and
                    // passes; every later check fails. The flag is set at check time, before the
                    // ad is displayed.
                    if (!"1".equals(beanGuideInfo.reshow)) {
                        boolean oldISSHOW = mSp.getBoolean(beanGuideInfo.id + KEY_GUIDE_DATA_ISSHOW + getToken(), false);
                        if (!oldISSHOW) {
                            put(beanGuideInfo.id + KEY_GUIDE_DATA_ISSHOW + getToken(), true);
                        } else {
                            currentAdValid = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentAdValid;
        }
    }

    private static GuideDataBean parseGuideData(BeanGuideData.BeanGuideInfo beanGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{beanGuideInfo}, null, changeQuickRedirect, true, 14223, new Class[]{BeanGuideData.BeanGuideInfo.class}, GuideDataBean.class)) {
            return (GuideDataBean) PatchProxy.accessDispatch(new Object[]{beanGuideInfo}, null, changeQuickRedirect, true, 14223, new Class[]{BeanGuideData.BeanGuideInfo.class}, GuideDataBean.class);
        } else {
            String cachePath = "";
            // For any media_type other than video, image or gif_image, cachePath stays "".
            if ("video".equals(beanGuideInfo.media_type)) {
                    cachePath = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrlToVideo(beanGuideInfo.video_url);
            } else if ("image".equals(beanGuideInfo.media_type)) {
                cachePath = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(beanGuideInfo.image_url);
            }
            else if ("gif_image".equals(beanGuideInfo.media_type)) {
                cachePath = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(beanGuideInfo.image_url);
            }
            // The array carries no names, so its order is the only key to each slot: 0 image_url,
            // 1 link, 2 id, 3 media_type, 4 video_url, 5 local cache path.
            String[] pics = {beanGuideInfo.image_url, beanGuideInfo.link, beanGuideInfo.id, beanGuideInfo.media_type, beanGuideInfo.video_url, cachePath};
            GuideDataBean guideDataBean = new GuideDataBean();
            guideDataBean.pics = pics;
            // The click and show URL lists are assigned by reference, so the bean and
            // beanGuideInfo share the same list objects.
            guideDataBean.inclickurl = beanGuideInfo.inclickurl;
            guideDataBean.tpclickurl = beanGuideInfo.tpclickurl;
            guideDataBean.inshowurl = beanGuideInfo.inshowurl;
            guideDataBean.tpshowurl = beanGuideInfo.tpshowurl;
            guideDataBean.isAd = beanGuideInfo.is_ad;
            guideDataBean.show_in_slogan = beanGuideInfo.show_in_slogan;
            guideDataBean.show_skip = beanGuideInfo.show_skip;
            return guideDataBean;
        }
    }

    /** 是否展示好友推荐 */
    public static boolean ifShowFriendRecommend(Context act) {
        if (PatchProxy.isSupport(new Object[]{act}, null, changeQuickRedirect, true, 14224, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{act}, null, changeQuickRedirect, true, 14224, new Class[]{Context.class}, boolean.class);
        } else {
            // Once the version-suffixed old recommendation flag is cleared for this user, the
            // recommendation is never shown; otherwise the answer follows the 2.6.1 flag, which
            // defaults to true for a user with nothing stored.
            if (!mSp.getBoolean(KEY_IS_FIRST_2_5_0_old + getToken(), true)) {
                return false;
            }
            return mSp.getBoolean(KEY_IS_2_6_1_GUIDE_CAMERA_RECOMMEND_FRIEND + getToken(), true);
        }
    }

    public static boolean ifShowPhoneAuth() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14225, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14225, new Class[0], boolean.class);
        } else {
            // A user whose phone is already authenticated is never prompted, and no timestamp is
            // written for them.
            if (isAuthPhone()) {
                return false;
            } else {
                long lastTime = mSp.getLong(KEY_PHONE_AUTH_LAST_TIME + getToken(), 0);
                LogUtil.e("asdf", "lastTime:" + lastTime);
                // The very first call never prompts; it only stores the current time to start the
                // weekly clock.
                if (lastTime == 0) {
                    put(KEY_PHONE_AUTH_LAST_TIME + getToken(), System.currentTimeMillis());
                    return false;
                } else {
                    // 7 * 24 * 3600 * 1000 is 604,800,000 ms, one week, and fits in an int. Each
                    // prompt restarts the clock, so a user sees it at most once per week.
                    if (System.currentTimeMillis() - lastTime > 7 * 24 * 3600 * 1000) {
                        put(KEY_PHONE_AUTH_LAST_TIME + getToken(), System.currentTimeMillis());
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    public static void setShowFriendRecommendFinish(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 14226, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 14226, new Class[]{Context.class}, void.class);
        } else {
            // Clears both recommendation flags for this user and records when the recommendation
            // finished.
            put(KEY_IS_FIRST_2_5_0 + getToken(), false);
            put(KEY_IS_2_6_1_GUIDE_CAMERA_RECOMMEND_FRIEND + getToken(), false);
            put(KEY_SHOW_FRIEND_RECOMMEND_LAST_TIME + getToken(), System.currentTimeMillis());
            // Also sets modified_gender on the initial data object held by LoginPrefs.
            LoginPrefs.getInstance(mContext).getInitialData().modified_gender = true;
        }
    }

    /** 旧的首次推荐逻辑 */
    public static boolean ifShowOldFriendRecommend() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14227, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14227, new Class[0], boolean.class);
        } else {
            // Defaults to true; because the key carries the versionName suffix, each new version
            // name starts this flag as true again.
            return mSp.getBoolean(KEY_IS_FIRST_2_5_0_old + getToken(), true);
        }
    }

    /** 旧的首次推荐逻辑 */
    public static void setShowOldFriendRecommendFinish() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14228, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14228, new Class[0], void.class);
        } else {
            // Clearing this key also makes ifShowFriendRecommend return false from then on.
            put(KEY_IS_FIRST_2_5_0_old + getToken(), false);
        }
    }

    public static boolean ifShowVideoGuide() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14229, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14229, new Class[0], boolean.class);
        } else {
            // True until setShowVideoGuideFinish clears it for this user.
            return mSp.getBoolean(KEY_IS_SHOW_VIDEO_GUIDE + getToken(), true);
        }
    }

    public static void setShowVideoGuideFinish() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14230, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14230, new Class[0], void.class);
        } else {
            put(KEY_IS_SHOW_VIDEO_GUIDE + getToken(), false);
        }
    }

    public static boolean ifShow300Guide() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14231, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14231, new Class[0], boolean.class);
        } else {
            // True until setShow300GuideFinish clears it for this user.
            return mSp.getBoolean(KEY_IS_SHOW_300_GUIDE + getToken(), true);
        }
    }

    public static void setShow300GuideFinish() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14232, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14232, new Class[0], void.class);
        } else {
            put(KEY_IS_SHOW_300_GUIDE + getToken(), false);
        }
    }

    public static void setFirstLoginTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14233, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14233, new Class[0], void.class);
        } else {
            // Only the first call per user and version name stores a time; later calls keep the
            // original value.
            if (getFirstLoginTime() == 0) {
                put(KEY_SHOW_FIRST_LOGIN_TIME + getToken(), System.currentTimeMillis());
            }
        }
    }

    public static long getFirstLoginTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14234, new Class[0], long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14234, new Class[0], long.class);
        } else {
            // Returns 0 when no time has been recorded for this user and version name.
            return mSp.getLong(KEY_SHOW_FIRST_LOGIN_TIME + getToken(), 0);
        }
    }

    /** 是否首次展示相机引导 */
    public static boolean ifShowCameraGuide(MainActivity main) {
        if (PatchProxy.isSupport(new Object[]{main}, null, changeQuickRedirect, true, 14235, new Class[]{MainActivity.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{main}, null, changeQuickRedirect, true, 14235, new Class[]{MainActivity.class}, boolean.class);
        } else {
            // Reading the flag also clears it, so only the first call per user returns true and
            // every later call returns false.
            if (mSp.getBoolean(KEY_GUIDE_CAMERA + getToken(), true)) {
                put(KEY_GUIDE_CAMERA + getToken(), false);
            } else {
                return false;
            }
            return true;
        }
    }

    public static boolean ifGetOpenScreenFromServer() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 14236, new Class[]{}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 14236, new Class[]{}, boolean.class);
        } else {
            // A missing key defaults to now, so the first call ever sees a gap of about zero and
            // returns false.
            long lastOpenTime = mSp.getLong(KEY_LAST_OPEN_TIME, System.currentTimeMillis());
            // The stamp is rewritten on every call, so the 5-day rule (5 * 24 * 3600 * 1000 =
            // 432,000,000 ms) measures the gap since the previous call. The key carries no token,
            // so all users share it.
            put(KEY_LAST_OPEN_TIME, System.currentTimeMillis());
            if (System.currentTimeMillis() - lastOpenTime > 5 * 24 * 3600 * 1000) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean setLastAuthAppId(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, changeQuickRedirect, true, 14237, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appId}, null, changeQuickRedirect, true, 14237, new Class[]{String.class}, boolean.class);
        } else {
            // Returns the result of commit, false when the write fails; the value is shared across
            // users.
            return mSp.edit().putString(KEY_LAST_APP_ID, appId).commit();
        }
    }

    public static String getLastAuthAppId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14238, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14238, new Class[0], String.class);
        } else {
            // Returns null when no app id has been stored.
            return mSp.getString(KEY_LAST_APP_ID, null);
        }
    }

    /**
     * 是否更新了版本
     * @return 当前版本号大于已记录的版本号时返回true
     */
    public static boolean isUpdateVersion(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14239, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14239, new Class[0], boolean.class);
        } else {
            // Without init having run, the method stores nothing and returns false.
            if(mAplicationContext != null && mSp != null){
                try {
                    int lastVersionCode = mSp.getInt(KEY_APP_VERSION, 0);

                    // With no stored code it stores the current one and returns false.
                    if (lastVersionCode == 0) {
                        put(KEY_APP_VERSION, mAplicationContext.getPackageManager().getPackageInfo(mAplicationContext.getPackageName(), 0).versionCode);
                        return false;
                    }

                    // Example: stored 40, current 42, so 42 is stored and true returned; the next
                    // call compares 42 with 42 and returns false. A lower current code also
                    // returns false and leaves the stored code as it is.
                    int versionCode = mAplicationContext.getPackageManager().getPackageInfo(mAplicationContext.getPackageName(), 0).versionCode;
                    if (versionCode > lastVersionCode) {
                        put(KEY_APP_VERSION, versionCode);
                        return true;
                    }

                } catch (Exception e) {
                    // A failed package lookup prints the trace and falls through to false.
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Clamps an index that is at or past the end back to 0: with size 3, 3 and 5 become 0 while 2
     * stays 2; values below size, negatives included, pass through unchanged.
     */
    private static int getCurrentPositionSafe(int current, int size) {
        return (current + 1 > size) ? 0 : current;
    }
}
