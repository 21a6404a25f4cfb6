/*
 * Pairs a show flag with a URL string, both set once in the constructor.
 */
package com.bellaza.infashion.lib.busevent.square;

public class SimplePlayLoadingEvent {

    public boolean mShow;
    public String mUrl;

    public SimplePlayLoadingEvent(boolean show, String url) {
        mShow = show;
        mUrl = url;
    }
}
