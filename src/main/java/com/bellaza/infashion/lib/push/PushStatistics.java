/*
 * Sends two fire-and-forget push reports to the stats host: statistic for a tapped push and
 * statisticReach for a delivered one. Both send nothing when protocol is empty. Otherwise each
 * non-empty field is URL-encoded as UTF-8 and added under a fixed name, and empty fields are left
 * out. Neither acts on the server's reply. They differ in the path, the client type given to
 * HttpLauncher, and whether excute is told to parse a BaseBean.
 */
package com.bellaza.infashion.lib.push;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushStatistics {
    /**
     * Patch redirect for this class's static methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends protocol as p, taskId as ext, channelType as channel_type and msgId as task_id;
     * push_id, push_type and display_type go under their own names.
     */
    public static void statistic(Context context, final String protocol, String taskId, String channelType, String msgId, String propertyId, String push_id, String push_type, String display_type) {
        if (PatchProxy.isSupport(new Object[]{context, protocol, taskId, channelType, msgId, propertyId, push_id, push_type, display_type}, null, changeQuickRedirect, true, 11362, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, protocol, taskId, channelType, msgId, propertyId, push_id, push_type, display_type}, null, changeQuickRedirect, true, 11362, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // An empty or null protocol sends nothing; every other field may be empty.
        if (TextUtils.isEmpty(protocol)) {
            return;
        }
        // Sent to onepiece/push_feedback.html with client type 1.
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST_STATS1, "onepiece/push_feedback.html");
        httpLauncher.setClientType(1);
        String encodeStr;
        try {
            if (!TextUtils.isEmpty(protocol)) {
                encodeStr = protocol;
                // Encoded before putParam, e.g. "a b&c" becomes "a+b%26c".
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("p", encodeStr);
            }
            if (!TextUtils.isEmpty(taskId)) {
                encodeStr = taskId;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("ext", encodeStr);
            }
            if (!TextUtils.isEmpty(channelType)) {
                encodeStr = channelType;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("channel_type", encodeStr);
            }
            if (!TextUtils.isEmpty(msgId)) {
                encodeStr = msgId;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("task_id", encodeStr);
            }
            if (!TextUtils.isEmpty(push_id)) {
                encodeStr = push_id;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("push_id", encodeStr);
            }
            if (!TextUtils.isEmpty(push_type)) {
                encodeStr = push_type;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("push_type", encodeStr);
            }
            if (!TextUtils.isEmpty(display_type)) {
                encodeStr = display_type;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("display_type", encodeStr);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Listener with empty callbacks: success and failure are both ignored.
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object o) {
            }

            @Override
            public void doFailure(int errorCode, String s) {
            }
        });
        // Started without a bean class, unlike statisticReach.
        httpLauncher.excute();
    }

    /**
     * Same field names and encoding as statistic, but sent to arrive_feedback.html with client
     * type 2.
     */
    public static void statisticReach(Context context, final String protocol, String taskId, String channelType, String msgId, String propertyId, String push_id, String push_type, String display_type) {
        if (PatchProxy.isSupport(new Object[]{context, protocol, taskId, channelType, msgId, propertyId, push_id, push_type, display_type}, null, changeQuickRedirect, true, 11363, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, protocol, taskId, channelType, msgId, propertyId, push_id, push_type, display_type}, null, changeQuickRedirect, true, 11363, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(protocol)) {
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST_STATS1, "onepiece/arrive_feedback.html");
        httpLauncher.setClientType(2);
        String encodeStr;
        try {
            if (!TextUtils.isEmpty(protocol)) {
                encodeStr = protocol;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("p", encodeStr);
            }
            if (!TextUtils.isEmpty(taskId)) {
                encodeStr = taskId;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("ext", encodeStr);
            }
            if (!TextUtils.isEmpty(channelType)) {
                encodeStr = channelType;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("channel_type", encodeStr);
            }
            if (!TextUtils.isEmpty(msgId)) {
                encodeStr = msgId;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("task_id", encodeStr);
            }
            if (!TextUtils.isEmpty(push_id)) {
                encodeStr = push_id;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("push_id", encodeStr);
            }
            if (!TextUtils.isEmpty(push_type)) {
                encodeStr = push_type;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("push_type", encodeStr);
            }
            if (!TextUtils.isEmpty(display_type)) {
                encodeStr = display_type;
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                httpLauncher.putParam("display_type", encodeStr);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The reply is parsed as BaseBean but no callback uses it.
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object o) {
            }

            @Override
            public void doFailure(int errorCode, String s) {
            }
        });
    }

}
