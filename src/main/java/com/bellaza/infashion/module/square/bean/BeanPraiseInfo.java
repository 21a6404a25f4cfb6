/*
 * Like summary whose defaults make it usable before any data is assigned.
 */
package com.bellaza.infashion.module.square.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanPraiseInfo {

	/**
	 * zan_count starts as "0", and zan_items starts as an empty list.
	 */
	public String zan_count = "0";
	public List<BeanPraiseItem> zan_items = new ArrayList<>();
}
