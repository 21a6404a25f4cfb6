/*
 * Holds one HTTP DNS lookup, the full request URL and the response text, and prints them as two
 * labelled lines.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BeanHttpDnsInfo extends BeanBase{

    String address = "";
    String dnsInfo = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDnsInfo() {
        return dnsInfo;
    }

    public void setDnsInfo(String dnsInfo) {
        this.dnsInfo = dnsInfo;
    }

    @Override
    @JSONField(serialize = false)
    public String getPrintString() {
        // Lines are split with the platform line separator. Both fields start empty, so the print
        // shows "null" only if a setter was given null.
        final String lineSeparate = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        sb.append("地址： ").append(address)
                .append(lineSeparate)
                .append("dns信息：").append(dnsInfo);
        return sb.toString();
    }
}
