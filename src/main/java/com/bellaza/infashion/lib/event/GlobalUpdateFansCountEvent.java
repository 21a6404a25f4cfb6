/*
 * Mutable holder for a single int count; with no constructor, the field stays zero until a caller
 * assigns it.
 */
package com.bellaza.infashion.lib.event;

public class GlobalUpdateFansCountEvent {
    public int newFansCount;
}
