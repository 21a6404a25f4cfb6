/*
 * Marker base class grouping update events under ComponentEvent; it adds no fields or behavior.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish2.event.ComponentEvent;

public class UpdateEvent extends ComponentEvent {
	
}
