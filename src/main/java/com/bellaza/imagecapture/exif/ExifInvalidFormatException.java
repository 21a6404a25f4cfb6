/*
 * Checked exception built only from a message string.
 */
package com.bellaza.imagecapture.exif;

public class ExifInvalidFormatException extends Exception {
    public ExifInvalidFormatException(String msg) {
        super(msg);
    }
}
