/*
 * Update event naming a gallery and a type; the play id and acgName may be filled in afterwards
 * through setters and stay null until they are set.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.meituan.robust.ChangeQuickRedirect;

public class UpdateBubbleEvent extends UpdateEvent {
	public static ChangeQuickRedirect changeQuickRedirect;
	public String type;
	public String galleryId;
	public String playId;
	public String acgName;

	public UpdateBubbleEvent(String galleryId, String type) {
		this.galleryId = galleryId;
		this.type = type;
	}

	public void setAcgName(String name) {
		this.acgName = name;
	}

	public void setPlayId(String playId) {
		this.playId = playId;
	}
}
