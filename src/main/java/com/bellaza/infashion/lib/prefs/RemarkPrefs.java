/*
 * Keeps the user's aliases for other users, held as friend and interest lists of user_id and alias
 * pairs, as one JSON string under REMARDINFO_KEY in a private SharedPreferences file. get returns
 * one shared instance, which holds a weak reference to the application context and caches the
 * parsed BeanDataRemarkUserInfo in mBeanRemarkInfo. Most write methods first load the cache
 * through getDataFromPreferences if it is null, change the lists in place, then write the whole
 * object back through saveDataToPreferences and saveSharePreference. Lookups, updates and deletes
 * search friend first and then interest, and new aliases go into friend. As in RecentPrefs, each
 * method can be redirected through PatchProxy by changeQuickRedirect.
 */
package com.bellaza.infashion.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.lib.bean.remark.BeanDataRemarkUserInfo;
import com.bellaza.infashion.lib.bean.remark.BeanItemRemarkUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 用户备注信息
 */
public class RemarkPrefs {

    public static final String REMARKINFO_PREFERENCE = "in_remark_info";
    public static final String REMARDINFO_KEY = "remark_info";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Precondition: the first call to get must pass a non-null context. The read in
     * getDataFromPreferences calls mContext.get() outside its try block, so a null reference or a
     * collected context throws to the caller there, while saveSharePreference catches it.
     */
    private WeakReference<Context> mContext;
    private static RemarkPrefs INSTANCE;
    private BeanDataRemarkUserInfo mBeanRemarkInfo;

