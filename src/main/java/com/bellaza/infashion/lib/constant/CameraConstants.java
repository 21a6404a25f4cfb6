/*
 * Holds only constants shared across camera, gallery and publishing code: request and result
 * codes, string keys, and integer setting values. They are grouped into nested classes for the
 * camera, its view settings and the gallery. The only derived values are the three
 * CameraViewConfig keys that append Constants.API_VERSION.
 */
package com.bellaza.infashion.lib.constant;

public final class CameraConstants {

    /**
     * Unlike the rest of this class, this name is not final and can be reassigned at run time, so
     * any reader gets whatever value was last stored.
     */
    public static String SP_STORE_FILE_NAME = "camera_file";
    /**
     * The seven codes from 1010 through 1060 are all distinct, which lets a single result handler
     * tell them apart; a new code should avoid these values.
     */
    public static final int CODE_CAMERA_REQUEST_GALLERY = 1010;//摄像头请求相册的请求码
    public static final int CODE_GALLERY_REQUEST_CAMERA = 1020;//相册请求摄像头的请求码
    public static final int CODE_GALLERY_RESPONSE_CAMERA = 1030;//相册回应摄像头的返回码
    public static final int CODE_CAMERA_RESPONSE_GALLERY = 1040;//摄像头回应相册的返回码
    public static final int CODE_BIGPHOTO_RESPHONSE_GALLERY = 1050;//大图返回给相册
    public static final int CODE_BIGPHOTO_RESPHONSE_PUBLISH = 1051;//大图返回到发布
    public static final int CODE_GALLERY_RESPHONSE_PHOTOPICK = 1060;//相册返回非草稿照片列表
    /**
     * The string keys in the top-level class all have different values, so no two of them collide
     * when used together.
     */
    public static final String TOPIC_ID = "topic_id";
    /**
     * The value is "first_publish", not the constant's name, so anything matching on the stored
     * string must use that value.
     */
    public static final String CAMERA_CLICK_CAPTURE_FIRST = "first_publish";
    public static final String CAMERA_THEME_PUBLISH_OPEN = "CAMERA_THEME_PUBLISH_OPEN";
    public static final String CAMERA_THEME_COUNT = "camera_theme_count";//主题数
    public static final String KEY_CAMERA_NORMAL = "camera_normal";
    public static final String KEY_CAMERA_THEME = "camera_theme";

    public static final String PRE_COUNT = "pre_count";
    public static final String FROM_SIMPLE_PLAY = "from_simple_play";
    public static final String SELECTED_COUNT = "selected_count";
    public static final String MIN_COUNT = "min_count";
    public static final String MAX_COUNT = "max_count";
    public static final String FROM = "from";
    public static final String PRE_PHOTOS = "pre_photos";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String START_COUNT = "start_count";
    public static final String SUIT_ID = "suit_id";
    public static final String FILTER_KEY = "filter_key";
    public static final String NOT_REEDIT = "not_reedit";
    public static final String CURRENT_INDEX = "current_index";
    public static final String MV_INFO = "mv_info";
    public static final String FLAG_STORY_GALLERY_ANCHOR_NEEDED = "flag_story_gallery_anchor_needed";
    public static final String NEED_THUMB_TYPE = "need_thumb_type";

    /**
     * Camera-screen keys; IS_CAMERA_SHOW_FORM_AR has the value "form_ar", and the three FROM_ keys
     * all start with "camera_from_".
     */
    public static final class Camera {
        public static final String IS_CAMERA_SHOW_FORM_AR = "form_ar";
        public static final String CAMERA_SHOW_GUIDE = "show_guide";
        public static final String FROM_ONE_KEY_USE = "camera_from_one_key_use";
        public static final String CAMERA_SHOW_PASTER = "camera_show_paster";
        public static final String FROM_PUBLISH_GALLERY = "camera_from_publish_gallery";
        public static final String FROM_GALLERY = "camera_from_gallery";
    }

    public static final class CameraViewConfig {
        /**
         * Each *_APPVER key is its base name with Constants.API_VERSION appended, for example
         * "cameraFilter" followed by that version value, so each API version gets its own key
         * string.
         */
        public static final String CAMERA_FILTER_APPVER = "cameraFilter" + Constants.API_VERSION;
        public static final String CAMERA_RADIO_APPVER = "cameraRadio" + Constants.API_VERSION;
        public static final String CAMERA_BEAUTY_APPVER = "cameraBeauty" + Constants.API_VERSION;

