/*
 * Holds one page of new-friend entries in the list named in, with a cursor string, an end flag and
 * a nested block of task status flags. Every boolean starts false.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataNewFriends {
    public String cursor;
    public BeanDataTaskStatusArr task_status_arr;
    public boolean over;
    public boolean bind_weibo;
    public List<BeanItemNewFriends> in;


    /**
     * This is a static nested class, so it can be created without an enclosing BeanDataNewFriends.
     */
    public static class BeanDataTaskStatusArr {
        public boolean auth_mobile;//是否通讯录授权
        public boolean upload_contact;//是否通讯录上传
    }
}
