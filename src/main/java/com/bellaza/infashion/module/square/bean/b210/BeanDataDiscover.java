/*
 * Image or video entry of the square feed, identified by its id string.
 */
package com.bellaza.infashion.module.square.bean.b210;

import android.text.TextUtils;

public class BeanDataDiscover extends BeanAbsDiscover{


	private static final long serialVersionUID = 9004975657786071029L;
	public String id;//"653759847764352248",
	public String source_id;//"653759847764352248",
	public String source_url;
	public String form;//"0",
	public String source;//"0",
	public String type;//"image",
	public String type_int;//1,image:1,video:2
	public String photo_url;
	public String user_id;
	public String color;//"#DDC1BB"
	// 是否赞过
	public boolean is_zan;
	
	@Override
	public int getColumn() {
		return 1;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o!=null&&o instanceof BeanDataDiscover){
			BeanDataDiscover ob = (BeanDataDiscover)o;
			// Entries match only when this id is non-empty and equal to the other's id, so a null
			// or empty id makes every comparison false.
			return !TextUtils.isEmpty(id)&&id.equals(ob.id)?true:false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, the one field equals compares, with null giving 0.
		return id==null?0:id.hashCode();
	}
}
