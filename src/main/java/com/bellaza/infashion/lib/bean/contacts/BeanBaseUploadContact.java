/*
 * Response wrapper adding a BeanDataUploadContact payload, which holds only a waiting time string.
 */
package com.bellaza.infashion.lib.bean.contacts;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseUploadContact extends BaseBean {

	public BeanDataUploadContact data;

}
