package com.bellaza.imagecapture.exif;

/**
 * Interface holding constants for identifying metadata tags in different IFDs.
 */
public interface IfdId {
    int TYPE_IFD_0 = 0;
    int TYPE_IFD_1 = 1;
    int TYPE_IFD_EXIF = 2;
    int TYPE_IFD_INTEROPERABILITY = 3;
    int TYPE_IFD_GPS = 4;
    /**
     * Number of IFD types; valid ids run from 0 to 4.
     */
    int TYPE_IFD_COUNT = 5;
}
