/*
 * Builds, signs and sends one HTTP request, then hands the parsed result to listeners on the main
 * thread. Callers add parameters with putParam and set listeners, then call an excute variant.
 * That variant picks a ParseResponseProcessor and registers with the Fetcher singleton; when a
 * timestamp arrives, onFetched calls start, which signs the collected parameters, adds cookies and
 * sends a GET or POST through HttpClient. The shared mCallback gets the answer and posts parsing
 * to DispatcherHandler, which calls OnCompleteListener. executeSync follows the same signing path
 * for GET but blocks and returns the parsed object itself.
 */
package com.bellaza.infashion.lib.http.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.bellaza.infashion.lib.api.BellazaEncryptAPI;
import com.bellaza.infashion.lib.http.HttpLog;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.bean.BeanResponse;
import com.bellaza.infashion.lib.http.encrypt.Generator;
import com.bellaza.infashion.lib.http.timestamp.Fetcher;
import com.bellaza.lib.in.http.DataProvider;
import com.bellaza.lib.in.http.Http;
import com.bellaza.lib.in.http.HttpClient;
import com.bellaza.lib.in.http.Response;
import com.bellaza.lib.in.http.interfaces.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpCore implements Fetcher.OnFetchedListener {
	public static final String TAG = "HttpCore";

	/**
	 * SIGN is the query key for the plain signature, and ENCRYPT_KEY_PARAMETER is used twice: as
	 * the query key for the encrypted argument and as the key name passed to
	 * BellazaEncryptAPI.encrypt.
	 */
	public static final String SIGN = "sign";
	public static final String HOST = "host";
	public static final String ENCRYPT_KEY_PARAMETER = "_dcarg";
	public static final String DECRYPT_KEY_INITIAL = "_body_crypt";

	/**
	 * Status codes handed to OnCompleteListener.doFailure for local errors, in place of an HTTP
	 * status.
	 */
	public static final int CODE_ERROR_JSONPARSE = 1002;
	public static final int CODE_ERROR_NONE_RESPONSE = 1003;

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	/**
	 * Message.what values read by DispatcherHandler; PARSE_ASYNC is 0, the same value
	 * parseResponse uses for a successful parse.
	 */
	private static final int PARSE_ASYNC = 0;
	private static final int PARSE_SYNC = 1;
	private static final int PARSE_NO_CLAZZ = -100;

	/**
	 * Values for mClientType; setClientType only stores them.
	 */
	public static final int CLIENT_TYPE_NORMAL = 0;
	public static final int CLIENT_TYPE_STATISTICS = 1;
	public static final int CLIENT_TYPE_LOOP = 2;

	public static ChangeQuickRedirect changeQuickRedirect;

	protected DataProvider mDataProvider;

	/**
	 * Held weakly so a pending request does not keep an Activity alive; checkContextStatus treats
	 * a cleared reference as "do not deliver".
	 */
	protected WeakReference<Context> mContext;
	protected StringBuilder mUrl;
	private HttpClient mClient;
	protected int mMethod = METHOD_GET;
	protected boolean mUseEncrypt;
	protected boolean mUserCommonParameters = true;
	/**
	 * Every accepted parameter is also recorded here, because start and startSync pass this map to
	 * Generator.generate to build the signature.
	 */
	protected HashMap<String, String> mEncrypt;
	/**
	 * Read only in getCarg, where Generator.order of this map is appended after the sign.
	 */
	protected HashMap<String, String> mCommon;
	protected String mHost;
	private IResponseListener mIResponseListener;
	private boolean mIsNeedDecryptResponse;
	private OnCompleteListener mOnCompleteListener;
	private DispatcherHandler mDispatcherHandler;
	private boolean mShouldCache = false;
	private int mParseType = PARSE_ASYNC;
	private ParseResponseProcessor mParseResponseProcessor;
	protected String mAPI;
	private int mClientType = CLIENT_TYPE_NORMAL;

	public void setClientType(int type) {
		mClientType = type;
	}

	public HttpCore(Context context, int method, String host, String api) {
		init();
		mContext = new WeakReference<Context>(context);
		mMethod = method;
		mHost = host;
		mClient = new HttpClient(context, mHost, api);
		mEncrypt = new HashMap<String, String>();
		mCommon = new HashMap<String, String>();
		mUrl = new StringBuilder();
		mDispatcherHandler = new DispatcherHandler();
		mUrl.append(mHost).append(api);
		mAPI = api;
	}

	private void init() {
		// If PatchProxy reports a replacement for this method, the call is sent there and the rest
		// of the body is skipped; the same guard opens most methods below.
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10510, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10510, new Class[]{}, Void.TYPE);
			return;
		}
		mDataProvider = Http.sDataProvider;
		mUseEncrypt = mDataProvider.isEncryptEnable();
	}

	public void setIsNeedDecryptResponse(boolean isNeedDecryptResponse) {
		mIsNeedDecryptResponse = isNeedDecryptResponse;
	}

	public void setIResponseListener(IResponseListener listener) {
		mIResponseListener = listener;
	}

	/**
	 * The listener is passed on to DispatcherHandler as well, since the handler calls it without
	 * going through this object.
	 */
	public void setOnCompleteListener(OnCompleteListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10511, new Class[]{OnCompleteListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10511, new Class[]{OnCompleteListener.class}, Void.TYPE);
			return;
		}
		mOnCompleteListener = listener;
		mDispatcherHandler.setOnCompleteListener(mOnCompleteListener);
	}

	/**
	 * 是否要缓存
	 * 
	 * @param enable
	 */
	public void setCacheEnable(boolean enable) {
		mShouldCache = enable;
	}

	public void excute() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10512, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10512, new Class[]{}, Void.TYPE);
			return;
		}
		// Without a class to parse into, the body is ignored and success is reported with a
		// BaseBean whose code is the HTTP status as text, e.g. 200 becomes "200".
		mParseResponseProcessor = new ParseResponseProcessor() {

			@Override
			public void parse(int statusCode, byte[] response) {
				if (PatchProxy.isSupport(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 10530, new Class[]{int.class, byte[].class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 10530, new Class[]{int.class, byte[].class}, Void.TYPE);
					return;
				}
				BaseBean baseBean = new BaseBean();
				baseBean.succ = true;
				baseBean.code = statusCode + "";
				BeanResponse beanResponse = new BeanResponse(statusCode, baseBean, "");
				Message message = new Message();
				message.what = PARSE_NO_CLAZZ;
				message.obj = beanResponse;
				mDispatcherHandler.sendMessage(message);
			}
		};
		doExecute();
	}

	public void excute(final Class<?> clazz) {
		if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, 10513, new Class[]{Class.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, 10513, new Class[]{Class.class}, Void.TYPE);
			return;
		}
		// The body is parsed into clazz, and parseResponse posts the result to the handler because
		// of PARSE_ASYNC.
		mParseResponseProcessor = new ParseResponseProcessor() {

			@Override
			public void parse(int statusCode, byte[] response) {
				if (PatchProxy.isSupport(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 10531, new Class[]{int.class, byte[].class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 10531, new Class[]{int.class, byte[].class}, Void.TYPE);
					return;
				}
				parseResponse(clazz, statusCode, response, PARSE_ASYNC);
			}
		};
		doExecute();
	}

	/**
	 * Bytes are turned into a String with the platform default charset; a null body becomes "".
	 * The DataProvider may rewrite the text before it is parsed and before onGotResponse sees it.
	 * With PARSE_SYNC nothing is posted and the caller reads the returned BeanResponse; with
	 * PARSE_ASYNC the same result also goes to DispatcherHandler.
	 */
	private BeanResponse parseResponse(final Class<?> clazz, int statusCode, byte[] response, int parseType) {
		int what = -1;
		if (PatchProxy.isSupport(new Object[]{clazz, statusCode, response, parseType}, this, changeQuickRedirect, false, 10514, new Class[]{Class.class, int.class, byte[].class, int.class}, BeanResponse.class)) {
			return (BeanResponse) PatchProxy.accessDispatch(new Object[]{clazz, statusCode, response, parseType}, this, changeQuickRedirect, false, 10514, new Class[]{Class.class, int.class, byte[].class, int.class}, BeanResponse.class);
		}
		String str_response = "";
		if (response != null) {
			str_response = new String(response);
		}
		str_response = Http.sDataProvider.preProcessHttpResponse(mAPI, str_response);
		long start2ParseTimestamp = System.currentTimeMillis();
		HttpLog.loge("parse: " + str_response, false);
		onGotResponse(str_response);
		BeanResponse beanResponse;
		try {
			// The fastjson SupportArrayToBean feature lets a JSON array fill the bean's fields by
			// position, besides a normal object. The cast needs clazz to extend BaseBean.
			BaseBean gsonObject = (BaseBean) JSON.parseObject(str_response, clazz, Feature.SupportArrayToBean);
			HttpLog.loge("json parse interval: " + (System.currentTimeMillis() - start2ParseTimestamp));
			if (gsonObject != null) {
				// remember the server timestamp for the next request
				Fetcher.sTimestamp = gsonObject.timestamp;
			}
			beanResponse = new BeanResponse(statusCode, gsonObject, str_response);
			what = 0;
		} catch (JSONException e) {
			e.printStackTrace();
			HttpLog.loge("doFailure\n" + e.getMessage());
			// A parse error carries a null object, so DispatcherHandler reports it as
			// CODE_ERROR_NONE_RESPONSE with an empty string.
			beanResponse = new BeanResponse(CODE_ERROR_JSONPARSE, null, str_response);
			what = -1;
		}
		if (parseType == PARSE_ASYNC) {
			Message message = new Message();
			message.what = what;
			message.obj = beanResponse;
			mDispatcherHandler.sendMessage(message);
		}

		return beanResponse;
	}

	/**
	 * Called with the preprocessed body text on every parse, before JSON parsing is tried.
	 */
	public abstract void onGotResponse(String response);

	/**
	 * The caller's processor replaces the built-in parsing and gets the raw status and bytes.
	 * mCallback calls it only when an OnCompleteListener is set.
	 */
	public void excute(ParseResponseProcessor processor) {
		if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, false, 10515, new Class[]{ParseResponseProcessor.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, false, 10515, new Class[]{ParseResponseProcessor.class}, Void.TYPE);
			return;
		}
		mParseType = PARSE_ASYNC;
		mParseResponseProcessor = processor;
		doExecute();
	}

	/**
	 * The request is not sent here: this object waits as a Fetcher listener, and start runs from
	 * onFetched once a timestamp is available.
	 */
	private void doExecute() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10516, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10516, new Class[]{}, Void.TYPE);
			return;
		}
		Fetcher.getInstance().addListener(this);
		Fetcher.getInstance().fetch();
	}

	/**
	 * 添加header
	 * 
	 * @param key
	 * @param value
	 */
	public void addHeader(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 10517, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 10517, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		mClient.mProxy.addHeader(key, value);
	}

	/**
	 * Empty or null values are dropped before key.trim, so they never reach the request or the
	 * signature. For POST the pair goes both into the parameters and onto the URL.
	 */
	public void putParam(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 10518, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 10518, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(value)) {
			return;
		}
		key = key.trim();
		value = value.trim();
		switch (mMethod) {
		case METHOD_GET:
			mClient.mProxy.putParam(key, value);
			break;
		case METHOD_POST:
			mClient.mProxy.putParam(key, value);
			mClient.mProxy.buildUrl(key, value);
			break;
		}
		mEncrypt.put(key, value);
	}

	/**
	 * @param key
	 * @param value
	 * @param serverParamValid 为 true 且是 POST 请求时，参数同时拼接到 URL 上
	 */
	public void putParam(String key, String value, boolean serverParamValid) {
		// Same as the two-argument form, except the pair is added to the URL only when
		// serverParamValid is true and the method is POST. A null key is left untrimmed instead of
		// being trimmed.
		if (PatchProxy.isSupport(new Object[]{key, value, new Byte(serverParamValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10519, new Class[]{String.class, String.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value, new Byte(serverParamValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10519, new Class[]{String.class, String.class, boolean.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(value)) {
			return;
		}
		if (key != null) {
			key = key.trim();
		}
		if (value != null) {
			value = value.trim();
		}

		if (serverParamValid) {
			if (mMethod == METHOD_POST) {
				mClient.mProxy.buildUrl(key, value);
			}
		}
		mClient.mProxy.putParam(key, value);
		mEncrypt.put(key, value);
	}

	/**
	 * The key is removed from both the request and the signature map, so a later signature no
	 * longer covers it.
	 */
	public void clearParam(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 10520, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 10520, new Class[]{String.class}, Void.TYPE);
			return;
		}
		mClient.mProxy.removeParam(key);
		mEncrypt.remove(key);
	}

	@Override
	public void onFetched(String timestamp) {
		if (PatchProxy.isSupport(new Object[]{timestamp}, this, changeQuickRedirect, false, 10521, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{timestamp}, this, changeQuickRedirect, false, 10521, new Class[]{String.class}, Void.TYPE);
			return;
		}
		HttpLog.loge("onFetched >>> timestamp: " + timestamp);
		start(timestamp);
	}

	/**
	 * Decrypts a body using the key name DECRYPT_KEY_INITIAL.
	 */
	private static String decryptInitial(String encryptBody) {
		if (PatchProxy.isSupport(new Object[]{encryptBody}, null, changeQuickRedirect, true, 10522, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{encryptBody}, null, changeQuickRedirect, true, 10522, new Class[]{String.class}, String.class);
		}
		return BellazaEncryptAPI.instance().decrypt(encryptBody, DECRYPT_KEY_INITIAL);
	}

	private String getCarg(String sign) {
		if (PatchProxy.isSupport(new Object[]{sign}, this, changeQuickRedirect, false, 10523, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{sign}, this, changeQuickRedirect, false, 10523, new Class[]{String.class}, String.class);
		}
		// The source text is "sign=<sign>&" followed by Generator.order of mCommon, then encrypted
		// under the ENCRYPT_KEY_PARAMETER key name.
		String source = SIGN + "=" + sign + "&" + Generator.order(mCommon);
		return BellazaEncryptAPI.instance().encrypt(source, ENCRYPT_KEY_PARAMETER);
	}

	/**
	 * Each non-empty cookie from the DataProvider is added to the client with path "/" and an
	 * expiry one calendar month from now.
	 */
	private void setCookie() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10524, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10524, new Class[]{}, Void.TYPE);
			return;
		}
		Map<String, String> cookies = mDataProvider.getCookies();
		if (cookies != null) {
			// 取二级域名
			String userHost = Uri.parse(mUrl.toString()).getHost();
			// Drops the first label of the host, for example "m.shop.com" becomes "shop.com". A
			// host without a dot gives indexOf -1, so substring(0) keeps the whole host.
			String domain = userHost.substring(userHost.indexOf(".") + 1);
			Calendar calendar = new GregorianCalendar();
			calendar.add(GregorianCalendar.MONTH, 1);
			for (String key : cookies.keySet()) {
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cookies.get(key))) {
					mClient.mProxy.insertCookie(domain, "/", key, cookies.get(key), calendar.getTimeInMillis());
				}
			}
		}
	}

	/**
	 * Returns null for an empty string, a null class, or any parse exception, which is swallowed.
	 */
	public Object parseObject(String jsonString, Class<?> clazz) {
		if (PatchProxy.isSupport(new Object[]{jsonString, clazz}, this, changeQuickRedirect, false, 10525, new Class[]{String.class, Class.class}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{jsonString, clazz}, this, changeQuickRedirect, false, 10525, new Class[]{String.class, Class.class}, Object.class);
		}

		if (!TextUtils.isEmpty(jsonString) && clazz != null) {
			Object object = null;
			try {
				object = JSON.parseObject(jsonString, clazz, Feature.SupportArrayToBean);
			} catch (Exception e) {

			}
			return object;
		} else {
			return null;
		}
	}

	/**
	 * 同步请求使用
	 */
	@SuppressWarnings("unchecked")
	public <T> T executeSync(final Class<?> clazz) {
		if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, 10526, new Class[]{Class.class}, Object.class)) {
			return (T) PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, 10526, new Class[]{Class.class}, Object.class);
		}
		// If no timestamp comes back, no request is sent and null is returned.
		String timestamp = Fetcher.getInstance().getTimeStampSync();
		Object object = null;
		if (!TextUtils.isEmpty(timestamp)) {
			object = startSync(timestamp, clazz);
		}
		return (T) object;
	}

	/**
	 * Signs and adds cookies the same way start does, but only GET sends a request; for any other
	 * method null is returned. Parsing uses PARSE_SYNC, so no listener is called.
	 */
	private <T> T startSync(String timestamp, final Class<?> clazz) {
		if (PatchProxy.isSupport(new Object[]{timestamp, clazz}, this, changeQuickRedirect, false, 10527, new Class[]{String.class, Class.class}, Object.class)) {
			return (T) PatchProxy.accessDispatch(new Object[]{timestamp, clazz}, this, changeQuickRedirect, false, 10527, new Class[]{String.class, Class.class}, Object.class);
		}
		HttpLog.loge(Generator.class.getSimpleName(), "startsync generate sign for " + mAPI);
		String sign = Generator.generate(mEncrypt, timestamp);
		String carg = getCarg(sign);
		setCookie();

		Object object = null;
		switch (mMethod) {
		case METHOD_GET:
			HttpLog.loge("METHOD_GET >>>" + mClient.toString());
			if (mUserCommonParameters && mUseEncrypt) {
				mClient.mProxy.putParam(ENCRYPT_KEY_PARAMETER, carg);
			} else {
				mClient.mProxy.putParam(SIGN, sign);
			}
			final Response respone = mClient.mProxy.getSync();
			BeanResponse beanResponse = parseResponse(clazz, respone.code, respone.responseBody, PARSE_SYNC);
			if (beanResponse != null && beanResponse.object != null) {
				object = beanResponse.object;
			}
			break;
		}
		return (T) object;
	}

	/**
	 * The signature covers mEncrypt and the fetched timestamp. With encryption on, the encrypted
	 * argument is sent as _dcarg; otherwise the plain sign is sent. For GET it goes into the query
	 * parameters, and for POST buildUrl adds it to the URL. onRequest fires right after the call
	 * is handed to the client, not when the answer arrives.
	 */
	public void start(final String timestamp) {
		if (PatchProxy.isSupport(new Object[]{timestamp}, this, changeQuickRedirect, false, 10528, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{timestamp}, this, changeQuickRedirect, false, 10528, new Class[]{String.class}, Void.TYPE);
			return;
		}
		HttpLog.loge(Generator.class.getSimpleName(), "generate sign for " + mAPI);
		String sign = Generator.generate(mEncrypt, timestamp);
		String carg = getCarg(sign);
		setCookie();
		switch (mMethod) {
		case METHOD_GET:
			HttpLog.loge("METHOD_GET >>>" + mClient.toString());
			if (mUserCommonParameters && mUseEncrypt) {
				mClient.mProxy.putParam(ENCRYPT_KEY_PARAMETER, carg);
			} else {
				mClient.mProxy.putParam(SIGN, sign);
			}
			mClient.mProxy.getAsync(mCallback);
			if (mIResponseListener != null) {
				mIResponseListener.onRequest();
			}
			break;

		case METHOD_POST:
			HttpLog.loge("METHOD_POST >>>" + mClient.toString());
			if (mUserCommonParameters && mUseEncrypt) {
				mClient.mProxy.buildUrl(ENCRYPT_KEY_PARAMETER, carg);
			} else {
				mClient.mProxy.buildUrl(SIGN, sign);
			}
			mClient.mProxy.postAsync(mCallback);
			if (mIResponseListener != null) {
				mIResponseListener.onRequest();
			}
			break;
		}
	}

	/**
	 * An Application context, or any context that is not an Activity, always passes. An Activity
	 * fails while finishing, and on API 17 and above also once destroyed, because isDestroyed
	 * exists only from that level.
	 */
	private boolean checkContextStatus() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10529, new Class[]{}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10529, new Class[]{}, Boolean.TYPE);
		}
		boolean canRun = false;
		if (mContext == null || mContext.get() == null) {
			canRun = false;
		} else {
			Context context = mContext.get();
			if (context instanceof Application) {
				canRun = true;
			} else if (context instanceof Activity) {
				// 4.2+
				if (Build.VERSION.SDK_INT >= 17) {
					if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
						canRun = false;
					} else if (!((Activity) context).isFinishing()) {
						canRun = true;
					}
				} else if (!((Activity) context).isFinishing()) {
					canRun = true;
				}
			} else {
				canRun = true;
			}
		}
		return canRun;
	}

	private Callback mCallback = new Callback() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(final Response response) {
			if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10532, new Class[]{Response.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10532, new Class[]{Response.class}, Void.TYPE);
				return;
			}
			// Answers for a gone or finishing Activity are dropped silently, so neither onResponse
			// nor any completion callback fires.
			if (!checkContextStatus()) {
				return;
			}
			if (mIResponseListener != null) {
				mIResponseListener.onResponse();
			}
			// Parsing happens only when a completion listener is set. onResponse fires either way.
			// The listener is checked on the main thread: callers set it right after excute, and a
			// quick answer may come back before that.
			mDispatcherHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mOnCompleteListener != null) {
						mParseResponseProcessor.parse(response.code, response.responseBody);
					}
				}
			});
		}

		@Override
		public void onFailure(final Response response) {
			if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10533, new Class[]{Response.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10533, new Class[]{Response.class}, Void.TYPE);
				return;
			}
			if (!checkContextStatus()) {
				return;
			}
			// The body is read as text here, before posting; the listener is checked again on the
			// main thread because it may change in between.
			if (mOnCompleteListener != null) {
				final String resp = new String(response.responseBody);
				mDispatcherHandler.post(new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10534, new Class[]{}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10534, new Class[]{}, Void.TYPE);
							return;
						}
						if (mOnCompleteListener != null) {
							mOnCompleteListener.doFailure(response.code, resp);
						}
					}
				});
			}
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onRetry() {
		}
	};

	/**
	 * Bound to the main looper, so every listener call from parsing arrives on the UI thread
	 * whatever thread sent the message.
	 */
	private static class DispatcherHandler extends Handler {

		public static ChangeQuickRedirect changeQuickRedirect;

		private OnCompleteListener mReference;

		public DispatcherHandler() {
			super(Looper.getMainLooper());
		}

		public void setOnCompleteListener(OnCompleteListener listener) {
			mReference = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10535, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10535, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			super.handleMessage(msg);
			// Messages that arrive before any listener is set are dropped.
			if (mReference == null) {
				return;
			}
			BeanResponse beanResponse = (BeanResponse) msg.obj;
			// A missing response or a missing object is reported as CODE_ERROR_NONE_RESPONSE with
			// an empty body, before msg.what is looked at.
			if (beanResponse == null) {
				mReference.doFailure(CODE_ERROR_NONE_RESPONSE, "");
			} else if (beanResponse.object == null) {
				mReference.doFailure(CODE_ERROR_NONE_RESPONSE, "");
			} else {
				// All three parse kinds deliver the same object to doSuccess; an unknown what
				// value is ignored.
				switch (msg.what) {
				case PARSE_ASYNC:
					mReference.doSuccess(beanResponse.object);
					break;
				case PARSE_SYNC:
					mReference.doSuccess(beanResponse.object);
					break;
				case PARSE_NO_CLAZZ:
					mReference.doSuccess(beanResponse.object);
					break;
				case -1:
					mReference.doFailure(beanResponse.code, beanResponse.respone);
					break;
				}
			}
		}
	};

	public interface OnCompleteListener {
		public void doFailure(final int stautsCode, String response);

		public void doSuccess(final Object o);
	}

	/**
	 * onRequest fires when a request is sent, and onResponse when a successful answer passes the
	 * context check.
	 */
	public interface IResponseListener {

		public void onRequest();

		/**
		 * 返回response回调，表示请求结束
		 */
		public void onResponse();
	}

}
