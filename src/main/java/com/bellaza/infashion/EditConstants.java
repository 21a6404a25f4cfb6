/*
 * Shared constants for photo editing: a shared-preferences file name, a photo width cap and two
 * sets of error codes. The EXCEPTION_ and AI_PAINT_ sets both use the values 1000 to 1003, so a
 * code alone does not tell which set it came from.
 */
package com.bellaza.infashion;

public class EditConstants {

    public static final String PUBLISH_SP_NAME = "publish_sp";

    public static final int MAX_PHOTO_WIDTH = 1500;

    public static final int EXCEPTION_WRITE_FILE_ERROR = 1000;
    public static final int EXCEPTION_READ_FILE_ERROR = 1001;

    public static final int EXCEPTION_BITMAP_SIZE_INVALID = 1002;

    public static final int EXCEPTION_OTHER = 1003;

    public static final int AI_PAINT_INIT_ERROR = 1000;
    public static final int AI_PAINT_RECOGNIZE_ERROR = 1001;
    public static final int AI_PAINT_ENHANCE_ERROR = 1002;
    public static final int AI_PAINT_FRAME_SIZE_ERROR = 1003;
    public static final int AI_PAINT_CLIP_ERROR = 1004;
    public static final int AI_PAINT_FILTER_ERROR = 1005;
    public static final int AI_PAINT_BITMAP_ERROR = 1006;
    public static final int AI_PAINT_OTHER_ERROR = 1007;
}
