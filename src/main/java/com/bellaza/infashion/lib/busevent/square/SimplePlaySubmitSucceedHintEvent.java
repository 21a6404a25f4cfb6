/*
 * Pairs a success flag with a URL string; both come from the constructor and stay publicly
 * writable.
 */
package com.bellaza.infashion.lib.busevent.square;

public class SimplePlaySubmitSucceedHintEvent {

    public boolean succeed;
    public String url;

    public SimplePlaySubmitSucceedHintEvent(boolean succeed, String url) {
        this.succeed = succeed;
        this.url = url;
    }
}
