/*
 * Base of a chain of handlers, where each holds a reference to the next, which is set and read
 * through the successor accessors.
 */
package com.bellaza.imagecapture.adrian.handler;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected BaseHandler successor;

    public BaseHandler getSuccessor() {
        return successor;
    }

    public void setSuccessor(BaseHandler successor) {
        this.successor = successor;
    }
}
