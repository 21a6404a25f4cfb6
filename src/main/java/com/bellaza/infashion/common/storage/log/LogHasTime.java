/*
 * A log entry whose text starts with the current time, formatted by StringTools when it is
 * constructed, then two spaces.
 */
package com.bellaza.infashion.common.storage.log;

import com.bellaza.infashion.common.storage.tools.StringTools;

public class LogHasTime implements Logable {

    private String mLog ;
   
    public LogHasTime( String log ){
        mLog = StringTools.formatMillisecondToDateString( System.currentTimeMillis() ) + "  " + log ;
    }
    @Override
    public String getLog() {
        return mLog ;
    }

}
