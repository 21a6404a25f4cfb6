/*
 * Static entry point that routes GET requests and file downloads to a replaceable IHttpClient, by
 * default an HttpLauncherClientImpl. get wraps the caller's OnInternHttpListener in an
 * OnHttpListener. When no class is given, raw response strings pass straight through; otherwise
 * they are parsed with fastjson into that class, and a parse failure is reported as code 1001.
 * downloadFile simply delegates. The host and client are static fields shared by all callers, so
 * setClient must run before any request that should use the new client.
 */
package com.bellaza.lib.comm.robust.http;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RobustHttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Exposed through getHost and setHost; get in this class takes its own host argument and never
     * reads this field.
     */
    private static String host = "https://www.host.example/";
    /**
     * Shared by every get and downloadFile call, and a replacement set through setClient affects
     * only later calls; setting it to null makes them throw NullPointerException.
     */
    private static IHttpClient client = new HttpLauncherClientImpl();

    public static void setHost(String host) {
        RobustHttpClient.host = host;
    }

    public static String getHost() {
        return host;
    }

    public static void setClient(IHttpClient client) {
        RobustHttpClient.client = client;
    }

    /**
     * GET请求
     *
     * @param api      接口
     * @param params   参数
     * @param clazz    解析的实体类，为空时返回原始字符串
     * @param listener 结果监听
     */
    public static void get(Context context, String host, String api, @Nullable ContentValues params, @Nullable final Class<?> clazz,
                           @Nullable final OnInternHttpListener listener) {
        // Same patch guard as the instance methods, but passes null as the receiver because a
        // static method has no instance.
        if (PatchProxy.isSupport(new Object[]{context, host, api, params, clazz, listener}, null, changeQuickRedirect, true, 23361, new Class[]{Context.class, String.class, String.class, ContentValues.class, Class.class, OnInternHttpListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, host, api, params, clazz, listener}, null, changeQuickRedirect, true, 23361, new Class[]{Context.class, String.class, String.class, ContentValues.class, Class.class, OnInternHttpListener.class}, Void.TYPE);
            return;
        }
        client.get(context, host, api, params, new OnHttpListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 23363, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 23363, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // With a null listener the request is still sent and its response is simply
                // discarded here.
                if (listener == null) {
                    return;
                }
                // With the default client this runs on the main thread, so the JSON parsing below
                // runs there too.
                if (clazz == null) {
                    listener.onSuccess(response);
                } else {
                    // JSON解析
                    Object object;
                    try {
                        // SupportArrayToBean lets fastjson also fill the bean from a JSON array in
                        // field order; for example, with a class that has fields name and age,
                        // ["a",3] and {"name":"a","age":3} both parse.
                        object = JSON.parseObject(response, clazz, Feature.SupportArrayToBean);
                    } catch (RuntimeException e) {
                        // Parse exceptions become null, so they share the failure path below with
                        // a parse that yields no object.
                        object = null;
                    }
                    if (object != null) {
                        listener.onSuccess(object);
                    } else {
                        // 1001 is the only error code this class creates; every other code comes
                        // from the underlying client unchanged.
                        listener.onFailure(1001, "Json parse failed.");
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), errorMessage}, this, changeQuickRedirect, false, 23364, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), errorMessage}, this, changeQuickRedirect, false, 23364, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    if (listener != null) {
                        listener.onFailure(code, errorMessage);
                    }
                }
            }
        });
    }

    public static boolean downloadFile(String url, String localPath) {
        if (PatchProxy.isSupport(new Object[]{url, localPath}, null, changeQuickRedirect, true, 23362, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, localPath}, null, changeQuickRedirect, true, 23362, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // With the default client this blocks for the whole download through
        // DefaultDownloadClient's synchronous OkHttp call.
        return client.downloadFile(url, localPath);
    }

    /**
     * HTTP请求并解析响应结果回调
     */
    public interface OnHttpListener {
        /**
         * 请求成功，返回响应结果
         *
         * @param response 响应内容
         */
        void onSuccess(String response);

        /**
         * 请求失败
         *
         * @param code         错误码
         * @param errorMessage 错误信息
         */
        void onFailure(int code, String errorMessage);
    }

    /**
     * HTTP请求并解析响应结果回调
     */
    public interface OnInternHttpListener {
        /**
         * 请求成功，返回响应结果
         *
         * @param response 响应对象
         */
        void onSuccess(Object response);

        /**
         * 请求失败
         *
         * @param code         错误码
         * @param errorMessage 错误信息
         */
        void onFailure(int code, String errorMessage);
    }
}
