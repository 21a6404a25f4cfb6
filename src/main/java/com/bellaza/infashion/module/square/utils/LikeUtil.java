/*
 * Sends like and cancel-like requests for photos and stories to the server through HttpLauncher,
 * one request per call. Each four-argument overload passes an empty tag, so the optional "_f"
 * parameter is left out. The story variant also posts a statistics event, but only when liking.
 */
package com.bellaza.infashion.module.square.utils;

import android.content.ContentValues;
import android.content.Context;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

public class LikeUtil {

    public static void likePhoto(Context context, String uid, String pid, boolean isLike) {
        likePhoto(context, uid, pid, isLike, "");
    }

    /**
     * 给图片点赞
     */
    public static void likePhoto(Context context, String uid, String pid, boolean isLike, String f) {
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/photo/zan");
        httpLauncher.putParam("uid", uid);// 用户 uid
        httpLauncher.putParam("pid", pid);// 图片 id
        httpLauncher.putParam("action", isLike ? "zan" : "cancel"); //zan： 是点赞；cancel：取消赞
        // The "_f" parameter is sent only for a non-null, non-empty tag; null and "" both leave it
        // out.
        if (f != null && !f.isEmpty()) {
            httpLauncher.putParam("_f", f);
        }
        // The request is started once the parameters are set; nothing here waits on it or reads a
        // response.
        httpLauncher.excute();
    }

    public static void likeStroy(Context context, String uid, String sid, boolean isLike) {
        likeStroy(context, uid, sid, isLike, "");
    }

    /**
     * 给故事点赞
     *
     * @param sid   故事id
     * @param isLike true:点赞  false:取消点赞
     */
    public static void likeStroy(Context context, String uid, String sid, boolean isLike, String f) {
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/story_interact/zan");

        httpLauncher.putParam("uid", uid);// 用户 uid
        httpLauncher.putParam("sid", sid);// 故事 id
        httpLauncher.putParam("action", isLike ? "zan" : "cancel"); //zan： 是点赞；cancel：取消赞
        if (f != null && !f.isEmpty()) {
            httpLauncher.putParam("_f", f);
        }
        httpLauncher.excute();

        // Only a like is tracked; a cancel sends the request but posts no event. The event carries
        // the current time in milliseconds.
        if (isLike) {
            //点赞埋点
            ContentValues contentValues = new ContentValues();
            contentValues.put("created_at",System.currentTimeMillis());
            StatisticsUtil.post(context, R.string.um_zan_action, contentValues);
        }
    }
}
