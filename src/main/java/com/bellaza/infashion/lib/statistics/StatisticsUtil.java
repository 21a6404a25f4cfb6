/*
 * Collects analytics events and sends them to two sinks: the Umeng SDK through MobclickAgent, and
 * the app's own statistics host through HttpLauncher. The post overloads turn a string resource or
 * a plain string into an action, move to the main thread when called from another thread, and hand
 * the action to recordEvent. recordEvent queues a JSON record and, once 50 records are queued,
 * flushes them as one JSON array through sendBatch; postNow skips the queue and sends one request
 * per event. ALL sends each event to both Umeng and the server, Umeng wraps MobclickAgent session,
 * page and error calls, and sendAdExposure fires ad exposure URLs. init() must run before any
 * post, since it creates the shared main-thread handler and the queue.
 */
package com.bellaza.infashion.lib.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.busevent.test.DisplayUmengEvent;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.lib.in.statistics.Constant;
import com.bellaza.lib.in.statistics.StatisticsContextProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each non-empty method starts with the same guard: when PatchProxy.isSupport reports a redirect
 * for that method's id and argument types, accessDispatch takes the call and the method's own body
 * is skipped.
 */
public class StatisticsUtil {

	private static final int MAX_BATCH_COUNT = 50;

	/**
	 * Handler on the main looper, created in init(). The post and postNow overloads use it to
	 * defer work from other threads, so the queue changes they make run on the main thread.
	 */
	private static Handler sMainThreadHandler;
	private static final String TAG = "StatisticsUtil";
	/**
	 * Redirect slot read by the PatchProxy guards of the outer class's static methods; the nested
	 * classes and each anonymous Runnable declare their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Queue of serialized JSON event records, one string per event, waiting for sendBatch. It is
	 * created by init() and emptied by each sendBatch call that finds entries.
	 */
	private static List<String> mDataList;

