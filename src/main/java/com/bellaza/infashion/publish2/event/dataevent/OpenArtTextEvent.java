/*
 * Event without fields; although it sits in this package, it extends ComponentEvent directly
 * rather than DataEvent.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.infashion.publish2.event.ComponentEvent;

public class OpenArtTextEvent extends ComponentEvent{

}
