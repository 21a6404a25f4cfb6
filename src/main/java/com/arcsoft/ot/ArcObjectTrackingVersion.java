/*
 * Plain data object returned by getVersion, with numeric version parts and descriptive strings.
 */
package com.arcsoft.ot;

public class ArcObjectTrackingVersion {
    public long Major;
    public long Minor;
    public long Build;
    public long Codebase;

    public String Version;
    public String BuildDate;
    public String CopyRight;
}
