package com.bellaza.infashion.testhelper.batch.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The page one address answered with; message holds the page HTML as GetHtmlResponseTask stores
 * it (Base64).
 */
public class BeanHtmlResponse extends BeanBase {

    private String address = "";

    private String message = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    @JSONField(serialize = false)
    public String getPrintString() {
        String nr = System.getProperty("line.separator");
        return "地址： " + address + nr + "返回内容： " + message;
    }
}
