/*
 * Has only the implicit constructor, so every string field, totalCount included, stays null until
 * assigned.
 */
package com.bellaza.infashion.lib.busevent.main;

public class GlobalUserMessageUpdateEvent {
    public String action;
    public String type;
    public String totalCount;
    public String avatar;
}
