/*
 * Wraps a log text for the Logable storage: at construction it prefixes the text with a newline,
 * the current time as formatted by StringTools, and another newline, and getLog returns that fixed
 * string.
 */
package com.bellaza.infashion.main.global;

import com.bellaza.infashion.common.storage.log.Logable;
import com.bellaza.infashion.common.storage.tools.StringTools;

public class ExceptionLog implements Logable
{

    private String mLog;

    public ExceptionLog(String log)
    {
        String time = StringTools.formatMillisecondToDateString(System.currentTimeMillis());
        this.mLog = "\n" + time + "\n" + log;
    }

    @Override
    public String getLog()
    {
        return mLog;
    }
}
