/*
 * Records one URL visit, its address, status code and response time, and prints them as three
 * labelled lines.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @des 记录访问的URL信息
 */
public class BeanVisitUrlInfo extends BeanBase{

    /**
     * Kept as text and printed exactly as set, with no unit added by this class.
     */
    private String time = "";// 响应时间

    private String address = "";

    /**
     * Starts as the text "no status code" rather than empty, so a visit whose code was never set
     * still prints a visible placeholder after its label.
     */
    @JSONField(name = "status_code")
    private String statusCode = "no status code";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }


    @Override
    @JSONField(serialize = false)
    public String getPrintString() {
        final String lineSeparator = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        sb.append("地址： ").append(address).append(lineSeparator)
                .append("返回码: ").append(statusCode).append(lineSeparator)
                .append("响应时间: ").append(time);
        return sb.toString();
    }
}
