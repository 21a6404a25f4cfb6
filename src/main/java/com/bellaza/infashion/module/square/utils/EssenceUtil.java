/*
 * Keeps a click count per id in one shared instance, and loads and saves it as a JSON string in
 * the SpStore named logindata. sort uses these counts so the most-clicked entries come first, and
 * addClick updates a count and persists it at once.
 */
package com.bellaza.infashion.module.square.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.square.bean.BeanDataEssenceRec;
import com.bellaza.infashion.module.square.bean.BeanEssenceHotType;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class EssenceUtil {
    private final String CLICK_RECORD = "essence_click_record";
    private static Context mContext;

    private static EssenceUtil mInstance;
    private HashMap<String, Integer> mClickRecord;

    private EssenceUtil() {
        init();
    }

    private void init() {
        // A missing record, or one that parses to null, leaves an empty map, so later lookups
        // always have a map.
        String record = new SpStore(mContext, "logindata").get(CLICK_RECORD, null);
        if (record != null) {
            mClickRecord = JSON.parseObject(record, HashMap.class);
            if (mClickRecord != null) return;
        }
        mClickRecord = new HashMap<>();
    }

    public static EssenceUtil getInstance(Context context) {
        // The context is stored before construction because init reads it; each call replaces it.
        mContext = context;
        if (mInstance == null) {
            mInstance = new EssenceUtil();
        }
        return mInstance;
    }

    public void saveToSp() {
        String record = JSONObject.toJSONString(mClickRecord);
        if (record != null) {
            new SpStore(mContext, "logindata").put(CLICK_RECORD, record);
            Log.e("asdfasdf", record);
        } else {
            LogUtil.e("essenceUtil", "保存记录失败");
        }
    }

    public void addClick(String id) {
        Integer num = mClickRecord.get(id);
        if (num == null) {
            num = 0;
        }
        // An unseen id starts at 0, so its first click stores 1.
        mClickRecord.put(id, ++num);
        saveToSp();
    }

    private Integer getClickNum(String id) {
        Integer num = mClickRecord.get(id);
        if (num == null) {
            num = 0;
        }
        return num;
    }

    public <T> List<T> sort(List<T> list) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                String lId = null;
                String rId = null;
                // The key depends on the element type: type for BeanDataEssenceRec and id for
                // BeanEssenceHotType; for other types both keys stay null and compare equal.
                if (lhs instanceof BeanDataEssenceRec) {
                    lId = ((BeanDataEssenceRec)lhs).type;
                    rId = ((BeanDataEssenceRec)rhs).type;
                } else if (lhs instanceof BeanEssenceHotType) {
                    lId = ((BeanEssenceHotType)lhs).id;
                    rId = ((BeanEssenceHotType)rhs).id;
                }
                Integer lNum = getClickNum(lId);
                Integer rNum = getClickNum(rId);

                // Gives descending order, so counts 5 and 2 put the 5 first; equal counts keep
                // their order because Collections.sort is stable.
                return lNum < rNum ? 1 : (lNum > rNum ? -1 : 0);
            }
        });
        return list;
    }

}
