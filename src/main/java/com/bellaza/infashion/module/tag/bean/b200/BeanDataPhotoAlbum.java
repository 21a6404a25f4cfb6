/*
 * One photo of an album: sizes as strings, three URL variants, a color, tag marks in tag_info and
 * paster placements in paster_info.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

public class BeanDataPhotoAlbum {
    public String child_id;
    public String color;
    public String img_height;
    public String img_width;
    public String url;
    public String url_middle;
    public String url_origin;
    public boolean akey;
    public List<BeanDataTagInfo> tag_info;
    /**
     * Each entry gives one paster's id and placement on this photo.
     */
    public List<BeanDataPasterInfo> paster_info;
    /**
     * 动图标识：1.IMG2SWF 2.pcid
     */
    public String pcid;
}
