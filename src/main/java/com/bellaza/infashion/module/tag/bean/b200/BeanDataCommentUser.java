/*
 * Commenter fields: user id, name and avatar.
 */
package com.bellaza.infashion.module.tag.bean.b200;

/**
 * 
* @Description: 评论者用户信息bean
 */
public class BeanDataCommentUser {
    public String user_id;
    public String user_name;
    public String user_avatar;
}
