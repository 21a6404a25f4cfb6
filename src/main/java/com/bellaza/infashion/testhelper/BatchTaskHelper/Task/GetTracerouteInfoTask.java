/*
 * Runs a traceroute to one fixed host and wraps its log in a network-detection result. A watchdog
 * thread is started first and sleeps for two minutes, while the calling thread runs the
 * traceroute; the two share a flag. When the traceroute returns or throws, the flag is cleared and
 * the watchdog is interrupted, so cancel is only called on a traceroute still running after two
 * minutes. The single log entry goes into the returned result and, when one is passed, into the
 * statistics object.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import android.content.Context;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanPingInfo;
import com.bellaza.infashion.testhelper.BatchTaskHelper.TraceRouteUtil.TracerouteWithPingUtilSupportCancel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GetTracerouteInfoTask extends BaseTask<DetectNetworkResult>{

    private TracerouteWithPingUtilSupportCancel tracerouteWithPingUtil;
    private Context context;
    private boolean timeOut = true;



    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {
        List<BeanPingInfo> infos = new ArrayList<>();
        // This local flag, not the field of the same name, is what the watchdog reads;
        // AtomicBoolean makes the main thread's write visible to the other thread.
        final AtomicBoolean timeOut = new AtomicBoolean(true);
        // Cancel the traceroute if it is still running after two minutes
        Thread watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(120*1000);
                    if (timeOut.get()){
                        tracerouteWithPingUtil.cancel();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        watchdog.start();
        String log;
        try {
            tracerouteWithPingUtil=new TracerouteWithPingUtilSupportCancel(
                    context);
            log = tracerouteWithPingUtil.executeTraceroute("home.sample-app.example",30);
        } finally {
            // The flag is cleared before the interrupt, and in a finally block so it happens even
            // when the traceroute throws, so that a watchdog waking at this moment does not
            // cancel.
            timeOut.set(false);
            watchdog.interrupt();
        }
        BeanPingInfo pingInfo = new BeanPingInfo();
        pingInfo.setLogs(log);
        pingInfo.setAddress("home.sample-app.example");
        infos.add(pingInfo);
        DetectNetworkResult detectResult = new DetectNetworkResult(mId);
        detectResult.setDescription("Traceroute 信息");
        detectResult.setDataSource(infos);
        // obj is an optional statistics collector; null or any other type is ignored and only the
        // returned result carries the data.
        if (obj != null && obj instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics) obj).setTracerouteInfo(infos);
        }

        return detectResult;
    }

    public GetTracerouteInfoTask(String name, Context context){
        super(name);
        this.context = context;
    }
}
