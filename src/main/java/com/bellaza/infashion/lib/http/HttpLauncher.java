/*
 * Sends HTTP requests through HttpCore, first adding the data provider's common parameters and
 * then checking each response body for server status codes. The constructor's situation value sets
 * two flags shared with HttpCore: mUserCommonParameters decides whether prepare runs inside start,
 * and mUseEncrypt decides whether those parameters go to the encrypted sets or to the plain
 * parameter list. onGotResponse turns codes 10003, 10006 and 10007 into EventBus events, and the
 * static getFullUrl builds and fires a one-off request from a full URL.
 */
package com.bellaza.infashion.lib.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanBaseAppUpdate;
import com.bellaza.infashion.lib.bean.BeanBaseSpecialDialog;
import com.bellaza.infashion.lib.busevent.BeKickedOutByServerEvent;
import com.bellaza.infashion.lib.busevent.ForceUpdateByServerEvent;
import com.bellaza.infashion.lib.busevent.SpecialResponseDialogEvent;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * !&emsp;Http请求，底层HTTP交互走{@link HttpCore} <br>
 * !&emsp;{@link #onGotResponse(String)} 统一处理服务器消息，如踢掉登录，强制更新等 <br>
 * !&emsp;通用参数由 data provider 提供 <br>
 */
public class HttpLauncher extends HttpCore {

    /**
     * Situation values for the five-argument constructor; any other value leaves both flags as
     * HttpCore set them.
     */
    public static final int HTTP_SITUATION_NORMAL = 0;//-->有通用参数,加密,
    public static final int HTTP_SITUATION_COMMON_FORBID = 1;//-->无通用参数,加密
    public static final int HTTP_SITUATION_ENCRYPT_FORBID = 2;//-->有通用参数,不加密
    /**
     * Read by PatchProxy: each method here first asks PatchProxy.isSupport whether a redirect
     * covers its index, and if so accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpLauncher(Context context, int method, String baseURL, String api) {
        super(context, method, baseURL, api);
    }

    public HttpLauncher(Context context, int method, String baseURL, String api, int http_situation) {
        super(context, method, baseURL, api);
        // Each case sets only the flags it names, so COMMON_FORBID keeps HttpCore's encryption
        // setting and ENCRYPT_FORBID keeps its common-parameter setting.
        switch (http_situation) {
            case HTTP_SITUATION_NORMAL://有通用参数,加密,
                mUserCommonParameters = true;
                mUseEncrypt = true;
                break;
            case HTTP_SITUATION_COMMON_FORBID:  //无通用参数,加密,
                mUserCommonParameters = false;
                break;
            case HTTP_SITUATION_ENCRYPT_FORBID://有通用参数,不加密
                mUseEncrypt = false;
                break;
        }
    }

    @Override
    public void start(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 10406, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 10406, new Class[]{String.class}, void.class);
        } else {
            // prepare runs first so the common parameters are already in place when HttpCore.start
            // takes over; with the flag off none are added.
            if (mUserCommonParameters) {
                prepare();
            }
            super.start(key);
        }
    }

    @Override
    public void onGotResponse(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10407, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10407, new Class[]{String.class}, void.class);
        } else {
            if (!TextUtils.isEmpty(result)) {
                Object object = parseObject(result, BaseBean.class);
                if (object != null) {
                    BaseBean bean = (BaseBean) object;
                    /** 踢掉登录*/
                    if ("10003".equals(bean.code)) {
                        // The kick-out event carries mAPI, so subscribers can tell which request
                        // drew the 10003 code.
                        EventBus.getDefault().post(new BeKickedOutByServerEvent(mAPI));
                    }
                    /** app更新事件*/
                    if ("10006".equals(bean.code)) {
                        // For 10006 the whole body is parsed a second time as the update bean; if
                        // that parse fails the method returns, and an update without data posts
                        // nothing.
                        Object appUpdate = parseObject(result, BeanBaseAppUpdate.class);
                        if (appUpdate == null) {
                            return;
                        }
                        BeanBaseAppUpdate update = (BeanBaseAppUpdate) appUpdate;
                        if (update.data != null) {
                            EventBus.getDefault().post(new ForceUpdateByServerEvent(update.data));
                        }
                    }
                    /** 特殊弹框事件*/
                    if ("10007".equals(bean.code)) {
                        // 10007 follows the same double parse for the special-dialog bean. The
                        // codes are tested with separate ifs, but one body carries one code, so at
                        // most one event is posted per response.
                        Object appUpdate = parseObject(result, BeanBaseSpecialDialog.class);
                        if (appUpdate != null) {
                            BeanBaseSpecialDialog update = (BeanBaseSpecialDialog) appUpdate;
                            if (update.data != null) {
                                EventBus.getDefault().post(new SpecialResponseDialogEvent(update.data));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the data provider's common parameters onto this request, skipping any entry whose key
     * or value is empty. Without encryption each entry becomes an ordinary putParam; with
     * encryption it goes through setCommonParameter into mCommon and mEncrypt. Any exception, such
     * as a null mDataProvider, is printed and swallowed, so start still reaches HttpCore.start,
     * keeping whatever entries were added before the failure.
     */
    private void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10408, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10408, new Class[0], void.class);
        } else {
            try {

                if (!mUseEncrypt) {//不加密时通用参数作为普通参数添加

                    Map<String, String> parames = mDataProvider.getCommonParameters();
                    if (parames != null) {
                        Set<String> keys = parames.keySet();
                        for (String key : keys) {
                            Object value = (parames.get(key));
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty((String) value)) {
                                putParam(key, parames.get(key));
                            }

                        }
                    }
                } else {

                    Map<String, String> parames = mDataProvider.getCommonParameters();
                    if (parames != null) {
                        Set<String> keys = parames.keySet();

                        for (String key : keys) {
                            Object value = (parames.get(key));
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty((String) value)) {
                                setCommonParameter(key, parames.get(key));
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty key or value is ignored; otherwise both are trimmed and the same pair is put into
     * mCommon and into mEncrypt, so (" uid ", " 42 ") is stored as ("uid", "42").
     */
    public void setCommonParameter(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 10409, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 10409, new Class[]{String.class, String.class}, void.class);
        } else {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            String keyCommon = key.trim();
            String encrypt = value.trim();
            mCommon.put(keyCommon, encrypt);
            mEncrypt.put(keyCommon, encrypt);
        }
    }

    /**
     * Splits a URL into a base of scheme + "://" + host + "/" and an API path, then fires it
     * through a new launcher with method 0 and the query pairs as parameters; a path /feed/list
     * with query page=2 gives API feed/list and parameter page=2. The four-argument constructor
     * leaves the situation flags at HttpCore's values.
     */
    public static void getFullUrl(Context ctx, String url) {
        if (PatchProxy.isSupport(new Object[]{ctx, url}, null, changeQuickRedirect, true, 10410, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx, url}, null, changeQuickRedirect, true, 10410, new Class[]{Context.class, String.class}, void.class);
        } else {
            if (TextUtils.isEmpty(url))
                return;
            String base_url;
            String api;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            // Without a scheme or host nothing is sent; port, user info and fragment are not
            // carried into the base.
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                base_url = scheme + "://" + host + "/";
                // substring(1) drops the leading slash, so /feed/list becomes feed/list.
                if (!TextUtils.isEmpty(path))
                    api = path.substring(1, path.length());//-->除去最开始就是"/"
                else
                    api = "";
                HttpLauncher http_feed_list = new HttpLauncher(ctx, 0, base_url, api);
                // Each query name is visited once and getQueryParameter gives its first value
                // only, so a repeated key passes just that value to putParam.
                Set<String> parames = uri.getQueryParameterNames();
                for (String key : parames) {
                    http_feed_list.putParam(key, uri.getQueryParameter(key));
                }

                http_feed_list.excute();
            }
        }

    }

}
