/*
 * Asks the notification host for the latest notification of one user. The user id is wrapped in a
 * JSON parameter and encrypted, then sent with platform and API-version fields through
 * HttpLauncher, which maps the response to BeanGlobalLatest and reports to the caller's listener.
 */
package com.bellaza.im.global;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;

public class GlobalRequest {
        public static final String API = "app/notification/latest";
        public static final int GET = 0;
        public static final void request(Context context , HttpCore.OnCompleteListener listener,String uid) {
            // GET is passed as the launcher's method code, together with the notification host and
            // endpoint path.
            HttpLauncher http = new HttpLauncher(context, GET, Constants.Link.HOST_NOTIFY, API, 1);
            http.setClientType(2);
            ParamBuilder builder = new ParamBuilder();
            builder.build("user_id",uid);
            String json = builder.param.toString();
            // If encryption throws, the exception is only printed and param stays null, so the
            // request is still sent with a null "_param".
            String param = null;
            try {
                param = Encrypt.encryptEvo(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            http.putParam("_param", param);
            http.putParam("_s", "android");
            http.putParam("_v", Constants.API_VERSION);
            http.setOnCompleteListener(listener);
            http.excute(BeanGlobalLatest.class);
        }
}
