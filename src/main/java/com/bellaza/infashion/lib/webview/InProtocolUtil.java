/*
 * Turns an in-scheme URI string into an InProtocolParameters object, and holds the query-key, host
 * and path-prefix names used for it. parseAll parses the string once with android.net.Uri and
 * copies its scheme, host and path. It then reads each known query key into its own field of
 * pp.params, and a key that is absent from the URI leaves its field null. The constructor
 * separately loads a list of host names from the protocol_host_list array resource into mHosts, so
 * an instance needs a Context. parseAll does not read mHosts or mResources; it uses only its
 * argument and the static patch redirect.
 */
package com.bellaza.infashion.lib.webview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 in 协议字符串，拆出 scheme、host、path 及各查询参数
 */
public class InProtocolUtil {

    /**
     * Query key names from here on are matched case-sensitively by Uri.getQueryParameter, so each
     * string must match the spelling used in the URI exactly.
     */
    public static final String IN_PROTOCOL_SCAN_CODE = "code";

    public static final String IN_PROTOCOL_LIVEID = "liveid";

    public static final String IN_PROTOCOL_PAY_BUSINESS_PARTY = "business_party";

    public static final String IN_PROTOCOL_PAY_ORDER_DETAIL = "order_detail";

    public static final String IN_PROTOCOL_KEYBOARD = "keyboard";

    public static final String IN_PROTOCOL_IS_THEME = "istheme";

    public static final String IN_PROTOCOL_FROM = "from";

    public static final String IN_PROTOCOL_COLOR = "color";

    public static final String IN_PROTOCOL_TXT = "txt";

    public static final String IN_PROTOCOL_TGID = "tgid";

    public static final String IN_PROTOCOL_PHOTO_ID = "photoid";

    public static final String IN_PROTOCOL_BTNHIDDEN = "btnhidden";

    public static final String IN_PROTOCOL_HASPOP = "haspop";

    public static final String IN_PROTOCOL_GETALL = "getall";

    public static final String IN_PROTOCOL_ONCLICK = "onclick";

    public static final String IN_PROTOCOL_STORYID = "storyId";

    public static final String IN_PROTOCOL_GROUPID = "groupId";

	public static final String IN_PROTOCOL_PERSPECTIVE = "perspective";

    public static final String IN_PROTOCOL_SKY = "sky";

    public static final String IN_PROTOCOL_FILTER = "rec_filter";

    public static final String IN_PROTOCOL_SCENE = "scene";

    public static final String IN_PROTOCOL_VINDEX = "vindex";

    public static final String IN_PROTOCOL_PIDS = "pids";

    public static final String IN_PROTOCOL_PLIDS = "plids";

    public static final String IN_PROTOCOL_COUNT = "count";

    public static final String IN_PROTOCOL_OTHER_DIARY_DEFAULT_INDEX = "defaultIndex";

    public static final String IN_PROTOCOL_FROM_COMMENT = "from_comment";

    public static final String S = "s";

    public static final String IN_PROTOCOL_SHOW_AR_EYE = "showAREye";

    public static final String IN_PROTOCOL_SHOW_SINGLE = "showSingle";

    /**
     * 一键打印可选择最少图片个数
     */
    public static final String IN_PROTOCOL_PRINT_MIN_COUNT = "min_count";

    /**
     * 一键打印可选择最多图片个数
     */
    public static final String IN_PROTOCOL_PRINT_MAX_COUNT = "max_count";

    /**
     * 一键打印请求url
     */
    public static final String IN_PROTOCOL_PRINT_REQUEST_URL = "request_url";

    /**
     * 一键打印页面跳转类型
     */
    public static final String IN_PROTOCOL_PRINT_TYPE = "type";

    /**
     * 选择采样阈值
     */
    public static final String IN_PROTOCOL_THRESHOLD_SELECT_SIZE = "thr_sel_size";

    /**
     * 发布采样阈值
     */
    public static final String IN_PROTOCOL_THRESHOLD_PUBLISH_SIZE = "thr_pub_size";

