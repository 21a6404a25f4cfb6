/*
 * An UpdateEvent carrying a single bitmap reference passed to the constructor, held without
 * copying.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import android.graphics.Bitmap;

/**
 * [大头贴部分]<br/>
 * 显示大头贴
 * 
 */
public class UpdateBigHeadPasterEvent extends UpdateEvent {
	public Bitmap bitmap;
	
	public UpdateBigHeadPasterEvent(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
