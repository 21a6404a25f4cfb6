/*
 * Process-wide cache of the simple play flags, loaded lazily from a private SharedPreferences file
 * as JSON. get creates the single instance from the first context passed and holds its application
 * context weakly. getSimplePlayInfo parses the stored string on first use and falls back to
 * default flags when none is stored. saveDataToPreferences writes the current object back with a
 * synchronous commit.
 */
package com.bellaza.infashion.module.simpleplay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseSimplePlayInfo;

import java.lang.ref.WeakReference;

public class SimplePlayInfo {

    private static SimplePlayInfo INSTANCE;
    private WeakReference<Context> mContext;
    private BeanBaseSimplePlayInfo mInfo;


    public static SimplePlayInfo get(Context context) {
        // Once the instance exists, later contexts are ignored.
        if (INSTANCE == null) {
            INSTANCE = new SimplePlayInfo(context);
        }
        return INSTANCE;
    }

    public BeanBaseSimplePlayInfo getSimplePlayInfo() {
        if (mInfo == null) {
            getDataFromPreferences();
        }
        return mInfo;
    }

    private SimplePlayInfo(Context context) {
        if (context != null) {
            mContext = new WeakReference<Context>(context.getApplicationContext());
        }
    }

    private void getDataFromPreferences() {
        // With no saved entry, getString returns null and parseObject yields null, so the default
        // flags apply.
        BeanBaseSimplePlayInfo info = JSON.parseObject(mContext.get().getSharedPreferences(SimplePlayConstants.Value.SIMPLE_PLAY, Context.MODE_PRIVATE).getString(SimplePlayConstants.Key.SIMPLE_PLAY_INFO, null), BeanBaseSimplePlayInfo.class);
        if (info == null) {
            mInfo = new BeanBaseSimplePlayInfo();
        } else {
            mInfo = info;
        }
    }


    public void saveDataToPreferences() {
        // Nothing is written until getSimplePlayInfo has loaded mInfo.
        if (mInfo != null) {
            try {
                String json_string = JSON.toJSONString(mInfo);
                saveSharePreference(SimplePlayConstants.Key.SIMPLE_PLAY_INFO, json_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveSharePreference(String key, String value) {
        try {
            SharedPreferences settings = mContext.get().getSharedPreferences(SimplePlayConstants.Value.SIMPLE_PLAY, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(key, value);
            // commit writes synchronously; the clear afterwards only resets the editor, not the
            // stored value.
            edit.commit();
            edit.clear();
        } catch (Exception e) {
        }
    }
}
