/*
 * Event whose only payload is one Bean_Local_Paster, set through the public field.
 */
package com.bellaza.infashion.lib.bean.paster.event;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

public class PasterAddToHistoryEvent {
    public Bean_Local_Paster paster;
}
