/*
 * BaseBean subclass whose data field holds a list of BeanDataStickerPlay entries.
 */
package com.bellaza.infashion.module.simpleplay.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseStickerPlay extends BaseBean {
	public List<BeanDataStickerPlay> data;
}
