/*
 * Builds and launches the HTTP request for one user's latest global notifications, which are
 * parsed into BeanGlobalLatest and passed to the given listener.
 */
package com.bellaza.infashion.main.global;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;

public class GlobalRequest {
    public static final String API = "app/notification/latest";
    public static final int GET = 0;


    public static final void request(Context context, HttpCore.OnCompleteListener listener, String id) {
        HttpLauncher launcher = new HttpLauncher(context, GET, Constants.Link.HOST_NOTIFY, API, 1);
        launcher.setClientType(2);
        ParamBuilder builder = new ParamBuilder();
        builder.build("user_id", id);
        String param = builder.param.toString();
        String eVo = null;
        try {
            // The user_id parameter is sent only in encrypted form as _param. If encryption
            // throws, _param is set to null and the request is still sent.
            eVo = Encrypt.encryptEvo(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        launcher.putParam("_param", eVo);
        launcher.putParam("_s", "android");
        launcher.putParam("_v", Constants.API_VERSION);
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanGlobalLatest.class);
    }
}
