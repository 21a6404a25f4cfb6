/*
 * Wraps Android activity and service launches in static helpers that return RESULT_OK or
 * RESULT_ERR instead of letting ActivityNotFoundException escape. Every method first offers its
 * call to a Robust patch through PatchProxy. Five public activity entry points share a debounce
 * kept in sLastRequestTime and sCN, which refuses a second launch of the same component within
 * REQ_SLOT_TIME milliseconds. The public methods then hand off to private helpers that use
 * Class.forName to test whether the target class loads, and redirect the intent to
 * LOADING_ACTIVITY with the real class name and request code as extras when it does not. Those
 * helpers then call startActivity or startActivityForResult on the Context, Activity or Fragment.
 * Plain launches finish by building a caller-to-target route string, while the service helpers
 * build explicit intents and start or stop them directly.
 */
package com.bellaza.infashion.lib.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * All members are static and the class is final, so the debounce fields are one shared state for
 * every caller of the five throttled launch methods.
 */
public final class InLauncher {
    /**
     * Debounce window in milliseconds: a repeat launch of the same component less than 1000 ms
     * after the previous throttled call returns RESULT_ERR.
     */
    static final long REQ_SLOT_TIME = 1000L;
    static final String URL_HEAD = "in://";
    /**
     * Time of the last throttled call, written before the debounce decision so that refused calls
     * update it too. The -1 start value never blocks the first call, because sCN is still null
     * then.
     */
    static long sLastRequestTime = -1L;
    /**
     * Component of the last throttled call. It stays null until one is recorded and is set back to
     * null when an intent without a component passes, which lets the next call through whatever
     * its timing.
     */
    static ComponentName sCN = null;
    /**
     * The two results, documented in the javadoc below as 1 or 2: OK means the platform call did
     * not throw ActivityNotFoundException, and ERR covers null arguments, wrong context types,
     * debounce refusals and that exception.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_ERR = 2;
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int start(String url) {
        int result = InLauncher.RESULT_OK;
        return result;
    }
    /**
     * Extra keys that setLoadingIntent writes onto a redirected intent, so the loading activity
     * can read back the request code and the class that was really requested.
     */
    public static final String REQUEST_CODE = "reqCode";
    public static final String REAL_CLASS_NAME = "realClassName";
    /**
     * Fully qualified class that intents are redirected to when the requested activity class
     * cannot be loaded in this app.
     */
    private static final String LOADING_ACTIVITY = "com.bellaza.infashion.LoadingActivity";

