/*
 * Holds the shared keys, codes, suffixes and endpoint paths used by the publish screens, grouped
 * into nested classes by topic. Nearly all of the fields are compile-time constants. The exception
 * is HOST_SANSAN, which is copied from Constants.Link.HOST and can be refreshed by calling
 * update(). A static block registers the class with ConstantsManager when it is initialized.
 */
package com.bellaza.infashion.common;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.meituan.robust.ChangeQuickRedirect;

public class PublishConstants {
    static {
        // Runs only when the class is initialized. Reading a compile-time constant such as
        // PREFIX_FILE does not trigger initialization, because Java inlines such values into the
        // code that reads them, while reading HOST_SANSAN or calling update() does.
        ConstantsManager.add(PublishConstants.class);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed host. Unlike HOST_SANSAN, it is final and never follows Constants.Link.HOST.
     */
    public static final String HOST_GAOGAO = "http://203.0.113.74:8124/";

    /**
     * Takes its value from Constants.Link.HOST once, when the class is initialized. A later change
     * to that value shows up here only after update() runs.
     */
    public static String HOST_SANSAN = Constants.Link.HOST;

    /**
     * Copies the current Constants.Link.HOST into HOST_SANSAN. Code that already saved the old
     * string keeps the old string.
     */
    public static void update() {
        HOST_SANSAN = Constants.Link.HOST;
    }


    public static final String PREFIX_FILE = "file://";
    public static final String PREFIX_RES = "res://";
    public static final String PREFIX_DRAWABLE = "drawable://";
    public static final String SUFFIX_100 = "_100Quality";
    public static final String SUFFIX_100_FILTER = "_100QualityFilter";
    public static final String SUFFIX_80 = "_80Quality";
    public static final String SUFFIX_SHARE = "_share";
    public static final String SUFFIX_BIG_HEAD_BITMAP = "_big_head_bitmap";
    public static final String SUFFIX_BIG_HEAD_MASK = "_big_head_mask";
    public static final String SUFFIX_BEAUTY = "_beauty";
    public static final String SUFFIX_NEW_PRINTER="_reborn";
    public static final String SUFFIX_NO_PRINTER="_noPrinter";
    /**
     * REQUEST_CODE_PUBLISH and RESULT_CODE_PUBLISH share the value 102. RESULT_CODE_PUBLISH_BACK
     * is -1, the same value as Android's Activity.RESULT_OK.
     */
    public static final int REQUEST_CODE_CROP = 100;
    public static final int REQUEST_CODE_TAG = 101;
    public static final int REQUEST_CODE_PUBLISH = 102;
    public static final int RESULT_CODE_PUBLISH = 102;
    public static final int RESULT_CODE_PUBLISH_BACK = -1;
    public static final int REQUEST_CODE_PUBLISH_ADD = 103;
    public static final int REQUEST_CODE_PUBLISH_PREVIEW = 104;
    public static final String PAGE = "page";
    public static final String KEYWORD = "keyword";
    public static final String KEY = "key";
    public static final String HASH = "hash";
    /**
     * TAG_DATA and KEY_TAG_DATA below both hold "tag_data", so they name the same entry wherever
     * they are used as keys.
     */
    public static final String TAG_DATA = "tag_data";
    /**
     * The stored text differs from the field name, and it is the text that counts: a preferences
     * file opened under this constant is named "sp_shoto_edit".
     */
    public static final String SP_PHOTO_EDIT = "sp_shoto_edit";
    public static final String SP_PUBLISH_VIDEO = "sp_publish_video";
    public static final String KEY_PUBLISH_EDIT_FIRST_TOP_LAYOUT = "sp_key_publish_edit_first_top_layout";
    public static final String SUPER_FILTER_CANCEL = "super_filter_cancel";
    public static final String SUPER_FILTER_CONFIRM = "super_filter_confirm";
    public static final String KEY_PUBLISH_SAVE_TEXT = "sp_key_publish_save_text";
    public static final String KEY_PUBLISH_SAVE_MV_GUIDE = "sp_key_publish_save_mv_guide";
    public static final String KEY_TAG_IMAGE_TYPE = "tag_image_type";
    public static final String KEY_TAG_CONTENT = "tag_content";
    public static final String KEY_TAG_IDENTIFIER = "tag_identifier";
    public static final String KEY_TAG_DATA = "tag_data";



    /**
     * Request and result codes pair up by value: WITH_ANIM is 10011 and SUPER_FILTER is 10012 on
     * both sides. BIGHEAD has only a result code.
     */
    public static class Constant{
        public static final String PUBLISH_PREFERENCE = "com.bellaza.infashion.publish";
        public static final String PREFIX_FILE = "file://";

        public static final int CODE_REQUEST_WITH_ANIM = 10011;
        public static final int CODE_REQUEST_SUPER_FILTER = 10012;
        public static final int CODE_RESULT_WITH_ANIM = 10011;
        public static final int CODE_RESULT_SUPER_FILTER = 10012;
        public static final int CODE_RESULT_BIGHEAD = 10013;

        public static final int MAX_COUNT_TAG = 8;
    }

    /**
     * PAGE and KEYWORD here equal the outer PublishConstants.PAGE and KEYWORD strings, so the two
     * sets of names can be mixed without a mismatch.
     */
    public static class Key {
        public static final String PHOTO_ORIGIN_PATH = "origin_path";
        public static final String PUBLISH_INFO = "publish_info";
        public static final String RESULT_SUPER_FILTER = "result_super_filter";
        public static final String CURRENT_SUPER_FILTER = "current_super_filter";
        public static final String IS_BEAN_CHANGED = "is_bean_changed";
        public static final String PAGE = "page";
        public static final String KEYWORD = "keyword";
        public static final String TAGS = "tags";
        public static final String TYPE = "type";
        public static final String HAS_REC_TOPIC = "has_rec_topic";
    }

    public static class Video {//发布视频相关的key
        public static final String VIDEO_INFO = "video_info";
        public static final String VIDEO_URL = "video_url";
        public static final String VIDEO_HASH = "video_hash";
        public static final String COVER_URL = "cover_url";
        public static final String COVER_HASH = "cover_hash";
        public static final String VIDEO_DURATION = "video_duration";
        public static final String VIDEO_SIZE = "video_size";
        public static final String VIDEO_BIT_RATE = "video_bit_rate";
        /**
         * The stored key is "frame_rate", without the video_ prefix that the field name carries.
         */
        public static final String VIDEO_FRAME_RATE = "frame_rate";
        public static final String FORMAT_NAME = "format_name";
        public static final String COVER_COLOR = "cover_color";
        public static final String UPLOAD_VIDEO_VIA_PC = "upload_video_via_pc";
        public static final String TAKE_VIDEO_VIA_IN = "take_video_via_in";//是否是由短视频拍摄->编辑->发布
        public static final String VIDEO_COMPRESS = "video_compress";
        public static final String COVER_WIDTH="cover_width";
        public static final String COVER_HEIGHT="cover_height";
    }
    /**
     * Paths relative to a host. GET_TAG_POI and GET_LOCATION hold the same path, "client/tag/poi",
     * and so address the same endpoint.
     */
    public static class Api {
        public static final String GET_TAG_POI = "client/tag/poi";
        public static final String GET_TAG_COMMON_SEARCH = "client/tag/commontagsearch";
        public static final String GET_TAG_BRAND = "client/tag/brandtaglist";
        public static final String GET_TAG_BRAND_SEARCH = "client/tag/brandtagsearch";
        public static final String GET_TAG_LOCATION_SEARCH = "client/tag/locationtagsearch";
        public static final String GET_REC_TAG = "client/tag/rectagforpublish";
        public static final String USER_FRIENDS = "client/user/friends";
        public static final String USER_SEARCH_FRIENDS = "client/user/searchfriend";
        public static final String GET_LOCATION = "client/tag/poi";
        public static final String PUBLISH_STAGE = "client/publish/stage";
        public static final String GET_PUBLISH_LOCATION = "client/publish/location";
        public static final String HOTPLAY_SERVER = "client/hotplay/server";
        public static final String HOTPLAY_TEMPLATE = "client/hotplay/template";

        //获取短链
        public static final String GET_PUBLISH_SHORTLINK = "/client/publish/shortlink";
        public static final String SPECIAL_TOPIC_PASTER = "client/specialtopic/getmoduleprotocol";
        public static final String SEARCH_TOPIC = "client/tag/searchtopic";

        public static final String WORD_ART = "client/wordart/home";
        public static final String ONE_KEY_PASTER = "client/paster/akeyrecplay";

        public static final String ONE_KEY_FACE_PASTER = "client/paster/recface";
        public static final String RELATE_PASTER = "client/paster/related";
        public static final String AI_PAINTING_RETOUCH = "client/ai/retouch";
        public static final String TRACE_PASTER_TEMPLATE = "client/paster/locustemplatelist";
    }

    public static class WordArt {
        /**
         * As a compile-time constant, this value is inlined into every class that reads it.
         * Changing it has no effect on those classes until they are recompiled.
         */
        public static final boolean REPLACE_WORDART = true;
    }

    public static class Paster {
        /**
         * Inlined in the same way as WordArt.REPLACE_WORDART, so it too needs readers to be
         * recompiled after any change.
         */
        public static final boolean REPLACE_PASTER = true;
    }

    public static class Link {

    }

    public static class COMMON_VALUE {
        /**
         * PASTER_LIMIT_COUNT is a compile-time constant, so readers copy the value 17 when they
         * are compiled.
         */
        public static final int PASTER_LIMIT_COUNT = 17;
        public static final int PASTER_TYPE_HISTORY = 1;//贴纸 本地历史
    }
}
