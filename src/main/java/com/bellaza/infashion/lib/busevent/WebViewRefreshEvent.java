package com.bellaza.infashion.lib.busevent;

/**
 * 用于普通文章（非分块文章类型，非rn编译的）
 * 需要用户登录后刷新
 */
public class WebViewRefreshEvent {
}
