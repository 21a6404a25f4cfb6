/*
 * Event with a status of DOING, DONE or FAILED and a ContactsTool failure reason. The constants
 * skip 2, so FAILED is 3.
 */
package com.bellaza.infashion.lib.busevent;

import com.bellaza.infashion.lib.function.ContactsTool;

public class RefreshWebviewEvent {
    public final static int DOING = 0;
    public final static int DONE = 1;
    public final static int FAILED = 3;
    /**
     * The DOING default is always replaced by the status the constructor receives.
     */
    public int status = DOING;
    public ContactsTool.FAILED_REASON reason;

    public RefreshWebviewEvent(int status, ContactsTool.FAILED_REASON reason) {
        this.status = status;
        this.reason = reason;
    }
}
