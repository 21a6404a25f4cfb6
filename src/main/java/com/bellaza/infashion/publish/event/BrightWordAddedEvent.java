/*
 * Event that passes the TextInfo of a newly added text item to its subscribers.
 */
package com.bellaza.infashion.publish.event;

import com.bellaza.infashion.lib.widget.paster.TextInfo;

/**
 * 精彩文案添加事件
 */
public class BrightWordAddedEvent {

	public TextInfo textInfo;

	public BrightWordAddedEvent(TextInfo info) {
		this.textInfo = info;
	}
}