    /**
     * 发布画质阈值
     */
    public static final String IN_PROTOCOL_THRESHOLD_PUBLISH_QUALITY = "thr_pub_qua";

    public static final String IN_PROTOCOL_PREVIVEW_STYLE = "preview_style";

    /**
     * Distinct from the max_count key above: parseAll reads both, this one into params.maxCount
     * and max_count into params.print_max_count.
     */
    public static final String IN_PROTOCOL_MAX_COUNT = "maxCount";

    public static final String IN_PROTOCOL_SELECTED_INDEX = "selectedIndex";

    public static final String IN_PROTOCOL_TAG_NAME = "tagName";

    /**
     * parseAll reads this key twice, into params.tagUrl and params.url, so both fields always hold
     * the same value.
     */
    public static final String IN_PROTOCOL_URL = "url";

    public static final String IN_PROTOCOL_POSITION = "position";

    public static final String IN_PROTOCOL_REFRESH = "refresh";

    /**
     * Same string as IN_PROTOCOL_PRINT_TYPE, so parseAll fills params.type and params.print_type
     * from one 'type' query value; changing either constant splits them into separate keys.
     */
    public static final String IN_PROTOCOL_TYPE = "type";

    public static final String IN_PROTOCOL_ALBUM_MV_SLOGAN = "mv_slogan";

    public static final String IN_PROTOCOL_FOR_RESULT = "for_result";

    public static final String TEST = "test";

    public static final String IN_PROTOCOL_IG = "_ig";

    /**
     * 图片跳转类型
     */
    public static final String IMAGETYPE = "typeimage";

    public static final String BANNER_URL = "bannerurl";

    public static final String BANNER_DESC = "bannerdesc";

    public static final String BANNER_BRIEF = "bannerbrief";

    public static final String IN_PROTOCOL_ALBUMTYPE = "albumtype";

    public static final String IN_PROTOCOL_COVER_IMAGE_URL = "coverImageURL";

    public static final String IN_PROTOCOL_VIDEO_URL = "videoURL";

    public static final String IN_PROTOCOL_H5_LINK_URL = "h5LinkURL";

    public static final String IN_PROTOCOL_H5_LINK_TITLE = "h5LinkTitle";

    public static final String IN_PROTOCOL_ONEKEY_IMAGE_URL = "imageurl";

    public static final String TAB_INDEX = "tabindex";

    public static final String SUB_TAB_INDEX = "subtabindex";

    public static final String PID = "pid";

    public static final String UID = "uid";

    public static final String TOPPID = "toppid";


    public static final String DCOVER = "dcover";

    /**
     * 跳转类型
     */
    public static final String SHOWTYPE = "showType";

    public static final String CALLBACK = "callback";

    public static final String CID = "cid";

    public static final String PAGE_FROM = "pagefrom";

    public static final String APSS = "apss";

    /**
     * A field named R would obscure the imported resource class R in expressions such as
     * R.array.protocol_host_list, which the constructor uses.
     */
    public static final String R_2 = "r";

    public static final String IN_PROTOCOL_TOVC = "tovc";

    public static final String IN_PROTOCOL_TOPIC_ID = "topicID";

    public static final String IN_PROTOCOL_TOPIC_TOP_ID = "topPhotoID";

    public static final String ACTION = "action";

    public static final String IN_PROTOCOL_POSTID = "post_id";

    /**
     * 话题标签id
     */
    public static final String IN_PROTOCOL_TAGID = "tagid";

    /**
     * 话题标签
     */
    public static final String IN_PROTOCOL_TAGS = "tags";

    public static final String IN_PROTOCOL_ID = "id";

    public static final String USERID = "userid";

    public static final String IN_PROTOCOL_PATH_ALBUM = "album";

    public static final String IN_PROTOCOL_TITLE = "title";

    public static final String IN_PROTOCOL_THEME = "theme";

