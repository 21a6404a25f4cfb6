/*
 * Holds the fields of a server-signed payment order so that fastjson can map them to and from
 * JSON. Every value, the timestamp included, is kept as a String and passes through unchanged.
 */
package com.bellaza.infashion.lib.pay.wepay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat pay order as the server signs it; "package" is a Java keyword, hence packageX.
 */
public class WXPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text, so whatever the server sent is passed on without any numeric conversion.
     */
    private String timestamp;
    /**
     * Binds this field to the JSON key "package", since a Java field cannot have that name.
     */
    @JSONField(name = "package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The same name is repeated on the getter and setter so that serializing and parsing both use
     * "package", whichever accessor fastjson goes through.
     */
    @JSONField(name = "package")
    public String getPackageX() {
        return packageX;
    }

    @JSONField(name = "package")
    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
