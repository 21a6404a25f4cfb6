/*
 * Fetches a server timestamp with one asynchronous GET and reports the outcome through a listener.
 * execute reads the host from Http.sDataProvider and appends timestamp.php. The anonymous response
 * handler then either parses the JSON body into BaseBean and passes its timestamp on, or reports
 * failure with an empty string. On a 500 or 502 response it also writes the local clock into
 * Fetcher's static fields before reporting failure.
 */
package com.bellaza.infashion.lib.http.timestamp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.lib.in.http.Http;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 获取服务器返回的timestamp
 */
public class GetTimestampTask {

    public GetTimestampTask(OnGetTimestampListener listener) {
        this.listener = listener;
    }

    public void execute() {
        // Without a host no request is made, and the listener hears failure at once on the calling
        // thread.
        if (TextUtils.isEmpty(Http.sDataProvider.getTimestampHost())) {
            if (listener != null) {
                listener.onGetTimestamp(false, "");
            }
            return;
        }
        final StringBuilder urlBuilder = new StringBuilder();
        // The host is joined to the file name with no separator added, so it must already end with
        // one for the URL to resolve to timestamp.php under it.
        urlBuilder.append(Http.sDataProvider.getTimestampHost()).append("timestamp.php");

        RequestParams requestParams = new RequestParams();

            new AsyncHttpClient().get(urlBuilder.toString(), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null listener gives no callback at all. A null or empty body is reported as
                    // a failure.
                    if (listener != null && responseBody != null && responseBody.length > 0) {
                        // Decodes the body with the platform default charset.
                        String result = new String(responseBody);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                BaseBean bean = JSON.parseObject(result, BaseBean.class);
                                listener.onGetTimestamp(true, bean.timestamp);
                            } catch (JSONException e) {
                                // Malformed JSON is reported as failure instead of propagating out
                                // of the callback.
                                listener.onGetTimestamp(false, "");
                            }
                        }
                    } else if (listener != null) {
                        listener.onGetTimestamp(false, "");
                    }
                }

                @Override
                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only these two server errors store a fallback, putting local milliseconds
                    // into both Fetcher fields; the listener is still told the fetch failed.
                    if (statusCode == 502 || statusCode == 500) {
                        long timestamp = System.currentTimeMillis();
                        Fetcher.sTimestamp = String.valueOf(timestamp);
                        Fetcher.sLastTime = timestamp;
                    }
                    if (listener != null) {
                        listener.onGetTimestamp(false, "");
                    }
                }
            });

    }

    /**
     * May be null; every callback path checks it before use.
     */
    private OnGetTimestampListener listener;

    public interface OnGetTimestampListener {
        void onGetTimestamp(boolean success, String timestamp);
    }
}
