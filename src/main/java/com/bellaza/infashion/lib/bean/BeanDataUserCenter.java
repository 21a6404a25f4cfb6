/*
 * Serializable profile record for the user center: identity, avatars, a banner, level and coin
 * values, several status strings and boolean flags.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.bean.contacts.BeanDataUCBanner;

import java.io.Serializable;

public class BeanDataUserCenter implements Serializable {
    /**
     * An explicit serialVersionUID keeps the class version fixed at 1, so adding fields does not
     * by itself stop older serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String number;
    public boolean number_edit = false;
	public String gender;
	public String city;
	public String province;
	public String avatar_large;
	public String avatar;
	/**
	 * When non-null, BeanDataUCBanner must itself be Serializable for this object to serialize.
	 */
	public BeanDataUCBanner banner;
	public String level;
    public String real_name;//真实姓名
    public String gold;
    public String desc;
    public String address;
    public String my_level_url;
    public String my_coin_url;
    public String comment_status;
    public String publish_status;
    public String watch_count;
    public String authed;//旧的认证方式
    public String task_status;
    public String safe_lvl;
    public String in_verify_status;
    public boolean in_verified;//是否商家认证
    public String verified_reason;
    public String server;
    public boolean is_talent;
    public boolean password_set;
    public boolean hide_mobile;
}
