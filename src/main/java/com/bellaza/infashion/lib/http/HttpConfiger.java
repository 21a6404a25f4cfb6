/*
 * Connects the app to the Http library. config gives Http.init an anonymous provider whose
 * callbacks supply common request parameters, cookies, encryption flags, response preprocessing,
 * the timestamp host, the debug flag and the API version. Parameters and cookies are rebuilt on
 * each call from LoginPrefs login data, BigObject location and lite state, DeviceParamUtils,
 * HttpUtils and the display, channel and emulator helpers. Each response passes through
 * preProcessHttpResponse. It decrypts client/initial through decryptInitial outside QA and DEV
 * builds, and then normalizes most bodies with JSONUtil.
 */
package com.bellaza.infashion.lib.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bellaza.infashion.lib.api.BellazaEncryptAPI;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ChannelUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.EmulatorUtil;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.bellaza.lib.in.http.Http;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;

public class HttpConfiger {
    /**
     * Patch redirect for the static methods config and decryptInitial.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * context is final because the anonymous provider captures it and uses it in every later
     * callback, so the passed context must stay usable as long as Http keeps the provider.
     */
    public static void config(final Context context,final String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, 10398, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, 10398, new Class[]{Context.class, String.class}, void.class);
            return;
        }

        Http.init(context, baseUrl, new com.bellaza.lib.in.http.DataProvider() {
            // Separate redirect for the provider's own methods. PatchProxy receives this instance
            // and false because these methods are not static.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Integer> getProxy() {
                return null;
            }

            @Override
            public Map<String, String> getCommonParameters() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10400, new Class[0], Map.class)) {
                    return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10400, new Class[0], Map.class);
                }

                // A new map is built on every call. An exception while gathering values returns an
                // empty map, because entries are only put after every value has been collected.
                Map<String, String> map = new HashMap<String, String>();
                try {
                    BeanLoginData loginData = LoginPrefs.getInstance(context).getLoginData();
                    String token = loginData._token;
                    // Longitude comes first, then latitude, so 116.4 and 39.9 are sent as
                    // "116.4,39.9".
                    double[] gps = new double[]{BigObject.longitude, BigObject.latitude};
                    String gpsString = gps[0] + "," + gps[1];
                    String uuid = OpenUDID_manager.getOpenUDID();
                    String imei = DeviceParamUtils.getIMEI(context);
                    String udid = IdGenerator.getInstance().getUdid();
                    // Only the first two entries are used, as the _wm and _wn parameters.
                    String[] wifis = HttpUtils.getwtf(context);
                    // 屏幕
                    int screenWidth = DisplayUtil.getScreenWidth(context);

                    // 性别、登录key
                    String _at = loginData._auth;
                    String gender = loginData.gender;

                    // 渠道号
                    String channelInfo = ChannelUtil.getChannelInfo(context);

                    // 编码机型
                    String model = Build.MODEL;
                    // Encoded like DeviceParamUtils.getDEVICE but recomputed each call instead of
                    // using that cache.
                    try {
                        model = URLEncoder.encode(model, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String netInfo = "";
                    // Follows the same rule as DeviceParamUtils.getCONN but is evaluated fresh
                    // each time, so it tracks network changes. On failure it stays "".
                    try {
                        String netType = HttpUtils.getCurrentNetType(context);
                        if (!"WIFI".equals(netType)) {
                            String moreInfo = HttpUtils.getMoreInfo(context);
                            netInfo = netType + "," + moreInfo;
                        } else {
                            netInfo = netType;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Login gender is compared with the Chinese constants to give "m" or "f".
                    // Anything else, including null, gives "n".
                    String g = "n";
                    if (HttpConstants.GENDER_MALE_CHINESE.equals(gender)) {
                        g = "m";
                    } else if (HttpConstants.GENDER_FEMALE_CHINESE.equals(gender)) {
                        g = "f";
                    }

                    // This sends the SDK level integer, for example 30, under _osv, not the
                    // release string that DeviceParamUtils.getOSV returns.
                    int sdk = Build.VERSION.SDK_INT;

                    map.put(HttpConstants.HttpPublicParam.KEY_G, g);
                    map.put(HttpConstants.HttpPublicParam.KEY_NET, netInfo);
                    map.put(HttpConstants.HttpPublicParam.KEY_PLATFORM, model);
                    map.put(HttpConstants.HttpPublicParam.KEY_PROMOTION_CHANNEL, channelInfo);
                    map.put(HttpConstants.HttpPublicParam.KEY_SOURCE, "android");
                    map.put(HttpConstants.HttpPublicParam.KEY_VERSION, Http.sApiVersion);
                    map.put(HttpConstants.HttpPublicParam.KEY_ACTION_GPS, gpsString);
                    map.put(HttpConstants.HttpPublicParam.KEY_UUID, uuid);
                    map.put(HttpConstants.HttpPublicParam.KEY_IMEI, imei);
                    map.put(HttpConstants.HttpPublicParam.KEY_UDID, udid);
                    map.put(HttpConstants.HttpPublicParam.KEY_WFM, wifis[0]);
                    map.put(HttpConstants.HttpPublicParam.KEY_WFMN, wifis[1]);
                    map.put(HttpConstants.HttpPublicParam.KEY_RES, String.valueOf(screenWidth));
                    map.put(HttpConstants.HttpPublicParam.KEY_OSV, String.valueOf(sdk));
                    map.put(HttpConstants.HttpPublicParam.KEY_EMU, EmulatorUtil.getEmulatorStringValue(context));
                    map.put(HttpConstants.HttpPublicParam.KEY_LITE, BigObject.sIsLiteMode ? "1" : "0");

                    // The token is added only when non-empty, under the literal "_token", which
                    // equals HttpConstants.HttpPublicParam.KEY_TOKEN.
                    if (!TextUtils.isEmpty(token)) {
                        map.put("_token", token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return map;
            }

            @Override
            public Map<String, String> getCookies() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10402, new Class[0], Map.class)) {
                    return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10402, new Class[0], Map.class);
                }

                // There is no try here, unlike getCommonParameters, so a failure reading login
                // data propagates. A null token or auth is put as null under tg_auth or _aries.
                Map<String, String> map = new HashMap<String, String>();
                BeanLoginData loginData = LoginPrefs.getInstance(context).getLoginData();
                String token = loginData._token;
                String auth = loginData._auth;
                map.put("tg_auth", token);
                map.put("_aries", auth);
                return map;
            }

            @Override
            public boolean isEncryptCommonParam() {
                // These flags are fixed and ignore build flags: common parameters are not
                // encrypted, while general encryption and initial-data decryption are on.
                return false;
            }

            @Override
            public boolean isEncryptEnable() {
                return true;
            }

            @Override
            public boolean isDecryptInitial() {
                return true;
            }

            @Override
            public String preProcessHttpResponse(String url, String response) {
                if (PatchProxy.isSupport(new Object[]{url, response}, this, changeQuickRedirect, false, 10401, new Class[]{String.class, String.class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{url, response}, this, changeQuickRedirect, false, 10401, new Class[]{String.class, String.class}, String.class);
                }

                // Null or empty responses are returned unchanged. The url is compared as an exact
                // string, so a leading slash or a query suffix would not match either path.
                if (!TextUtils.isEmpty(response)) {
                    // 解密
                    if (!Constants.QA && !Constants.DEV && "client/initial".equals(url)) {
                        response = decryptInitial(response);
                    }

                    // Every url except client/paster/allcate is passed through
                    // JSONUtil.toJSONString, so that one keeps its raw body.
                    if (!"client/paster/allcate".equals(url)) {
                        response = JSONUtil.toJSONString(response);
                    }
                }

                return response;
            }

            @Override
            public String getTimestampHost() {
                return Constants.Link.HOST_TIME;
            }

            @Override
            public boolean isDebugMode() {
                return Constants.DEBUG;
            }

            @Override
            public String getApiVersion() {
                return Constants.API_VERSION;
            }
        });
    }

    /**
     * This private helper is called only from preProcessHttpResponse and returns whatever the
     * decrypt call gives back.
     */
    private static String decryptInitial(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, 10399, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, 10399, new Class[]{String.class}, String.class);
        }

        // Passes the "_body_crypt" field name to BellazaEncryptAPI for decryption.
        return BellazaEncryptAPI.instance().decrypt(response, "_body_crypt");
    }

}
