/*
 * Holds the code, message, timestamp and success flag shared by parsed responses.
 */
package com.bellaza.infashion.lib.http.bean;

/**
 * @功能描述 网络请求返回信息基类，所有的网络请求返回的json字符串解析后都应该继承此类
 */
public class BaseBean {
    public String code;
    public String msg;
    public String timestamp;
    public boolean succ = true;
}
