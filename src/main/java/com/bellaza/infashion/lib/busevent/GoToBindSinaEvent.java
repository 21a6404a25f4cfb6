package com.bellaza.infashion.lib.busevent;

/**
 *
 * Bind With webview funtion
 *
 */
public class GoToBindSinaEvent {
}
