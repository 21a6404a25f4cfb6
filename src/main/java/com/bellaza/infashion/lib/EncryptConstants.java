/*
 * Holds one global, writable DEBUG flag that starts out true.
 */
package com.bellaza.infashion.lib;

public class EncryptConstants {

    public static boolean DEBUG = true;

}
