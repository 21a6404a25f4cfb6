/*
 * Event holding one local paster; the field stays null until it is assigned.
 */
package com.bellaza.infashion.module.paster.event;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

public class PasterAddToHistoryEvent {
	public Bean_Local_Paster paster;
}
