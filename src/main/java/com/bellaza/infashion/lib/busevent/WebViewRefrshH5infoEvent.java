package com.bellaza.infashion.lib.busevent;

/**
 * 用于刷新文章详情页
 */
public class WebViewRefrshH5infoEvent {
}