        public static final String CAMERA_FLASH = "cameraFlash";
        public static final String CAMERA_GRID = "cameraGrid";
        public static final String CAMERA_ID = "cameraId";
        public static final String CAMERA_DELAY = "cameraDelay";
        /**
         * CAMERA_RADIO and CAMERA_BEAUTY carry no version suffix, so unlike the *_APPVER keys they
         * stay the same across API versions.
         */
        public static final String CAMERA_RADIO = "cameraRadio";
        public static final String CAMERA_BEAUTY = "cameraBeauty";
        public static final String CAMERA_BEAUTY_SKINCARE = "cameraBeauty_skincare";
        public static final String CAMERA_BEAUTY_FACETHIN = "cameraBeauty_facethin";

        //闪光灯
        public static final int FLASH_OPEN = 1;
        /**
         * The flash and grid settings have two states: 1 means on and 0 means off.
         */
        public static final int FLASH_CLOSE = 0;

        //网格
        public static final int CAMERA_GRID_OPEN = 1;
        public static final int CAMERA_GRID_CLOSE = 0;

        //美颜级别
        public static final int CAMERA_BEAUTY_NO = 0;//不美颜
        /**
         * Beauty levels run consecutively from 0 (off) to 5 (strongest), so a valid level lies
         * within that range.
         */
        public static final int CAMERA_BEAUTY_LOW = 1;//低
        public static final int CAMERA_BEAUTY_MIDDLE = 2;//中
        public static final int CAMERA_BEAUTY_HIGH = 3;//高
        public static final int CAMERA_BEAUTY_HIGH_4 = 4;//更高
        public static final int CAMERA_BEAUTY_HIGH_5 = 5;//最高

    }

    /**
     * In gallery keys, the FROM_ values mostly share the "gallery_from_" prefix and the TAB_
     * values the "gallery_tab_" prefix; TAB itself is exactly "gallery_tab".
     */
    public static final class Gallery {
        public static final String FROM_HOME = "gallery_from_home";//从首页-story进入相册页
        public static final String FROM_SIMPLIFY_PUBLISH = "gallery_from_simplify_publish";//从发布入口操作面板进入相册页（原相机页面相册）
        public static final String FROM_DEFAULT = "gallery_from_default";
        public static final String FROM_PUBLISH = "gallery_from_publish";//从发布页进入相册页
        /**
         * Its value is distinct from FROM_PUBLISH, although both describe entering the gallery
         * from the publish page.
         */
        public static final String FROM_PUBLISH_ADD = "gallery_from_publish_add";//从发布页进入相册页
        public static final String FROM_CAMERA = "gallery_from_camera";//从相机页进入相册页
        public static final String FROM_GUIDE = "gallery_from_guide";//从引导页进入相册页
        public static final String FROM_STORY_PICK = "gallery_from_story_pick";//相册-go to story拿到故事id，故事排序后返回相册
        public static final String FROM_MAGIC_GUIDE = "gallery_from_magic_guide";//魔法引导页
        public static final String FROM_PASTER_MALL_GUIDE = "gallery_from_paster_mall_guide";
        public static final String TAB_GALLERY = "gallery_tab_gallery";
        public static final String TAB_STORY = "gallery_tab_story";
        public static final String TAB_PUZZLE = "gallery_tab_puzzle";
        public static final String TAB_MV = "gallery_tab_mv";
        public static final String TAB = "gallery_tab";

        /**
         * These two FROM_ values start with "camera_" instead of "gallery_from_", so a check on
         * the gallery_from_ prefix does not match them.
         */
        public static final String FROM_WORD_ILLUMINATE = "camera_illuminate";
        public static final String FROM_TRACE_STICKER = "camera_trace_sticker";

        /**
         * The EXTRA_ and GALLERY_ keys below share no common prefix; GALLERY_TAB_SHOW_MV's value
         * is "tab_show_mv", without the gallery_ part of its name.
         */
        public static final String EXTRA_MV_SLOGAN = "mv_slogan";
        public static final String EXTRA_SHOW_VIDEO = "gallery_show_video";

        public static final String GALLERY_SUB_HIDE_CAMERA = "gallery_sub_hide_camera";
        public static final String GALLERY_TAB_FGT_STYLE = "gallery_tab_fgt_style";
        public static final String GALLERY_TAB_SHOW_MV = "tab_show_mv";
    }

}
