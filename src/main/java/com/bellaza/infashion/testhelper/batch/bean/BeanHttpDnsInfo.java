/*
 * Holds one HTTP DNS lookup, the queried address and the returned DNS information as text, and
 * formats them as two labelled lines. Both fields default to empty strings, so an unset bean
 * prints the two labels with nothing after them.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanHttpDnsInfo extends BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;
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
        // A patch registered for this method short-circuits the formatting below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21032, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21032, new Class[0], String.class);
        }
        String nr = System.getProperty("line.separator");
        // The labels end in full-width colons, and the result has no trailing separator.
        return "地址： " + address + nr + "dns信息：" + dnsInfo;
    }
}
