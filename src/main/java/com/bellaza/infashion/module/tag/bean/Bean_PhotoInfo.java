/*
 * Holds one photo record, with nearly all values kept as strings, together with its Bean_PhotoItem
 * list, the path of a processed image and share text. copy() produces a separate deep copy through
 * Java serialization.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 图片相关信息
 */
public class Bean_PhotoInfo implements Serializable {
	private static final long serialVersionUID = 4233464247390321706L;
	/**
	 * id, user_id and picWithTagPath start as empty strings rather than null.
	 */
	public String id = "";
	public String user_id = "";
	public String name;
	public String cate_id;
	public String type;
	public String photo_type;
	public String status;
	public String created_at;
	public String updated_at;
	public String is_delete;
	public String is_rec;
	public String rec_time;
	public String is_hot;
	public String is_top;
	public String is_show;
	public String view_count;
	public String comment_count;
	public String reward_count;
	public String is_intime;
	public String is_private;
	public String location;
	public String gps;
	public String format_time;
	public String url;
	public String desc;
	public String zan_count;
	public String is_brand;
	public String is_zan;// 0没赞 1 赞了
	public String in_verified;

	public String url_small;
	public String url_middle;
	public String url_origin;

	public String user_avatar;// 头像
	public String user_name;

	public String level;  //该条photo的attention level
	public String pic;
	public String img_width;
	public String img_height;
	public String pic_width;
	public String pic_height;
	
	public String is_talent;

	public String number;// 图片编号
	public String text;
	public String sort;

	public String action_gps;

	/** 是否需要从服务器获取Item信息 */
	public String server;

	/** 二维码地址 */
	public String qiniu_map_url;

	public List<Bean_PhotoItem> photo_items;

	/** 处理过的图片的地址 */
	public String picWithTagPath = "";
	/** 新浪和qq空间，分享内容 */
	public String sinaAndQzoneContent;

	/**
	 * Deep-copies by writing this object to an in-memory byte stream and reading it back, so
	 * photo_items and its Bean_PhotoItem entries are new objects too. Any exception, such as one
	 * from a list implementation that is not serializable, is printed and copy returns null, so
	 * callers must check the result.
	 */
	public Bean_PhotoInfo copy() {
		Bean_PhotoInfo mBean = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(this);

			ObjectInputStream objectInputStream = new ObjectInputStream(
					new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
			mBean = (Bean_PhotoInfo) objectInputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBean;
	}
}
