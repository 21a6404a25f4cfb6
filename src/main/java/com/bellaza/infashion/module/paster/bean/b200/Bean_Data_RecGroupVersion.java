/*
 * Serializable holder for one version string, listed inside Bean_Base_RecGroupVersion.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import java.io.Serializable;

/**组版本号数据*/
public class Bean_Data_RecGroupVersion implements Serializable {
	private static final long serialVersionUID = 9004975657786071029L;
	/**版本号*/
	public String version;

}
