package com.bellaza.infashion.usercenter.bean;

/**
 * Shared by BeanDataContact.in and BeanBaseOutContactFriend.
 */
public class BeanDataItemContact {
	public String id; // 用户id
	public String avatar; // 用户头像
	public String nickname; // 用户昵称
	public boolean is_eachother; // 是否互相关注过
	public boolean is_editting; // 标记是否可以修改备注。1可以修改，0不可以。
	public String mobile; // 手机号
	public boolean is_new; // 是否为新加好友
	public String alias_name; // 当前用户对其的昵称
	public boolean is_watch = false; // 被我关注,1已关注 0未关注，默认未关注 
	public String real_name;
	public String title; // 用户不愿公开
	public String mobile_id; // 手机id
    public String from; // 好友来源
    /**
     * A count kept as a String; parse before arithmetic, so "5" becomes 5.
     */
    public String commonFriendCount; // 共同好友数
}
