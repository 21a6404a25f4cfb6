/*
 * Holds one probe target address and its log text, written to JSON under the key "log". It prints
 * the log with its entries split onto separate lines.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class BeanPingInfo extends BeanBase{

    private String address = "";

    @JSONField(name = "log")
    private String logs = "";

    public BeanPingInfo() {
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    @JSONField(serialize = false)
    public String getPrintString() {
        final String lineSeparate = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        sb.append("地址: ").append(address).append(lineSeparate);
        // TextUtils.isEmpty is true for both null and empty logs, so either leaves only the
        // address line.
        if(!TextUtils.isEmpty(logs)){
            // Both replaceAll calls take regexes. Commas become line breaks, and two spaces before
            // '[' become a break. The backslash in the replacement keeps '[' literal, so "a,b  [c"
            // prints as "a", "b" and "[c" on three lines.
            String logsStr = logs.replaceAll(",", lineSeparate);
            logsStr = logsStr.replaceAll("  \\[", (lineSeparate + "\\["));
            sb.append(logsStr);
        }
        return sb.toString();
    }

}
