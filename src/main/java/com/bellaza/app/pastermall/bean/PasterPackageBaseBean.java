/*
 * Response wrapper whose data field holds a PasterPackageData with the pack list.
 */
package com.bellaza.app.pastermall.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class PasterPackageBaseBean extends BaseBean {
	public PasterPackageData data;
}
