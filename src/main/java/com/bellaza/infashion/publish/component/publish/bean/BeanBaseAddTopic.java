/*
 * Response bean that adds a data list of BeanItemPublishRecTopic items to whatever BaseBean
 * already carries.
 */
package com.bellaza.infashion.publish.component.publish.bean;

import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseAddTopic extends BaseBean {

	public List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> data;
}
