/*
 * A bitmap together with its integer position and size.
 */
package com.bellaza.infashion.inpet.bean;

import android.graphics.Bitmap;

public class SpriteInfo {
	public Bitmap bitmap;
	public int x;
	public int y;
	public int w;
	public int h;
}
