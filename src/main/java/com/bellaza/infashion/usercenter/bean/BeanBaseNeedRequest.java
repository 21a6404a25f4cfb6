/*
 * Check result before starting a chat request: eligibility flags, an md5 string and the target's
 * hx id.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNeedRequest extends BaseBean {

    public Bean_Data_need_request data;

    /**
     * Non-static inner class; constructing it directly needs an enclosing BeanBaseNeedRequest.
     */
    public class Bean_Data_need_request {
        public boolean is_need;
        public String md5;
        public boolean is_watch_eachother;
        public boolean is_friend_eachother;
        public boolean is_level_enough;
        public boolean is_can_launch_req;
        public boolean is_to_user_heartbroken;
        public String to_user_hx_id;
    }

}
