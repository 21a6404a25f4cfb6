/*
 * Holds one whole network-detection report, with one slot per kind of check. fastjson writes each
 * slot under the snake_case key named by its field annotation. A slot stays null until its setter
 * is called. In the tasks shown, each doTask calls the matching setter when it is handed this
 * object as its attachment. The class has no print form of its own and keeps the empty string from
 * BeanBase. Ping results and traceroute results share the BeanPingInfo element type.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BeanDetectNetworkStatistics extends BeanBase{

    @JSONField(name = "app_info")
    BeanAppInfo appInfo;

    @JSONField(name = "net_base_info")
    BeanNetBaseInfo netBaseInfo;

    @JSONField(name = "ping_info")
    List<BeanPingInfo> pingInfos;

    @JSONField(name = "connect_info")
    List<BeanVisitUrlInfo> connectInfos;

    @JSONField(name = "httpdns")
    List<BeanHttpDnsInfo> httpDnsInfos;

    /**
     * The HTML page captures from GetHtmlResponseTask are written under the key "reference", which
     * does not match the field name.
     */
    @JSONField(name = "reference")
    List<BeanHtmlResponse> responses;

    @JSONField(name = "traceroute_info")
    List<BeanPingInfo> tracerouteInfo;

    public void setAppInfo(BeanAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public BeanAppInfo getAppInfo() {
        return appInfo;
    }

    public void setNetBaseInfo(BeanNetBaseInfo netBaseInfo) {
        this.netBaseInfo = netBaseInfo;
    }

    public BeanNetBaseInfo getNetBaseInfo() {
        return netBaseInfo;
    }

    public List<BeanPingInfo> getPingInfos() {
        return pingInfos;
    }

    public void setPingInfos(List<BeanPingInfo> pingInfos) {
        this.pingInfos = pingInfos;
    }

    public void setConnectInfos(List<BeanVisitUrlInfo> connectInfos) {
        this.connectInfos = connectInfos;
    }

    public List<BeanVisitUrlInfo> getConnectInfos() {
        return connectInfos;
    }

    public List<BeanHttpDnsInfo> getHttpDnsInfos() {
        return httpDnsInfos;
    }

    public void setHttpDnsInfos(List<BeanHttpDnsInfo> httpDnsInfos) {
        this.httpDnsInfos = httpDnsInfos;
    }

    public List<BeanHtmlResponse> getResponses() {
        return responses;
    }

    public void setResponses(List<BeanHtmlResponse> responses) {
        this.responses = responses;
    }

    public void setTracerouteInfo(List<BeanPingInfo> tracerouteInfo) {
        this.tracerouteInfo = tracerouteInfo;
    }

    public List<BeanPingInfo> getTracerouteInfo() {
        return tracerouteInfo;
    }
}
