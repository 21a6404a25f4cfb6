/*
 * Response bean holding the users shown by the invite adapter. Their is_invited flag drives the
 * button style and is set to true locally after a successful invite.
 */
package com.bellaza.app.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanTagInviteUser extends BaseBean {
    public List<TagInviteUser> data;

    public static class TagInviteUser {
        public String desc;
        public String verify_type;
        public boolean in_verified;
        public String number;
        public String id;
        public String avatar;
        public String name;
        public boolean is_invited;
        //明星标签
        public boolean is_talent;
    }
}
