/*
 * One comment with its text, an optional picture and its size, the author fields and the users it
 * mentions through at_users.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

public class BeanDataComment {
    public String id;
    public String created_at;
    public String content;
    public String content_pic;
    /**
     * Picture width and height arrive as strings, so a caller that needs numbers has to parse
     * them.
     */
    public String pic_width;
    public String pic_height;
    public String user_avatar;
    public String user_id;
    public String user_name;
    public String level;
    public boolean is_talent;
    public boolean in_verified;
    public String attach_count;
    public List<BeanDataAtUser> at_users;
}
