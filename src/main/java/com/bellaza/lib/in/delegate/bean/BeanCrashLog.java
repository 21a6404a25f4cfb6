/*
 * Crash log record holding a number, the log text and a time. Two records are equal when their log
 * text matches.
 */
package com.bellaza.lib.in.delegate.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 崩溃日志
 */
public class BeanCrashLog {
    public String in_number;
    public String log;
    public String time;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 23758, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 23758, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (o == null || !(o instanceof BeanCrashLog)) {
            return false;
        } else if (o == this) {
            return true;
        }

        BeanCrashLog obj = (BeanCrashLog) o;
        // Only log is compared; in_number and time are ignored. Appending "" turns a null log into
        // the text "null". Two records with null logs are therefore unequal, because
        // "null".equals(null) is false.
        return (this.log+"").equals(obj.log);
    }
}
