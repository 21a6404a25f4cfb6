/*
 * JSON-persisted flags recording which demo checks a patch has already fixed.
 */
package com.bellaza.lib.comm.robust;

/**
 * demo的一些bug修复信息，
 * 结合{@link DummyFixStatistics}来检测热修复的有效性。
 */
public class DummyFixBean {
    public boolean fix1;
    public boolean fix2;
    public boolean fix3;
    public boolean fix4;
    public boolean fix5;
}