    public static final String PUBLISH_PROTOCAL = "publishProtocal";

    public static final String CHANNEL = "channel";

    public static final String ARPASTERID = "arpasterId";

    public static final String REC_PHOTO_TAG = "findTagId";

    /**
     * tagname and tagName differ only in case, so they are separate keys; parseAll reads this
     * lowercase one into params.tagname.
     */
    public static final String IN_PROTOCOL_TAGNAME = "tagname";

    /**
     * Same value as IN_PROTOCOL_TAG_NAME, which parseAll uses to fill params.tagName.
     */
    public static final String IN_PROTOCOL_TAGNAME_2 = "tagName";

    public static final String ILIVE_CHAT_ROOM_ID = "chatroomid";

    public static final String JUMP = "jump";

    public static final String h5 = "h5";

    /**
     * Filled once by the constructor in resource-array order; duplicate names are kept and empty
     * entries are dropped.
     */
    private List<String> mHosts; // 内部使用，protocol的host集合
    /**
     * Host names an in URI may carry; parseAll does not compare the parsed host against these and
     * simply copies uri.getHost().
     */
    public static final String in_protocol_host_activity = "activity";
    public static final String in_protocol_host_feed = "feed";
    public static final String in_protocol_host_webview = "webview";
    public static final String in_protocol_host_videowebview = "videowebview";
    public static final String in_protocol_host_usercenter = "usercenter";
    public static final String in_protocol_host_photolist = "photolist";
    public static final String in_protocol_host_main = "main";
    public static final String in_protocol_host_story = "story";
    public static final String in_protocol_host_ar_eye_entry = "arEye";
    public static final String in_protocol_host_ar_eye = "arEyeVideo";

    public static final String in_protocol_host_photodetail = "photodetail";
    public static final String in_protocol_host_camera = "camera";
    public static final String in_protocol_host_file = "file";
    public static final String in_protocol_host_pet = "pet";
    public static final String in_protocol_host_bandmanager = "bandManager";
    public static final String in_protocol_host_miniprog = "wxminiprog";
    public static final String in_protocol_host_scan = "scan";
    public static final String in_protocol_host_printer = "printer";
    public static final String in_protocol_host_update = "update";
    public static final String in_protocol_host_brand = "brand";
    public static final String in_protocol_host_photo = "photo";
    public static final String in_protocol_host_word_art = "wordart";
    public static final String in_protocol_host_paster = "paster";
    public static final String in_protocol_host_pastermall = "pastermall";
    public static final String in_protocol_host_tag = "tag";
    public static final String in_protocol_host_in = "in";
    public static final String in_protocol_host_square = "square";
    public static final String in_protocol_host_diary = "diary";
    public static final String in_protocol_host_topic = "topic";
    public static final String in_protocol_host_play = "hotplay";
    public static final String in_protocol_host_chat = "chat";
    public static final String in_protocol_host_tagmgr = "tagmgr";
    public static final String in_protocol_host_pay = "pay";
    public static final String in_protocol_host_myTag = "myTag";
    public static final String in_protocol_host_shortcutMsg = "shortcutMsg";
    public static final String in_protocol_host_publish_topic = "publishTopic";
    public static final String in_protocol_host_inshop = "inshop";

