/*
 * Holds mall page data in one process-wide object backed by JSON strings in a single
 * SharedPreferences file. Each getter loads its bean lazily on the first call, parsing with
 * fastjson. It falls back to a new empty bean when the key is missing, parsing returns null or a
 * JSONException is thrown. From then on the same in-memory object is returned, and callers change
 * it in place. Each matching save method writes the current object back as JSON and does nothing
 * if its getter has not run yet. preLoad warms four of the caches and logs how long that took.
 */
package com.bellaza.infashion.module.paster.localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Category;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Mall_Recent_Search;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Mall_Title;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_Recommend;
import com.bellaza.infashion.module.paster.function.TimeConsumption;

import java.util.List;

/**
 * @describe 本地持有数据
 */
public class PasterInfo {
    
    private Context mContext;
    
    // self
    private static PasterInfo mPasterInfo;
    /**
     * Recent search terms, loaded by getRecentSearch and written by either saveRecentSearch
     * method.
     */
    private Bean_Preference_Mall_Recent_Search mBeanRecentSearch;
    
    private final String TAG = "PasterInfo";
    
    private PasterInfo(Context context) {
        mContext = context;
    }
    
    /**
     * Only the Context given on the first call is kept; contexts passed later are ignored.
     */
    public static PasterInfo instance(Context context) {
        if (mPasterInfo == null) {
            mPasterInfo = new PasterInfo(context);
        }
        return mPasterInfo;
    }
    
    public void preLoad() {
        // TimeConsumption keeps one measurement per thread, so calling preLoad while the same
        // thread has an unfinished TimeConsumption.start() throws IllegalStateException.
        TimeConsumption.start();
        // Each getter reads from disk only the first time, so the logged time covers only what had
        // not been loaded yet.
        getMallTitle();
        
        getColomnOneDatas();
        
        getRecommendDatas();
        
        getColomnCategoryDatas();
        TimeConsumption.end(TAG, "preLoad");
    }

    private Bean_Preference_Mall_Title mBeanMallTitle;

