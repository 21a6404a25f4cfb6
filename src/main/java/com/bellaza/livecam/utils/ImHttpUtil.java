/*
 * Builds and sends two chat-group requests through HttpLauncher to the base host joined with an
 * /inlive/im path. One asks for a list of online users in a group; the other records a like from
 * the logged-in user. Responses are parsed into bean classes and handed to the caller's listener.
 */
package com.bellaza.livecam.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.livecam.bean.BeanBaseQueryOnlineUserData;
import com.bellaza.livecam.bean.BeanGroupZan;

/**
 * 聊天其他http接口
 */
public class ImHttpUtil {
    public static final String IM_HOST = Constants.Link.HOST_MC_HTTP + "/inlive/im";

    public static final String QUERY_ONLINE_USER = "/group/queryLessOnlineUserList";
    public static final String GROUP_ZAN = "/group/zan";
    public static final String QUERY_ALL_ONLINE_USER = "/group/queryAllOnlineUserList";

    public static void gotoQueryOnlineUser(Context context, HttpCore.OnCompleteListener listener,
                                           String groupId, String num) {
        // An empty group id or a null listener means no request goes out and nothing reports back.
        if (!TextUtils.isEmpty(groupId) && null != listener) {
            HttpLauncher httpLauncher = new HttpLauncher(context, 0, IM_HOST, QUERY_ONLINE_USER);
            httpLauncher.putParam("group_id", groupId);
            // num is sent as given, with no check on its content.
            httpLauncher.putParam("num", num);
            httpLauncher.setOnCompleteListener(listener);
            httpLauncher.excute(BeanBaseQueryOnlineUserData.class);
        }
    }

    public static void doGroupZanToAnchorLive(Context context, HttpCore.OnCompleteListener listener, String groupId) {

        HttpLauncher httpLauncher = new HttpLauncher(context, 0, IM_HOST, GROUP_ZAN);
        httpLauncher.putParam("group_id", groupId);
        // Unlike the online-user query, nothing is checked first. User id, name and avatar come
        // from the stored login data, which is read once per field.
        httpLauncher.putParam("uid", LoginPrefs.getInstance(context).getLoginData().id);
        httpLauncher.putParam("name", LoginPrefs.getInstance(context).getLoginData().name);
        httpLauncher.putParam("pic_url", LoginPrefs.getInstance(context).getLoginData().avatar);
        httpLauncher.setOnCompleteListener(listener);
        httpLauncher.excute(BeanGroupZan.class);
    }
}
