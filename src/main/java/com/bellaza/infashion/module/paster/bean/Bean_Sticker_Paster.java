/*
 * Serializable sticker record: flags such as is_locked and counts such as sort stay strings, while
 * is_new and is_favorite are booleans; the fixed serialVersionUID keeps stored objects readable
 * after compatible changes to the class.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Sticker_Paster implements Serializable {
	private static final long serialVersionUID = 1535350729303901097L;
	public String id;
	public String name;
	public String cate_id;
	public String url;
	public String sample_url;
	public String is_locked;
	public String author;
	public String sort;
	public String parent_id;
	public boolean is_new;
	public String thumb_url;
	public String series_name;
	public String user_id;
	public boolean is_favorite;

	public String number;

	/**
	 * Lists most fields for logging but leaves out series_name, user_id and is_favorite.
	 */
	@Override
	public String toString() {
		return "Bean_Sticker_Paster [id=" + id + ", name=" + name + ", cate_id=" + cate_id
				+ ", url=" + url + ", sample_url=" + sample_url + ", is_locked=" + is_locked
				+ ", author=" + author + ", sort=" + sort + ", parent_id=" + parent_id
				+ ", is_new=" + is_new + ", thumb_url=" + thumb_url + ", number=" + number + "]";
	}

}
