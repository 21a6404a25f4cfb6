package com.bellaza.infashion.lib.busevent;

/**
 * 换装秀webview专用的订阅-finish事件，避免WebViewFinishEvent对其产生的影响
 */
public class WebViewFinishEventAR {
}
