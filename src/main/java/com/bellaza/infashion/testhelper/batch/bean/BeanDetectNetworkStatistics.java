/*
 * Aggregates one network-diagnosis run: app info, basic network info, and lists of URL visits,
 * HTML responses, ping, traceroute and HTTP DNS results. Each part is attached through a setter by
 * the code that produces it, as GetAppInfoTask does with setAppInfo when it is handed this object
 * as its previous result. The JSONField names fix the keys used when the whole report is
 * serialized, so renaming a Java field leaves the JSON keys unchanged. Every field starts null
 * until set, and the class keeps the empty getPrintString from its parent.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BeanDetectNetworkStatistics extends BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(name = "app_info")
    BeanAppInfo appInfo;

    @JSONField(name = "net_base_info")
    BeanNetBaseInfo netBaseInfo;

    @JSONField(name = "connect_info")
    List<BeanVisitUrlInfo> connectInfos;

    /**
     * Serialized under the key reference, not responses.
     */
    @JSONField(name = "reference")
    List<BeanHtmlResponse> responses;

    @JSONField(name = "ping_info")
    List<BeanPingInfo> pingInfos;

    /**
     * Traceroute results reuse BeanPingInfo, so each hop list prints as an address followed by the
     * reformatted log.
     */
    @JSONField(name = "traceroute_info")
    List<BeanPingInfo> tracerouteInfo;

    @JSONField(name = "httpdns")
    List<BeanHttpDnsInfo> httpDnsInfos;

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
