/*
 * Response wrapper carrying a list of group version records in data, where each record holds only
 * a version string.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**下载组版本号*/
public class Bean_Base_RecGroupVersion extends BaseBean implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;

	/**组版本号列表*/
	public List<Bean_Data_RecGroupVersion> data;

}
