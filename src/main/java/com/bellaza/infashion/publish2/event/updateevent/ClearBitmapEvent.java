/*
 * An empty UpdateEvent subtype; receivers can tell it apart only by its class.
 */
package com.bellaza.infashion.publish2.event.updateevent;

public class ClearBitmapEvent extends UpdateEvent {
}
