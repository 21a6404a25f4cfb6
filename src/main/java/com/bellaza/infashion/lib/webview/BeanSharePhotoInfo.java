/*
 * Holds the data for a shared photo as public string fields, and can deep-copy itself by writing
 * itself to an in-memory Java serialization stream and reading it back.
 */
package com.bellaza.infashion.lib.webview;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BeanSharePhotoInfo implements Serializable {
	/**
	 * A fixed stream version keeps serialized forms readable after field changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 4233464247390321706L;
	/**
	 * Only id, user_id and picWithTagPath start as empty strings; every other field starts null
	 * and stays so until assigned.
	 */
	public String id = "";
	public String user_id = "";
	public String url;
	public String pic;
	public String url_small;
	public String url_middle;
	public String url_origin;
	public String zan_count;
	public String comment_count;
	public String desc;
	public String updated_at;
	public String created_at;
	public String user_name;
	public String user_avatar;
	public String in_verified;
	public String is_intime;
	public String rec_time;
	public String level;
	public String sinaAndQzoneContent;
	public String server;
	public String number;	
	public String action_gps;
	public String qiniu_map_url;
	public String is_zan;
	public String is_private;
	public String pic_width;
	public String pic_height;
	public String type;
	public String sort;
	public String name;
	public String text;
	public String reward_count;
	public String view_count;	
	public String location;
	public String gps;
	
	public String picWithTagPath = "";
	public String img_width;
	public String img_height;
	
	public String status;
	public String is_talent;
	public String is_show;
	public String is_rec;
	public String is_hot;
	public String is_brand;
	public String is_top;
	public String cate_id;
	public String format_time;

	public String is_delete;

	public String photo_type;
	
	/** Deep copy through Java serialization; returns null if that fails. */
	public BeanSharePhotoInfo copy() {
		BeanSharePhotoInfo object = null;
		try {
			// Every field is a String, so the whole object can be serialized, and the round trip
			// yields a separate instance with equal values.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(this);
			ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
			// The stream holds only the one object written above, so the cast matches its type.
			object = (BeanSharePhotoInfo) oin.readObject();
		} catch (Exception e) {
			// Any stream or class error is only printed, and object is left null for the caller to
			// check.
			e.printStackTrace();
		}
		return object;
	}
}
