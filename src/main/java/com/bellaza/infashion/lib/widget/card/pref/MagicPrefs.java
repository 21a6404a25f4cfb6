/*
 * Keeps a persisted set of photo IDs whose large-image page has already been shown, stored as one
 * JSON string under a single key in its own preferences file. A shared instance loads that JSON
 * into a cached bean on the first query. Lookups scan the cached list, and each add appends to
 * that same list and rewrites the whole JSON. Every method first asks PatchProxy whether a Robust
 * patch replaces it, and if so returns the patched result instead of running its own body.
 */
package com.bellaza.infashion.lib.widget.card.pref;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 加载大图偏好设置
 */
public final class MagicPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SpStore mHelper;//SP工具类
    public static final String PREFS_NAME = "magic_prefs";//文件名
    public static final String KEY = "magic_key";//键
    public static MagicPrefs sSelf = null;//静态实例
    /**
     * In-memory copy of the stored JSON. It is null until the first lookup loads it and is never
     * set back to null afterwards.
     */
    public BeanMagic mMagicBean;//实体类

    //单例模式
    public MagicPrefs(Context context) {
        // Holds the application context so the shared instance does not keep the caller's activity
        // alive.
        mHelper = new SpStore(context.getApplicationContext(), PREFS_NAME);
    }

    public static final MagicPrefs getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 13080, new Class[]{Context.class}, MagicPrefs.class)) {
            return (MagicPrefs) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 13080, new Class[]{Context.class}, MagicPrefs.class);
        } else {
            // The context is used only when the first call creates the instance; later calls
            // return that instance and ignore their argument.
            synchronized (MagicPrefs.class) {
                if (null == sSelf) {
                    synchronized (MagicPrefs.class) {
                        sSelf = new MagicPrefs(context);
                    }
                }
            }
            return sSelf;
        }
    }

    /*对外接口，判断该ID是否打开了大图*/
    public final boolean isPhotoMagicPageDisplayed(String photoMagicId) {
        if (PatchProxy.isSupport(new Object[]{photoMagicId}, this, changeQuickRedirect, false, 13081, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{photoMagicId}, this, changeQuickRedirect, false, 13081, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // This is null only when the stored bean had no data field; a missing or unparsable
            // value yields an empty list instead.
            List<String> list = getPhotoMagicList();
            if (list == null || list.size() <= 0) {
                return false;
            }
            // Linear scan with equals, so a null photoMagicId never matches and the method returns
            // false; for example, after adding "p1" and "p2", "p2" is found and "p3" is not.
            for (String id : list) {
                if (id != null && id.equals(photoMagicId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*对外接口，将ID保存偏好设置中*/
    public final void addPhotoMagicPageDisplayedId(String photoMagicId) {
        if (PatchProxy.isSupport(new Object[]{photoMagicId}, this, changeQuickRedirect, false, 13082, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoMagicId}, this, changeQuickRedirect, false, 13082, new Class[]{String.class}, Void.TYPE);
        } else {
            // The returned list is the cached bean's own list, so adding to it changes what later
            // lookups see; a duplicate ID is appended again rather than skipped.
            List<String> list = getPhotoMagicList();
            if (list != null) {
                list.add(photoMagicId);
            }
            // Saves even when the list was null, in which case the bean is written back unchanged.
            saveDataToPreferences();
        }
    }

    /**
     * 获取存储 ID内容
     */
    private List<String> getPhotoMagicList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13083, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13083, new Class[0], List.class);
        } else {
            // Lazy load: only the first call reads preferences, and afterwards the cached bean is
            // the source of truth.
            if (mMagicBean == null) {
                getDataFromPreferences();
            }
            if (mMagicBean != null && mMagicBean.data != null) {
                return mMagicBean.data;
            }
            return null;
        }
    }

    //从SP中获取数据
    private void getDataFromPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13084, new Class[0], Void.TYPE);
        } else {
            try {
                // Reads the stored string, with an empty-string default when the key is absent,
                // and maps it onto BeanMagic.
                mMagicBean = JSON.parseObject(mHelper.get(KEY,""), BeanMagic.class);
                // A null parse result is replaced by an empty bean that is written back, so the
                // key exists for later reads.
                if (mMagicBean == null) {
                    mMagicBean = new BeanMagic();
                    mMagicBean.data = new ArrayList<>();
                    saveDataToPreferences();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Also covers a parse that threw: mMagicBean is still null here because this
                // method runs only while it is null, so an empty list is created and saved.
                if (mMagicBean == null) {
                    mMagicBean = new BeanMagic();
                    mMagicBean.data = new ArrayList<>();
                    saveDataToPreferences();
                }
            }
        }
    }

    //存储数据
    public final boolean saveDataToPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13085, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13085, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Serializes the whole bean on every call. It returns false only when there is no bean
            // yet or fastjson throws JSONException; store errors are caught inside
            // saveSharePreference and still count as success.
            if (mMagicBean != null) {
                try {
                    saveSharePreference(JSON.toJSONString(mMagicBean));
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    private void saveSharePreference(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, 13086, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, 13086, new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                // Store failures are printed and swallowed, so callers never see them.
                mHelper.put(KEY,string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shape of the stored JSON: a single data array of ID strings, read and written by fastjson
     * through the public field.
     */
    final public static class BeanMagic {
        public List<String> data;
    }
}
