/*
 * Checks whether each of ten fixed web addresses can be reached over HTTP or HTTPS, recording the
 * status code and the time taken. doTask visits the addresses one after another through
 * tryVisitUrl and collects one BeanVisitUrlInfo per address in array order. tryVisitUrl opens an
 * HttpURLConnection with ten-second connect and read timeouts and times the span from connect
 * until the response stream is available. It then reads the status code separately. The list goes
 * into the returned result and, when a statistics object is passed, into that object too.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanVisitUrlInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 针对http/https, 检测各网址是否可以访问
 */

public class VisitUrlsTask extends BaseTask<DetectNetworkResult>{

    /**
     * Several hosts appear once with http and once with https, so each scheme is checked on its
     * own.
     */
    String[] visitUrls = { "https://www.baidu.com", "http://home.sample-app.example", "https://home.sample-app.example",
            "https://home.sample-partner.example", "http://assets.sample-cdn.example", "https://assets.sample-cdn.example", "http://account.sample-app.example",
            "https://account.sample-app.example" , "http://mobile-assets.sample-cdn.example", "https://mobile-assets.sample-cdn.example"};

    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {
        DetectNetworkResult result = new DetectNetworkResult(mId);
        List<BeanVisitUrlInfo> infos = new ArrayList<>();
        for (String visitUrl : visitUrls){
            BeanVisitUrlInfo urlInfo = tryVisitUrl(visitUrl);
            infos.add(urlInfo);
        }
        //赋值给返回值
        if (obj != null && obj instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics) obj).setConnectInfos(infos);
        }
        //组装
        result.setDescription("访问网站结果");
        // The data source holds BeanVisitUrlInfo entries, not the BeanPingInfo entries the ping
        // and traceroute tasks use.
        result.setDataSource(infos);
        return result;
    }

    public VisitUrlsTask(String taskId) {
        super(taskId);
    }



    private BeanVisitUrlInfo tryVisitUrl(String url){
        BeanVisitUrlInfo visitUrlInfo = new BeanVisitUrlInfo();
        URL urlU=null;
        try {
            urlU=new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection connection=null;
        try {
            connection =(HttpURLConnection) urlU.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each timeout is ten seconds, so one address can take up to about twenty seconds before
        // it fails.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        long begintTime;
        // The duration stays 0 when connect or getInputStream throws, so a failed visit reports
        // time "0".
        long duration = 0;
        try {
            begintTime = System.currentTimeMillis();
            connection.connect();
            // getInputStream sends the request and waits for the response headers; with
            // HttpURLConnection a status of 400 or above makes it throw, which skips the duration
            // below.
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            duration = System.currentTimeMillis() - begintTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getResponseCode is read even after a failed connect; if it throws, the status and
            // time stay unset and only the address is filled in.
            int code=connection.getResponseCode();
            // The status is stored as text, so 200 becomes "200".
            visitUrlInfo.setStatusCode(code+"");
            visitUrlInfo.setTime(String.valueOf(duration));
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            visitUrlInfo.setAddress(url);
            // The address is set and the connection released whether or not a status code was
            // read.
            connection.disconnect();
        }
        return visitUrlInfo;
    }
}
