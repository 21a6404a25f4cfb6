/*
 * Response wrapper whose payload type, BeanDataNormalMsg, declares no fields, so only the BaseBean
 * part carries values.
 */
package com.bellaza.infashion.lib.bean.contacts;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNormalMsg extends BaseBean{

	public BeanDataNormalMsg data;

}
