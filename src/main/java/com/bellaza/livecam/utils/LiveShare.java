/*
 * Sends one request carrying the live id as lid to the base host plus the caller's path; it has no
 * listener or response type, so the outcome is not reported.
 */
package com.bellaza.livecam.utils;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;

/**
 * 主播分享成功后进行请求
 */
public class LiveShare {
    public static void liveShareSuccess(Context context, String url, String liveIdNumber) {
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, url);
        httpLauncher.putParam("lid", liveIdNumber);
        httpLauncher.excute();
    }
}
