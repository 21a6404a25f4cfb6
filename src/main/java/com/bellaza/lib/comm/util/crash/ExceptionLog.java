/*
 * Wraps a crash report as a Logable entry whose text is a newline, the creation time formatted by
 * StringTools, another newline, and then the report.
 */
package com.bellaza.lib.comm.util.crash;

import com.bellaza.infashion.common.storage.log.Logable;
import com.bellaza.infashion.common.storage.tools.StringTools;
import com.meituan.robust.ChangeQuickRedirect;

public class ExceptionLog implements Logable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;

    public ExceptionLog(String content){
        this.content = "\n"+StringTools.formatMillisecondToDateString(System.currentTimeMillis())+"\n"+ content;
    }

    @Override
    public String getLog() {
        return content;
    }
}
