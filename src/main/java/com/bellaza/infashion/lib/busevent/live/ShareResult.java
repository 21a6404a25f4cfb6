/*
 * Pairs a share response string with a share type string, both stored as given.
 */
package com.bellaza.infashion.lib.busevent.live;

public class ShareResult {
    public String shareRespose;
    public String shareType;

    public ShareResult(String shareRespose, String shareType) {
        this.shareRespose = shareRespose;
        this.shareType = shareType;
    }
}
