/*
 * Loads the stored publish info lazily on the first getPublishInfo and returns that same cached
 * object afterwards. It writes the object back only when saveDataToPreferences is called, so
 * changes callers make to it persist only through an explicit save. get builds the instance with
 * the first context passed and reuses it after that. The application context is held only weakly,
 * so reads and writes need it to still be reachable.
 */
package com.bellaza.infashion.publish.component.publish.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Process-wide single instance that caches BeanPublishInfo and keeps it as JSON under
 * "publish_info" in the "com.bellaza.infashion.publish" preferences.
 */
public class PublishInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BeanPublishInfo mBeanPublishInfo;
    private WeakReference<Context> mContext;
    private static PublishInfo INSTANCE;

    public static PublishInfo get(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17508, new Class[]{Context.class}, PublishInfo.class)) {
            PublishInfo publishInfo = (PublishInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17508, new Class[]{Context.class}, PublishInfo.class);
            return publishInfo;
        }
        // The context matters only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (INSTANCE == null) {
            INSTANCE = new PublishInfo(context);
        }
        return INSTANCE;
    }

    public BeanPublishInfo getPublishInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17509, new Class[0], BeanPublishInfo.class)) {
            BeanPublishInfo beanPublishInfo = (BeanPublishInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17509, new Class[0], BeanPublishInfo.class);
            return beanPublishInfo;
        }
        // Storage is read only while the cache is null; a normal return from
        // getDataFromPreferences leaves it non-null, so later calls skip storage.
        if (mBeanPublishInfo == null) getDataFromPreferences();
        return mBeanPublishInfo;
    }

    private PublishInfo(Context context) {
        // A null context leaves mContext null, so the read in getDataFromPreferences throws a
        // NullPointerException and saving silently writes nothing.
        if (context != null) {
            mContext = new WeakReference<>(context.getApplicationContext());
        }
    }

    private void getDataFromPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17510, new Class[0], Void.TYPE);
            return;
        }
        // A missing key passes null to the parser, and a null result becomes a new empty
        // BeanPublishInfo below; malformed text throws out of getPublishInfo because nothing here
        // catches it.
        BeanPublishInfo beanPublishInfo = JSON.parseObject(mContext.get().getSharedPreferences("com.bellaza.infashion.publish", Context.MODE_PRIVATE).getString("publish_info", null), BeanPublishInfo.class);
        if (beanPublishInfo == null) mBeanPublishInfo = new BeanPublishInfo();
        else mBeanPublishInfo = beanPublishInfo;
    }

    public void saveDataToPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17511, new Class[0], Void.TYPE);
            return;
        }
        // An instance whose getPublishInfo was never called saves nothing.
        if (mBeanPublishInfo != null) {
            try {
                String json = JSON.toJSONString(mBeanPublishInfo);
                saveSharePreference("publish_info", json);
            } catch (JSONException ignore) {
            }
        }
    }

    private void saveSharePreference(String key, String jsonString) {
        if (PatchProxy.isSupport(new Object[]{key, jsonString}, this, changeQuickRedirect, false, 17512, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, jsonString}, this, changeQuickRedirect, false, 17512, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            SharedPreferences mPreferences = mContext.get().getSharedPreferences("com.bellaza.infashion.publish", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, jsonString);
            // commit writes synchronously on the calling thread; its result is not checked, and
            // any exception, including one from a cleared weak reference, is swallowed by the
            // catch below.
            editor.commit();
            editor.clear();
        } catch (Exception ignore) {
        }
    }
}
