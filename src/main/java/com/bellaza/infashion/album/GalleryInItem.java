/*
 * Extends GalleryItem with public string fields for a story photo, covering identifiers, image
 * links at several sizes, location, visibility and template colour, plus its sticker and word-art
 * lists.
 */
package com.bellaza.infashion.album;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;

import java.util.List;

public class GalleryInItem extends GalleryItem {
    public String id; //故事鸭id
    public String pcid;
    public String hash;
    public String tag_id;
    public String channel;
    public String cate;
    public String key;
    public String created_at;
    public String uri_origin; //原图链接
    public String uri_middle; //imageview src 显示图片
    public String uri; //原"地址"
    public String action_gps; //定位信息

    public String rec_type;

    public List<BeanPublishSticker> paster;
    public List<BeanPublishArtText> wordart;
    public String color;//故事模板背景色
    public String is_private;//权限
}
