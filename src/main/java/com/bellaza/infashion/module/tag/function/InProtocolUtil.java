package com.bellaza.infashion.module.tag.function;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Package com.bellaza.infashion.module.tag.function
 * @Description: 解析in://协议参数
 */
public class InProtocolUtil {

    public static final String IN_PROTOCOL_CAMERA = "in://camera?";
    public static final String IN_PROTOCOL_PHOTO_LIST = "in://photolist?";
    public static final String IN_PROTOCOL_ACTIVITY = "in://activity?";
    public static final String IN_PROTOCOL_PHOTO = "in://photo?";
    public static final String IN_PROTOCOL_BRAND = "in://brand?";
    public static final String IN_PROTOCOL_TOPIC = "in://topic?";
    public static final String IN_PROTOCOL_USER = "in://user?";

    /**
     * Query key names; several land in a field of another name, e.g. photoid goes to photo_id,
     * subtabindex to sub_tab_index, tabindex to tab_index and url to tagUrl.
     */
    public static final String IN_PROTOCOL_TOVC = "tovc";
    public static final String IN_PROTOCOL_TITLE = "title";
    public static final String IN_PROTOCOL_TYPE = "type";
    public static final String IN_PROTOCOL_ID = "id";
    public static final String IN_PROTOCOL_URL = "url";
    public static final String IN_PROTOCOL_IS_THEME = "istheme";
    public static final String IN_PROTOCOL_POSITION = "position";
    // 标签(品牌)信息
    public static final String IN_PROTOCOL_TAGID = "tagid"; // 具体标签id
    public static final String IN_PROTOCOL_TAGNAME = "tagname"; // 具体标签名称
    // 照片信息
    public static final String IN_PROTOCOL_PHOTO_ID = "photoid"; // 具体照片id
    // 刷新数据命令
    public static final String IN_PROTOCOL_REFRESH = "refresh";
    public static final String IN_PROTOCOL_IG = "_ig";
    // 特殊参数
    public static final String SUB_TAB_INDEX = "subtabindex";
    public static final String TAB_INDEX = "tabindex";
    // 品牌专用
    public static final String BANNER_URL = "bannerurl";
    public static final String BANNER_DESC = "bannerdesc";
    public static final String BANNER_BRIEF = "bannerbrief";
    // 话题标签专用
    public static final String IN_PROTOCOL_TOPIC_ID = "topicID";
    // 话题置顶专用
    public static final String IN_PROTOCOL_TOPIC_TOP_ID = "topPhotoID";
    /**
     * Static patch hook passed to each PatchProxy check below; when PatchProxy.isSupport answers
     * true, the redirected result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 提取url中指定字段内容
     */
    public static String parse(String validateUrl, String key) {
        if (PatchProxy.isSupport(new Object[]{validateUrl, key}, null, changeQuickRedirect, true, 16222, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{validateUrl, key}, null, changeQuickRedirect, true, 16222, new Class[]{String.class, String.class}, String.class);
        }
        Uri uri = Uri.parse(validateUrl);
        return uri.getQueryParameter(key);
    }

	public static InProtocolParameters parseAll(String validateUrl) {
        if (PatchProxy.isSupport(new Object[]{validateUrl}, null, changeQuickRedirect, true, 16223, new Class[]{String.class}, InProtocolParameters.class)) {
            return (InProtocolParameters) PatchProxy.accessDispatch(new Object[]{validateUrl}, null, changeQuickRedirect, true, 16223, new Class[]{String.class}, InProtocolParameters.class);
        }
		// The link is parsed once and every field is looked up on its own, so a link with only
		// some keys leaves the rest null and unknown keys are ignored.
		Uri uri = Uri.parse(validateUrl);
        InProtocolParameters param = new InProtocolParameters();
		param.tovc = uri.getQueryParameter(IN_PROTOCOL_TOVC);
		param.tagname = uri.getQueryParameter(IN_PROTOCOL_TAGNAME);
		param.photo_id = uri.getQueryParameter(IN_PROTOCOL_PHOTO_ID);
		param.title = uri.getQueryParameter(IN_PROTOCOL_TITLE);
		param.istheme = uri.getQueryParameter(IN_PROTOCOL_IS_THEME);
		param.tagid = uri.getQueryParameter(IN_PROTOCOL_TAGID);
        param.id = uri.getQueryParameter(IN_PROTOCOL_ID);
		param.tab_index = uri.getQueryParameter(TAB_INDEX);
		param.sub_tab_index = uri.getQueryParameter(SUB_TAB_INDEX);
		// brand
		param.tagUrl = uri.getQueryParameter(IN_PROTOCOL_URL);
		param.bannerurl = uri.getQueryParameter(BANNER_URL);
		param.bannerdesc = uri.getQueryParameter(BANNER_DESC);
		param.bannerbrief = uri.getQueryParameter(BANNER_BRIEF);

		param.position = uri.getQueryParameter(IN_PROTOCOL_POSITION);
        // 话题
        param.topicID = uri.getQueryParameter(IN_PROTOCOL_TOPIC_ID);
        param.topPhotoID = uri.getQueryParameter(IN_PROTOCOL_TOPIC_TOP_ID);
		// 刷新命令
		param.refresh = uri.getQueryParameter(IN_PROTOCOL_REFRESH);
		// in协议中的type参数
		param.type = uri.getQueryParameter(IN_PROTOCOL_TYPE);
		param._ig = uri.getQueryParameter(IN_PROTOCOL_IG);
		// A fresh object per call, so a caller can keep or change it without touching later
		// results.
		return param;
	}
}
