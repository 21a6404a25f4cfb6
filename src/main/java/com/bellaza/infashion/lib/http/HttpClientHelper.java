/*
 * Wraps a shared OkHttp client (CallOkHttp.sOkHttpClient) for GET, form POST and file download,
 * and adds one AsyncHttpClient GET that sets the app user agent. The asynchronous calls go through
 * the private get or through post, which hand an OkHttpCallBack to enqueue. That callback lazily
 * creates an AttachUIResponseCallBack, which turns the okhttp3.Response into the library Response
 * with processResponse on the callback thread, then posts success, failure and progress to the
 * main looper. downloadWithNonUIThreadCallback takes the same steps but calls the listener
 * directly on OkHttp's threads, and downloadFileSync blocks its caller. Most methods with a body
 * first ask PatchProxy.isSupport and, when it agrees, return what PatchProxy.accessDispatch yields
 * instead of running the rest.
 */
package com.bellaza.infashion.lib.http;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.infashion.lib.http.utils.FileUtils;
import com.bellaza.lib.in.http.Response;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.bellaza.lib.in.http.impl.okhttp.interceptor.ProgressResponseIntercepter;
import com.bellaza.lib.in.http.interfaces.ProgressListener;
import com.bellaza.lib.in.http.utils.GetRequestUrlBuilder;
import com.bellaza.lib.in.http.utils.HttpCallWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * get、post、download
 */
public class HttpClientHelper {
    /** The app's user agent, for the clients that set their own. */
    public static final String DEFAULT_USER_AGENT = com.bellaza.lib.in.http.utils.UserAgentManager.getUserAgent();
    /**
     * Public and static, so any code can assign it; the PatchProxy guards in the outer class's
     * static methods and their anonymous listeners all pass this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * get请求
     *
     * @param url
     * @param param
     * @param callBack
     */
    public static HttpCallWrapper get(String url, ContentValues param, ResponseCallBack callBack) {
        // When PatchProxy.isSupport accepts these arguments, the call is served by accessDispatch
        // and the rest of the body is skipped; the same guard opens the other methods below.
        if (PatchProxy.isSupport(new Object[]{url, param, callBack}, null, changeQuickRedirect, true, 10377, new Class[]{String.class, ContentValues.class, ResponseCallBack.class}, HttpCallWrapper.class)) {
            return (HttpCallWrapper) PatchProxy.accessDispatch(new Object[]{url, param, callBack}, null, changeQuickRedirect, true, 10377, new Class[]{String.class, ContentValues.class, ResponseCallBack.class}, HttpCallWrapper.class);
        }
        // Plain GET: a null file path makes processResponse read the whole body into memory, and
        // withProgress false reuses the shared client unchanged; callBack is called on the main
        // thread.
        return get(null, url, param, callBack, false);
    }

