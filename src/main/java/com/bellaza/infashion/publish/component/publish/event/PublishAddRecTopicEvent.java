/*
 * Event object carrying a list of BeanItemPublishRecTopic items; the constructor stores the
 * caller's list reference as given, without copying it.
 */
package com.bellaza.infashion.publish.component.publish.event;

import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;

import java.util.List;

public class PublishAddRecTopicEvent {

	public List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> list;

	public PublishAddRecTopicEvent(List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> list) {
		this.list = list;
	}

}
