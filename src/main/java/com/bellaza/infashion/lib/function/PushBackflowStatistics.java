/*
 * Reports a string of push ids to two stats endpoints: push_feedback on HOST_STATS1 and
 * arrive_feedback on a second host. Each is sent as a URL-encoded "p" parameter. Both methods are
 * static, keep no state, and do nothing for a null or empty string.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushBackflowStatistics {
    /**
     * Robust redirect field. When a redirect applies to a method, the call is forwarded and that
     * method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void statistic(Context context,String idList) {
        if(PatchProxy.isSupport(new Object[]{context,idList},null,changeQuickRedirect,true,10232,new Class[]{Context.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{context,idList},null,changeQuickRedirect,true,10232,new Class[]{Context.class,String.class},void.class);
            return;
        }


        // The raw string is UTF-8 URL-encoded, so "1,2" becomes "1%2C2". If
        // UnsupportedEncodingException is thrown, the stack trace is printed and the request still
        // goes out without "p".
        if (!TextUtils.isEmpty(idList)) {
            HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST_STATS1, "onepiece/push_feedback.html");
            httpLauncher.setClientType(1);
            try {
                httpLauncher.putParam("p", URLEncoder.encode(idList, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpLauncher.excute();
        }
    }

    public static void statisticReach(Context context,String idList) {
        if(PatchProxy.isSupport(new Object[]{context,idList},null,changeQuickRedirect,true,10233,new Class[]{Context.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{context,idList},null,changeQuickRedirect,true,10233,new Class[]{Context.class,String.class},void.class);
            return;
        }


        // Follows the same steps as statistic, with a different host and path.
        if (!TextUtils.isEmpty(idList)) {
            HttpLauncher httpLauncher = new HttpLauncher(context, 0, "http://stats2.example/", "onepiece/arrive_feedback.html");
            httpLauncher.setClientType(1);
            try {
                httpLauncher.putParam("p", URLEncoder.encode(idList, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpLauncher.excute();
        }
    }

}
