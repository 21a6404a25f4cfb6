/*
 * Holds one ping or traceroute target and its raw log, serialized with the log under the key log,
 * and formats them for display.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanPingInfo extends BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String address = "";

    @JSONField(name = "log")
    private String logs = "";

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
        // A registered patch for this method replaces the formatting below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21034, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21034, new Class[0], String.class);
        }
        String nr = System.getProperty("line.separator");
        return new StringBuilder(
                "地址: ").append(address).append(nr)
                .append(TextUtils.isEmpty(logs) ? "" : logs.replaceAll(",", nr).replaceAll("  \\[", nr + "\\["))

                .toString();
    }
}
