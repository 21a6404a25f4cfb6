/*
 * Holds process-wide request settings in static fields and sets up shared cookie, context and
 * user-agent state once at startup.
 */
package com.bellaza.lib.in.http;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.lib.in.http.utils.UserAgentManager;

public class Http {
  /**
   * 全局
   */
  public static DataProvider sDataProvider;
  public static String sApiVersion;


  /**
   * Stores the version and provider before the user-agent setup runs; every helper receives the
   * application context.
   */
  public static void init(Context context, String apiVersion, DataProvider dataProvider) {
    HttpInitializer.initCookies(context.getApplicationContext());
    HttpContextProvider.setContext(context.getApplicationContext());
    sApiVersion = apiVersion;
    sDataProvider = dataProvider;

    HttpContextProvider.setContext(context.getApplicationContext());
    HttpInitializer.initCookies(context.getApplicationContext());
    UserAgentManager.init(context.getApplicationContext());
  }




}
