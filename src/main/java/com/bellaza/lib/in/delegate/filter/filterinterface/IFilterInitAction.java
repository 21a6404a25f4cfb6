/*
 * Exposes the current key array and a lookup from a key to its index in that array.
 */
package com.bellaza.lib.in.delegate.filter.filterinterface;

public interface IFilterInitAction {
	
	public String[] getCurrentJniKeys();
	
	/**
	 * 根据jni的key在keys中的索引
	 */
	public int getJniOrderByKey(String key);

}
