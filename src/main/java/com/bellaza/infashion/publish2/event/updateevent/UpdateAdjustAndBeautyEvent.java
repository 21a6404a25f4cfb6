/*
 * Bundles adjust settings, beauty settings and a bitmap into one UpdateEvent, all set by the sole
 * constructor and left public and mutable. The TYPE_ constants are distinct int codes 0 through 3
 * for other code to use; this class stores no type field of its own.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import android.graphics.Bitmap;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;

public class UpdateAdjustAndBeautyEvent extends UpdateEvent {
	public BeanPublishAdjust adjust;
	public Bitmap bitmap;
	public BeanPublishBeauty beauty;
	public static final int TYPE_BEAUTY = 0;
	public static final int TYPE_BRIGHTNESS = 1;
	public static final int TYPE_SATURATION = 2;
	public static final int TYPE_CONTRAST = 3;
	
	public UpdateAdjustAndBeautyEvent(BeanPublishAdjust adjust, BeanPublishBeauty beauty, Bitmap bitmap) {
		this.adjust = adjust;
		this.bitmap = bitmap;
		this.beauty = beauty;
	}
}
