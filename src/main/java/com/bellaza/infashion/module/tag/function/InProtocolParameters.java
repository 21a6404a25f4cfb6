package com.bellaza.infashion.module.tag.function;

/**
 * @Package com.bellaza.infashion.module.tag.function
 * @Description: in://协议解析出的参数
 */
public class InProtocolParameters {
    public String type;
    /**
     * parseAll leaves url unset; the link's url value goes into tagUrl instead.
     */
    public String url;
    public String title;
    public String tovc;
    public String id;
    public String istheme;
    public String tagid;
    public String refresh;
    public String tagname;
    public String photo_id;
    // 特殊参数
    public String sub_tab_index;
    public String tab_index;
    public String bannerurl;
    public String bannerdesc;
    public String bannerbrief;
    public String position;
    // 话题id
    public String topicID;
    // 话题标签置顶帖子id
    public String topPhotoID;
    /** 协议中url参数的值 */
    public String tagUrl;
    public String _ig;
}
