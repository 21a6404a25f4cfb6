/*
 * Wraps a message as a Logable entry. Its text is fixed at construction as a newline, the current
 * time formatted from milliseconds, another newline, and then the message.
 */
package com.bellaza.lib.in.delegate.util;

import com.bellaza.infashion.common.storage.log.Logable;
import com.bellaza.infashion.common.storage.tools.StringTools;
import com.meituan.robust.ChangeQuickRedirect;

public class ExceptionLog implements Logable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;

    public ExceptionLog(String s) {
        message  = "\n" + StringTools.formatMillisecondToDateString(System.currentTimeMillis()) + "\n" + s;
    }

    @Override
    public String getLog() {
        return message;
    }
}
