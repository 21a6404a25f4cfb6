package com.bellaza.imagecapture.exif;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * EXIF tags of a JPEG: read from the bytes the camera delivers, changed, and written together with
 * a bitmap compressed to JPEG. Tags are named by their EXIF tag number; the platform's
 * android.media.ExifInterface does the parsing and the writing.
 */
public class ExifInterface {

    public static final int TAG_ORIENTATION = 0x0112;
    public static final int TAG_ISO_SPEED_RATINGS = 0x8827;
    private static final int TAG_MAKE = 0x010F;
    private static final int TAG_MODEL = 0x0110;
    private static final int TAG_DATETIME = 0x0132;
    private static final int TAG_DATETIME_ORIGINAL = 0x9003;
    private static final int TAG_EXPOSURE_TIME = 0x829A;
    private static final int TAG_F_NUMBER = 0x829D;
    private static final int TAG_FOCAL_LENGTH = 0x920A;
    private static final int TAG_FLASH = 0x9209;
    private static final int TAG_WHITE_BALANCE = 0xA403;

    /** Tag number -> attribute name of android.media.ExifInterface, for the tags carried over. */
    private static final SparseArray<String> NAMES = new SparseArray<String>();

    static {
        NAMES.put(TAG_ORIENTATION, android.media.ExifInterface.TAG_ORIENTATION);
        NAMES.put(TAG_ISO_SPEED_RATINGS, android.media.ExifInterface.TAG_ISO_SPEED_RATINGS);
        NAMES.put(TAG_MAKE, android.media.ExifInterface.TAG_MAKE);
        NAMES.put(TAG_MODEL, android.media.ExifInterface.TAG_MODEL);
        NAMES.put(TAG_DATETIME, android.media.ExifInterface.TAG_DATETIME);
        NAMES.put(TAG_DATETIME_ORIGINAL, android.media.ExifInterface.TAG_DATETIME_ORIGINAL);
        NAMES.put(TAG_EXPOSURE_TIME, android.media.ExifInterface.TAG_EXPOSURE_TIME);
        NAMES.put(TAG_F_NUMBER, android.media.ExifInterface.TAG_F_NUMBER);
        NAMES.put(TAG_FOCAL_LENGTH, android.media.ExifInterface.TAG_FOCAL_LENGTH);
        NAMES.put(TAG_FLASH, android.media.ExifInterface.TAG_FLASH);
        NAMES.put(TAG_WHITE_BALANCE, android.media.ExifInterface.TAG_WHITE_BALANCE);
    }

    private static final int JPEG_QUALITY = 90;

    /** Tag values by tag number, as the strings EXIF stores. */
    private final SparseArray<String> mTags = new SparseArray<String>();

    private boolean mHasGps = false;
    private double mLatitude;
    private double mLongitude;

    private byte[] mThumbnail;

    public ExifInterface() {
    }

    /**
     * Reads the tags of a JPEG; earlier values are replaced.
     */
    public void readExif(byte[] jpeg) throws IOException {
        if (jpeg == null) {
            throw new IOException("no jpeg data");
        }
        readExif(new ByteArrayInputStream(jpeg));
    }

    public void readExif(InputStream inStream) throws IOException {
        android.media.ExifInterface exif;
        try {
            exif = new android.media.ExifInterface(inStream);
        } catch (RuntimeException e) {
            throw new IOException("invalid exif: " + e);
        }
        mTags.clear();
        mHasGps = false;
        for (int i = 0; i < NAMES.size(); i++) {
            String value = exif.getAttribute(NAMES.valueAt(i));
            if (value != null) {
                mTags.put(NAMES.keyAt(i), value);
            }
        }
        float[] latLong = new float[2];
        if (exif.getLatLong(latLong)) {
            addGpsTags(latLong[0], latLong[1]);
        }
        mThumbnail = exif.hasThumbnail() ? exif.getThumbnail() : null;
    }

    /**
     * The tag's value as an integer, or null when the tag is not set or not a number.
     */
    public Integer getTagIntValue(int tagId) {
        String value = mTags.get(tagId);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Sets a tag's value; false for a tag this class does not write or a null value.
     */
    public boolean setTagValue(int tagId, Object value) {
        if (NAMES.get(tagId) == null || value == null) {
            return false;
        }
        mTags.put(tagId, String.valueOf(value));
        return true;
    }

    /**
     * Sets the GPS position (degrees) written with the image.
     */
    public boolean addGpsTags(double latitude, double longitude) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return false;
        }
        mHasGps = true;
        mLatitude = latitude;
        mLongitude = longitude;
        return true;
    }

    /**
     * Drops the thumbnail read with the tags, so it is not carried into the output.
     */
    public void removeCompressedThumbnail() {
        mThumbnail = null;
    }

    /**
     * Compresses the bitmap to JPEG and writes it with the tags to the stream.
     */
    public void writeExif(Bitmap bmap, OutputStream exifOutStream) throws IOException {
        if (bmap == null || exifOutStream == null) {
            throw new IllegalArgumentException("bitmap and stream must not be null");
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        byte[] data = jpeg.toByteArray();
        byte[] withTags = addTags(data);
        exifOutStream.write(withTags != null ? withTags : data);
        exifOutStream.flush();
    }

    /**
     * Degrees as the EXIF rational triple degrees, minutes, seconds.
     */
    private static String toRational(double degrees) {
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutes = (abs - d) * 60;
        int m = (int) minutes;
        long s = Math.round((minutes - m) * 60 * 1000);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    /**
     * The JPEG with the tags written into it, or null when the data takes no EXIF block.
     */
    private byte[] addTags(byte[] data) throws IOException {
        File tmp = File.createTempFile("exif", ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(tmp);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            try {
                android.media.ExifInterface exif = new android.media.ExifInterface(tmp.getAbsolutePath());
                for (int i = 0; i < mTags.size(); i++) {
                    exif.setAttribute(NAMES.get(mTags.keyAt(i)), mTags.valueAt(i));
                }
                if (mHasGps) {
                    exif.setAttribute(android.media.ExifInterface.TAG_GPS_LATITUDE, toRational(mLatitude));
                    exif.setAttribute(android.media.ExifInterface.TAG_GPS_LATITUDE_REF, mLatitude >= 0 ? "N" : "S");
                    exif.setAttribute(android.media.ExifInterface.TAG_GPS_LONGITUDE, toRational(mLongitude));
                    exif.setAttribute(android.media.ExifInterface.TAG_GPS_LONGITUDE_REF, mLongitude >= 0 ? "E" : "W");
                }
                exif.saveAttributes();
            } catch (IOException | RuntimeException e) {
                return null;
            }
            byte[] out = new byte[(int) tmp.length()];
            FileInputStream fis = new FileInputStream(tmp);
            try {
                int off = 0;
                while (off < out.length) {
                    int n = fis.read(out, off, out.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } finally {
                fis.close();
            }
            return out;
        } finally {
            tmp.delete();
        }
    }
}
