/*
 * Serializable profile for one user. It covers identity, level and count strings, contact and
 * location fields, a welfare block, a banner, and lists of work, education and personal tags. The
 * three collection fields start as empty containers, so they are non-null unless reassigned. Every
 * other reference field starts null and every boolean starts false.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.bean.contacts.BeanDataUCBanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanDataUserCenter2 implements Serializable {

    /**
     * Fixed at 1. Keep it through compatible field changes, because a different value stops
     * earlier serialized forms from loading.
     */
    private static final long serialVersionUID = 1L;

    // UID
    public String id;

    public String gold;//凡星数
    public String level;
    public String constellation;
    public String constellation_code;
    public BeanDataKol kol;
    public String name;
    public String gender;
    public boolean number_edit = false;//是否能主动修改inid

    public String real_name;
    public String desc;// 签名
    public String emotion;
    public String birthday;
    public String city;

    /**
     * BeanDataWelfare also implements Serializable, which Java serialization of this object
     * requires whenever this field is non-null.
     */
    public BeanDataWelfare fuli_info;

    public String task_status;//我的任务状态
    public String my_level_url;//我的等级url
    public String my_coin_url;

    public String watch_count; // 观察( 关注)

    public String avatar;
    public String avatar_large;
    public String verified_reason;
    public boolean hide_mobile;
    public String province;
    public String number; // 我的邀请码
    public String promo_printer_url;// 快印url
    public String promo_printer_icon;// 我的快印
    public String promo_printer_tips;

    public String address;
    public BeanDataUCBanner banner;

    /* ------------ 个人信息 ------------ */
    public List<BeanDataWork> work = new ArrayList<>();
    /**
     * Starts as an empty BeanDataSchool whose five lists are empty too, so education data can be
     * read without null checks.
     */
    public BeanDataSchool education = new BeanDataSchool();
    /**
     * Starts as an empty list of plain tag strings.
     */
    public List<String> personal_tag = new ArrayList<>();
    public String latest_work;
    public String latest_education;
    public String server;
    public String publish_status;
    public String comment_status;
    public String fuli_desc;
    public boolean is_talent; //是不是红人
    public boolean in_verified;
    public String in_verify_status;
    public String safe_lvl;
    public String authed;// 是否认证

    /* ------------ 个人信息是否显示 ------------ */
    public boolean password_set;
    public boolean recme_by_location;

    public String modified_gender_ag;
}