    /**
     * Unlike downloadFile, every callback from this method runs on OkHttp's threads rather than
     * the main looper, so callers must switch threads themselves before touching views.
     */
    public static HttpCallWrapper downloadWithNonUIThreadCallback(final String filePath, String url, ContentValues params, final ResponseCallBackWithProgress callBack) {
        if (PatchProxy.isSupport(new Object[]{filePath, url, params, callBack}, null, changeQuickRedirect, true, 10378, new Class[]{String.class, String.class, ContentValues.class, ResponseCallBackWithProgress.class}, HttpCallWrapper.class)) {
            return (HttpCallWrapper) PatchProxy.accessDispatch(new Object[]{filePath, url, params, callBack}, null, changeQuickRedirect, true, 10378, new Class[]{String.class, String.class, ContentValues.class, ResponseCallBackWithProgress.class}, HttpCallWrapper.class);
        }
        // An empty or null url enqueues nothing; the wrapper holds a null call and callBack is
        // never invoked.
        if (TextUtils.isEmpty(url)) {
            return new HttpCallWrapper(null);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        //需要单独配置此ProgressResponseIntercepter
        OkHttpClient.Builder builder = CallOkHttp.sOkHttpClient.newBuilder();
        // newBuilder keeps the shared client's connection pool and dispatcher, so the network
        // interceptor added here belongs only to this call's client; the listener below passes its
        // values straight to callBack.onProgress on whatever thread calls it.
        builder.addNetworkInterceptor(new ProgressResponseIntercepter(new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (PatchProxy.isSupport(new Object[]{new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10383, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10383, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // A null callBack is allowed; progress is then dropped.
                if (callBack != null) {
                    callBack.onProgress(bytesRead, contentLength, done);
                }
            }
        }));
        OkHttpClient okClient = builder.build();
        //request params
        if (params != null && params.keySet() != null) {
            // Each ContentValues entry is turned into a string with getAsString and appended to
            // urlBuilder by GetRequestUrlBuilder, in the key set's iteration order.
            for (String key : params.keySet()) {
                String value = params.getAsString(key);
                GetRequestUrlBuilder.buildUrl(urlBuilder, key, value);
            }
        }
        Request request = new Request.Builder().url(urlBuilder.toString()).build();
        Call okCall = okClient.newCall(request);
        // enqueue returns at once; the Callback below runs later on an OkHttp dispatcher thread.
        okCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, 10384, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, 10384, new Class[]{Call.class, IOException.class}, Void.TYPE);
                    return;
                }
                if (callBack != null) {
                    // The message falls back to an empty string when the exception or its message
                    // is missing, so callBack.onFailure never gets null from this path.
                    String errorMsg = "";
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        errorMsg = e.getMessage();
                    }
                    callBack.onFailure(errorMsg);
                }
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 10385, new Class[]{Call.class, okhttp3.Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 10385, new Class[]{Call.class, okhttp3.Response.class}, Void.TYPE);
                    return;
                }
                // processResponse stores the body on this dispatcher thread; it returns null only
                // when FileUtils.store reports failure, which becomes the "download failed"
                // message. An HTTP error status still reaches onSuccess, with its code in the
                // Response.
                Response permissionResponse = processResponse(filePath, response);
                if (permissionResponse == null) {
                    if (callBack != null) {
                        callBack.onFailure("download failed");
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(permissionResponse);
                }
            }
        });
        // The returned wrapper holds the same Call that was enqueued above.
        return new HttpCallWrapper(okCall);
    }

    /**
     * 网络请求结果处理
     *
     * @param filePath
     * @param response
     */
    private static Response processResponse(final String filePath, final okhttp3.Response response) {
        // Picks one of two modes by filePath. With an empty path the whole body is read into
        // memory: a reply with status 200 and body "ok" gives code 200 and those two bytes. With a
        // path, the body stream goes to FileUtils.store; success gives code 200 and an empty byte
        // array, while a failed store returns null, the only null result. The body is read and
        // closed here, so each response may pass through this method only once, and off the main
        // thread.
        if (PatchProxy.isSupport(new Object[]{filePath, response}, null, changeQuickRedirect, true, 10376, new Class[]{String.class, okhttp3.Response.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{filePath, response}, null, changeQuickRedirect, true, 10376, new Class[]{String.class, okhttp3.Response.class}, Response.class);
        }
        // Declared outside the try so the finally block can close it after either branch or after
        // an IOException.
        ResponseBody responseBody = null;
        int responseCode = 0;
        // Stays an empty array in file mode and on errors, so setBody never receives null.
        byte[] bytesData = new byte[0];
        if (response != null) {
            try {
                responseBody = response.body();
                if (TextUtils.isEmpty(filePath)) {
                    // bytes() loads the entire body at once, so memory use grows with the reply
                    // size.
                    bytesData = responseBody.bytes();
                    responseCode = response.code();
                } else {
                    // response.body() returns the same body object each time, so the finally block
                    // still closes the stream handed to store.
                    boolean successed = FileUtils.store(filePath, response.body().byteStream());
                    if (successed) {
                        responseCode = response.code();
                    } else {
                        // A return inside try still runs the finally block, so the body is closed
                        // on this path too.
                        return null;
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                // Leaves the code at 0, which is how callers see a read failure as distinct from
                // any HTTP status.
                responseCode = 0;
            } finally {
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        }
        // a missing response or a read error still yields a result, with code 0
        return new Response.Builder(responseCode).setBody(bytesData).build();
    }

    /**
     * 文件下载
     *
     * @param filePath
     * @param url
     * @param callBack
     * @return
     */
    public static HttpCallWrapper downloadFile(String filePath, String url, ResponseCallBackWithProgress callBack) {
        if (PatchProxy.isSupport(new Object[]{filePath, url, callBack}, null, changeQuickRedirect, true, 10379, new Class[]{String.class, String.class, ResponseCallBackWithProgress.class}, HttpCallWrapper.class)) {
            return (HttpCallWrapper) PatchProxy.accessDispatch(new Object[]{filePath, url, callBack}, null, changeQuickRedirect, true, 10379, new Class[]{String.class, String.class, ResponseCallBackWithProgress.class}, HttpCallWrapper.class);
        }
        // withProgress true makes get build a client whose interceptor reports through
        // OkHttpCallBack's listener; params are null, so url is sent as given. Progress, success
        // and failure are all posted to the main thread.
        return get(filePath, url, null, callBack, true);
    }

    /**
     * get请求
     *
     * @param filePath 要保存的文件路径
     * @param url
     * @param params
     * @param callBack
     */
    private static HttpCallWrapper get(String filePath, String url, ContentValues params, ResponseCallBack callBack, boolean withProgress) {
        // Shared worker for the public get and downloadFile: filePath selects memory or file mode
        // in processResponse, and withProgress selects the shared client or a per-call copy
        // carrying the progress interceptor.
        if (PatchProxy.isSupport(new Object[]{filePath, url, params, callBack, new Byte(withProgress ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10380, new Class[]{String.class, String.class, ContentValues.class, ResponseCallBack.class, Boolean.TYPE}, HttpCallWrapper.class)) {
            return (HttpCallWrapper) PatchProxy.accessDispatch(new Object[]{filePath, url, params, callBack, new Byte(withProgress ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10380, new Class[]{String.class, String.class, ContentValues.class, ResponseCallBack.class, Boolean.TYPE}, HttpCallWrapper.class);
        }
        if (TextUtils.isEmpty(url)) {
            return new HttpCallWrapper(null);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // The callback is built before the client because its ProgressListener must exist before
        // the interceptor can be registered.
        OkHttpCallBack okCallBack = new OkHttpCallBack(filePath, callBack);
        OkHttpClient okClient;
        if (!withProgress) {
            // Without progress no extra client is built, so plain requests reuse the shared
            // instance directly.
            okClient = CallOkHttp.sOkHttpClient;
        } else {
            //需要单独配置此ProgressResponseIntercepter
            OkHttpClient.Builder builder = CallOkHttp.sOkHttpClient.newBuilder();
            // getProgressListener caches its listener, so the interceptor and this callback share
            // one object that reports through the same AttachUIResponseCallBack.
            builder.addNetworkInterceptor(new ProgressResponseIntercepter(okCallBack.getProgressListener()));
            okClient = builder.build();
        }
        //request params
        if (params != null && params.keySet() != null) {
            for (String key : params.keySet()) {
                String value = params.getAsString(key);
                GetRequestUrlBuilder.buildUrl(urlBuilder, key, value);
            }
        }
        Request request = new Request.Builder().url(urlBuilder.toString()).build();
        Call okCall = okClient.newCall(request);
        // Results come back through OkHttpCallBack on a dispatcher thread, then through
        // AttachUIResponseCallBack onto the main looper.
        okCall.enqueue(okCallBack);
        return new HttpCallWrapper(okCall);
    }

    /**
     * get请求, sent directly (not through the app's signed client) with the app's user agent; used
     * for third-party tracking urls.
     *
     * @param url
     * @param params may be null
     * @param handler
     */
    public static void getWithUA(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // An empty url returns at once, and the handler receives nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A fresh AsyncHttpClient is created for each call, so the user agent set below affects
        // only this request.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(DEFAULT_USER_AGENT);
        client.get(url, params, handler);
    }

    /**
     * post请求
     *
     * @param url
     * @param param
     * @param callBack
     */
    public static void post(String url, ContentValues param, ResponseCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{url, param, callBack}, null, changeQuickRedirect, true, 10381, new Class[]{String.class, ContentValues.class, ResponseCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, param, callBack}, null, changeQuickRedirect, true, 10381, new Class[]{String.class, ContentValues.class, ResponseCallBack.class}, Void.TYPE);
            return;
        }
        // Sends param as a form body through the shared client and returns nothing, so the caller
        // holds no handle to the enqueued call.
        FormBody.Builder fb = new FormBody.Builder();
        // A null param sends an empty form; entries are added in the key set's order.
        if (param != null && param.keySet() != null) {
            for (String key : param.keySet()) {
                String value = param.getAsString(key);
                fb.add(key, value);
            }
        }

        FormBody requestBody = fb.build();

        // A null file path makes processResponse read the reply into memory; callBack is called on
        // the main thread.
        CallOkHttp.sOkHttpClient
                .newCall(new Request.Builder().url(url).post(requestBody).build())
                .enqueue(new OkHttpCallBack(null, callBack));
    }

    /**
     * 文件下载，同步方法
     *
     * @param filePath 文件保存类路径
     * @param url
     * @return
     */
    public static boolean downloadFileSync(String filePath, String url) {
        // Blocks the calling thread until the body is stored, so it must be called off the main
        // thread. Returns true only when FileUtils.store succeeds; an empty url, an IOException or
        // a failed store all give false. No progress is reported.
        if (PatchProxy.isSupport(new Object[]{filePath, url}, null, changeQuickRedirect, true, 10382, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filePath, url}, null, changeQuickRedirect, true, 10382, new Class[]{String.class, String.class}, Boolean.TYPE);
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        Request request = new Request.Builder().url(urlBuilder.toString()).build();
        // Uses the shared client as it is, with no progress interceptor.
        Call okCall = CallOkHttp.sOkHttpClient.newCall(request);
        okhttp3.Response response;
        try {
            response = okCall.execute();
            ResponseBody responseBody = null;
            if (response != null) {
                try {
                    responseBody = response.body();
                    // The finally block below closes the body whether store returns or throws,
                    // which releases the connection.
                    return FileUtils.store(filePath, response.body().byteStream());
                } finally {
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IOException or a null response.
        return false;
    }

    // okHttp处理网络请求回调
    private static class OkHttpCallBack implements Callback {
        /**
         * Adapts OkHttp's Callback to ResponseCallBack for a single request; this field feeds the
         * PatchProxy guards of this class and of its listener.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        // 目标文件路径
        private String mFilePath;
        /**
         * May be null; failures are then dropped and response bodies closed unread.
         */
        private ResponseCallBack mCallBack;
        /**
         * Created on the first getProgressListener call and reused afterwards.
         */
        private ProgressListener mProgressListener;
        /**
         * One per request, created lazily; it carries mFilePath so processResponse knows where to
         * write.
         */
        private AttachUIResponseCallBack mAttachUICallBack;

        public OkHttpCallBack(String filePath, ResponseCallBack callBack) {
            mCallBack = callBack;
            mFilePath = filePath;
        }

        public ProgressListener getProgressListener() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10394, new Class[0], ProgressListener.class)) {
                return (ProgressListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10394, new Class[0], ProgressListener.class);
            }
            // Lazy creation means get and the interceptor receive the same instance.
            if (mProgressListener == null) {
                mProgressListener = new ProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        if (PatchProxy.isSupport(new Object[]{new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10397, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10397, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        // Progress is forwarded only when the callback is a
                        // ResponseCallBackWithProgress; a plain ResponseCallBack never sees it.
                        if (mCallBack == null || !(mCallBack instanceof ResponseCallBackWithProgress)) {
                            return;
                        }
                        // Each update becomes its own Runnable on the main thread, so many small
                        // reads queue many posts.
                        getAttachUICallBack().onProgress((ResponseCallBackWithProgress) mCallBack, bytesRead, contentLength, done);
                    }
                };
            }
            return mProgressListener;
        }

        private AttachUIResponseCallBack getAttachUICallBack() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10393, new Class[0], AttachUIResponseCallBack.class)) {
                return (AttachUIResponseCallBack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10393, new Class[0], AttachUIResponseCallBack.class);
            }
            if (mAttachUICallBack == null) {
                // Built with the path given at construction, so file or memory mode is fixed for
                // the whole request.
                mAttachUICallBack = new AttachUIResponseCallBack(mFilePath);
            }
            return mAttachUICallBack;

        }

        @Override
        public void onFailure(final Call call, final IOException e) {
            if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, 10395, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, 10395, new Class[]{Call.class, IOException.class}, Void.TYPE);
                return;
            }
            // With no callback there is nothing to report, and a failed call has no body to close.
            if (mCallBack == null) {
                return;
            }
            getAttachUICallBack().onFailure(mCallBack, call, e);
        }

        @Override
        public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 10396, new Class[]{Call.class, okhttp3.Response.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 10396, new Class[]{Call.class, okhttp3.Response.class}, Void.TYPE);
                return;
            }
            // With no callback the body is closed unread, so the connection goes back to the pool
            // instead of staying held.
            if (mCallBack == null) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    responseBody.close();
                }
                return;
            }
            // Hands over the open response; AttachUIResponseCallBack reads and closes it on this
            // same thread before posting.
            getAttachUICallBack().onSuccess(mCallBack, call, response);
        }
    }

    /**
     * 在UI线程中分发回调
     */
    private static class AttachUIResponseCallBack {
        /**
         * Reads responses on the calling thread and moves only the final notifications to the main
         * thread, reusing one Handler for every post.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mFilePath;
        /**
         * Bound to the main looper, so Runnables run in the order they were posted; progress
         * posted before onSuccess posts its result is delivered first.
         */
        private Handler mDispatchHandler;

        public AttachUIResponseCallBack(String filePath) {
            mFilePath = filePath;

        }

        private Handler getDispatchHandler() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10386, new Class[0], Handler.class)) {
                return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10386, new Class[0], Handler.class);
            }
            if (mDispatchHandler == null) {
                // Looper.getMainLooper works from any thread, so a dispatcher thread can create
                // this Handler.
                mDispatchHandler = new Handler(Looper.getMainLooper());
            }
            return mDispatchHandler;
        }

        public void onSuccess(final ResponseCallBack callBack, final Call call, final okhttp3.Response response) {
            if (PatchProxy.isSupport(new Object[]{callBack, call, response}, this, changeQuickRedirect, false, 10387, new Class[]{ResponseCallBack.class, Call.class, okhttp3.Response.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callBack, call, response}, this, changeQuickRedirect, false, 10387, new Class[]{ResponseCallBack.class, Call.class, okhttp3.Response.class}, Void.TYPE);
                return;
            }
            // processResponse runs here, before posting, so body reads and file writes stay off
            // the main thread and only the finished result crosses over.
            final Response result = processResponse(mFilePath, response);
            getDispatchHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10390, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10390, new Class[0], Void.TYPE);
                        return;
                    }
                    if (callBack != null) {
                        // A null result only means FileUtils.store failed in file mode.
                        if (result == null) {
                            callBack.onFailure("download fail");
                        } else {
                            callBack.onSuccess(result);
                        }
                    }
                }
            });
        }

        public void onProgress(final ResponseCallBackWithProgress callBackWithProgress, final long bytesRead, final long contentLength, final boolean done) {
            if (PatchProxy.isSupport(new Object[]{callBackWithProgress, new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10388, new Class[]{ResponseCallBackWithProgress.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callBackWithProgress, new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10388, new Class[]{ResponseCallBackWithProgress.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // The values are captured as final parameters, so each Runnable reports the snapshot
            // from its own update.
            getDispatchHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10391, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10391, new Class[0], Void.TYPE);
                        return;
                    }
                    if (callBackWithProgress != null) {
                        callBackWithProgress.onProgress(bytesRead, contentLength, done);
                    }
                }
            });
        }

        public void onFailure(final ResponseCallBack callBack, final Call call, final IOException e) {
            if (PatchProxy.isSupport(new Object[]{callBack, call, e}, this, changeQuickRedirect, false, 10389, new Class[]{ResponseCallBack.class, Call.class, IOException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callBack, call, e}, this, changeQuickRedirect, false, 10389, new Class[]{ResponseCallBack.class, Call.class, IOException.class}, Void.TYPE);
                return;
            }
            getDispatchHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10392, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10392, new Class[0], Void.TYPE);
                        return;
                    }
                    if (callBack != null) {
                        // Empty-string fallback for a missing exception or message, applied on the
                        // main thread before onFailure.
                        String errorMsg = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            errorMsg = e.getMessage();
                        }
                        callBack.onFailure(errorMsg);
                    }
                }
            });
        }

    }

    /**
     * 网络请求回调
     */
    public interface ResponseCallBack {
        /**
         * Called for HTTP error statuses too; the status is in the Response built by
         * processResponse, and it is 0 after a read error.
         */
        void onSuccess(Response response);

        /**
         * Receives the exception message, an empty string, or a fixed text when a file could not
         * be stored.
         */
        void onFailure(String errorMsg);
    }

    public interface ResponseCallBackWithProgress extends ResponseCallBack {
        /**
         * Only the private get with withProgress true and downloadWithNonUIThreadCallback call
         * this, the first on the main thread and the second on OkHttp's threads.
         */
        void onProgress(long bytesRead, long contentLength, boolean done);
    }
}