	public static void init() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11654, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11654, new Class[0], Void.TYPE);
		} else {
			// Bound to the main looper whichever thread calls init(), so every Runnable posted
			// through it runs on the UI thread.
			sMainThreadHandler = new Handler(Looper.getMainLooper());
			// A fresh list is made on each call, so calling init() a second time discards any
			// events still queued.
			mDataList = new LinkedList<>();
		}
	}

	private static void printPost(String action) {
		if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, 11655, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, 11655, new Class[]{String.class}, Void.TYPE);
		} else {
			// Type 1 selects the server tag in printStatistic.
			printStatistic(1, action, null);
		}
	}

	private static void printPost(String action, String data) {
		if (PatchProxy.isSupport(new Object[]{action, data}, null, changeQuickRedirect, true, 11656, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{action, data}, null, changeQuickRedirect, true, 11656, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			// Type 1 again, with the extras text appended to the log line.
			printStatistic(1, action, data);
		}
	}

	private static void printUmeng(String action) {
		if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, 11657, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, 11657, new Class[]{String.class}, Void.TYPE);
		} else {
			// Type 0 selects the Umeng tag in printStatistic.
			printStatistic(0, action, null);
		}
	}

	/**
	 * Writes a debug log line only when Constant.DEBUG_MICROSPOT is set. Type 0 gets the Umeng tag
	 * and any other value gets the server tag; then the action and, if it is non-empty, the data
	 * are joined with " | ". Example: type 1, action "share" and data "{id=3}" log the server tag
	 * followed by " | share | {id=3}".
	 */
	private static void printStatistic(int type, String action, String data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type), action, data}, null, changeQuickRedirect, true, 11658, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type), action, data}, null, changeQuickRedirect, true, 11658, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
		} else {
			if (Constant.DEBUG_MICROSPOT) {
				StringBuilder bu = new StringBuilder();
				bu.append(type == 0 ? "【Umeng】" : "【后台】").append(" | ").append(action);
				if (!TextUtils.isEmpty(data)) {
					bu.append(" | ").append(data);
				}
				Log.e(TAG, bu.toString());
			}
		}
	}

	/**
	 * Sends one event at once, as its own request to the router path on Constant.HOST_STATS. The
	 * action and each extra field go out as separate parameters, and the batch queue is not
	 * involved. The post and postNow callers run it on the main thread.
	 */
	private static void sendToServerInMainThread(Context context, String action, ContentValues getExtraData) {
		if (PatchProxy.isSupport(new Object[]{context, action, getExtraData}, null, changeQuickRedirect, true, 11659, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, action, getExtraData}, null, changeQuickRedirect, true, 11659, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE);
		} else {
			// Uses the application context so the launcher does not keep a reference to the
			// caller's Activity.
			HttpLauncher launcher = new HttpLauncher(context.getApplicationContext(), 0, Constant.HOST_STATS, "onepiece/router.html");
			launcher.setClientType(1);
			launcher.putParam("action", action);
			// With null extras only the action parameter is sent.
			if ((getExtraData != null) && (getExtraData.keySet() != null)) {
				Set<String> keySet = getExtraData.keySet();
				for (String key : keySet) {
					// Values are read with getAsString, so non-string ContentValues entries are
					// sent in their string form.
					launcher.putParam(key, getExtraData.getAsString(key));
				}
			}
			launcher.excute();
		}
	}

	/**
	 * Builds one JSON object from the action, each extra field and a trigger_time, and appends its
	 * text to mDataList. The queue is flushed through sendBatch once it holds 50 records. Example:
	 * the 50th call leaves 50 entries, sendBatch sends all of them, and the list starts over
	 * empty.
	 */
	private static void recordEvent(Context context, String action, ContentValues getExtraData) {
		if (PatchProxy.isSupport(new Object[]{context, action, getExtraData}, null, changeQuickRedirect, true, 11660, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, action, getExtraData}, null, changeQuickRedirect, true, 11660, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE);
		} else {
			JSONObject object = new JSONObject();
			try {
				object.put("action", action);
				if ((getExtraData != null) && (getExtraData.keySet() != null)) {
					Set<String> keySet = getExtraData.keySet();
					for (String key : keySet) {
						// get keeps each value's own type, so numbers and booleans from
						// ContentValues stay unquoted in the JSON, unlike the string parameters
						// sent by sendToServerInMainThread.
						object.put(key, getExtraData.get(key));
					}
				}
				// The time in milliseconds since the epoch is taken when the record is built, not
				// when the batch goes out, so each queued event keeps its own time.
				object.put("trigger_time", System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The finally block queues the object even after a JSONException; it then holds
				// only the fields put before the failure.
				String json = object.toString();
				mDataList.add(json);
			}
			// The size is checked after each append, so on this path the queue is flushed at
			// exactly 50 records and never grows past that.
			if (mDataList.size() >= 50) {
				sendBatch(context);
			}
		}
	}

	/**
	 * 批量上传 统计数据
	 * 
	 * @param context
	 */
	public static void sendBatch(Context context) {
		// Joins every queued record into one JSON array string and sends it as the single data
		// parameter of one request to the same router path.
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11661, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11661, new Class[]{Context.class}, Void.TYPE);
		} else {
			// Returning on an empty queue means no empty request is sent. It also guarantees the
			// builder ends with a comma below, so deleteCharAt removes that comma and never the
			// opening bracket.
			if (mDataList.isEmpty()) {
				return;
			}
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			for (String data : mDataList) {
				// Each record is followed by a comma; two records {"a":1} and {"b":2} give
				// [{"a":1},{"b":2}, before the trim, and [{"a":1},{"b":2}] after the closing
				// bracket.
				builder.append(data + ",");
			}
			// 去掉最后一个逗号
			builder.deleteCharAt(builder.length() - 1);
			builder.append("]");

			// The queue is cleared before the request starts, so these records are not kept here
			// for a resend; events recorded afterwards start a new batch.
			mDataList.clear();
			// Application context again, for the same reason as in sendToServerInMainThread.
			HttpLauncher launcher = new HttpLauncher(context.getApplicationContext(), 1, Constant.HOST_STATS, "onepiece/router.html");
			launcher.setClientType(1);
			launcher.putParam("data", builder.toString(), false);
			launcher.excute();
		}
	}

	/**
	 * Resolves the action from a string resource and queues it through recordEvent with no extras.
	 * A null context or an empty resolved string records nothing.
	 */
	public static void post(final Context context, int resID) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(resID)}, null, changeQuickRedirect, true, 11662, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(resID)}, null, changeQuickRedirect, true, 11662, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
		} else if (context == null) {
			return;
		} else {
			// getString throws Resources.NotFoundException for an unknown id, and the exception
			// reaches the caller.
			final String action = context.getString(resID);
			if (!TextUtils.isEmpty(action)) {
				// Off the main thread the record is deferred to the main looper, so mDataList is
				// changed from one thread on this path; on the main thread it runs at once.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					sMainThreadHandler.post(new Runnable() {

						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11670, new Class[0], void.class)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11670, new Class[0], void.class);
							} else {
								recordEvent(context, action, null);
							}
						}
					});
				} else {
					recordEvent(context, action, null);
				}
				// The log is written on the calling thread right away, so the debug line can
				// appear before a deferred record is queued.
				printPost(action);
			}
		}
	}

	/**
	 * Like the resource overload, but attaches extras. The Runnable holds the same ContentValues
	 * object the caller passed, and recordEvent reads it only when the Runnable runs.
	 */
	public static void post(final Context context, int resID, final ContentValues data) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(resID), data}, null, changeQuickRedirect, true, 11663, new Class[]{Context.class, Integer.TYPE, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(resID), data}, null, changeQuickRedirect, true, 11663, new Class[]{Context.class, Integer.TYPE, ContentValues.class}, Void.TYPE);
		} else if (context == null) {
			return;
		} else {
			final String action = context.getString(resID);
			if (!TextUtils.isEmpty(action)) {
				// 主线程post
				if (Looper.myLooper() != Looper.getMainLooper()) {
					sMainThreadHandler.post(new Runnable() {

						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0], void.class)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0], void.class);
							} else {
								recordEvent(context, action, data);
							}
						}
					});
				} else {
					recordEvent(context, action, data);
				}
				// data.toString() provides the ContentValues' own text form for the debug line.
				if (data != null) {
					printPost(action, data.toString());
				} else {
					printPost(action);
				}
			}
		}
	}

	/**
	 * Resolves the action from a resource as post does, but sends it at once through
	 * sendToServerInMainThread instead of queueing it; mDataList is untouched.
	 */
	public static void postNow(final Context context, int resID, final ContentValues data) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(resID), data}, null, changeQuickRedirect, true, 11664, new Class[]{Context.class, Integer.TYPE, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(resID), data}, null, changeQuickRedirect, true, 11664, new Class[]{Context.class, Integer.TYPE, ContentValues.class}, Void.TYPE);
		} else if (context == null) {
			return;
		} else {
			final String action = context.getString(resID);
			if (!TextUtils.isEmpty(action)) {
				// 主线程post
				if (Looper.myLooper() != Looper.getMainLooper()) {
					// The request is always started from the main thread, whether or not the
					// caller is on it.
					sMainThreadHandler.post(new Runnable() {

						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11672, new Class[0], void.class)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11672, new Class[0], void.class);
							} else {
								sendToServerInMainThread(context, action, data);
							}
						}
					});
				} else {
					sendToServerInMainThread(context, action, data);
				}
				if (data != null) {
					printPost(action, data.toString());
				} else {
					printPost(action);
				}
			}
		}
	}

	/**
	 * String form of postNow; a null context or an empty action is dropped before any thread
	 * switch.
	 */
	public static void postNow(final Context context, final String action, final ContentValues data) {
		if (PatchProxy.isSupport(new Object[]{context, action, data}, null, changeQuickRedirect, true, 11665, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, action, data}, null, changeQuickRedirect, true, 11665, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE);
		} else if (context == null || TextUtils.isEmpty(action)) {
			return;
		} else {
			// 主线程post
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// Deferred the same way as the resource overloads, with action and data captured
				// by the Runnable.
				sMainThreadHandler.post(new Runnable() {

					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11673, new Class[0], void.class)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11673, new Class[0], void.class);
						} else {
							sendToServerInMainThread(context, action, data);
						}
					}
				});
			} else {
				sendToServerInMainThread(context, action, data);
			}
			if (data != null) {
				printPost(action, data.toString());
			} else {
				printPost(action);
			}
		}
	}

	/**
	 * Queues a plain-string action with no extras, with the same null, empty and thread handling
	 * as the other post overloads.
	 */
	public static void post(final Context context, final String action) {
		if (PatchProxy.isSupport(new Object[]{context, action}, null, changeQuickRedirect, true, 11666, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, action}, null, changeQuickRedirect, true, 11666, new Class[]{Context.class, String.class}, Void.TYPE);
		} else if (context == null || TextUtils.isEmpty(action)) {
			return;
		} else {
			// 主线程post
			if (Looper.myLooper() != Looper.getMainLooper()) {
				sMainThreadHandler.post(new Runnable() {

					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11674, new Class[0], void.class)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11674, new Class[0], void.class);
						} else {
							recordEvent(context, action, null);
						}
					}
				});
			} else {
				recordEvent(context, action, null);
			}
			printPost(action);
		}
	}

	/**
	 * String action with extras; this is the queueing entry that ALL.onEvent(String,
	 * ContentValues) uses.
	 */
	public static void post(final Context context, final String action, final ContentValues data) {
		if (PatchProxy.isSupport(new Object[]{context, action, data}, null, changeQuickRedirect, true, 11667, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, action, data}, null, changeQuickRedirect, true, 11667, new Class[]{Context.class, String.class, ContentValues.class}, Void.TYPE);
		} else if (context == null || TextUtils.isEmpty(action)) {
			return;
		} else {
			// 主线程post
			if (Looper.myLooper() != Looper.getMainLooper()) {
				sMainThreadHandler.post(new Runnable() {

					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11675, new Class[0], void.class)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11675, new Class[0], void.class);
						} else {
							recordEvent(context, action, data);
						}
					}
				});
			} else {
				recordEvent(context, action, data);
			}
			// The log shows the extras when present, otherwise only the action.
			if (data != null) {
				printPost(action, data.toString());
			} else {
				printPost(action);
			}
		}
	}

	/**
	 * 发送广告曝光监测地址
	 * 
	 * @param urls
	 */
	public static void sendAdExposure(Context context, List<String> urls, boolean isNewUrl) {
		// Fires each exposure URL in list order. With isNewUrl false, each URL goes through
		// HttpClientHelper.get with both extra arguments null; with isNewUrl true, it goes through
		// HttpLauncher.getFullUrl with the application context.
		if (PatchProxy.isSupport(new Object[]{context, urls, new Byte(isNewUrl ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11668, new Class[]{Context.class, List.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, urls, new Byte(isNewUrl ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11668, new Class[]{
					Context.class, List.class,
					Boolean.TYPE}, Void.TYPE);
		} else if (urls == null) {
			// A null list does nothing, and an empty list loops zero times.
			return;
		} else {
			// 新服务端 URL格式
			if (!isNewUrl) {
				for (String s : urls) {
					// Each URL has its own try, so an exception on one URL is printed and the
					// remaining URLs are still tried.
					try {
						HttpClientHelper.get(s, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				for (String s : urls) {
					// Same per-URL isolation as the other branch.
					try {
						HttpLauncher.getFullUrl(context.getApplicationContext(), s);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 第三方监测
	 * 
	 * @param context
	 * @param emonURLs
	 * @param thirdPartyImpressionURLs
	 */
	public static void sendThirdPartyMonitoring(Context context, List<String> emonURLs, List<String> thirdPartyImpressionURLs) {
		// The emonURLs take the isNewUrl=true branch and the thirdPartyImpressionURLs take the
		// false branch. Either list may be null and is then skipped, and the emon URLs are handled
		// first.
		if (PatchProxy.isSupport(new Object[]{context, emonURLs, thirdPartyImpressionURLs}, null, changeQuickRedirect, true, 11669, new Class[]{Context.class, List.class, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, emonURLs, thirdPartyImpressionURLs}, null, changeQuickRedirect, true, 11669, new Class[]{Context.class, List.class, List.class}, Void.TYPE);
		} else {
			if (emonURLs != null) {
				sendAdExposure(context, emonURLs, true);
			}
			if (thirdPartyImpressionURLs != null) {
				sendAdExposure(context, thirdPartyImpressionURLs, false);
			}
		}
	}

	/**
	 * Sends one event to both sinks, the Umeng count first and then the server record. onEvent
	 * queues the server record and onEventNow sends it at once. The server calls get their context
	 * from ContextProvider, while Umeng's context-free overloads use StatisticsContextProvider.
	 */
	public static class ALL {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static void onEvent(int resID) {
			if (PatchProxy.isSupport(new Object[]{new Integer(resID)}, null, changeQuickRedirect, true, 11676, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(resID)}, null, changeQuickRedirect, true, 11676, new Class[]{Integer.TYPE}, Void.TYPE);
			} else {
				// Umeng.onEvent and post each resolve the resource on their own; an empty string
				// makes both skip.
				Umeng.onEvent(resID);
				StatisticsUtil.post(ContextProvider.get(), resID);
			}
		}

		public static void onEvent(int resID, ContentValues data) {
			if (PatchProxy.isSupport(new Object[]{new Integer(resID), data}, null, changeQuickRedirect, true, 11677, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(resID), data}, null, changeQuickRedirect, true, 11677, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE);
			} else {
				Umeng.onEvent(resID);
				StatisticsUtil.post(ContextProvider.get(), resID, data);
			}
		}

		public static void onEvent(String action) {
			if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, 11678, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, 11678, new Class[]{String.class}, Void.TYPE);
			} else {
				// Delegates with null extras, so both sinks get the bare action.
				onEvent(action, null);
			}
		}

		public static void onEvent(String action, ContentValues data) {
			if (PatchProxy.isSupport(new Object[]{action, data}, null, changeQuickRedirect, true, 11679, new Class[]{String.class, ContentValues.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{action, data}, null, changeQuickRedirect, true, 11679, new Class[]{String.class, ContentValues.class}, Void.TYPE);
			} else {
				Umeng.onEvent(action);
				StatisticsUtil.post(ContextProvider.get(), action, data);
			}
		}

		public static void onEventNow(int resID) {
			if (PatchProxy.isSupport(new Object[]{new Integer(resID)}, null, changeQuickRedirect, true, 11680, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(resID)}, null, changeQuickRedirect, true, 11680, new Class[]{Integer.TYPE}, Void.TYPE);
			} else {
				// Delegates with null extras to the immediate resource overload.
				onEventNow(resID, null);
			}
		}

		// 即刻上报
		public static void onEventNow(int resID, ContentValues data) {
			if (PatchProxy.isSupport(new Object[]{new Integer(resID), data}, null, changeQuickRedirect, true, 11681, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(resID), data}, null, changeQuickRedirect, true, 11681, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE);
			} else {
				// Umeng counts the event, then postNow sends it to the server in its own request.
				Umeng.onEvent(resID);
				StatisticsUtil.postNow(ContextProvider.get(), resID, data);
			}
		}

		// 即刻上报
		public static void onEventNow(String action) {
			if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, 11682, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, 11682, new Class[]{String.class}, Void.TYPE);
			} else {
				// Delegates with null extras to the immediate string overload.
				onEventNow(action, null);
			}
		}

		// 即刻上报
		public static void onEventNow(String action, ContentValues data) {
			if (PatchProxy.isSupport(new Object[]{action, data}, null, changeQuickRedirect, true, 11683, new Class[]{String.class, ContentValues.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{action, data}, null, changeQuickRedirect, true, 11683, new Class[]{String.class, ContentValues.class}, Void.TYPE);
			} else {
				Umeng.onEvent(action);
				StatisticsUtil.postNow(ContextProvider.get(), action, data);
			}
		}
	}

	@SuppressWarnings("unused")
	public static class In {
	}

	/**
	 * Thin wrappers over MobclickAgent that drop null contexts and empty names before calling the
	 * SDK. The onEvent overloads also notify QA listeners and write the debug log.
	 */
	public static class Umeng {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static void openLog(boolean enable) {
		}

		/**
		 * A null context is dropped before MobclickAgent.onResume.
		 */
		public static void onResume(Context context) {
			if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11684, new Class[]{Context.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11684, new Class[]{Context.class}, Void.TYPE);
			} else if (context == null) {
				return;
			} else {
				MobclickAgent.onResume(context);
			}
		}

		/**
		 * Same null check as onResume, before MobclickAgent.onPause.
		 */
		public static void onPause(Context context) {
			if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11685, new Class[]{Context.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11685, new Class[]{Context.class}, Void.TYPE);
			} else if (context == null) {
				return;
			} else {
				MobclickAgent.onPause(context);
			}
		}

		/**
		 * The value is passed to MobclickAgent with no range check here.
		 */
		public static void setSessionContinueMillis(long time) {
			if (PatchProxy.isSupport(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 11686, new Class[]{Long.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 11686, new Class[]{Long.TYPE}, Void.TYPE);
			} else {
				MobclickAgent.setSessionContinueMillis(time);
			}
		}

		/**
		 * A null context is dropped before the SDK is told the process is ending.
		 */
		public static void onKillProcess(Context context) {
			if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11687, new Class[]{Context.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11687, new Class[]{Context.class}, Void.TYPE);
			} else if (context == null) {
				return;
			} else {
				MobclickAgent.onKillProcess(context);
			}
		}

		/**
		 * Empty or null names are ignored. onPageEnd makes the same check, so a name skipped here
		 * is also skipped there.
		 */
		public static void onPageStart(String orignName) {
			if (PatchProxy.isSupport(new Object[]{orignName}, null, changeQuickRedirect, true, 11688, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{orignName}, null, changeQuickRedirect, true, 11688, new Class[]{String.class}, Void.TYPE);
			} else if (TextUtils.isEmpty(orignName)) {
				return;
			} else {
				MobclickAgent.onPageStart(orignName);
			}
		}

		public static void onPageEnd(String orignName) {
			if (PatchProxy.isSupport(new Object[]{orignName}, null, changeQuickRedirect, true, 11689, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{orignName}, null, changeQuickRedirect, true, 11689, new Class[]{String.class}, Void.TYPE);
			} else if (TextUtils.isEmpty(orignName)) {
				return;
			} else {
				MobclickAgent.onPageEnd(orignName);
			}
		}

		/**
		 * The flag is passed straight to MobclickAgent.openActivityDurationTrack.
		 */
		public static void openActivityDurationTrack(boolean enable) {
			if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11690, new Class[]{Boolean.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11690, new Class[]{Boolean.TYPE}, Void.TYPE);
			} else {
				MobclickAgent.openActivityDurationTrack(enable);
			}
		}

		/**
		 * The flag is passed straight to MobclickAgent.enableEncrypt.
		 */
		public static void enableEncrypt(boolean enabled) {
			if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11691, new Class[]{Boolean.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11691, new Class[]{Boolean.TYPE}, Void.TYPE);
			} else {
				MobclickAgent.enableEncrypt(enabled);
			}
		}

		/**
		 * Each event goes through the QA notification, then the Umeng report, then the debug log.
		 * A null context or an empty action stops before any of them.
		 */
		public static void onEvent(Context context, String action) {
			if (PatchProxy.isSupport(new Object[]{context, action}, null, changeQuickRedirect, true, 11692, new Class[]{Context.class, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context, action}, null, changeQuickRedirect, true, 11692, new Class[]{Context.class, String.class}, Void.TYPE);
			} else {
				if (context == null || TextUtils.isEmpty(action)) {
					return;
				}
				registerEventListener(action);
				MobclickAgent.onEvent(context, action);
				StatisticsUtil.printUmeng(action);
			}
		}

		public static void onEvent(Context context, int resID) {
			if (PatchProxy.isSupport(new Object[]{context, new Integer(resID)}, null, changeQuickRedirect, true, 11693, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context, new Integer(resID)}, null, changeQuickRedirect, true, 11693, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
			} else {
				if (context == null) {
					return;
				}
				String action = context.getString(resID);
				if (TextUtils.isEmpty(action)) {
					return;
				}
				registerEventListener(action);
				MobclickAgent.onEvent(context, action);
				// Reads the resource a second time for the log, which gives the same string as
				// action.
				StatisticsUtil.printUmeng(context.getString(resID));
			}
		}

		/**
		 * Context-free form: StatisticsContextProvider supplies the context both for getString and
		 * for the SDK call.
		 */
		public static void onEvent(int resID) {
			if (PatchProxy.isSupport(new Object[]{new Integer(resID)}, null, changeQuickRedirect, true, 11694, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(resID)}, null, changeQuickRedirect, true, 11694, new Class[]{Integer.TYPE}, Void.TYPE);
			} else {
				String action = StatisticsContextProvider.get().getString(resID);
				if (TextUtils.isEmpty(action)) {
					return;
				}
				registerEventListener(action);
				MobclickAgent.onEvent(StatisticsContextProvider.get(), action);
				StatisticsUtil.printUmeng(action);
			}
		}

		/**
		 * Same sequence as the other overloads, with the context from StatisticsContextProvider.
		 */
		public static void onEvent(String action) {
			if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, 11695, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, 11695, new Class[]{String.class}, Void.TYPE);
			} else {
				if (TextUtils.isEmpty(action)) {
					return;
				}
				registerEventListener(action);
				MobclickAgent.onEvent(StatisticsContextProvider.get(), action);
				StatisticsUtil.printUmeng(action);
			}
		}

		/**
		 * Only when Constant.QA_DEBUG is set, each Umeng event is also posted to the default
		 * EventBus as a DisplayUmengEvent carrying the action, for any subscriber that displays
		 * it.
		 */
		private static void registerEventListener(final String action) {
			if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, 11696, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, 11696, new Class[]{String.class}, Void.TYPE);
			} else {
				if (Constant.QA_DEBUG) {
					EventBus.getDefault().post(new DisplayUmengEvent(action));
				}
			}
		}

		/**
		 * A null context or an empty message is dropped before reaching MobclickAgent.
		 */
		public static void reportError(Context context, String error) {
			if (PatchProxy.isSupport(new Object[]{context, error}, null, changeQuickRedirect, true, 11697, new Class[]{Context.class, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context, error}, null, changeQuickRedirect, true, 11697, new Class[]{Context.class, String.class}, Void.TYPE);
			} else if (context == null || TextUtils.isEmpty(error)) {
				return;
			} else {
				MobclickAgent.reportError(context, error);
			}
		}

		/**
		 * Throwable overload; a null context or a null throwable is dropped.
		 */
		public static void reportError(Context context, Throwable e) {
			if (PatchProxy.isSupport(new Object[]{context, e}, null, changeQuickRedirect, true, 11698, new Class[]{Context.class, Throwable.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context, e}, null, changeQuickRedirect, true, 11698, new Class[]{Context.class, Throwable.class}, Void.TYPE);
			} else if (context == null || e == null) {
				return;
			} else {
				MobclickAgent.reportError(context, e);
			}
		}
	}
}
