/*
 * Pings a fixed list of thirteen hosts in order with the system ping command and collects the raw
 * output for each host. The constructor fills the host list, and doTask walks it one host at a
 * time, so the pings run one after another and the total time grows with the list. Each ping
 * result is a BeanPingInfo pairing the host with its output. The list goes into the returned
 * result and, when a statistics object is passed, into that object as well.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import android.text.TextUtils;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanPingInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PingTask extends BaseTask<DetectNetworkResult>{

    private List<String> pingUrls;

    public PingTask(String taskId) {
        super(taskId);
        initPingUrl();
    }

    private void initPingUrl(){
        pingUrls = new ArrayList<>();
        pingUrls.add("home.sample-app.example");
        pingUrls.add("images.sample-cdn.example");
        pingUrls.add("assets.sample-cdn.example");
        pingUrls.add("upload.qiniu.com");
        pingUrls.add("stream-push.sample-app.example");
        pingUrls.add("stream-play.sample-app.example");
        pingUrls.add("broadcast.sample-cdn.example");
        pingUrls.add("api.sample-app.example");
        pingUrls.add("node3.sample-cdn.example");
        pingUrls.add("node1.sample-cdn.example");
        pingUrls.add("socket1.sample-app.example");
        pingUrls.add("web.sample-app.example");
        pingUrls.add("socket2.sample-app.example");
    }

    public String ping(String url) {
        String str = "";
        Process process = null;
        try {
            // -c 4 asks for four echo requests and -w 10 caps the whole command at ten seconds, so
            // one host takes at most about ten seconds.
            process = Runtime.getRuntime().exec("ping -c 4 -w 10 " + url);
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, the last one included, is followed by a comma, so two output lines
                // "a" and "b" become "a,b,".
                sb.append(line).append(",");
            }
            str = sb.toString();
            // Only standard output is read, so a command that writes only to stderr ends up here
            // with the failure message.
            if (TextUtils.isEmpty(str)) {
                str = "ping 命令执行失败,可能原因网络连接出错";
            }
        } catch (Exception e) {
            // When exec or reading throws, the result stays the initial value rather than the
            // failure message.
            e.printStackTrace();
        } finally {
            if (process != null) {
                // The process is destroyed whether reading finished or failed, so no ping is left
                // running.
                process.destroy();
            }
        }
        return str;
    }

    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {

        DetectNetworkResult result = new DetectNetworkResult(mId);
        List<BeanPingInfo> infos = new ArrayList<>();
        for (String url :pingUrls){
            String log = ping(url);
            BeanPingInfo info = new BeanPingInfo();
            info.setAddress(url);
            info.setLogs(log);
            infos.add(info);
        }
        result.setDescription("Ping结果");
        result.setDataSource(infos);
        //赋值给返回值
        if (obj != null && obj instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics) obj).setPingInfos(infos);
        }
        // The entries keep the order of pingUrls, one per host.
        return result;
    }
}
