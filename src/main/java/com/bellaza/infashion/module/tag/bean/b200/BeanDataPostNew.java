/*
 * Lighter post item that inherits objcetId and carries BeanDataPhotoInfoNew photos, a photo count,
 * location and mentions.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

/**
 * <p/>
 * Description: 标签和用户页的帖子的item
 *
 */
public class BeanDataPostNew extends BeanAbsPost {
    public BeanDataPhotoInfoNew photo_info;

    /**
     * 只有最新里面的帖子是0
     */
    public String photo_count;
    public String location;

    public List<BeanDataAtUser> at_users; // 标签要使用@信息
}
