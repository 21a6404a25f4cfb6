package com.bellaza.infashion.module.paster.function;

import android.net.Uri;

/**
 * IN协议的解析工具类
 */
public class InProtocolUtil {

    public static final String TAB_INDEX = "tabindex";
    public static final String SUB_TAB_INDEX = "subtabindex";
    public static final String BANNER_URL = "bannerurl";
    public static final String BANNER_DESC = "bannerdesc";
    public static final String BANNER_BRIEF = "bannerbrief";

    public static final String IN_PROTOCOL_TOPIC_ID = "topicID";    //话题
    public static final String IN_PROTOCOL_TOPIC_TOP_ID = "topPhotoID";    //话题

    public static final String IN_PROTOCOL_CAMERA = "in://camera?";    //相机
    public static final String IN_PROTOCOL_PHOTO_LIST = "in://photolist?";    //照片列表
    public static final String IN_PROTOCOL_PHOTO = "in://photo?";    //照片
    public static final String IN_PROTOCOL_TOPIC = "in://topic?";    //话题
    public static final String IN_PROTOCOL_ACTIVITY = "in://activity?";    //活动页
    public static final String IN_PROTOCOL_BRAND = "in://brand?";    //品牌
    public static final String IN_PROTOCOL_USER = "in://user?";    //用户

    public static final String IN_PROTOCOL_PHOTO_ID = "photoid";    //photoid
    public static final String IN_PROTOCOL_TAGID = "tagid";    //tagid
    public static final String IN_PROTOCOL_TAGNAME = "tagname";    //tagname
    public static final String IN_PROTOCOL_TOVC = "tovc";    //tovc
    public static final String IN_PROTOCOL_TITLE = "title";    //title
    public static final String IN_PROTOCOL_URL = "url";    //url
    public static final String IN_PROTOCOL_ID = "id";    //id
    public static final String IN_PROTOCOL_IS_THEME = "istheme";    //istheme

    public static final String IN_PROTOCOL_POSITION = "position";    //position
    public static final String IN_PROTOCOL_REFRESH = "refresh";    //refresh
    public static final String IN_PROTOCOL_TYPE = "type";    //type

    public static final String IN_PROTOCOL_IG = "_ig";
    /**
     * 解析In协议中单个参数
     *
     * @param inProtocol
     * @return
     */
    public static String parse(String inProtocol, String fieldName) {
        // Uri.parse does not validate its input. getQueryParameter throws
        // UnsupportedOperationException if the string is not hierarchical, such as a string with
        // no "//" after the scheme.
        Uri uri = Uri.parse(inProtocol);

        return uri.getQueryParameter(fieldName);
    }

    /**
     * 解析In协议中所有参数
     *
     * @param inProtocol
     * @return
     */
    public static InProtocolParameters parseAll(String inProtocol) {
        Uri uri = Uri.parse(inProtocol);

        InProtocolParameters parameters = new InProtocolParameters();

        parameters.tovc = uri.getQueryParameter(IN_PROTOCOL_TOVC);
        parameters.tagname = uri.getQueryParameter(IN_PROTOCOL_TAGNAME);
        parameters.photo_id = uri.getQueryParameter(IN_PROTOCOL_PHOTO_ID);
        parameters.title = uri.getQueryParameter(IN_PROTOCOL_TITLE);
        parameters.istheme = uri.getQueryParameter(IN_PROTOCOL_IS_THEME);

        parameters.tagid = uri.getQueryParameter(IN_PROTOCOL_TAGID);
        parameters.id = uri.getQueryParameter(IN_PROTOCOL_ID);

        parameters.tab_index = uri.getQueryParameter(TAB_INDEX);
        parameters.sub_tab_index = uri.getQueryParameter(SUB_TAB_INDEX);
        // The generic "url" key lands in tagUrl.
        parameters.tagUrl = uri.getQueryParameter(IN_PROTOCOL_URL);

        parameters.bannerurl = uri.getQueryParameter(BANNER_URL);
        parameters.bannerdesc = uri.getQueryParameter(BANNER_DESC);
        parameters.bannerbrief = uri.getQueryParameter(BANNER_BRIEF);

        parameters.position = uri.getQueryParameter(IN_PROTOCOL_POSITION);

        parameters.topicID = uri.getQueryParameter(IN_PROTOCOL_TOPIC_ID);
        parameters.topPhotoID = uri.getQueryParameter(IN_PROTOCOL_TOPIC_TOP_ID);

        parameters.refresh = uri.getQueryParameter(IN_PROTOCOL_REFRESH);
        parameters.type = uri.getQueryParameter(IN_PROTOCOL_TYPE);
        parameters._ig = uri.getQueryParameter(IN_PROTOCOL_IG);
        return parameters;

    }

}
