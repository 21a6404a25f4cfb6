/*
 * Keeps a single BeanGlobalData in memory and mirrors it as a JSON string under one key in the
 * "delegate_prefs_data" store. getGlobalData loads lazily. It first uses the copy in memory, then
 * parses the stored JSON, and finally creates a new bean that it saves at once. Changes made to
 * the returned bean reach storage only when saveGlobalDataToSp is called. cleanGlobalData blanks
 * the stored string and drops the copy in memory, so the next read starts over.
 */
package com.bellaza.infashion.lib.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.location.BeanGlobalData;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 全局SharedPreferences 管理类
 */

public class GlobalPrefs {
    /**
     * A PatchProxy.isSupport check against this field decides whether each guarded method runs its
     * own body or returns PatchProxy.accessDispatch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_DATA_GLOBAL = "key_data_global";
    private static final String SP_FILE_NAME = "delegate_prefs_data";

    private static GlobalPrefs INSTANCE;
    /**
     * This stays null if the first context passed to getInstance is null, because the constructor
     * only wraps a non-null context.
     */
    private WeakReference<Context> mContext;
    private BeanGlobalData mBeanGlobalData;

    public static synchronized GlobalPrefs getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10772, new Class[]{Context.class}, GlobalPrefs.class)) {
            return (GlobalPrefs) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10772, new Class[]{Context.class}, GlobalPrefs.class);
        } else {
            // Only the first caller's context is kept; later calls ignore their context argument.
            if (GlobalPrefs.INSTANCE == null) {
                GlobalPrefs.INSTANCE = new GlobalPrefs(context);
            }
            return GlobalPrefs.INSTANCE;
        }
    }

    private GlobalPrefs(Context context) {
        if (context != null) {
            this.mContext = new WeakReference<Context>(context.getApplicationContext());
        }
    }

    /**
     * 获取全局数据对象。内存中有该对象，直接返回；内存中没有，尝试从SP中获取；如果SP中取不到，则创建一个。
     */
    public BeanGlobalData getGlobalData () {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10773, new Class[]{}, BeanGlobalData.class)) {
            return (BeanGlobalData) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10773, new Class[]{}, BeanGlobalData.class);
        } else {
            if (this.mBeanGlobalData == null) {
                // A new SpStore is built on each load and save; the store itself is not cached in
                // this class.
                final SpStore spStore = new SpStore(this.mContext.get(), GlobalPrefs.SP_FILE_NAME);
                final String loginJsonStr = spStore.get(GlobalPrefs.KEY_DATA_GLOBAL, "");  //全局数据的json字符串
                if (!TextUtils.isEmpty(loginJsonStr)) {
                    // It starts as the raw string, so the log line shows the stored text even when
                    // JSONUtil.toJSONString itself throws.
                    String loginJsonDecodeStr = loginJsonStr;
                    try {
                        loginJsonDecodeStr = JSONUtil.toJSONString(loginJsonStr);
                        // fastjson's Feature.SupportArrayToBean lets the parser also fill the
                        // bean's fields by position from a JSON array.
                        this.mBeanGlobalData = JSONObject.parseObject(loginJsonDecodeStr, BeanGlobalData.class, Feature.SupportArrayToBean);
                    } catch (Exception e) {
                        // The error is logged and swallowed, which leaves mBeanGlobalData null, so
                        // the block below replaces it and overwrites the unreadable stored string.
                        LogRecorder.instance().record(new LogHasTime("解析错误："+loginJsonDecodeStr));
                    }
                }
            }
            // This branch covers three cases: nothing stored, an empty string left by
            // cleanGlobalData, and a parse failure.
            if (this.mBeanGlobalData == null) {
                this.mBeanGlobalData = new BeanGlobalData();
                // The boolean result is ignored, so if the context has already been collected, the
                // new bean lives only in memory.
                this.saveGlobalDataToSp();
            }
            return this.mBeanGlobalData;
        }
    }

    /**
     * 将Global Data存储到SP中
     * @return true 表示成功，否则没有成功
     */
    public boolean saveGlobalDataToSp () {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10774, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10774, new Class[]{}, Boolean.TYPE)).booleanValue();
        } else {
            // Returns false when the weak context has been collected or no bean has been loaded
            // yet, and nothing is written in either case.
            if (this.mContext.get() != null && this.mBeanGlobalData != null) {
                // The whole bean is serialized and replaces the stored string on every save.
                final String loginJsonData = JSONObject.toJSONString(this.mBeanGlobalData);
                final SpStore spStore = new SpStore(this.mContext.get(), GlobalPrefs.SP_FILE_NAME);
                spStore.put(GlobalPrefs.KEY_DATA_GLOBAL, loginJsonData);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 清除global data
     */
    public boolean cleanGlobalData () {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10775, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10775, new Class[]{}, Boolean.TYPE)).booleanValue();
        } else {
            // The stored string is blanked and mBeanGlobalData is dropped from memory, so
            // getGlobalData builds a fresh bean. This returns false when no bean was ever loaded.
            if (this.mContext.get() != null && this.mBeanGlobalData != null) {
                final SpStore spStore = new SpStore(this.mContext.get(), GlobalPrefs.SP_FILE_NAME);
                spStore.put(GlobalPrefs.KEY_DATA_GLOBAL, "");
                this.mBeanGlobalData = null;
                return true;
            } else {
                return false;
            }
        }
    }
}