    public static RemarkPrefs get(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10800, new Class[]{Context.class}, RemarkPrefs.class)) {
            return (RemarkPrefs) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10800, new Class[]{Context.class}, RemarkPrefs.class);
        } else {
            // Only the context of the first call is used; contexts passed later are ignored.
            if (INSTANCE == null) {
                INSTANCE = new RemarkPrefs(context);
            }
            return INSTANCE;
        }
    }

    /**
     * 获取用户全体的备注信息
     *
     * @return
     */
    BeanDataRemarkUserInfo getUserCenterInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10801, new Class[0], BeanDataRemarkUserInfo.class)) {
            return (BeanDataRemarkUserInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10801, new Class[0], BeanDataRemarkUserInfo.class);
        } else {
            // Loads from preferences only while nothing is cached; this can still return null when
            // nothing is stored or parsing failed.
            if (mBeanRemarkInfo == null) {
                getDataFromPreferences();
            }
            //获取备注信息
            return mBeanRemarkInfo;
        }
    }

    private RemarkPrefs(Context context) {
        //采用单例模式
        if (context != null) {
            // The application context is stored, so the instance does not hold on to an activity.
            mContext = new WeakReference<Context>(context.getApplicationContext());
        }

    }

    /**
     * 从我的备注信息中根据相应的用户id获取备注信息
     *
     * @return
     */
    public String getAliasName(String userId, String defaultUserName) {
        if (PatchProxy.isSupport(new Object[]{userId, defaultUserName}, this, changeQuickRedirect, false, 10802, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{userId, defaultUserName}, this, changeQuickRedirect, false, 10802, new Class[]{String.class, String.class}, String.class);
        } else {
            String aliasName;
            // Only the in-memory cache is read; nothing is loaded here, so defaultUserName is
            // returned until another method has loaded or saved data. Friend is searched first, so
            // a user in both lists gets the friend alias. Each item's user_id must be non-null,
            // because equals is called on it.
            if (mBeanRemarkInfo != null && mBeanRemarkInfo.data != null) {
                if (mBeanRemarkInfo.data.friend != null && mBeanRemarkInfo.data.friend.size() != 0) {
                    for (BeanItemRemarkUserInfo beanItemRemarkAliasName : mBeanRemarkInfo.data.friend) {
                        if (beanItemRemarkAliasName.user_id.equals(userId)) {
                            aliasName = beanItemRemarkAliasName.alias;
                            return aliasName;
                        }
                    }
                }

                // An empty or missing interest list returns the default without searching.
                if (mBeanRemarkInfo.data.interest == null || mBeanRemarkInfo.data.interest.size() == 0) {
                    return defaultUserName;
                }

                for (BeanItemRemarkUserInfo beanItemRemarkAliasName : mBeanRemarkInfo.data.interest) {
                    if (beanItemRemarkAliasName.user_id.equals(userId)) {
                        aliasName = beanItemRemarkAliasName.alias;
                        return aliasName;
                    }
                }
            }
            return defaultUserName;
        }
    }

    /**
     * 在friend中添加备注信息
     *
     * @param user_id
     * @param user_alias
     * @return
     */
    boolean addAliasName(String user_id, String user_alias) {
        if (PatchProxy.isSupport(new Object[]{user_id, user_alias}, this, changeQuickRedirect, false, 10803, new Class[]{String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user_id, user_alias}, this, changeQuickRedirect, false, 10803, new Class[]{String.class, String.class}, boolean.class);
        } else if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_alias)) {
            // An empty id or alias is refused before any load.
            return false;
        } else {
            //获取备注信息
            if (mBeanRemarkInfo == null) {
                getDataFromPreferences();
            }
            // Adds only when the friend list exists; a null friend list gives false even if
            // interest exists. No duplicate check is made, so callers should use
            // addOrUpdateAliasName to avoid repeats.
            if (mBeanRemarkInfo == null || mBeanRemarkInfo.data == null || mBeanRemarkInfo.data.friend == null) {
                return false;
            }
            BeanItemRemarkUserInfo item = new BeanItemRemarkUserInfo();
            item.user_id = user_id;
            item.alias = user_alias;
            mBeanRemarkInfo.data.friend.add(item);
            saveDataToPreferences();
            return true;
        }
    }

    /**
     * 添加或者更新备注信息
     *
     * @Description user_id备注id alias用户姓名
     */
    public boolean addOrUpdateAliasName(String user_id, String user_alias) {
        if (PatchProxy.isSupport(new Object[]{user_id, user_alias}, this, changeQuickRedirect, false, 10804, new Class[]{String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user_id, user_alias}, this, changeQuickRedirect, false, 10804, new Class[]{String.class, String.class}, boolean.class);
        } else {
            // The load runs before the arguments are checked, so even a call with empty arguments
            // can read preferences.
            if (mBeanRemarkInfo == null) {
                getDataFromPreferences();
            }
            //提交的数据为空
            if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_alias)
                    || mBeanRemarkInfo == null || mBeanRemarkInfo.data == null) {
                return false;
            }
            //friend && interest。先遍历friend提交
            if (mBeanRemarkInfo.data.friend != null) {
                // The first matching entry is updated in place. For example, user "42" present
                // only in interest has its interest alias replaced, and friend is left unchanged.
                for (int i = 0; i < mBeanRemarkInfo.data.friend.size(); i++) {
                    if (mBeanRemarkInfo.data.friend.get(i).user_id.equals(user_id)) {
                        mBeanRemarkInfo.data.friend.get(i).alias = user_alias;
                        saveDataToPreferences();
                        return true;
                    }
                }
            }
            //然后遍历interest提交
            if (mBeanRemarkInfo.data.interest != null) {
                for (int i = 0; i < mBeanRemarkInfo.data.interest.size(); i++) {
                    if (mBeanRemarkInfo.data.interest.get(i).user_id.equals(user_id)) {
                        mBeanRemarkInfo.data.interest.get(i).alias = user_alias;
                        saveDataToPreferences();
                        return true;
                    }
                }
            } //都不存在时添加到friend中
            // Returns addAliasName's result, which is false when the friend list is null.
            return addAliasName(user_id, user_alias);
        }
    }

    /**
     * 删除备注信息
     *
     * @param user_id
     * @return
     */
    public boolean deleteAliasName(String user_id) {
        if (PatchProxy.isSupport(new Object[]{user_id}, this, changeQuickRedirect, false, 10805, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user_id}, this, changeQuickRedirect, false, 10805, new Class[]{String.class}, boolean.class);
        } else {
            if (mBeanRemarkInfo == null) {
                getDataFromPreferences();
            }
            if (TextUtils.isEmpty(user_id) || mBeanRemarkInfo == null || mBeanRemarkInfo.data == null) {
                return false;
            }
            if (mBeanRemarkInfo.data.friend != null) {
                // Only the first match is removed, from friend if it is there and otherwise from
                // interest; false means no entry had that id.
                for (int i = 0; i < mBeanRemarkInfo.data.friend.size(); i++) {
                    if (mBeanRemarkInfo.data.friend.get(i).user_id.equals(user_id)) {
                        mBeanRemarkInfo.data.friend.remove(i);
                        saveDataToPreferences();
                        return true;
                    }
                }
            }
            if (mBeanRemarkInfo.data.interest == null) {
                return false;
            }

            for (int i = 0; i < mBeanRemarkInfo.data.interest.size(); i++) {
                if (mBeanRemarkInfo.data.interest.get(i).user_id.equals(user_id)) {
                    mBeanRemarkInfo.data.interest.remove(i);
                    saveDataToPreferences();
                    return true;
                }
            }

            return false;
        }
    }

    //获取sp中缓存的备注信息
    private void getDataFromPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10806, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10806, new Class[0], Void.TYPE);
        } else {
            SharedPreferences preferences = mContext.get().getSharedPreferences(REMARKINFO_PREFERENCE, Context.MODE_PRIVATE);
            try {
                String json = preferences.getString(REMARDINFO_KEY, "");
                // A parse exception is printed and the previous cached value is kept.
                mBeanRemarkInfo = JSON.parseObject(json, BeanDataRemarkUserInfo.class);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10807, new Class[0], Void.TYPE);
        } else if (mBeanRemarkInfo != null && mBeanRemarkInfo.data != null) {
            // The object is kept and the lists that exist are emptied, then the data is written
            // back.
            if (mBeanRemarkInfo.data.friend != null) {
                mBeanRemarkInfo.data.friend.clear();
            }
            if (mBeanRemarkInfo.data.interest != null) {
                mBeanRemarkInfo.data.interest.clear();
            }
            saveDataToPreferences();
        }
    }

    /**
     * 将数据缓存到 preference
     *
     * @return
     */
    public boolean saveDataToPreferences(BeanDataRemarkUserInfo beanDataRemarkUserInfo) {
        if (PatchProxy.isSupport(new Object[]{beanDataRemarkUserInfo}, this, changeQuickRedirect, false, 10808, new Class[]{BeanDataRemarkUserInfo.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{beanDataRemarkUserInfo}, this, changeQuickRedirect, false, 10808, new Class[]{BeanDataRemarkUserInfo.class}, boolean.class);
        } else {
            if (beanDataRemarkUserInfo != null) {
                try {
                    // The given object itself becomes the cache, so later changes the caller makes
                    // to it are seen here. A null argument returns false and leaves the cache as
                    // it was.
                    mBeanRemarkInfo = beanDataRemarkUserInfo;
                    return saveDataToPreferences();
                } catch (JSONException localJSONException) {
                    localJSONException.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * 将数据缓存到 preference
     *
     * @return
     */
    public boolean saveDataToPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10809, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10809, new Class[0], boolean.class);
        } else {
            // Returns true once serialization succeeds; saveSharePreference handles its own write
            // failures, so a failed write still reports true.
            if (mBeanRemarkInfo != null) {
                try {
                    saveSharePreference(REMARDINFO_KEY, JSON.toJSONString(mBeanRemarkInfo));
                    return true;
                } catch (JSONException localJSONException) {
                    localJSONException.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * 将备注信息保存到preference中
     *
     * @param remarkUser
     * @param data
     */
    private void saveSharePreference(String remarkUser, String data) {
        if (PatchProxy.isSupport(new Object[]{remarkUser, data}, this, changeQuickRedirect, false, 10810, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{remarkUser, data}, this, changeQuickRedirect, false, 10810, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            try {
                SharedPreferences settings = mContext.get().getSharedPreferences(REMARKINFO_PREFERENCE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(remarkUser, data);
                // commit writes synchronously. The clear() that follows only queues a removal on
                // this editor, which is never committed, so the stored data is kept.
                editor.commit();
                editor.clear();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

}
