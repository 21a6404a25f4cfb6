package com.bellaza.lib.in.pay;

/**
 * 网络请求Bean父类
 */
public class BaseBean {
    /**
     * Defaults to true, so a response that omits this field counts as a success.
     */
    public boolean succ = true;//是否服务器返回成功,默认为true
    public String code;	//服务器错误码。200:正常，404：请求地址不存在，500：服务器端错误。
    public String msg;	//服务器错误/提示信息
    public String timestamp;//服务器返回时间戳
}
