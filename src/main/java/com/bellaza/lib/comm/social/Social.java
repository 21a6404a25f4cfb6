/*
 * Keeps one share record in a private SharedPreferences file as fastjson text, and sets up share
 * image paths at startup. getSharePreferences caches the preferences object, loadShareBean and
 * saveShareBean read and write the single JSON entry, and the public create, get and save methods
 * build on them. createPersistenceShareBean issues increasing ids by rereading that record,
 * bumping its id and writing it back. init stores paths on LoadImageUtil, copies an asset image on
 * a background thread, and calls InQQLoginSupport.getAPI when a QQ Zone app id is configured.
 */
package com.bellaza.lib.comm.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.login.InQQLoginSupport;
import com.bellaza.infashion.lib.share.util.LoadImageUtil;
import com.bellaza.infashion.lib.share.util.SdkParamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Social {
    public static final String KEY_CURRENT_SHARE = "key_current_share";
    /**
     * Each method below first asks PatchProxy.isSupport whether this redirect handles the call. If
     * it does, the method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * fastjson stores this record as JSON built from its public fields, so a renamed field no
     * longer reads its old stored value.
     */
    public static class BeanSocialShare {
        /**
         * Starts at -3, which differs from success 0, failure -1 and cancel 1, so a result that
         * was never reported can be recognized.
         */
        public int shareResult = ShareResult.SHARE_NO_VALUE;
        public int shareId;
        public int type;
    }

    public interface ShareResult {
        int SHARE_NO_VALUE = -3;
        int SHARE_FAIL = -1;
        int SHARE_SUCC = 0;
        int SHARE_CANCEL = 1;
    }

    public interface SharePlatform {
        int SHARE_TYPE_SOCIAL_WECHAT = 1;
    }

    /**
     * getSharePreferences creates this once and then reuses it, so Context arguments after the
     * first call are not consulted.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * This is the only key ever written, so at most one record is stored at a time.
     */
    private static String shareBeanKey = "key_share_bean";

    private static SharedPreferences getSharePreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23365, new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23365, new Class[]{Context.class}, SharedPreferences.class);
        }
        if (sharedPreferences == null) {
            // Using the application context ties the cached object to the app rather than to
            // whatever Activity or other context the first caller passed.
            sharedPreferences = context.getApplicationContext().getSharedPreferences("social_bean", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static int createPersistenceShareBean(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23366, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23366, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // This value is used when nothing is stored yet, so the first id handed out is 1000.
        int newShareId = 1000;
        SharedPreferences sharedPreferences = getSharePreferences(context);
        if (sharedPreferences != null) {
            BeanSocialShare beanSocialShare = loadShareBean(sharedPreferences);
            if (beanSocialShare != null) {
                // For example, a stored id of 1004 gives 1005. The stored shareResult and type
                // carry over unchanged, while a new record starts with -3 and 0.
                newShareId = beanSocialShare.shareId + 1;
            } else {
                beanSocialShare = new BeanSocialShare();
            }
            beanSocialShare.shareId = newShareId;
            // The id is returned even if saveShareBean skipped the write because the editor was
            // null.
            saveShareBean(context, sharedPreferences, beanSocialShare);
        }
        return newShareId;
    }

    public static BeanSocialShare getPersistenceShareBean(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23367, new Class[]{Context.class}, BeanSocialShare.class)) {
            return (BeanSocialShare) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23367, new Class[]{Context.class}, BeanSocialShare.class);
        }
        SharedPreferences sharedPreferences = getSharePreferences(context);
        // Returns null when nothing has been saved yet, so callers must check before reading
        // fields.
        return loadShareBean(sharedPreferences);
    }


    public static void savePersistenceShareBean(Context context, BeanSocialShare beanSocialShare) {
        if (PatchProxy.isSupport(new Object[]{context, beanSocialShare}, null, changeQuickRedirect, true, 23368, new Class[]{Context.class, BeanSocialShare.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, beanSocialShare}, null, changeQuickRedirect, true, 23368, new Class[]{Context.class, BeanSocialShare.class}, Void.TYPE);
            return;
        }
        SharedPreferences sharedPreferences = getSharePreferences(context);
        if (sharedPreferences != null) {
            // Replaces the whole stored record. A null bean leaves the stored record untouched,
            // because saveShareBean returns early.
            saveShareBean(context, sharedPreferences, beanSocialShare);
        }
    }

    private static void saveShareBean(Context context, SharedPreferences sharedPreferences, BeanSocialShare beanSocialShare) {
        if (PatchProxy.isSupport(new Object[]{context, sharedPreferences, beanSocialShare}, null, changeQuickRedirect, true, 23369, new Class[]{Context.class, SharedPreferences.class, BeanSocialShare.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, sharedPreferences, beanSocialShare}, null, changeQuickRedirect, true, 23369, new Class[]{Context.class, SharedPreferences.class, BeanSocialShare.class}, Void.TYPE);
            return;
        }
        if (beanSocialShare == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor == null) {
            return;
        }
        editor.putString(shareBeanKey, JSON.toJSONString(beanSocialShare));
        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        editor.commit();

    }

    private static BeanSocialShare loadShareBean(SharedPreferences sharedPreferences) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, null, changeQuickRedirect, true, 23370, new Class[]{SharedPreferences.class}, BeanSocialShare.class)) {
            return (BeanSocialShare) PatchProxy.accessDispatch(new Object[]{sharedPreferences}, null, changeQuickRedirect, true, 23370, new Class[]{SharedPreferences.class}, BeanSocialShare.class);
        }
        String beanJson = sharedPreferences.getString(shareBeanKey, null);
        // A missing key (default null) and an empty string both mean there is no record.
        if (TextUtils.isEmpty(beanJson)) {
            return null;
        }
        // Fields absent from the JSON text keep their declared defaults on the new object.
        return JSON.parseObject(beanJson, BeanSocialShare.class);
    }

    public static void init(final Context context, String sShareRootPath, String sShareDefaltImagePath, final String assetPath) {
        if (PatchProxy.isSupport(new Object[]{context, sShareRootPath, sShareDefaltImagePath, assetPath}, null, changeQuickRedirect, true, 23371, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, sShareRootPath, sShareDefaltImagePath, assetPath}, null, changeQuickRedirect, true, 23371, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // These are set before the thread starts, because run reads
        // LoadImageUtil.sShareDefaltImagePath at the moment it executes rather than using the
        // parameter.
        LoadImageUtil.sShareRootPath = sShareRootPath;
        LoadImageUtil.sShareDefaltImagePath = sShareDefaltImagePath;
        if (!TextUtils.isEmpty(assetPath)) {
            // The copy runs on a new thread, so init returns without waiting for copyImgFromAsset
            // to finish.
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    // This is the instance form of the dispatch check: it passes this and false
                    // because run is not static.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23372, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23372, new Class[0], Void.TYPE);
                    } else {
                        LoadImageUtil.copyImgFromAsset(context, assetPath, LoadImageUtil.sShareDefaltImagePath);
                    }
                }
            }).start();
        }
        if (!TextUtils.isEmpty(SdkParamUtils.getQQZoneAppId(context))) {
            InQQLoginSupport.getAPI(context);
        }
    }
}
