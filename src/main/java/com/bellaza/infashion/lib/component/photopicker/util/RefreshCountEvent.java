/*
 * Event posted with true when a photo is picked, false when unpicked.
 */
package com.bellaza.infashion.lib.component.photopicker.util;

public class RefreshCountEvent
{
	public boolean isPuls;
	public RefreshCountEvent(boolean isPuls)
	{
		this.isPuls = isPuls;
	}
}
