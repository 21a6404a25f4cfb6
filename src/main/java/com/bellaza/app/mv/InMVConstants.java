/*
 * Holds integer error codes for template loading, file reading, native template loading, saving
 * and preprocessing failures, plus one mutable static duration.
 */
package com.bellaza.app.mv;

public class InMVConstants {
    public static final int EXCEPTION_LOAD_TEMP_ERROR = 1000;
    public static final int EXCEPTION_READ_FILE_ERROR = 1001;
    public static final int EXCEPTION_NATIVE_LOAD_TEMP_ERROR = 1002;
    public static final int EXCEPTION_SAVE_ERROR = 1003;
    public static final int EXCEPTION_PRE_PROCESS_ERROR = 1004;

    /**
     * This field is public, static and non-final, so it is shared across the whole process.
     */
    public static long mDuration = 0;
}
