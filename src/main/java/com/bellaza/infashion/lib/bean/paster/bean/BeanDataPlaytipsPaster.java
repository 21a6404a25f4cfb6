/*
 * Plain data record for one paster, read from server responses, that includes a nested location;
 * two instances count as equal when their ids match, whatever their other fields hold.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;

public class BeanDataPlaytipsPaster extends BeanAbsPaster {
	public String id;
	public String name;
	public String from;
	public String cate_id;
	public String author;
	public String series_name;
	public String keyword;
	public String level_id;
	public String url;
	public String sample_url;
	public String thumb_url;
	public String number;
	public String user_id;
	public String sort;
	public String parent_id;
	public boolean is_new;
	public boolean is_favorite;
	public BeanDataPlaytipsPasterLocation location;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BeanDataPlaytipsPaster)) return false;
		// Equality compares id alone, which keeps it consistent with hashCode below.
		return id.equals(((BeanDataPlaytipsPaster) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}
}