    public Bean_Preference_Mall_Title getMallTitle() {
        // Whatever is assigned here, even an empty bean after a parse failure, stays cached and is
        // never reread for the life of this instance.
        if (mBeanMallTitle == null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("cache_paster_mall_title_230", null);
            if (json != null) {
                try {
                    Bean_Preference_Mall_Title bean = JSON.parseObject(json, Bean_Preference_Mall_Title.class);
                    // A null parse result is treated like a missing value, so callers never
                    // receive null.
                    if (bean == null) {
                        mBeanMallTitle = new Bean_Preference_Mall_Title();
                    } else {
                        mBeanMallTitle = bean;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parse error for colomn 1" + json);
                    e.printStackTrace();
                    mBeanMallTitle = new Bean_Preference_Mall_Title();
                }
            } else {
                mBeanMallTitle = new Bean_Preference_Mall_Title();
            }
        }
        return mBeanMallTitle;
    }

    public void saveMallTitle() {
        // Nothing is written unless getMallTitle has created the bean first.
        if (mBeanMallTitle != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.putString("cache_paster_mall_title_230", JSON.toJSONString(mBeanMallTitle));
            // commit writes synchronously and blocks the calling thread until the write finishes;
            // its boolean result is ignored.
            mEditor.commit();
            mEditor.clear();
        }
    }

    /*
    搜索记录写入本地缓存
     */

    public Bean_Preference_Mall_Recent_Search getRecentSearch() {
        // Stored in the same preferences file under its own key, "cache_recent_search".
        if (mBeanRecentSearch == null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("cache_recent_search", null);
            if (json != null) {
                try {
                    Bean_Preference_Mall_Recent_Search bean = JSON.parseObject(json, Bean_Preference_Mall_Recent_Search.class);
                    if (bean == null) {
                        mBeanRecentSearch = new Bean_Preference_Mall_Recent_Search();
                    } else {
                        mBeanRecentSearch = bean;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBeanRecentSearch = new Bean_Preference_Mall_Recent_Search();
                }
            } else {
                mBeanRecentSearch = new Bean_Preference_Mall_Recent_Search();
            }
        }
        return mBeanRecentSearch;
    }

    public void saveRecentSearch(List<String> list) {

        // If getRecentSearch was never called, the given list is dropped and nothing is saved.
        if (mBeanRecentSearch != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            // The bean keeps a reference to the caller's list, so later changes to that list show
            // up in the cached bean and in the next save.
            mBeanRecentSearch.keys = list;
            mEditor.putString("cache_recent_search", JSON.toJSONString(mBeanRecentSearch));
            mEditor.commit();
            mEditor.clear();
        }

    }

    /**
     * Saves the recent search keys as they stand now, after they were changed in place.
     */
    public void saveRecentSearch() {
        if (mBeanRecentSearch != null) {
            // Passes the bean's own keys back through the list overload, so the state after
            // in-place edits is serialized as it now stands.
            saveRecentSearch(mBeanRecentSearch.keys);
        }
    }

    private Bean_Preference_My mBeanMy;

    /**
     * Same lazy load, fallback and caching as getMallTitle, using the key
     * "cache_paster_mall_column_1_230".
     */
    public Bean_Preference_My getColomnOneDatas() {
        if (mBeanMy == null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("cache_paster_mall_column_1_230", null);
            if (json != null) {
                try {
                    Bean_Preference_My bean = JSON.parseObject(json, Bean_Preference_My.class);
                    if (bean == null) {
                        mBeanMy = new Bean_Preference_My();
                    } else {
                        mBeanMy = bean;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parse error for colomn 1" + json);
                    e.printStackTrace();
                    mBeanMy = new Bean_Preference_My();
                }
            } else {
                mBeanMy = new Bean_Preference_My();
            }
        }
        return mBeanMy;
    }
    
    public void saveColomnOneDatas() {
        // Written only if getColomnOneDatas has loaded or created the bean.
        if (mBeanMy != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.putString("cache_paster_mall_column_1_230", JSON.toJSONString(mBeanMy));
            mEditor.commit();
            mEditor.clear();
        }
    }
    
    private Bean_Preference_Recommend mBeanRecommend;
    
    /**
     * Same pattern for the "cache_paster_mall_column_2_230" key.
     */
    public Bean_Preference_Recommend getRecommendDatas() {
        if (mBeanRecommend == null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("cache_paster_mall_column_2_230", null);
            if (json != null) {
                try {
                    Bean_Preference_Recommend bean = JSON.parseObject(json, Bean_Preference_Recommend.class);
                    if (bean == null) {
                        mBeanRecommend = new Bean_Preference_Recommend();
                    } else {
                        mBeanRecommend = bean;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parse error for colomn 1" + json);
                    e.printStackTrace();
                    mBeanRecommend = new Bean_Preference_Recommend();
                }
            } else {
                mBeanRecommend = new Bean_Preference_Recommend();
            }
        }
        return mBeanRecommend;
    }
    
    public void saveColomnRecommendDatas() {
        // Does nothing until getRecommendDatas has created the bean.
        if (mBeanRecommend != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.putString("cache_paster_mall_column_2_230", JSON.toJSONString(mBeanRecommend));
            mEditor.commit();
            mEditor.clear();
        }
    }
    
    private Bean_Preference_Category mBeanCategory;
    
    /**
     * Same pattern for the "cache_paster_mall_column_normal_230" key.
     */
    public Bean_Preference_Category getColomnCategoryDatas() {
        if (mBeanCategory == null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("cache_paster_mall_column_normal_230", null);
            if (json != null) {
                try {
                    Bean_Preference_Category bean = JSON.parseObject(json, Bean_Preference_Category.class);
                    if (bean == null) {
                        mBeanCategory = new Bean_Preference_Category();
                    } else {
                        mBeanCategory = bean;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parse error for colomn 1" + json);
                    e.printStackTrace();
                    mBeanCategory = new Bean_Preference_Category();
                }
            } else {
                mBeanCategory = new Bean_Preference_Category();
            }
        }
        return mBeanCategory;
    }
    
    public void saveColomnCategoryDatas() {
        // This save wraps its work in a catch of Throwable, so a serialization or write failure is
        // printed and swallowed and does not reach the caller.
        try {
            if (mBeanCategory != null) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache_paster_mall_230", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sharedPreferences.edit();
                mEditor.putString("cache_paster_mall_column_normal_230", JSON.toJSONString(mBeanCategory));
                mEditor.commit();
                mEditor.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
