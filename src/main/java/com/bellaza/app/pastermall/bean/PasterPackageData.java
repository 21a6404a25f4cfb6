/*
 * Holds paster_pack, the list of packs inside PasterPackageBaseBean.data.
 */
package com.bellaza.app.pastermall.bean;

import java.util.List;

public class PasterPackageData {
	public List<PasterPackageBean> paster_pack;
}
