package com.bellaza.camera.utils;

import com.bellaza.infashion.lib.component.cropper.AOSPUtils;

import java.io.File;

public class Utils {

	/**
	 * * Judge Photo Rotation is aim at the current phone holding orientation *
	 * 
	 * @param fileName
	 *            The Path Of The File
	 */
	public static final boolean isPhotoSwitchWHNeeded(String fileName){
		File file = new File(fileName);
		int orientation = AOSPUtils.getExifRotation(file);
		// Only 90 and 270 swap width and height. 0, 180 and any other value give false.
		return (orientation == 90 || orientation == 270);
	}
}
