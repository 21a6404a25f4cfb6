/*
 * Photo group of a post: description, formatted time, id and its BeanDataPhotoAlbumNew photos.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

public class BeanDataPhotoInfoNew {
    public String desc;
    public String format_time;
    public String id;
    public List<BeanDataPhotoAlbumNew> photos;
}
