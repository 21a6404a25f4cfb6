/*
 * Times URL downloads in a process-wide static map keyed by random UUID strings. setStartTag
 * records the url and start time and returns the key, setEndTag stamps the end time on that key,
 * and sendStatististics or sendDataToServer then read the entry. The calls must run in that order:
 * an entry whose end time is still 0 is skipped by checkInfoLegle, which also fills in the
 * duration. The map is a plain HashMap shared by every caller, and entries stay in it after they
 * are logged or sent.
 */
package com.bellaza.infashion.lib.RecordAndStatistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class SpeedStatististics {

    /**
     * Robust hook: when a patch is installed, PatchProxy.isSupport returns true and each method
     * hands its arguments to the patch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "SpeedStatististics";
    /**
     * Holds every timing started through setStartTag, keyed by the UUID string it returned.
     */
    public static HashMap<String, StatististicsInfo> mInfoMap = new HashMap<String, StatististicsInfo>();

    /**
     * 开始一个下载url
     */
    public static String setStartTag(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 9278, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 9278, new Class[]{String.class}, String.class);
        }
        // A fresh random key per call means two downloads of the same url get separate entries.
        String UUIDtag = UUID.randomUUID().toString();
        StatististicsInfo info = new StatististicsInfo(url, System.currentTimeMillis());
        mInfoMap.put(UUIDtag, info);
        return UUIDtag;
    }

    /**
     * 设置一个下载url完成的时间
     */
    public static void setEndTag(String UUIDtag) {
        if (PatchProxy.isSupport(new Object[]{UUIDtag}, null, changeQuickRedirect, true, 9279, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{UUIDtag}, null, changeQuickRedirect, true, 9279, new Class[]{String.class}, void.class);
            return;
        }
        // An unknown tag finds no entry and is ignored, so a missing setStartTag leaves nothing to
        // time.
        StatististicsInfo info = mInfoMap.get(UUIDtag);
        if (info != null) {
            info.endTime = System.currentTimeMillis();
        }
    }

    /**
     * 本地打印
     */
    public static void sendStatististics() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9280, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9280, new Class[0], void.class);
            return;
        }
        Set<String> keySets = mInfoMap.keySet();
        Iterator<String> iterator = keySets.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            StatististicsInfo info = mInfoMap.get(key);
            // Only entries with a url and both timestamps are logged; as a side effect their tm
            // field is set.
            if (checkInfoLegle(info)) {
                LogUtil.e(TAG, "  startTime:" + info.startTime + "  endTime:" + info.endTime + " long:" + (info.endTime - info.startTime));
            }
        }
    }

    /**
     * Returns false for a null entry, a null url or a zero start or end time; otherwise stores
     * endTime minus startTime in tm, e.g. start 1000 and end 1350 give tm 350.
     */
    private static boolean checkInfoLegle(StatististicsInfo info) {
        if (info == null || (info.startTime == 0) || (info.endTime == 0) || info.url == null) {
            return false;
        } else {
            info.tm = info.endTime - info.startTime;
            return true;
        }
    }

    /**
     * 发送统计给服务器
     */
    public static void sendDataToServer(Context context, String UUIDtag) {
        if (PatchProxy.isSupport(new Object[]{context, UUIDtag}, null, changeQuickRedirect, true, 9281, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, UUIDtag}, null, changeQuickRedirect, true, 9281, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        StatististicsInfo info = mInfoMap.get(UUIDtag);
        // checkInfoLegle must run before tm is read, since it is what computes tm.
        if (checkInfoLegle(info)) {
            LogUtil.e(TAG, "url:" + info.url + "  startTime:" + info.startTime + "  endTime:" + info.endTime + " long:" + info.tm);
            HttpLauncher launcher = new HttpLauncher(context, 0, "http://stats.example/", "perf/dl_tm");
            launcher.setClientType(1);
            String client_ip = LoginPrefs.getInstance(context).getInitialData().client_ip;
            // An empty or null client IP is replaced by the fixed placeholder string so the
            // parameter is always sent.
            launcher.putParam("client_ip", TextUtils.isEmpty(client_ip) ? "0,0,0,0" : client_ip);
            // The url is Base64-encoded from its platform-default-charset bytes; Base64.DEFAULT
            // also adds line breaks, including a trailing newline.
            launcher.putParam("url", Base64.encodeToString(info.url.getBytes(), Base64.DEFAULT));
            launcher.putParam("tm", info.tm + "");
            launcher.excute();
        }
    }


    /**
     * Mutable record of one timed download; tm stays 0 until checkInfoLegle runs on it.
     */
    public static class StatististicsInfo {

        public long startTime;
        public long endTime;
        public long tm;
        public String url;

        /**
         * An entry built this way has no url, so checkInfoLegle rejects it and it is never logged
         * or sent.
         */
        public StatististicsInfo(long startTime) {
            this.startTime = startTime;
        }

        public StatististicsInfo(String url, long startTime) {
            this.startTime = startTime;
            this.url = url;
        }
    }
}
