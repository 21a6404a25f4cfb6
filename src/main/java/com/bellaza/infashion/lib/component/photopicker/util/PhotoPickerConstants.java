/*
 * Shared string keys, file-name affixes and integer codes for the photo picker, grouped by use:
 * URI prefixes, extra keys for selected and preset photos and their counts, the screen a photo
 * comes from, temporary file-name prefixes, request and result codes, and photo-list extras. The
 * class holds only constants and has no behaviour.
 */
package com.bellaza.infashion.lib.component.photopicker.util;

public class PhotoPickerConstants {
	
    public final static String PREFIX_FILE = "file://";
    public final static String PREFIX_DRAWABLE = "drawable://";
    public final static String FROM = "from";
    public final static String BUTTON_FINISH_TEXT = "button_finish_text";
    public final static String BUTTON_NEXT_TEXT = "button_next_text";
    public final static String GUIDE_ACTIVITY_CLASS_NAME = "guide_activity_class_name";

    public final static String SUFFIX_PNG = ".png";
    public final static String SUFFIX_JPG = ".jpg";
    
    public final static String TYPE_FINISH = "finish";
    public final static String PHOTO_PATH = "photo_path"; //图片的路径
  
    public final static String TYPE_NEXT = "next";
  
    
    public static final String SELECTED_IMAGES = "selected_images";

    public static final String PRE_PATHS = "pre_paths";
    public static final String PRE_COUNT = "pre_count";
    public static final String MAX_COUNT = "max_count";
    public static final String CURRENT_COUNT = "current_count";

    // 图库照片来自哪个activity
    public static final String FROM_IN_CAMERA = "from_camera";
    public static final String FROM_IN_GALLERY = "from_gallery";
    public static final String FROM_IN_PUBLISH = "from_publish";
    

    public static final String IN_FILENAME_PHOTO_TMP = "IN_P_";
    public static final String IN_FILENAME_WORDART = "IN_WORDART_";

    /**
     * Each request code has a result code with the same value (1011 and 1015), so a check against
     * either constant tests the same number; the cover request at 1021 has no matching result
     * constant.
     */
    public static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;
    public static final int CODE_RESULT_ADD_MORE_PHOTO = 1011;
    public static final int CODE_REQUEST_ADD_MORE_PHOTO_FROM_CAMERA = 1015;
    public static final int CODE_RESULT_ADD_MORE_PHOTO_FROM_CAMERA = 1015;
    public static final int CODE_REQUEST_ADD_MORE_PHOTO_FOR_COVER = 1021;

    public static final int REQUEST_CODE_CROP = 100;
    
    public static final String EXTRA_PLIDS = "extra_plids";
    public static final String EXTRA_PLIDS_FILTER = "extra_plids_filter";
    public static final String EXTRA_PLIDS_THIN_FACE = "extra_plids_thin_face";
    public static final String EXTRA_PLIDS_BEAUTY = "extra_plids_beauty";
    
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_PLIDS_TYPE= "extra_plids_type";
    public static final int MAX_PHOTO_COUNT = 9;
    

}
