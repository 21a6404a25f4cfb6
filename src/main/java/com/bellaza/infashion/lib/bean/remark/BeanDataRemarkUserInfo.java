/*
 * Response bean whose data splits users into friend and interest lists of user_id/alias pairs.
 * Both lists start as empty ArrayLists, so a newly built BeanDataRemarkData can be iterated
 * without null checks.
 */
package com.bellaza.infashion.lib.bean.remark;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BeanDataRemarkUserInfo extends BaseBean {
	public static class BeanDataRemarkData {
		public List<BeanItemRemarkUserInfo> friend = new ArrayList<>();
		public List<BeanItemRemarkUserInfo> interest = new ArrayList<>();
	}
	public BeanDataRemarkData data;
}
