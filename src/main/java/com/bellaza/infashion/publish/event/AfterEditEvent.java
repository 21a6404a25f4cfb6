/*
 * Event that carries the edited bitmap in its public mBitmap field.
 */
package com.bellaza.infashion.publish.event;

import android.graphics.Bitmap;

public class AfterEditEvent {
	public Bitmap mBitmap;
	
	public AfterEditEvent(Bitmap bitmap){
		this.mBitmap = bitmap;
	}
}
