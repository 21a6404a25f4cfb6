package com.bellaza.camera.exif;

/**
 * Thrown when the EXIF data has an invalid format and cannot be parsed.
 */
public class ExifInvalidFormatException extends Exception {
    /**
     * Checked exception, so callers must handle unparsable data explicitly.
     */
    public ExifInvalidFormatException(String message) {
        super(message);
    }
}
