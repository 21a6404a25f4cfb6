/*
 * Holds a user's profile: identity, avatars, location, verification, description and counts.
 * Counts such as fans_count are strings that callers must parse; is_new and isWatch are the only
 * booleans.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_ActionUserInfo {
	public String id;
	public String avatar_large;
	public String province;   //省
	public String city;      //城市
	public String name;
	public String real_name;
	public String created_at;
	public String verified;
	public String gender;
	public String desc;  //自我描述
	public String fans_count;
	public String watch_count;
	public String photo_count;
	public String source;
	public String source_id;
	public boolean is_new;
	public String address;
	public String updated_at;
    public String publish_status;
    public String comment_status;
	public boolean isWatch;
	public String avatar;
}