    public static final String in_protocol_pathPrefix_addfriend = "addfriend";
    public static final String in_protocol_pathPrefix_audience = "audience";
    public static final String in_protocol_pathPrefix_editprofile = "editprofile";
    public static final String in_protocol_pathPrefix_contactfriend = "contactfriend";
    public static final String in_protocol_pathPrefix_contactupload = "contactupload";
    public static final String in_protocol_pathPrefix_newFriend = "newFriend";
    public static final String in_protocol_pathPrefix_weibofriend = "weibofriend";
    public static final String in_protocol_pathPrefix_diary = "diary";
    public static final String in_protocol_pathPrefix_chatconversation = "chatconversation";
    public static final String in_protocol_pathPrefix_nearby = "nearby";
    public static final String in_protocol_pathPrefix_discover = "discover";
    public static final String in_protocol_pathPrefix_host = "host";
    public static final String in_protocol_pathPrefix_other = "other";
    public static final String in_protocol_pathPrefix_accountsecure = "accountsecure";
    public static final String in_protocol_pathPrefix_mansquare = "mansquare";
    public static final String in_protocol_pathPrefix_pastermallmain = "pastermallmain";
    public static final String in_protocol_pathPrefix_friend = "friend";
    public static final String in_protocol_pathPrefix_mall = "mall";
    public static final String in_protocol_pathPrefix_pasterauthor = "pasterauthor";
    public static final String in_protocol_pathPrefix_intime = "intime";
    public static final String in_protocol_pathPrefix_find = "find";
    public static final String in_protocol_pathPrefix_sysMessList = "sysMessList";
    public static final String in_protocol_pathPrefix_post_detail = "postDetail";
    public static final String in_protocol_pathPrefix_pasterclonelist = "pasterclonelist";

    public static final String in_protocol_ptahPrefix_detail = "detail";
    public static final String in_protocol_ptahPrefix_printer_publish = "publish";
    public static final String in_protocol_ptahPrefix_printer_publish_callback = "publishcb";
    public static final String in_protocol_ptahPrefix_nodedetail = "nodedetail";
    public static final String in_protocol_ptahPrefix_visitor = "visitor";

    /**
     * parseAll copies whatever scheme the string has and does not reject other schemes, so an http
     * URI parses the same way.
     */
    public static final String in_protocol_scheme = "in";

    /**
     * Taken from the Context passed to the constructor and used there to read the host array and
     * each string it references.
     */
    private Resources mResources;

    /**
     * Builds mHosts from R.array.protocol_host_list, whose items are expected to be references to
     * string resources.
     */
    public InProtocolUtil(Context context) {
        mResources = context.getResources();
        mHosts = new ArrayList<>();
        TypedArray typedArray = mResources.obtainTypedArray(R.array.protocol_host_list);
        int length = typedArray.length();
        for (int i = 0; i < length; i++) {
            // getResourceId returns the default -1 when an item is not a resource reference; such
            // items are skipped instead of being looked up.
            int intId = typedArray.getResourceId(i, -1);
            if (intId == -1) continue;
            String stringHostName = mResources.getString(intId);
            // Null or empty strings are dropped, so mHosts can end up shorter than the array, or
            // empty if no item resolves to text.
            if (!TextUtils.isEmpty(stringHostName)) {
                mHosts.add(stringHostName);
            }
        }
        // The TypedArray has to be recycled once reading ends and must not be touched afterwards;
        // skipping this keeps the pooled array from being reused.
        typedArray.recycle();
    }

    public void parse() {

    }

