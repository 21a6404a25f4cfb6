package com.bellaza.infashion.lib.busevent;

/**
 * 用于只有登录后刷新的页面，登录成功后回到页面
 */
public class WebViewFinishEvent {
}
