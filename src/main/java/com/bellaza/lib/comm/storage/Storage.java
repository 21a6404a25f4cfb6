/*
 * Declares an empty public class Storage with no members.
 */
package com.bellaza.lib.comm.storage;

public class Storage {
}
