/*
 * Reports page display times to a fixed statistics endpoint. onStart and onStop each build and
 * execute one HttpLauncher request carrying action um_route_stat, the page name and the current
 * time. The shared instance from getInstance holds no state between calls, so no duration is
 * computed here.
 */
package com.bellaza.infashion.lib.function;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.http.HttpLauncher;

/**
 * Description：页面耗时统计
 */
public class PageTimeStatisticHelper {
    private final String TAG = PageTimeStatisticHelper.class.getSimpleName();

    /**
     * Created eagerly when the class initializes; the private constructor makes getInstance the
     * sole way to reach it.
     */
    private static PageTimeStatisticHelper mHelper = new PageTimeStatisticHelper();

    private PageTimeStatisticHelper() {
    }

    public static PageTimeStatisticHelper getInstance() {
        return mHelper;
    }

    public void onStart(String pageName, boolean isCollect) {

        statisticShow(pageName, isCollect);
    }

    public void onStop(String pageName, boolean isCollect) {

        statisticHide(pageName, isCollect);
    }

    private void statisticShow(String pageName, boolean isCollect) {
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, "http://stats1.example/", "onepiece/router.html");
        httpLauncher.setClientType(1);
        httpLauncher.putParam("action", "um_route_stat");

        // Start and end go out as separate requests that differ only in this parameter name; the
        // time is epoch milliseconds as a decimal string.
        httpLauncher.putParam("page_start", System.currentTimeMillis() + "");
        httpLauncher.putParam("page", pageName);
        httpLauncher.excute();

    }
    private void statisticHide(String pageName, boolean isCollect) {
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, "http://stats1.example/", "onepiece/router.html");
        httpLauncher.setClientType(1);
        httpLauncher.putParam("action", "um_route_stat");

        httpLauncher.putParam("page_end", System.currentTimeMillis() + "");
        httpLauncher.putParam("page", pageName);
        httpLauncher.excute();

    }


}
