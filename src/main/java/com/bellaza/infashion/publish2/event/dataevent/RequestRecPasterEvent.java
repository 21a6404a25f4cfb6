/*
 * Data event without fields; receivers react to its type alone.
 */
package com.bellaza.infashion.publish2.event.dataevent;

public class RequestRecPasterEvent extends DataEvent {

}
