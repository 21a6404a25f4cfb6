/*
 * Keeps a local log of login and third-party login outcomes and uploads it in batches, and
 * separately sends a one-time device profile. Each record call loads the JSON list from the
 * login_error_collection SpStore, appends one entry and saves the whole list back. report uploads
 * the stored text as is and, only on success, removes as many entries from the front as it counted
 * at send time, so entries added while the request was in flight are kept. statDeviceInfo sends
 * the device profile after a delay and sets a flag in the same store once the server accepts it.
 * Every method first asks PatchProxy whether a replacement is registered on changeQuickRedirect
 * and, if so, returns its result instead of running the body.
 */
package com.bellaza.infashion.lib.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.util.VersionUtil;
import com.bellaza.lib.comm.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class LoginStat {
    /**
     * Looked up by every PatchProxy.isSupport call in this class; while it is null the method
     * bodies below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = LoginStat.class.getSimpleName();

    /**
     * spstore name
     */
    static final String NAME = "login_error_collection";
    /**
     * spstore key
     */
    static final String KEY = "login_error_key";

    /**
     * Boolean in the same store as KEY; set only after a successful device-info upload, so a
     * failed send is tried again on the next statDeviceInfo call.
     */
    static final String KEY_IS_SENDED_DEVICE_INFO_SUCC = "KEY_IS_SENDED_DEVICE_INFO_SUCC";

    public static void report() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11637, new Class[0], Void.TYPE);
            return;
        }
        // Needs a usable network and at least one stored entry; otherwise nothing is sent and the
        // store is left untouched.
        if (isReportNeeded()) {
            String error_data = null;
            SpStore sp = getSpStore();
            if (sp != null) {
                error_data = sp.get(KEY, "");
            }
            // The count is taken from the same string that is uploaded, so cleanSent later drops
            // exactly the entries this request carried. If parsing fails the count stays 0 and
            // success removes nothing, unless the store is by then empty or unreadable.
            int sentCount = 0;
            try {
                BeanLoginReport sent = JSONObject.parseObject(error_data,
                        BeanLoginReport.class,
                        Feature.SupportArrayToBean);
                if (sent != null && sent.list != null) {
                    sentCount = sent.list.size();
                }
            } catch (Exception e) {
            }
            // Copied to a final local so the anonymous listener can capture it.
            final int sentSize = sentCount;
            HttpLauncher launcher = new HttpLauncher(BaseApplication.getInstance(),
                    0, Constants.Link.HOST_STATS1, "sys/login/fail");
            launcher.setClientType(1);
            // The raw stored JSON goes out unchanged under the single "param" key.
            launcher.putParam("param", error_data);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 11650, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 11650, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    LogUtil.d("LOGIN_ERROR_REPORT", "LOGIN_ERROR_REPORT OK");
                    // The sent records are removed only after a successful upload; on failure the
                    // records stay for the next report.
                    cleanSent(sentSize);
                }

                @Override
                public void doFailure(int code, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 11651, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 11651, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        LogUtil.d("LOGIN_ERROR_REPORT", "LOGIN_ERROR_REPORT ERROR");
                    }
                }
            });
            launcher.excute();
        }
    }

    /**
     * Example: loginSuccess true with errorCode "0" stores "login|succ-0". A null errorCode
     * becomes the text "null" through string concatenation, so it is still recorded.
     */
    public static void record(boolean loginSuccess, String errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loginSuccess ? (byte) 1 : (byte) 0), errorCode}, null, changeQuickRedirect, true, 11638, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loginSuccess ? (byte) 1 : (byte) 0), errorCode}, null, changeQuickRedirect, true, 11638, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            record((loginSuccess ? "login|succ-" : "login|fail-") + errorCode);
        }
    }

    /**
     * Builds "platform|auth-succ|api-fail|code-E1" for authSuccess true, apiSuccess false,
     * errorCode "E1". When authorization fails only "platform|auth-fail" is stored, and apiSuccess
     * and errorCode are ignored.
     */
    public static void record3rd(boolean authSuccess, String platform, boolean apiSuccess, String errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(authSuccess ? (byte) 1 : (byte) 0), platform, new Byte(apiSuccess ? (byte) 1 : (byte) 0), errorCode}, null, changeQuickRedirect, true, 11639, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(authSuccess ? (byte) 1 : (byte) 0), platform, new Byte(apiSuccess ? (byte) 1 : (byte) 0), errorCode}, null, changeQuickRedirect, true, 11639, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(platform);
        stringBuffer.append("|auth-");
        stringBuffer.append(authSuccess ? "succ" : "fail");
        if (authSuccess) {
            stringBuffer.append("|api-");
            stringBuffer.append(apiSuccess ? "succ" : "fail");
            stringBuffer.append("|code-");
            stringBuffer.append(errorCode);
        }

        record(stringBuffer.toString());
    }

    /**
     * Reads, changes and writes back the whole list: the stored JSON is loaded, one entry is
     * added, and everything is saved again. Empty or null codes are ignored. The list keeps
     * growing until a successful report removes the records it sent.
     */
    static void record(String errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, null, changeQuickRedirect, true, 11640, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, null, changeQuickRedirect, true, 11640, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        BeanLoginReport beanError = getErrorData();
        if (beanError == null) {
            beanError = new BeanLoginReport();
            beanError.list = new ArrayList<>();
        }

        // The entry is stamped with the current login id, token, time, device model, network and
        // udid at the moment of recording, not at upload.
        BeanLoginReport.BeanError error = buildBasicErrorInfo();
        error.code = errorCode;
        beanError.list.add(error);

        save(beanError);
    }

    /**
     * Reads the stored login data from LoginPrefs without a null check, so it relies on LoginPrefs
     * returning an object.
     */
    static BeanLoginReport.BeanError buildBasicErrorInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11641, new Class[0], BeanLoginReport.BeanError.class)) {
            return (BeanLoginReport.BeanError) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11641, new Class[0], BeanLoginReport.BeanError.class);
        }
        BeanLoginReport.BeanError error = new BeanLoginReport.BeanError();
        BeanLoginData loginData = LoginPrefs.getInstance(BaseApplication.getInstance())
                .getLoginData();
        error.id = loginData.id;
        error.token = loginData._token;
        // Milliseconds since the epoch, stored as a decimal string.
        error.time = String.valueOf(System.currentTimeMillis());
        String model = android.os.Build.MODEL;
        try {
            // Model names can contain spaces and other characters; they are URL-encoded as UTF-8,
            // and if encoding throws the raw model is kept.
            model = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        error.platform = model;
        error.network = "unknown";
        try {
            String type = HttpUtils.getCurrentNetType(BaseApplication.getInstance());
            // For anything other than "WIFI" the type is followed by a comma and the extra detail
            // from HttpUtils.getMoreInfo; any exception from either lookup leaves "unknown".
            if (!"WIFI".equals(type)) {
                error.network = type + "," + HttpUtils.getMoreInfo(BaseApplication.getInstance());
            } else {
                error.network = type;
            }
        } catch (Exception e) {
            error.network = "unknown";
        }
        error.udid = IdGenerator.getInstance().getUdid();

        return error;
    }

    static boolean isReportNeeded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11642, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11642, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The network is checked before the store is read, so with no connection the stored data
        // is not parsed at all.
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(BaseApplication.getInstance());
        if (isNetAvailable) {
            BeanLoginReport data = getErrorData();
            if (data != null && data.list != null && data.list.size() > 0) {
                LogUtil.d("LOGIN_ERROR_REPORT", "LOGIN_ERROR_REPORT need report");
                return true;
            }
        }
        LogUtil.d("LOGIN_ERROR_REPORT", "LOGIN_ERROR_REPORT not need report");

        return false;
    }

    /**
     * Opens a new SpStore on the NAME file on each call; no instance is cached.
     */
    static SpStore getSpStore() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11643, new Class[0], SpStore.class) ? (SpStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11643, new Class[0], SpStore.class) : new SpStore(BaseApplication.getInstance(), NAME);
    }

    /**
     * Returns null when the key is missing, empty (as after clean) or not parseable.
     * Feature.SupportArrayToBean lets fastjson accept a JSON array as well as an object for the
     * bean.
     */
    static BeanLoginReport getErrorData() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11644, new Class[0], BeanLoginReport.class)) {
            return (BeanLoginReport) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11644, new Class[0], BeanLoginReport.class);
        }
        BeanLoginReport data = null;
        SpStore sp = getSpStore();
        if (sp != null) {
            String error_data = sp.get(KEY, "");
            if (!TextUtils.isEmpty(error_data)) {
                try {
                    data = JSONObject.parseObject(error_data,
                            BeanLoginReport.class,
                            Feature.SupportArrayToBean);
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    /**
     * A null argument is ignored, and an empty serialized string is not written, so the previous
     * value stays.
     */
    static void save(BeanLoginReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 11645, new Class[]{BeanLoginReport.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 11645, new Class[]{BeanLoginReport.class}, Void.TYPE);
        } else {
            if (data == null) {
                return;
            }
            String loginStr = JSON.toJSONString(data);
            SpStore sp = getSpStore();
            if (sp != null && !TextUtils.isEmpty(loginStr)) {
                sp.put(KEY, loginStr);
            }
        }
    }

    /**
     * Writes an empty string instead of removing the key; getErrorData and report treat that as no
     * data.
     */
    static void clean() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11646, new Class[0], Void.TYPE);
        } else {
            SpStore sp = getSpStore();
            if (sp != null) {
                sp.put(KEY, "");
            }
        }
    }

    /**
     * Entries are appended at the end, so the first sentCount entries are the ones uploaded.
     * Example: 5 sent, 7 stored now, so the last 2 are saved back. If the list has sentCount or
     * fewer entries, or cannot be read, the whole key is cleared.
     */
    private static void cleanSent(int sentCount) {
        BeanLoginReport current = getErrorData();
        if (current == null || current.list == null || current.list.size() <= sentCount) {
            clean();
            return;
        }
        // subList is only a view of the old list, so it is copied into a new ArrayList before the
        // bean is serialized and saved.
        current.list = new ArrayList<>(current.list.subList(sentCount, current.list.size()));
        save(current);
    }

    public static void statDeviceInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11647, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11647, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Once the flag is true this returns at once and the profile is never sent again.
        boolean hasSendedDeviceInfo = getSpStore().getBoolean(KEY_IS_SENDED_DEVICE_INFO_SUCC, false);
        if (!hasSendedDeviceInfo) {
            // Only the application context is captured by the delayed task, so the context passed
            // in (an Activity, for example) is not held for the 3 seconds.
            final Context applicationContext = context.getApplicationContext();

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread. Calling again before a send succeeds
            // posts another send.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11652, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11652, new Class[0], Void.TYPE);
                    } else {
                        doSendDeviceInfo(applicationContext);
                    }
                }
            }, 3 * 1000);
        }
    }

    private static void doSendDeviceInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11648, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11648, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        BeanDeviceInfo deviceInfo = getDeviceInfo(context);
        String device_info = JSON.toJSONString(deviceInfo);
        LogUtil.d(TAG, "device info: " + device_info);

        HttpLauncher launcher = new HttpLauncher(ContextProvider.get(),
                0, Constants.Link.HOST_STATS1, "sys/login/fail");

        // Sent with client type 1 and the profile JSON under "device_info"; failure is ignored and
        // leaves the flag false for a later retry.
        launcher.setClientType(1);
        launcher.putParam("device_info", device_info);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 11653, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 11653, new Class[]{Object.class}, Void.TYPE);
                } else {
                    getSpStore().putBoolean(KEY_IS_SENDED_DEVICE_INFO_SUCC, true);
                }
            }

            @Override
            public void doFailure(int code, String errorMsg) {
            }
        });
        launcher.excute();
    }

    /**
     * Builds the profile with the udid, app version, ABIs, bitness, model, brand, SDK level and a
     * reflection probe of where Resources keeps its AssetManager.
     */
    private static BeanDeviceInfo getDeviceInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11649, new Class[]{Context.class}, BeanDeviceInfo.class)) {
            return (BeanDeviceInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11649, new Class[]{Context.class}, BeanDeviceInfo.class);
        }
        BeanDeviceInfo info = new BeanDeviceInfo();
        info.udid = IdGenerator.getInstance().getUdid();
        info.appVersion = VersionUtil.getAppVersionName(context);
        info.abis = DeviceUtil.getDeviceAbis(context);
        // Build.SUPPORTED_64_BIT_ABIS exists only from API 21; with at least one 64-bit ABI listed
        // the result is "64", otherwise "32".
        info.cupBit = Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
        info.model = android.os.Build.MODEL;
        info.brand = android.os.Build.BRAND;
        info.sdkInt = "" + android.os.Build.VERSION.SDK_INT;

        String whereAssets = "0";
        // try to find field named mAssets in Resources
        try {
            // Only checks that the field is declared; nothing is read, so no setAccessible is
            // needed here.
            Resources.class.getDeclaredField("mAssets");
            whereAssets = "1";
        } catch (Throwable e) {
            // Reached only when Resources has no mAssets field; the implementation object is then
            // fetched from this context's Resources.
            Object mResourcesImpl = null;
            // try to get mResourcesImpl
            try {
                Field mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                // The field is not public, so access has to be opened before get() can read it.
                mResourcesImplField.setAccessible(true);
                mResourcesImpl = mResourcesImplField.get(context.getResources());
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            // If mResourcesImpl could not be read, the result stays "0".
            if (mResourcesImpl != null) {
                // find mAssets in itself
                try {
                    mResourcesImpl.getClass().getDeclaredField("mAssets");
                    whereAssets = "2";
                } catch (Throwable e1) {
                    // find mAssets in super class
                    Class superClass = mResourcesImpl.getClass().getSuperclass();
                    if (superClass != null) {
                        try {
                            superClass.getDeclaredField("mAssets");
                            whereAssets = "3";
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        info.whereAssets = whereAssets;
        return info;
    }

    /**
     * Root object stored as JSON under KEY; list holds entries oldest first because record always
     * appends.
     */
    public static class BeanLoginReport {

        public List<BeanError> list;

        /**
         * platform holds the URL-encoded device model from buildBasicErrorInfo, not the login
         * platform, which is carried inside code instead.
         */
        public static class BeanError {
            public String id;

            public String token;

            public String time;

            public String platform;

            public String network;

            public String udid;

            /**
             * login|succ-错误码 / login|fail-错误码 (登录)
             * 平台|auth-succ|api-succ|code-错误码 / 平台|auth-fail (第三方登录)
             */
            public String code;
        }
    }
}
