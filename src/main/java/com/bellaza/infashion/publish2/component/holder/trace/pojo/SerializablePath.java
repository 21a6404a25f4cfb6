/*
 * A Path subclass that adds a public id string and a copying constructor.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Path;

public class SerializablePath extends Path {
	public String id;

	public SerializablePath(){
		super();
	}

	SerializablePath(SerializablePath src) {
		super(src);
	}
}
