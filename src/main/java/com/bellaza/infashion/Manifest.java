package com.bellaza.infashion;

/**
 * Fake Manifest
 *
 * It's just in charge of facades of permission<br></br>
 */
public final class Manifest {
    /**
     * Permission name strings only; this class declares no permissions itself.
     */
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.bellaza.infashion.permission.MIPUSH_RECEIVE";
        public static final java.lang.String infashion = "getui.permission.GetuiService.com.bellaza.infashion";
    }
}
