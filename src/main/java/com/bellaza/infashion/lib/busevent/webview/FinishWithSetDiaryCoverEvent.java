/*
 * Pairs an int result key with a diary cover string, both set once through the constructor.
 */
package com.bellaza.infashion.lib.busevent.webview;

public class FinishWithSetDiaryCoverEvent {
    public int resultKey;
    public String diaryCover;

    public FinishWithSetDiaryCoverEvent(int resultKey, String diaryCover) {
        this.resultKey = resultKey;
        this.diaryCover = diaryCover;
    }
}
