/*
 * A single save() operation for a component that can save a photo.
 */
package com.bellaza.infashion.publish.util;

public interface IPhotoSave {
	
	public void save();
}
