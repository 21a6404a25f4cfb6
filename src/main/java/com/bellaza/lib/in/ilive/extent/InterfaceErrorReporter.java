/*
 * Sends one error report, with errcode, errorType and errorMsg as request parameters, to the
 * applog/errcode path of a fixed base address. It uses the application context.
 */
package com.bellaza.lib.in.ilive.extent;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;

public class InterfaceErrorReporter {
    private static String reportUrl = "http://sys.example/";

    public static void report(Context context, String errorType, String errcode, String errorMsg) {
        HttpLauncher launcher = new HttpLauncher(context.getApplicationContext(), 0, reportUrl, "applog/errcode");
        launcher.putParam("errcode", errcode);
        launcher.putParam("errorType", errorType);
        launcher.putParam("errorMsg", errorMsg);
        launcher.excute();
    }
}
