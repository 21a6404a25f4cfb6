/*
 * Holds one drawable with its saved location and scale factor, the same fields as
 * GalleryPasterHub.PasterTmpInfo.
 */
package com.bellaza.camera.activity;

import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;

public class PasterTmpInfo {
	public BeanAKeyUseLocation loc;
	public ObjectDrawable obj;
	public float scale;
}
