/*
 * Event for being kicked out by the server, carrying the related api string.
 */
package com.bellaza.infashion.lib.busevent;

public class BeKickedOutByServerEvent {
    public String api;

    public BeKickedOutByServerEvent(String api) {
        this.api = api;
    }
}
