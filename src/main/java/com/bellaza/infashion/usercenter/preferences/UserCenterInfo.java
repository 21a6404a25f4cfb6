/*
 * Keeps one process-wide copy of the user-center bean, loaded lazily from a private
 * SharedPreferences file as fastjson text and written back on request. get creates the singleton
 * around the application context, getUserCenterInfo fills the cache on first use, and
 * saveDataToPreferences serializes the cached object under the same key. Callers change the
 * returned bean in place and then call saveDataToPreferences. Nothing is written if the bean was
 * never loaded.
 */
package com.bellaza.infashion.usercenter.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCenter2;
import com.bellaza.infashion.usercenter.bean.BeanUserCenterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class UserCenterInfo {
    private static UserCenterInfo INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument, and the instance is created without locking.
     */
    public static UserCenterInfo get(Context context) {
        // When PatchProxy reports a replacement through changeQuickRedirect, the call is handed to
        // it and the body below is skipped. The other methods here begin with the same check.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22784, new Class[]{Context.class}, UserCenterInfo.class)) {
            return (UserCenterInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22784, new Class[]{Context.class}, UserCenterInfo.class);
        }
        if (INSTANCE == null) {
            INSTANCE = new UserCenterInfo(context);
        }
        return INSTANCE;
    }

    /**
     * Holds the application context weakly. Both the read and the write reach it through
     * mContext.get().
     */
    private WeakReference<Context> mContext;
    /**
     * Cached bean, null until the first getUserCenterInfo call. The same object is handed to
     * callers and later serialized, so their edits are what gets saved.
     */
    private BeanUserCenterInfo mBeanUserCenterInfo;

    private UserCenterInfo(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an Activity.
            mContext = new WeakReference<Context>(context.getApplicationContext());
        }
    }

    public static final String USERCENTER_PREFERENCE = "com.bellaza.infashion.usercenter";

    public BeanUserCenterInfo getUserCenterInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22785, new Class[0], BeanUserCenterInfo.class)) {
            return (BeanUserCenterInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22785, new Class[0], BeanUserCenterInfo.class);
        }
        // Loads only once. After that the cached object is returned even if the stored text
        // changes.
        if (mBeanUserCenterInfo == null) {
            getDataFromPreferences();
        }
        return mBeanUserCenterInfo;
    }

    private void getDataFromPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22786, new Class[0], Void.TYPE);
            return;
        }
        String usercenter = mContext.get().getSharedPreferences(USERCENTER_PREFERENCE, Context.MODE_PRIVATE).getString(USER_CENTER_INFO, null);
        // fastjson returns null here when no text was stored, because getString's default is null;
        // the next branch turns that into an empty bean.
        BeanUserCenterInfo beanUserCenterInfo = JSON.parseObject(usercenter, BeanUserCenterInfo.class);
        if (beanUserCenterInfo == null) {
            mBeanUserCenterInfo = new BeanUserCenterInfo();
            // userCenter is filled so callers of a fresh bean can set fields on it without a null
            // check.
            mBeanUserCenterInfo.userCenter = new BeanDataUserCenter2();
        } else {
            mBeanUserCenterInfo = beanUserCenterInfo;
        }
    }

    public static final String USER_CENTER_INFO = "user_center_info";

    /**
     * 存文件
     */
    public void saveDataToPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22787, new Class[0], Void.TYPE);
            return;
        }
        // Skips writing when nothing was loaded, so calling this before getUserCenterInfo leaves
        // the stored value as it was.
        if (mBeanUserCenterInfo != null) {
            try {
                String jsonNearFeed = JSON.toJSONString(mBeanUserCenterInfo);
                saveSharePreference(USER_CENTER_INFO, jsonNearFeed);
            } catch (JSONException e) {
            }
        }
    }

    private void saveSharePreference(String key, String values) {
        if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, 22788, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, 22788, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            SharedPreferences settings = mContext.get().getSharedPreferences(USERCENTER_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, values);
            // commit writes synchronously on the calling thread. Any exception from the
            // preferences lookup or the write is dropped.
            editor.commit();
            editor.clear();
        } catch (Exception e) {
        }
    }
}
