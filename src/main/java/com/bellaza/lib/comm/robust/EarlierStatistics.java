/*
 * Buffers statistic events until a Context is available, then posts them in arrival order.
 * record() stores each event as a one-entry map from resource id to its values in a shared static
 * list. sendAllDatas() posts every buffered entry through RobustStatisticsUtil and then empties
 * the list.
 */
package com.bellaza.lib.comm.robust;

import android.content.ContentValues;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 先缓存统计记录，拿到上下文后再统一发送
 *
 */

public class EarlierStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 统计记录列表
     */
    private static List<Map<Integer, ContentValues>> records = new ArrayList<>();

    /**
     * 记录一条统计，上下文在发送的时候再传
     */
    public static void record(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, null, changeQuickRedirect, true, 23299, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, null, changeQuickRedirect, true, 23299, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            record(res, null);
        }
    }

    /**
     * 记录一条统计，上下文在发送的时候再传
     */
    public static void record(int res, ContentValues cv) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res), cv}, null, changeQuickRedirect, true, 23300, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res), cv}, null, changeQuickRedirect, true, 23300, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE);
        } else {
            // A fresh map per call holds exactly one key, so two records with the same id stay
            // separate entries instead of overwriting each other.
            Map<Integer, ContentValues> map = new HashMap<>();
            // A null cv is replaced with empty values, so sendAllDatas never posts null.
            if (cv == null) {
                cv = new ContentValues();
            }
            map.put(res, cv);
            records.add(map);
        }
    }

    /**
     * 当拥有上下文的时候可以把全部的统计发出去。
     */
    public static void sendAllDatas(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23301, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23301, new Class[]{Context.class}, Void.TYPE);
        } else {
            for (Map<Integer, ContentValues> map : records) {
                Set<Integer> keys = map.keySet();
                for (int key :
                        keys) {
                    ContentValues values = map.get(key);
                    RobustStatisticsUtil.post(context.getApplicationContext(), key, values);
                }
            }
            // Cleared after the posting loop; events recorded later wait for the next sendAllDatas
            // call.
            records.clear();
        }
    }
}
