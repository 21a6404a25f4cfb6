/*
 * Requests the server timestamp from the timestamp host plus timestamp.php. It can block on the
 * shared OkHttp client or run asynchronously through HttpClientHelper. The blocking path writes
 * its result straight into Fetcher's static sTimestamp and sLastTime and returns sTimestamp. The
 * asynchronous path reports success or failure to the listener given to the constructor, and
 * Fetcher uses that listener to store the value. For status 500 or 502 both paths first store the
 * device clock in milliseconds.
 */
package com.bellaza.infashion.lib.http.timestamp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.http.Http;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetTimeTask {

	/**
	 * Read once in the constructor. The URL is plain concatenation, so the host must already end
	 * with the separator that comes before timestamp.php.
	 */
	private String mHost;
	private static final String API = "timestamp.php";

	private OnGetTimestampListener mOnGetTimestampListener;

	public interface OnGetTimestampListener {
		public void onGetTimestamp(boolean success, String response);
	}

	/**
	 * The listener may be null; the asynchronous callbacks check for null before they report.
	 */
	public GetTimeTask(OnGetTimestampListener lis) {
		mHost = Http.sDataProvider.getTimestampHost();

		mOnGetTimestampListener = lis;
	}

	public String getTimeStampSync() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10560, new Class[0], String.class)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10560, new Class[0], String.class);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(mHost).append(API);

            Request request = new Request.Builder()
                    .url(sb.toString()).build();
            // Runs on the calling thread and blocks until the response arrives or an IOException
            // is thrown.
            Call call = CallOkHttp.sOkHttpClient.newCall(request);
            try {
                Response execute = call.execute();
                int code = execute.code();
                switch (code) {
                    // A server error falls back to the local clock in milliseconds and marks it
                    // fresh, so Fetcher serves that value for the next INTERVAL.
                    case 502:
                    case 500: {
                        long currentTimeMillis = System.currentTimeMillis();

                        Fetcher.sTimestamp = String.valueOf(currentTimeMillis);
                        Fetcher.sLastTime = currentTimeMillis;

                        // This branch does not read the body, so it closes the body explicitly.
                        // The other branch reads it with string(), which closes it.
                        execute.body().close();
                        LogUtil.e("GetTimeTask Error", "timestamp.php error");
                        break;
                    }
                    default: {
                        String json = execute.body().string();
                        // Any other status, 4xx included, is parsed as JSON. An empty body leaves
                        // both static fields unchanged, so the return value is whatever was stored
                        // before, possibly null.
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                                // Only the timestamp field of BaseBean is used, and it is stored
                                // exactly as the server sent it.
                                Fetcher.sTimestamp = baseBean.timestamp;
                                Fetcher.sLastTime = System.currentTimeMillis();
                            } catch (JSONException e) {
                                LogUtil.e("getTimestampSync", "json parse error");
                                e.printStackTrace();

                                Fetcher.sTimestamp = "0";
                                Fetcher.sLastTime = 0;
                            }
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                LogUtil.e("getTimestampSync", "timestamp.php error");
                e.printStackTrace();

                // A transport failure is recorded as "0" with time 0, the same state Fetcher uses
                // after a failed asynchronous fetch.
                Fetcher.sTimestamp = "0";
                Fetcher.sLastTime = 0;
            }

            // Returns the static field rather than a local variable, so whichever branch ran above
            // decides the result through Fetcher's state.
            return Fetcher.sTimestamp;
        }
	}

	/**
	 * Returns at once. The outcome arrives later through onSuccess or onFailure, and each of them
	 * calls the listener once when it is set.
	 */
	public void execute() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10561, new Class[0], void.class)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10561, new Class[0], void.class);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(mHost).append(API);
            HttpClientHelper.get(sb.toString(), null, new HttpClientHelper.ResponseCallBack() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(com.bellaza.lib.in.http.Response response) {
                    if (com.meituan.robust.PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10563, new Class[]{com.bellaza.lib.in.http.Response.class}, void.class)) {
                        com.meituan.robust.PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10563, new Class[]{com.bellaza.lib.in.http.Response.class}, void.class);
                    } else {
                        switch (response.code) {
                            case 502:
                            case 500: {
                                // The clock value is stored first and the failure is reported
                                // afterwards. With Fetcher as the listener, onGetTimestamp
                                // overwrites the value with "0" and time 0, so that state is what
                                // remains.
                                long currentTimeMillis = System.currentTimeMillis();

                                Fetcher.sTimestamp = String.valueOf(currentTimeMillis);
                                Fetcher.sLastTime = currentTimeMillis;

                                if (mOnGetTimestampListener != null) {
                                    mOnGetTimestampListener.onGetTimestamp(false, "");
                                }

                                LogUtil.e("GetTimeTask Error", "timestamp.php error");
                                break;
                            }
                            default: {
                                if (mOnGetTimestampListener != null) {
                                    // new String(byte[]) decodes the body with the platform
                                    // default charset.
                                    String json = new String(response.responseBody);

                                    // An empty body is reported as a failed fetch.
                                    if (!TextUtils.isEmpty(json)) {
                                        try {
                                            BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                                            // The raw timestamp string is passed on unchecked.
                                            // Fetcher stores it and starts its freshness window
                                            // from now.
                                            mOnGetTimestampListener.onGetTimestamp(true, baseBean.timestamp);
                                        } catch (JSONException e) {
                                            mOnGetTimestampListener.onGetTimestamp(false, "");
                                        }
                                    } else {
                                        mOnGetTimestampListener.onGetTimestamp(false, "");
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    if (com.meituan.robust.PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 10562, new Class[]{String.class}, void.class)) {
                        com.meituan.robust.PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 10562, new Class[]{String.class}, void.class);
                    } else {
                        // A transport error reports failure with an empty value, which Fetcher
                        // records as "0" with time 0.
                        if (mOnGetTimestampListener != null) {
                            mOnGetTimestampListener.onGetTimestamp(false, "");
                        }
                        LogUtil.e("GetTimeTask Error", errMsg);
                    }
                }
            });
        }
	}

    /**
     * Each PatchProxy check in this class reads this field to decide whether to redirect a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
