/*
 * UpdateEvent subclass that carries a BeanPublishMakeup set by the constructor, plus a mPlayInfo
 * field the constructor leaves null.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishMakeup;

public class UpdateMakeupEvent extends UpdateEvent{
	public UpdateMakeupEvent(BeanPublishMakeup makeup){
		this.makeup = makeup;
	}
	public BeanPublishMakeup makeup;
    public BeanPlayInfo mPlayInfo;
}
