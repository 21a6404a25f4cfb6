/*
 * Abstract contract over a store type T and a data type D for saving, recording, reporting and
 * cleaning statistics; subclasses supply every step.
 */
package com.bellaza.infashion.imagefilter.util;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class FrameRateStat<T, D> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public abstract boolean isReportNeeded();
    public abstract T getSpStore();
    public abstract boolean save(D data);
    public abstract D getErrorData();
    public abstract void record(String errorCode, String desc);
    public abstract boolean clean();
    public abstract void report();
}
