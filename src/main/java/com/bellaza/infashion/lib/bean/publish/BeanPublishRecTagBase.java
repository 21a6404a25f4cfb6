/*
 * Response bean whose data is a list of BeanPublishTag items; the other reply fields come from
 * BaseBean.
 */
package com.bellaza.infashion.lib.bean.publish;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;

import java.util.List;

public class BeanPublishRecTagBase extends BaseBean {
	public List<BeanPublishTag> data;
}
