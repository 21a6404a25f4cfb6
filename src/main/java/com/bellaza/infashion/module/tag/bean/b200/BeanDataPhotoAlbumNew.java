/*
 * Reduced photo entry with no pasters, akey or pcid; it holds sizes, URLs, color and tag marks.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

public class BeanDataPhotoAlbumNew {
    public String child_id;
    public String color;
    public String img_height;
    public String img_width;
    public String url;
    public String url_middle;
    public String url_origin;
    public List<BeanDataTagInfo> tag_info;
}
