/*
 * Adds a data object of counts, heartbeat settings and a list of users, each with a picture, name
 * and uid. The heartbeat interval and switch arrive as strings, so callers parse them before use.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 观众端socket轮询返回实体
 */
public class BeanBaseQueryOnlineUserData extends BaseBean {

    public BeanDataQueryOnlineUser data;

    public static class BeanDataQueryOnlineUser {
        public String im_heartbeat_interval;
        public String im_heartbeat_switch;
        public String all_user_num;// 总观众数
        public String curr_user_num;// 当前观众数
        public String zan_num;// 赞的数目
        public String hottemp_num;
        public List<BeanItemQueryOnlineUser> user_list;
    }

    public static class BeanItemQueryOnlineUser {
        public String pic_url;
        public String name;
        public String uid;
    }

}
