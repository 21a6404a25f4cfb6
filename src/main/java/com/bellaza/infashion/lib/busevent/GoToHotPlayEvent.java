/*
 * Event carrying a web view link string, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class GoToHotPlayEvent {
    public String webViewLink;

    public GoToHotPlayEvent(String webViewLink) {
        this.webViewLink = webViewLink;
    }
}
