/*
 * Runs one traceroute to the app host, passing 30 as the second argument, and wraps its log in a
 * single BeanPingInfo. A watchdog thread sleeps 120 s and cancels the traceroute if timeOut is
 * still true. The finally block clears timeOut and interrupts the watchdog whether the traceroute
 * returns or throws. The list becomes the result's data source and, when a
 * BeanDetectNetworkStatistics is passed, is stored on that bean too.
 */
package com.bellaza.infashion.testhelper.batch.task;

import android.content.Context;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanPingInfo;
import com.bellaza.infashion.testhelper.batch.util.TracerouteWithPingUtilSupportCancel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @des traceroute请求信息
 */
public class GetTracerouteInfoTask extends BaseTask<DetectNetworkResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced on every run; the watchdog calls cancel through this field, not through a local
     * copy.
     */
    private TracerouteWithPingUtilSupportCancel tracerouteWithPingUtil;
    private Context context;

    public GetTracerouteInfoTask(String id, Context context) {
        super(id);
        this.context = context;
    }

    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21059, new Class[]{Object.class}, DetectNetworkResult.class)) {
            return (DetectNetworkResult) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21059, new Class[]{Object.class}, DetectNetworkResult.class);
        }

        List<BeanPingInfo> pingInfos = new ArrayList<BeanPingInfo>();
        // Stays true while the traceroute runs; the watchdog cancels only while it is true.
        final AtomicBoolean timeOut = new AtomicBoolean(true);

        Thread watchdog = new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21060, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21060, new Class[0], void.class);
                    return;
                }

                try {
                    // Gives the traceroute 120 s before it is cancelled.
                    Thread.sleep(120000);
                    if (timeOut.get()) {
                        // 超时则取消traceroute
                        tracerouteWithPingUtil.cancel();
                    }
                } catch (InterruptedException e) {
                    // The interrupt from the finally block lands here, ending the watchdog without
                    // a cancel.
                    e.printStackTrace();
                }
            }
        });
        watchdog.start();
        String response;
        try {
            tracerouteWithPingUtil = new TracerouteWithPingUtilSupportCancel(context);
            // Blocks until the traceroute completes or the watchdog cancels it.
            response = tracerouteWithPingUtil.executeTraceroute("www.app.example", 30);
        } finally {
            // Stops this run's watchdog, so it neither cancels a later run nor sleeps on.
            timeOut.set(false);
            watchdog.interrupt();
        }
        // Exactly one entry: the app host with the full traceroute log.
        BeanPingInfo info = new BeanPingInfo();
        info.setLogs(response);
        info.setAddress("www.app.example");
        pingInfos.add(info);

        DetectNetworkResult result = new DetectNetworkResult(this.mId);
        result.setDescription("Traceroute 信息");
        result.setDataSource(pingInfos);

        if (obj != null && obj instanceof BeanDetectNetworkStatistics) {
            ((BeanDetectNetworkStatistics) obj).setTracerouteInfo(pingInfos);
        }
        return result;
    }
}
