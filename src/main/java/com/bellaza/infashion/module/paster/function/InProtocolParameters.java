/*
 * Plain holder of the String query values that InProtocolUtil.parseAll reads from a protocol link.
 * Any field whose key is absent stays null.
 */
package com.bellaza.infashion.module.paster.function;

/**
 * IN协议参数实体类
 *
 */
public class InProtocolParameters {

    public String tovc;
    public String tagname;
    public String photo_id;
    public String title;
    public String istheme;

    public String tagid;

    /**
     * parseAll fills this from the "url" query key.
     */
    public String tagUrl;
    public String id;
    /**
     * parseAll fills this from the key "tabindex", which has no underscore.
     */
    public String tab_index;
    public String sub_tab_index;

    public String bannerurl;
    public String bannerdesc;
    public String bannerbrief;

    public String position;
    public String url;

    //话题页面用的
    public String topicID;
    public String topPhotoID;

    public String refresh;
    public String type;

    public String _ig;
}