    /**
     * Static and never assigned here, so it starts null; PatchProxy consults it on every parseAll
     * call to decide whether a patch replaces the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InProtocolParameters parseAll(String protocol) {
        // When an installed patch supports this method, the patched code runs with the same
        // argument and its result is returned, so none of the parsing below runs.
        if (PatchProxy.isSupport(new Object[]{protocol}, this, changeQuickRedirect, false, 12837, new Class[]{String.class}, InProtocolParameters.class)) {
            return (InProtocolParameters) PatchProxy.accessDispatch(new Object[]{protocol}, this, changeQuickRedirect, false, 12837, new Class[]{String.class}, InProtocolParameters.class);
        }
        // Uri.parse does no validation: a malformed string still yields a Uri, and its host, path
        // or scheme may then be null instead of raising an error.
        Uri uri = Uri.parse(protocol);
        // Every assignment below dereferences pp.params, so it must already be non-null when the
        // object is constructed.
        InProtocolParameters pp = new InProtocolParameters();
        pp.scheme = uri.getScheme();
        pp.host = uri.getHost();
        // getPath returns the decoded path with its leading slash, such as '/other', and is null
        // or empty when the URI has no path part.
        pp.path = uri.getPath();
        // Each getQueryParameter call returns the decoded value of the key's first occurrence, an
        // empty string for a key with no value such as '?tovc', or null when the key is absent. A
        // repeated key therefore keeps only its first value.
        pp.params.tovc = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TOVC);
        pp.params.tagname = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TAGNAME);
        pp.params.photo_id = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PHOTO_ID);
        pp.params.title = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TITLE);
        pp.params.istheme = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_IS_THEME);
        pp.params.tagid = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TAGID);
        pp.params.tags = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TAGS);
        pp.params.id = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_ID);
        pp.params.tab_index = uri.getQueryParameter(InProtocolUtil.TAB_INDEX);
        pp.params.sub_tab_index = uri.getQueryParameter(InProtocolUtil.SUB_TAB_INDEX);
        // Reads the same 'url' key as the next line, so tagUrl and url always match.
        pp.params.tagUrl = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_URL);

        // Any '&' or '=' inside the embedded URL has to be percent-encoded in the outer URI.
        // Otherwise the outer parse splits it, and url keeps only the text up to the first '&'.
        pp.params.url = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_URL);
        pp.params.bannerurl = uri.getQueryParameter(InProtocolUtil.BANNER_URL);
        pp.params.bannerdesc = uri.getQueryParameter(InProtocolUtil.BANNER_DESC);
        pp.params.bannerbrief = uri.getQueryParameter(InProtocolUtil.BANNER_BRIEF);
        pp.params.position = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_POSITION);
        pp.params.topicID = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TOPIC_ID);
        pp.params.topPhotoID = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TOPIC_TOP_ID);

        pp.params.refresh = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_REFRESH);
        // Reads the same 'type' key that print_type reads further down.
        pp.params.type = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TYPE);

        pp.params._ig = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_IG);

        pp.params.albumType = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_ALBUMTYPE);

        pp.params.userid = uri.getQueryParameter(InProtocolUtil.USERID);
        pp.params.toppid = uri.getQueryParameter(InProtocolUtil.TOPPID);
        pp.params.pid = uri.getQueryParameter(InProtocolUtil.PID);
        pp.params.uid = uri.getQueryParameter(InProtocolUtil.UID);
        pp.params.action = uri.getQueryParameter(InProtocolUtil.ACTION);
        pp.params.pagefrom = uri.getQueryParameter(InProtocolUtil.PAGE_FROM);

        pp.params.dcover = uri.getQueryParameter(InProtocolUtil.DCOVER);

        pp.params.h5 = uri.getQueryParameter(InProtocolUtil.h5);

        pp.params.cid = uri.getQueryParameter(InProtocolUtil.CID);

        pp.params.callback = uri.getQueryParameter(InProtocolUtil.CALLBACK);

        pp.params.showType = uri.getQueryParameter(InProtocolUtil.SHOWTYPE);
        // Key 's', read like the others and left null when the URI lacks it.
        pp.params.s = uri.getQueryParameter(InProtocolUtil.S);
        pp.params.imagetype = uri.getQueryParameter(InProtocolUtil.IMAGETYPE);

        pp.params.apss = uri.getQueryParameter(InProtocolUtil.APSS);
        pp.params.r = uri.getQueryParameter(InProtocolUtil.R_2);

        pp.params.tgid = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TGID);
        pp.params.selectedIndex = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_SELECTED_INDEX);
        // Case-sensitive: this 'tagName' key is separate from the 'tagname' key read earlier, so a
        // URI that uses only one spelling fills only one of the two fields.
        pp.params.tagName = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TAG_NAME);
        pp.params.btnhidden = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_BTNHIDDEN);
        pp.params.haspop = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_HASPOP);
        pp.params.getall = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_GETALL);
        pp.params.storyId = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_STORYID);
        pp.params.groupId = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_GROUPID);
        pp.params.onclick = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_ONCLICK);
        pp.params.txt = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_TXT);
        pp.params.color = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_COLOR);
        pp.params.pids = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PIDS);
        pp.params.vindex = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_VINDEX);
        // Reads 'maxCount'; the print_max_count field further down reads the separate 'max_count'
        // key.
        pp.params.maxCount = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_MAX_COUNT);
        pp.params.from_comment = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_FROM_COMMENT);
        pp.params.defaultIndex = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_OTHER_DIARY_DEFAULT_INDEX);
        pp.params.from = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_FROM);
        pp.params.liveid = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_LIVEID);
        // The threshold values stay strings exactly as they appear in the URI; nothing here parses
        // or range-checks them as numbers.
        pp.params.thr_sel_size = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_THRESHOLD_SELECT_SIZE);
        pp.params.thr_pub_size = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_THRESHOLD_PUBLISH_SIZE);
        pp.params.thr_pub_qua = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_THRESHOLD_PUBLISH_QUALITY);
        pp.params.preview_style = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PREVIVEW_STYLE);

        // IN_PROTOCOL_PRINT_TYPE equals IN_PROTOCOL_TYPE, so print_type always repeats
        // params.type.
        pp.params.print_type = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PRINT_TYPE);
        pp.params.print_max_count = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PRINT_MAX_COUNT);
        pp.params.print_min_count = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PRINT_MIN_COUNT);
        pp.params.print_request_url = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PRINT_REQUEST_URL);

        pp.params.for_result = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_FOR_RESULT);
        pp.params.test = uri.getQueryParameter(InProtocolUtil.TEST);

        // The constant is referenced without the class prefix, unlike the lines around it; it is
        // the same static field either way.
        pp.params.imageurl = uri.getQueryParameter(IN_PROTOCOL_ONEKEY_IMAGE_URL);
        pp.params.code = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_SCAN_CODE);
        pp.params.keyboard = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_KEYBOARD);
        pp.params.plids = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PLIDS);

        pp.params.perspective = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PERSPECTIVE);
        pp.params.post_id = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_POSTID);
        pp.params.sky = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_SKY);
        pp.params.scene = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_SCENE);
        pp.params.rec_filter = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_FILTER);
        pp.params.rec_photo_tag = uri.getQueryParameter(InProtocolUtil.REC_PHOTO_TAG);

        pp.params.arpasterId = uri.getQueryParameter(InProtocolUtil.ARPASTERID);

        // A nested protocol passed this way is decoded once by getQueryParameter, so its own query
        // has to be percent-encoded inside the outer URI to arrive intact.
        pp.params.publishProtocal = uri.getQueryParameter(InProtocolUtil.PUBLISH_PROTOCAL);
        pp.params.channel = uri.getQueryParameter(InProtocolUtil.CHANNEL);

        pp.params.chatroomid = uri.getQueryParameter(InProtocolUtil.ILIVE_CHAT_ROOM_ID);
        pp.params.jump = uri.getQueryParameter(InProtocolUtil.JUMP);

        pp.params.mv_slogan = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_ALBUM_MV_SLOGAN);

        pp.params.business_party = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PAY_BUSINESS_PARTY);
        pp.params.order_detail = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_PAY_ORDER_DETAIL);

        pp.params.coverImageURL = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_COVER_IMAGE_URL);
        pp.params.videoURL = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_VIDEO_URL);
        pp.params.h5LinkURL = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_H5_LINK_URL);
        pp.params.h5LinkTitle = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_H5_LINK_TITLE);

        pp.params.showAREye = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_SHOW_AR_EYE);
        pp.params.showSingle = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_SHOW_SINGLE);

        // Counts are returned as raw strings; a value such as 'abc' passes through unchanged and
        // is left to whoever converts it.
        pp.params.count = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_COUNT);
        pp.params.theme = uri.getQueryParameter(InProtocolUtil.IN_PROTOCOL_THEME);

        // Only the keys listed above are copied; any other query parameter in the string is
        // ignored and does not appear in the result.
        return pp;
    }
}