    /**
     * TextUtils.isEmpty treats null and a zero-length string alike, so both give false and every
     * other string gives true.
     */
    static final boolean checkUrlValid(String url) {
        boolean result = true;
        // When PatchProxy reports support for this call through changeQuickRedirect, the
        // dispatched result is returned and the body below is skipped. Each method in this class
        // opens with the same check.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 10572, new Class[]{String.class}, boolean.class)) {
            result = (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 10572, new Class[]{String.class}, boolean.class);
            return result;
        }
        if (TextUtils.isEmpty(url)) {
            result = false;
        }
        return result;
    }

    /**
     * A null or zero-length url returns null, because checkUrlValid fails before the URL_HEAD
     * prefix is tested.
     */
    static final Intent parseUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 10573, new Class[]{String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 10573, new Class[]{String.class}, Intent.class);
        }
        Intent intent = null;
        if (checkUrlValid(url)) {
            if (!url.startsWith(URL_HEAD)) {
            }
        }
        return intent;
    }

    /**
     * Called as startActivity(context, intent);
     *
     * @param context
     * @param intent
     * @return
     */
    public static final int startActivity(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, 10574, new Class[]{Context.class, Intent.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, 10574, new Class[]{Context.class, Intent.class}, int.class);
        }
        // A null context or intent returns RESULT_ERR before the debounce state is read or
        // written.
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            // Debounce example: taps on the same component at 0, 600 and 1400 ms. The tap at 600
            // is refused (gap 600), and so is the tap at 1400 (gap 800 from the refused one),
            // because the timestamp is stored even on refusal.
            long now = System.currentTimeMillis();
            long duration = now - sLastRequestTime;
            result = RESULT_OK;
            sLastRequestTime = now;
            ComponentName cn = intent.getComponent();
            // Only an explicit component equal to the previous one is throttled. A different
            // component, or a null on either side, always proceeds and becomes the new sCN.
            if (null != sCN && null != cn && sCN.equals(cn)) {
                sCN = cn;
                if (duration < REQ_SLOT_TIME) {
                    result = RESULT_ERR;
                    return result;
                }
            }
            sCN = cn;
            // The empty source label reaches recordLauncherRoute as an empty ":[]" segment rather
            // than being omitted like null.
            result = startActivitySafely(context, "", intent);
        }
        return result;
    }

    /**
     * Just using startActivityForResult
     *
     */
    public static final int startActivityForResult(Context context, Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(requestCode)}, null, changeQuickRedirect, true, 10575, new Class[]{Context.class, Intent.class, int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(requestCode)}, null, changeQuickRedirect, true, 10575, new Class[]{Context.class, Intent.class, int.class}, int.class);
        }
        // This overload needs an Activity context to deliver the result, so any other context
        // fails before the debounce state is touched.
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            if (!(context instanceof Activity)) {
                return result;
            }
            long now = System.currentTimeMillis();
            long duration = now - sLastRequestTime;
            result = RESULT_OK;
            sLastRequestTime = now;
            ComponentName cn = intent.getComponent();
            if (null != sCN && null != cn && sCN.equals(cn)) {
                sCN = cn;
                if (duration < REQ_SLOT_TIME) {
                    result = RESULT_ERR;
                    return result;
                }
            }
            sCN = cn;
            // sCN was just set to cn, so this tests whether the intent names a component. If it
            // does, its class goes through the five-argument startActivityForResultSafely, which
            // rebuilds the component with ComponentName(context, name) and so takes the package
            // from context.
            if (null != sCN) {
                String clsName = cn.getClassName();
                result = startActivityForResultSafely(context, requestCode, intent, null, clsName);
            } else {
                // An implicit intent is launched as is and resolved by the system.
                result = startActivityForResultSafely(context, requestCode, intent, null);
            }
        }
        return result;
    }

    /**
     * Just like start activity
     *
     */
    public static final int startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(requestCode), options}, null, changeQuickRedirect, true, 10576, new Class[]{Context.class, Intent.class, int.class, Bundle.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(requestCode), options}, null, changeQuickRedirect, true, 10576, new Class[]{Context.class, Intent.class, int.class, Bundle.class}, int.class);
        }
        // Same flow as the three-argument overload, but options goes on to
        // startActivityForResultSafely, which only uses it on API 16 and above.
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            if (!(context instanceof Activity)) {
                return result;
            }
            long now = System.currentTimeMillis();
            long duration = now - sLastRequestTime;
            result = RESULT_OK;
            sLastRequestTime = now;
            ComponentName cn = intent.getComponent();
            if (null != sCN && null != cn && sCN.equals(cn)) {
                sCN = cn;
                if (duration < REQ_SLOT_TIME) {
                    result = RESULT_ERR;
                    return result;
                }
            }
            sCN = cn;
            if (null != sCN) {
                String clsName = cn.getClassName();
                result = startActivityForResultSafely(context, requestCode, intent, options, clsName);
            } else {
                result = startActivityForResultSafely(context, requestCode, intent, options);
            }
        }
        return result;

    }

    /**
     * Starts for a result through a support Fragment, so the result comes back to that fragment.
     * The context needs only to be non-null, not an Activity, and the debounce compares the
     * intent's own component before clsName replaces it.
     */
    public static final int startActivityByFragmentForResult(Fragment fragment, Context context, Intent intent, int requestCode,
                                                             Bundle options, String clsName) {
        if (PatchProxy.isSupport(new Object[]{fragment, context, intent, new Integer(requestCode), options, clsName}, null, changeQuickRedirect, true, 10577, new Class[]{Fragment.class, Context.class, Intent.class, int.class, Bundle.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{fragment, context, intent, new Integer(requestCode), options, clsName}, null, changeQuickRedirect, true, 10577, new Class[]{Fragment.class, Context.class, Intent.class, int.class, Bundle.class, String.class}, int.class);
        }
        int result = RESULT_ERR;
        if (null != fragment && null != context && null != intent) {
            long now = System.currentTimeMillis();
            long duration = now - sLastRequestTime;
            result = RESULT_OK;
            sLastRequestTime = now;
            ComponentName cn = intent.getComponent();
            if (null != sCN && null != cn && sCN.equals(cn)) {
                sCN = cn;
                if (duration < REQ_SLOT_TIME) {
                    result = RESULT_ERR;
                    return result;
                }
            }
            sCN = cn;
            // The fragment is known to be non-null here, so ERR only comes from
            // ActivityNotFoundException or the debounce.
            result = startActivityByFragmentForResultSafely(fragment, context, requestCode, intent, options, clsName);
        }
        return result;
    }


    /**
     * The target comes from clsName, not the intent. The debounce still compares the intent's
     * original component, so an intent without one is never throttled here even when clsName
     * repeats.
     */
    public static final int startActivityWithNameForResult(Context context, Intent intent, int requestCode, Bundle options, String clsName) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(requestCode), options, clsName}, null, changeQuickRedirect, true, 10578, new Class[]{Context.class, Intent.class, int.class, Bundle.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(requestCode), options, clsName}, null, changeQuickRedirect, true, 10578, new Class[]{Context.class, Intent.class, int.class, Bundle.class, String.class}, int.class);
        }
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            if (!(context instanceof Activity)) {
                return result;
            }
            long now = System.currentTimeMillis();
            long duration = now - sLastRequestTime;
            result = RESULT_OK;
            sLastRequestTime = now;
            ComponentName cn = intent.getComponent();
            if (null != sCN && null != cn && sCN.equals(cn)) {
                sCN = cn;
                if (duration < REQ_SLOT_TIME) {
                    result = RESULT_ERR;
                    return result;
                }
            }
            sCN = cn;
            // clsName is passed even when cn is set, so it decides the final target over the
            // intent's own component.
            result = startActivityForResultSafely(context, requestCode, intent, options, clsName);
        }
        return result;
    }

    /**
     * Called as like startActivity(class, intent);
     *
     * @param context
     * @param intent
     * @return
     */
    public static final int startActivity(Context context, String name, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, name, intent}, null, changeQuickRedirect, true, 10579, new Class[]{Context.class, String.class, Intent.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, name, intent}, null, changeQuickRedirect, true, 10579, new Class[]{Context.class, String.class, Intent.class}, int.class);
        }
        // This overload has no debounce. name is only the source label for the route string, not
        // the target.
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            result = startActivitySafely(context, name, intent);
        }
        return result;
    }

    /**
     * 封装的activity跳转
     *
     * @param context  context
     * @param source   跳转时候的类
     * @param intent   跳转 intent
     * @return 1 or 2
     */
    public static final int startActivity(Context context, Fragment source,  Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, source, intent}, null, changeQuickRedirect, true, 10580, new Class[]{Context.class, Fragment.class, Intent.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, source, intent}, null, changeQuickRedirect, true, 10580, new Class[]{Context.class, Fragment.class, Intent.class}, int.class);
        }
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            // The source fragment's class name becomes the route label. A null source leaves it
            // null, so recordLauncherRoute omits that segment.
            String name = null;
            if(null != source){
                name = source.getClass().getName();
            }
            result = startActivitySafely(context,name,intent);
        }
        return result;
    }

    /**
     * 封装的activity跳转
     *
     * @param context   context
     * @param source    跳转时候的类
     * @param intent    跳转 intent
     * @param clsName  跳转 to
     * @return 1 or 2
     */
    public static final int startActivityWithName(Context context, Fragment source,  Intent intent, String clsName) {
        if (PatchProxy.isSupport(new Object[]{context, source, intent, clsName}, null, changeQuickRedirect, true, 10581, new Class[]{Context.class, Fragment.class, Intent.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, source, intent, clsName}, null, changeQuickRedirect, true, 10581, new Class[]{Context.class, Fragment.class, Intent.class, String.class}, int.class);
        }
        // This overload has no debounce. The fragment only labels the source, and clsName replaces
        // the intent's target if its class loads.
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            String name = null;
            if(null != source){
                name = source.getClass().getName();
            }
            result = startActivitySafely(context,name,intent,clsName);
        }
        return result;
    }

    /**
     * Called as like startActivity(context, intent, class); to
     *
     * @param context
     * @param intent
     * @param clsName
     * @return
     */
    public static final int startActivityWithName(Context context, Intent intent, String clsName) {
        if (PatchProxy.isSupport(new Object[]{context, intent, clsName}, null, changeQuickRedirect, true, 10582, new Class[]{Context.class, Intent.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, intent, clsName}, null, changeQuickRedirect, true, 10582, new Class[]{Context.class, Intent.class, String.class}, int.class);
        }
        // This overload has no debounce and no source label, so the route string holds only the
        // caller and the target.
        int result = RESULT_ERR;
        if (null != context && null != intent) {
            result = startActivitySafely(context, null, intent, clsName);
        }
        return result;
    }

    /**
     * If realClassName loads, it becomes the target; if not, the intent is redirected to the
     * loading activity with request code 0. The three-argument overload then runs its own class
     * check on whatever component resulted and launches the intent.
     */
    private static final int startActivitySafely(Context context, String clsName, Intent intent, String realClassName) {
        if (PatchProxy.isSupport(new Object[]{context, clsName, intent, realClassName}, null, changeQuickRedirect, true, 10583, new Class[]{Context.class, String.class, Intent.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, clsName, intent, realClassName}, null, changeQuickRedirect, true, 10583, new Class[]{Context.class, String.class, Intent.class, String.class}, int.class);
        }
        try {
            Class.forName(realClassName);
            intent.setComponent(new ComponentName(context, realClassName));
        } catch (ClassNotFoundException e) {
            setLoadingIntent(context, 0, intent, realClassName);
        }
        return startActivitySafely(context, clsName, intent);
    }

    /**
     * Redirects the intent to the loading activity, passing the real target
     * class name and request code as extras.
     *
     * @param context
     * @param reqCode
     * @param intent
     * @param realClassName
     */
    private static void setLoadingIntent(Context context, int reqCode, Intent intent, String realClassName) {
        // The Class.forName probe comes before any change to the intent. If the loading activity
        // is missing, the intent stays as passed in and only a warning is logged, so the launch
        // goes ahead with the original target.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(reqCode), intent, realClassName}, null, changeQuickRedirect, true, 10584, new Class[]{Context.class, int.class, Intent.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(reqCode), intent, realClassName}, null, changeQuickRedirect, true, 10584, new Class[]{Context.class, int.class, Intent.class, String.class}, void.class);
            return;
        }
        try {
            Class.forName(LOADING_ACTIVITY);
            intent.setComponent(new ComponentName(context, LOADING_ACTIVITY));
            // The extras are added alongside whatever extras the caller already put on the intent.
            intent.putExtra(REAL_CLASS_NAME, realClassName);
            intent.putExtra(REQUEST_CODE, reqCode);
        } catch (Exception e) {
            LogUtil.w("InLauncher", "Can't find LoadingActivity!");
        }
    }

    /**
     * Only ActivityNotFoundException maps to RESULT_ERR; other exceptions from startActivity reach
     * the caller. The route is recorded for both outcomes, after the launch attempt.
     */
    private static final int startActivitySafely(Context context, String clsName, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, clsName, intent}, null, changeQuickRedirect, true, 10585, new Class[]{Context.class, String.class, Intent.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, clsName, intent}, null, changeQuickRedirect, true, 10585, new Class[]{Context.class, String.class, Intent.class}, int.class);
        }
        int result = RESULT_OK;
        // Implicit intents skip the class check and are resolved by the system.
        if (null != intent.getComponent()) {
            String cls = intent.getComponent().getClassName();
            try {
                Class.forName(cls);
            } catch (ClassNotFoundException e) {
                // If the unloadable class came from the intent's own component, it is still handed
                // to the loading activity, with request code 0.
                setLoadingIntent(context, 0, intent, cls);
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            result = RESULT_ERR;
        }
        recordLauncherRoute(context, clsName, intent, result);
        return result;
    }

    /**
     * Result-returning counterpart of the four-argument startActivitySafely. The real requestCode
     * is stored in the loading activity's extras when the target class does not load.
     */
    private static final int startActivityForResultSafely(Context context, int requestCode,
                                                          Intent intent, Bundle options, String realClassName) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), intent, options, realClassName}, null, changeQuickRedirect, true, 10586, new Class[]{Context.class, int.class, Intent.class, Bundle.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), intent, options, realClassName}, null, changeQuickRedirect, true, 10586, new Class[]{Context.class, int.class, Intent.class, Bundle.class, String.class}, int.class);
        }
        try {
            Class.forName(realClassName);
            intent.setComponent(new ComponentName(context, realClassName));
        } catch (ClassNotFoundException e) {
            setLoadingIntent(context, requestCode, intent, realClassName);
        }

        return startActivityForResultSafely(context, requestCode, intent, options);
    }

    /**
     * Rewrites the intent the same way as startActivityForResultSafely, then launches through the
     * fragment. A null fragment returns RESULT_ERR only after the intent has already been changed.
     */
    private static final int startActivityByFragmentForResultSafely(Fragment fragment, Context context, int requestCode,
                                                                    Intent intent, Bundle options, String realClassName) {
        if (PatchProxy.isSupport(new Object[]{fragment, context, new Integer(requestCode), intent, options, realClassName}, null, changeQuickRedirect, true, 10587, new Class[]{Fragment.class, Context.class, int.class, Intent.class, Bundle.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{fragment, context, new Integer(requestCode), intent, options, realClassName}, null, changeQuickRedirect, true, 10587, new Class[]{Fragment.class, Context.class, int.class, Intent.class, Bundle.class, String.class}, int.class);
        }
        int result = RESULT_OK;
        try {
            Class.forName(realClassName);
            intent.setComponent(new ComponentName(context, realClassName));
        } catch (ClassNotFoundException e) {
            setLoadingIntent(context, requestCode, intent, realClassName);
        }

        try {
            if (null != fragment) {
                // options is passed straight to the support Fragment call, with no API-level
                // branch as in the Activity path.
                fragment.startActivityForResult(intent,requestCode, options);
            }else{
                result = RESULT_ERR;
            }
        } catch (ActivityNotFoundException e) {
            result = RESULT_ERR;
        }

        return result;
    }

    private static final int startActivityForResultSafely(Context context, int requestCode, Intent intent, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), intent, options}, null, changeQuickRedirect, true, 10588, new Class[]{Context.class, int.class, Intent.class, Bundle.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), intent, options}, null, changeQuickRedirect, true, 10588, new Class[]{Context.class, int.class, Intent.class, Bundle.class}, int.class);
        }
        // Only an Activity can start for a result here, and any other context gives RESULT_ERR.
        // Only ActivityNotFoundException is caught.
        int result = RESULT_OK;
        try {
            if (context instanceof Activity) {
                if (null != options) {
                    // The Activity overload that takes a Bundle exists from API 16, so on older
                    // releases options is silently dropped.
                    if (Build.VERSION.SDK_INT >= 16) {
                        ((Activity) context).startActivityForResult(intent, requestCode, options);
                    } else {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            } else {
                result = RESULT_ERR;
            }
        } catch (ActivityNotFoundException e) {
            result = RESULT_ERR;
        }
        return result;
    }

    /**
     * Builds a label of the form [caller]:[source]->[target]. For example, a FragmentActivity
     * caller com.a.Home with source com.a.ListFragment and component com.a.Detail gives
     * "[com.a.Home]:[com.a.ListFragment]->[com.a.Detail]".
     */
    private static final void recordLauncherRoute(Context context, String clsName,
                                                  Intent intent, int result) {
        if (PatchProxy.isSupport(new Object[]{context, clsName, intent, new Integer(result)}, null, changeQuickRedirect, true, 10589, new Class[]{Context.class, String.class, Intent.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, clsName, intent, new Integer(result)}, null, changeQuickRedirect, true, 10589, new Class[]{Context.class, String.class, Intent.class, int.class}, void.class);
            return;
        }
        StringBuffer sb = new StringBuffer();
        // The caller segment appears only for FragmentActivity contexts, so a plain Activity or
        // Application context leaves the label starting at the source or target.
        if (context instanceof FragmentActivity) {
            sb.append("[" + context.getClass().getName() + "]");
        }
        if (null != clsName) {
            sb.append(":[" + clsName + "]");
        }
        ComponentName cn = intent.getComponent();
        if (null != cn) {
            String name = cn.getClassName();
            if (null != name) {
                sb.append("->[");
                sb.append(name + "]");
            }
        }
        sb.toString();
    }

    /**
     * Just called as startService(context, class);
     *
     * @param context
     * @param cls
     */
    public static void startService(Context context, Class cls) {
        // Builds an explicit intent for cls and starts it. Nothing is null-checked, because
        // context is used directly.
        if (PatchProxy.isSupport(new Object[]{context, cls}, null, changeQuickRedirect, true, 10590, new Class[]{Context.class, Class.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, cls}, null, changeQuickRedirect, true, 10590, new Class[]{Context.class, Class.class}, void.class);
            return;
        }
        Intent intent = new Intent(context, cls);
        context.startService(intent);
    }

    /**
     * Mostly called as startService(context, class, intent)
     *
     * @param context
     * @param cls
     * @param intent
     */
    public static void startService(Context context, Class cls, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, cls, intent}, null, changeQuickRedirect, true, 10591, new Class[]{Context.class, Class.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, cls, intent}, null, changeQuickRedirect, true, 10591, new Class[]{Context.class, Class.class, Intent.class}, void.class);
            return;
        }
        // A null intent is replaced by an empty one. setClass overwrites any component the caller
        // set, but keeps its action, data and extras.
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(context, cls);
        context.startService(intent);
    }

    /**
     * ComponentName(context, clsName) takes the package from context, so clsName is looked up as a
     * service in this app's package.
     */
    public static void startService(Context context, String clsName) {
        if (PatchProxy.isSupport(new Object[]{context, clsName}, null, changeQuickRedirect, true, 10592, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, clsName}, null, changeQuickRedirect, true, 10592, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, clsName));
        context.startService(intent);
    }

    public static void startService(Context context, String clsName, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, clsName, intent}, null, changeQuickRedirect, true, 10593, new Class[]{Context.class, String.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, clsName, intent}, null, changeQuickRedirect, true, 10593, new Class[]{Context.class, String.class, Intent.class}, void.class);
            return;
        }
        if (null == intent) {
            intent = new Intent();
        }
        // Any component already on the caller's intent is replaced, but its other contents are
        // kept.
        intent.setComponent(new ComponentName(context, clsName));
        context.startService(intent);
    }

    /**
     * Stops by an explicit component built the same way as startService(Context, String), so the
     * same clsName addresses the same service.
     */
    public static void stopService(Context context, String clsName) {
        if (PatchProxy.isSupport(new Object[]{context, clsName}, null, changeQuickRedirect, true, 10594, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, clsName}, null, changeQuickRedirect, true, 10594, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, clsName));
        context.stopService(intent);
    }


    public static void stopService(Context context, Class clsName) {
        if (PatchProxy.isSupport(new Object[]{context, clsName}, null, changeQuickRedirect, true, 10595, new Class[]{Context.class, Class.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, clsName}, null, changeQuickRedirect, true, 10595, new Class[]{Context.class, Class.class}, void.class);
            return;
        }
        // Builds the explicit intent from the Class object, as startService(Context, Class) does,
        // so the two match for the same class.
        Intent intent = new Intent(context, clsName);
        context.stopService(intent);
    }
}
