/*
 * One chat request: sender id, names, avatar and flags, photo and message, recipient id, creation
 * time and an md5, all stored as text.
 */
package com.bellaza.infashion.usercenter.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanDataChatRequest {
	public String id;

	public String from_user_alias_name;

	public String from_user_avatar;

	public String from_user_id;

	public String from_user_in_verified;

	public String from_user_is_talent;

	public String from_user_name;

	public String from_user_photo_count;

	public String photo_id;

	public String msg;

	public String source;

	public String to_user_id;

	public String created_at;

	public String md5;

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String toString() {
        // Asks the Robust PatchProxy whether a patch is registered through changeQuickRedirect; if
        // so it returns the patched result, otherwise it lists all fourteen fields. Null fields
        // print as "null", so an id of "7" alone gives "Bean_Base_Chat_Request [id=7,
        // from_user_id=null, ...]".
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22045, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22045, new Class[0], String.class) : "Bean_Base_Chat_Request [id=" + this.id + ", from_user_id=" + this.from_user_id + ", from_user_name=" + this.from_user_name + ", from_user_alias_name=" + this.from_user_alias_name + ", from_user_avatar=" + this.from_user_avatar + ", from_user_in_verified=" + this.from_user_in_verified + ", from_user_is_talent=" + this.from_user_is_talent + ", from_user_photo_count=" + this.from_user_photo_count + ", source=" + this.source + ", photo_id=" + this.photo_id + ", to_user_id=" + this.to_user_id + ", msg=" + this.msg + ", created_at=" + this.created_at + ", md5=" + this.md5 + "]";
    }
}
