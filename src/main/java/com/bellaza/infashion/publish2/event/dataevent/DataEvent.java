/*
 * Base for data events; it adds nothing to ComponentEvent, so subclasses are grouped by type and
 * inherit bindActivity true.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.infashion.publish2.event.ComponentEvent;

public class DataEvent extends ComponentEvent{

}
