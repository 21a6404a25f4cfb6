/*
 * Reads a photo file's EXIF rotation and says whether width and height must swap, which holds only
 * for 90 or 270 degrees.
 */
package com.bellaza.imagecapture.utils;

import com.bellaza.infashion.lib.util.AOSPUtils;

import java.io.File;

public class Utils {

    /**
     * 是否需要交换XY 原图的XY 旋转270/90 旋转后要切换XY
     */
    public static final boolean isPhotoSwitchWHNeeded(String path){
        int orientationExif = AOSPUtils.getExifRotation(new File(path));
        return orientationExif == 90 || orientationExif == 270;
    }
}
