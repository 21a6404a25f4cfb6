/*
 * Holds the signed-in user's profile and account data: auth and token strings, identity,
 * verification, counts, location and linked third-party accounts. Many flags and counts are
 * strings, so checks on them compare text rather than numbers. task_status_arr is public but also
 * has a getter and setter. changeQuickRedirect is the static Robust slot, as in other beans.
 */
package com.bellaza.infashion.lib.bean.login;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.List;

public class BeanLoginData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String _auth;
    public String _token;

    public String id;
    public boolean password_set;
    public String mobile;
    public String number;
    public String desc;
    public String avatar;
    public String verified;
    public String verified_reason;

    public String level;
    public String create_at;
    public String gender;
    /**
     * A boolean kept apart from the gender string; nothing in this class keeps the two in step.
     */
    public boolean isMale;

    public String watch_count;
    public String source_id;
    public String source;
    public String authed;//0代表未实名认证，其余代表已实名认证
    public String publish_status;
    public String comment_status;
    public String photo_count;
    public String fans_count;
    public String task_status;
    public String real_name;
    public String updated_at;
    public String avatar_large;
    public String name;
    public String source_bind;

    public String current_type;
    public BeanTaskStatusArr task_status_arr;

    public String in_verified;
    public String city_code;
    public boolean is_guide_phone;
    public boolean bind_weibo;
    public String province_code;
    public String city;
    public String address;
    public String province;
    public boolean is_guide_publish;
    public String server;
    public boolean is_first;
    public boolean is_talent;
    public String verified_type;
    public BeanUserInfo user_info;

    public List<BeanThirdParty> thirdparty;

    public long visitor_timestamp;
    /**
     * Starts as an empty HashMap, so puts need no null check; visitor_timestamp defaults to 0.
     */
    public HashMap<String, String> visitorMap = new HashMap<String, String>();

    public BeanTaskStatusArr getTask_status_arr() {
        return task_status_arr;
    }

    public void setTask_status_arr(BeanTaskStatusArr task_status_arr) {
        this.task_status_arr = task_status_arr;
    }

}
