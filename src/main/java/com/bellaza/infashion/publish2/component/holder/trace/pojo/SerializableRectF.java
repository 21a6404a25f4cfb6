/*
 * A RectF subclass that adds a package-private constructor copying another rectangle's
 * coordinates.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.RectF;

public class SerializableRectF extends RectF {
	public SerializableRectF() {
		super();
	}

	SerializableRectF(SerializableRectF src) {
		super(src);
	}
}
