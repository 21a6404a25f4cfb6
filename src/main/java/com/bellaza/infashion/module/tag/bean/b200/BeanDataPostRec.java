/*
 * Recommendation item inserted into the feed, with title, content, join count and background; type
 * picks a topic or a web page.
 */
package com.bellaza.infashion.module.tag.bean.b200;

/**
 * <p/>
 * Description: 推荐页帖子item
 *
 */
public class BeanDataPostRec extends BeanAbsPost {
    public String id;
    public String title;
    public String content;
    public String join_count;
    public String background_url;
    public String bg_color;
    public String type;  //1代表话题，2代表网页
    public String form;
}
