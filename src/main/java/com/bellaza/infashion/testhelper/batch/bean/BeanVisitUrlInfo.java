/*
 * Records one URL visit, with its address, response time and status code, for serialization and a
 * three-line display. The status code starts as the text "no status code", so a visit whose code
 * is never set still shows and serializes that text rather than an empty value. Time and address
 * start empty.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanVisitUrlInfo extends BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String time = "";

    private String address = "";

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
        // If the patch proxy takes over this method, the formatted text below is not built.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21035, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21035, new Class[0], String.class);
        }
        String nr = System.getProperty("line.separator");
        // Lines appear in the order address, return code, response time, whatever order the fields
        // are declared in.
        return new StringBuilder(
        "地址： ").append(address)
                .append(nr).append("返回码: ").append(statusCode)
                .append(nr).append("响应时间: ").append(time).toString();
    }
}
