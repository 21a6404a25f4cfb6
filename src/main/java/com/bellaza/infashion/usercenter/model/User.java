/*
 * Plain data bean whose eleven fields are all Strings, even the flag-like istalent and
 * in_verified. It offers an empty constructor, an id-only constructor and a full constructor, plus
 * one getter and setter per field. The class does not override equals or hashCode, so two Users
 * with the same userid are distinct keys in collections.
 */
package com.bellaza.infashion.usercenter.model;

import com.meituan.robust.ChangeQuickRedirect;

public class User {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String userid;
	private String username;
	private String alias_name;
	private String useravatar;
	/**
	 * Kept as text, unlike the boolean is_talent in LastChatInfo, so any check here compares
	 * strings rather than testing a boolean.
	 */
	private String istalent;
	private String in_verified;
	private String hxid;
	private String messageid;
	/**
	 * extra1 to extra3 are free String slots whose meaning is not fixed by this class.
	 */
	private String extra1;
	private String extra2;
	private String extra3;

	public User() {
	}

	/**
	 * All fields other than userid stay null until set.
	 */
	public User(String userid) {
		this.userid = userid;
	}

	/**
	 * Arguments follow field order and are all Strings, so two swapped arguments still compile and
	 * silently store values in the wrong fields.
	 */
	public User(String userid, String username, String alias_name, String useravatar, String istalent, String in_verified, String hxid, String messageid, String extra1, String extra2, String extra3) {
		super();
		this.userid = userid;
		this.username = username;
		this.alias_name = alias_name;
		this.useravatar = useravatar;
		this.istalent = istalent;
		this.in_verified = in_verified;
		this.hxid = hxid;
		this.messageid = messageid;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public void setAlias_name(String alias_name) {
		this.alias_name = alias_name;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public void setUseravatar(String useravatar) {
		this.useravatar = useravatar;
	}

	public String getIstalent() {
		return istalent;
	}

	public void setIstalent(String istalent) {
		this.istalent = istalent;
	}

	public String getIn_verified() {
		return in_verified;
	}

	public void setIn_verified(String in_verified) {
		this.in_verified = in_verified;
	}

	public String getHxid() {
		return hxid;
	}

	public void setHxid(String hxid) {
		this.hxid = hxid;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
}
