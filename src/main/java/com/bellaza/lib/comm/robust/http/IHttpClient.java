package com.bellaza.lib.comm.robust.http;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;

public interface IHttpClient {
    /**
     * GET请求
     * @param host 服务器主机
     * @param api 接口
     * @param params 参数
     * @param listener 结果监听
     */
    void get(Context context, String host, String api, @Nullable ContentValues params,
             @Nullable RobustHttpClient.OnHttpListener listener);

    boolean downloadFile(String url, String localPath);
}
