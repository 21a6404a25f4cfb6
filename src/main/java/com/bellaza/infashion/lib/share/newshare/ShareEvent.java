/*
 * Plain holder for a share result: type, error code and message.
 */
package com.bellaza.infashion.lib.share.newshare;

public class ShareEvent {
    public String type;
    public int errCode;
    public String errStr;
}
