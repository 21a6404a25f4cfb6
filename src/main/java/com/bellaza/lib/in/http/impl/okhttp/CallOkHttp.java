/*
 * Sends HTTP GET and form-POST requests through OkHttp on behalf of the BaseCall framework. The
 * static initialize method builds one shared client that every instance uses. That client has a
 * persistent cookie jar, a user-agent network interceptor, a host-redirect interceptor and an
 * optional HappyDNS resolver, and it must be built before any request method runs. Each instance
 * collects parameters, headers and inserted cookies, then a get or post method finalizes the URL
 * or form body, adds the Cookie and host headers, and runs the call. Synchronous calls go through
 * execute, asynchronous ones through responseCallback, and both report to mCallback.
 */
package com.bellaza.lib.in.http.impl.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.http.utils.HappyDnsUtils;
import com.bellaza.lib.in.http.RequestParameters;
import com.bellaza.lib.in.http.Response;
import com.bellaza.lib.in.http.impl.BaseCall;
import com.bellaza.lib.in.http.impl.okhttp.cookie.ClearableCookieJar;
import com.bellaza.lib.in.http.impl.okhttp.cookie.PersistentCookieJar;
import com.bellaza.lib.in.http.impl.okhttp.cookie.cache.SetCookieCache;
import com.bellaza.lib.in.http.impl.okhttp.cookie.persistence.SharedPrefsCookiePersistor;
import com.bellaza.lib.in.http.impl.okhttp.interceptor.UserAgentInterceptor;
import com.bellaza.lib.in.http.interfaces.Callback;
import com.bellaza.lib.in.http.utils.HttpLog;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CallOkHttp extends BaseCall<RequestParameters, Response> {
    /**
     * Shared by all instances and null until initialize has run, so request methods called earlier
     * fail on a null client.
     */
    public static OkHttpClient sOkHttpClient;
    public static ClearableCookieJar cookieJar;
    private Call call;
    private Request request;
    /**
     * Reused for every request this instance sends, so headers added via addHeader carry over into
     * later requests.
     */
    private final Request.Builder requestBuilder = new Request.Builder();
    /**
     * Keyed by cookie name only, so inserting a second cookie with the same name replaces the
     * first even when its domain or path differs.
     */
    private Map<String, Cookie> cookieMap;

    /**
     * Scratch list refilled from cookieMap each time addCookieHeader runs.
     */
    private List<Cookie> cookieList = new ArrayList<Cookie>();

    public CallOkHttp(String host, String api) {
        super(host, api);
        mParams = new RequestParameters();
    }
    
    public static void initialize(Context context) {
    	// Cookies are kept in an in-memory cache and persisted to shared preferences, so they
    	// survive restarts.
    	cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        builder.addNetworkInterceptor(new UserAgentInterceptor());
        builder.cookieJar(cookieJar);
        // -Dbellaza.server=HOST:PORT sends requests for the .example hosts to that server (path and query kept)
        builder.addInterceptor(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty("bellaza.server");
                if (!TextUtils.isEmpty(server) && request.url().host().endsWith(".example")) {
                    int colon = server.lastIndexOf(':');
                    // Only scheme, host and port are replaced, so the original path and query stay
                    // unchanged, and the scheme becomes plain http even for https URLs.
                    request = request.newBuilder().url(request.url().newBuilder().scheme("http")
                            .host(server.substring(0, colon)).port(Integer.parseInt(server.substring(colon + 1)))
                            .build()).build();
                }
                return chain.proceed(request);
            }
        });
        
        // resolve hosts through HappyDNS when a manager is available
        final DnsManager dnsManager = HappyDnsUtils.createDnsManager();
        if (dnsManager != null){
			builder.dns(new Dns() {
				@Override
				public List<InetAddress> lookup(String hostname) throws UnknownHostException {
					InetAddress[] inetAddresses = null;
					try {
						// An IOException from the resolver is rethrown as UnknownHostException,
						// the only checked exception Dns.lookup declares.
						inetAddresses = dnsManager.queryInetAdress(new Domain(hostname));
					} catch (IOException e) {
						e.printStackTrace();
						throw new UnknownHostException(e.getMessage());
					}
					// A null answer is treated as a resolution failure rather than an empty list.
					if (inetAddresses == null){
						throw new UnknownHostException(hostname + " resolve failed");
					}
					List<InetAddress> res = new ArrayList<InetAddress>();
					Collections.addAll(res, inetAddresses);
					return res;
				}
			});
        }
        sOkHttpClient = builder.build();
    }

    public void setParams(RequestParameters params){
        mParams = params;
    }

    private void fillUrlParams(){
        // Clears the buffer first so repeated GETs on one instance do not append host and API
        // twice.
        mUrl.delete(0, mUrl.length());
        mUrl.append(mHost).append(mAPI);
        for (Map.Entry<String, String> entry : mParams.mParams.entrySet()) {
            buildUrl(entry.getKey(), entry.getValue());
        }
    }

    /**
     * POST methods never call fillUrlParams, so parameters travel only in this body and the URL is
     * whatever mUrl already holds.
     */
    private RequestBody buildFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.mParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Blocks the calling thread. On IOException the result has code 0 and no body. The body is
     * read fully into memory and closed in finally.
     */
    private Response execute(Request request) {
        call = sOkHttpClient.newCall(request);
        ResponseBody body = null;
        Response nmyResponse = null;
        try {
            okhttp3.Response response = call.execute();
            body = response.body();
            nmyResponse = new Response.Builder(response.code()).setBody(body.bytes()).build();
        } catch (IOException e) {
            e.printStackTrace();
            nmyResponse = new Response.Builder(0).build();
        } finally {
            if (body != null) {
                body.close();
            }
        }
        return nmyResponse;
    }

    /**
     * Joins name=value pairs with "; ", for example cookies a=1 and b=2 give "a=1; b=2". An empty
     * list gives an empty string.
     */
    private String buildCookieString(final List<Cookie> cookies) {
        StringBuilder cookieString = new StringBuilder();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieString.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieString.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieString.toString();
    }

    /**
     * Does nothing until insertCookie has created cookieMap. header() replaces, so repeated sends
     * keep a single Cookie header.
     */
    private void addCookieHeader(){
        if (cookieMap != null){
        	cookieList.clear();
        	for (Map.Entry<String, Cookie> entry : cookieMap.entrySet()){
        		cookieList.add(entry.getValue());
        	}
        	
        	requestBuilder.header("Cookie", buildCookieString(cookieList));
        }
    }
    
    /**
     * Uses header() so repeated sends keep one host value. It is skipped when mRealHost is null or
     * empty.
     */
    public void addHostHeader(){
    	if (!TextUtils.isEmpty(mRealHost)){
    		requestBuilder.header("host", mRealHost);
    	}
    }

    @Override
    public void postSync(Callback callback) {
        // Nothing is sent unless validateCallback passes. A network error still reaches onSuccess,
        // as a Response with code 0.
        mCallback = callback;

        RequestBody body = buildFormBody();
        addCookieHeader();
        addHostHeader();
        request = requestBuilder.url(mUrl.toString()).post(body).build();

        if (validateCallback()) {
            mCallback.onSuccess(execute(request));
            mCallback.onFinish();
        }
    }

    @Override
    public void postAsync(Callback callback) {
        mCallback = callback;
        if (validateCallback()) {
            // onStart fires before the request is built. The result later arrives on an OkHttp
            // dispatcher thread through responseCallback.
            mCallback.onStart();
        }

        RequestBody body = buildFormBody();
        addCookieHeader();
        addHostHeader();
        request = requestBuilder.url(mUrl.toString()).post(body).build();

        call = sOkHttpClient.newCall(request);
        call.enqueue(responseCallback);
    }

    @Override
    public void getSync(Callback callback) {
        mCallback = callback;

        fillUrlParams();
        addCookieHeader();
        addHostHeader();
        request = requestBuilder.url(mUrl.toString()).build();

        if (validateCallback()) {
            mCallback.onSuccess(execute(request));
            mCallback.onFinish();
        }
    }

    /**
     * Variant without a callback that returns the Response directly, with code 0 on IOException.
     */
    @Override
    public Response getSync() {
        fillUrlParams();
        addCookieHeader();
        addHostHeader();
        request = requestBuilder.url(mUrl.toString()).build();
        return execute(request);
    }

    @Override
    public void getAsync(Callback callback) {
    	HttpLog.d("CallOkHttp", "getAsync");
        mCallback = callback;
        if (validateCallback()) {
            mCallback.onStart();
        }
        fillUrlParams();
        addCookieHeader();
        addHostHeader();
        // a timestamp request without a scheme is sent to the fixed timestamp address
        if (mUrl.toString().contains("timestamp.php") && !mUrl.toString().contains("http://")
                && !mUrl.toString().contains("https://")) {
            // Replacing the buffer drops any query parameters fillUrlParams appended.
            mUrl = new StringBuilder();
            mUrl.append("http://www.app.example/").append("timestamp.php");
        }
        request = requestBuilder.url(mUrl.toString()).build();
        call = sOkHttpClient.newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * Shared by every async request of this instance, and it reads mCallback at completion time. A
     * callback set by a later call before an earlier one finishes therefore receives the earlier
     * result.
     */
    private okhttp3.Callback responseCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            if (e != null) {
            	HttpLog.e("CallOkHttp", "FAILURE" + e.getMessage());
            }
            if (validateCallback()) {
                // Uses the same code 0 as a synchronous IOException, but adds an empty body and
                // goes to onFailure instead of onSuccess.
                Response response = new Response.Builder(0).setBody(new byte[0]).build();
                mCallback.onFailure(response);
                mCallback.onFinish();
            }
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            // Starts empty, so a failed body read still reports onSuccess with the real status
            // code and no bytes.
            byte[] buffer = new byte[0];
            ResponseBody body = null;
            try {
                body = response.body();
                buffer = body.bytes();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (body != null) {
                    body.close();
                }
            }
            HttpLog.d("CallOkHttp", "SUCCESS");
            if (validateCallback()) {
                Response result = new Response.Builder(response.code()).setBody(buffer).build();
                mCallback.onSuccess(result);
                mCallback.onFinish();
            }
        }
    };

    @Override
    public void cancel() {
        // Only the most recently created call is cancelled. Before any request is sent, call is
        // null and nothing happens.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void addHeader(String key, String value) {
        // Appends rather than replaces, so adding the same key twice sends both values on every
        // later request from this instance.
        requestBuilder.addHeader(key, value);
    }

    @Override
    public void putParam(String key, Object value) {
        mParams.putParam(key, value);
    }

    @Override
    public void removeParam(String key) {
        mParams.removeParam(key);
    }
    
	@Override
	public void insertCookie(String domain, String path, String name, String value, long expiresAt) {
		// Created lazily, and its presence is what makes addCookieHeader send a Cookie header.
		if (cookieMap == null){
			cookieMap = new HashMap<String, Cookie>();
		}

		// These cookies go straight into this instance's Cookie header and are not added to the
		// shared cookieJar.
		Cookie cookie = new Cookie.Builder().domain(domain).path(path).name(name).value(value).expiresAt(expiresAt).build();
		cookieMap.put(name, cookie);
	}

}
