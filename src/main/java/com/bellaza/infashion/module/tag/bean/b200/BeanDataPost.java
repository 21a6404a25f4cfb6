/*
 * Full serializable post item that inherits objcetId from BeanAbsPost and gathers photo data,
 * author, likes in zan_info, comments, mentions and many status flags. newPhotoInfo carries client
 * upload progress in a BeanLocalNewPhotoInfo.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.module.tag.bean.b230.BeanDataZanInfo;

import java.io.Serializable;
import java.util.List;

public class BeanDataPost extends BeanAbsPost implements Serializable {

    /**
     * 是否推荐
     */
    public boolean is_digest;

    public BeanDataPhotoInfo photo_info;

    public BeanDataPostUser user_info;

    public BeanDataZanInfo zan_info;

    public BeanDataCommentInfo comment_info;

    public List<BeanDataAtUser> at_users;

    public String location;

    public boolean is_promo;

    public boolean is_top;
    /**
     * True when the current post is liked, alongside the counts in zan_info.
     */
    public boolean is_zan;
    public boolean is_hottest;
    public boolean is_new;
    /**
     * 是否是运营官方发布 1=是，0=否
     */
    public boolean is_from_manager;
    /**
     * 是否通过白名单式配置的精选
     */
    public boolean is_hot;
    public String detail_url;
    /**
     * 只有最新里面的帖子是0
     */
    public String photo_count;

    /**
     * 乐图上传成功后的相关信息
     */
    public BeanLocalNewPhotoInfo newPhotoInfo;

    public String label;
}
