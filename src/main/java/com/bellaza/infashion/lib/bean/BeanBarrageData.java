/*
 * Plain holder for one barrage entry: its url, comment text and id, author id and name, and the
 * users it mentions.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;

import java.util.List;

public class BeanBarrageData {
    public String url;
    public String comment;
    public String comment_id;
    public String userId;
    public String userName;
    //发送弹幕使用，截取字符串
    public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atUsers;
}
