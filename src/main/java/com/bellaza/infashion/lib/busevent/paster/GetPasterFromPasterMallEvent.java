/*
 * Carries one paster and a needRelation flag that stays false unless the sender sets it.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class GetPasterFromPasterMallEvent {
    public GetPasterFromPasterMallEvent() {
    }

    public BeanPaster paster;
    public boolean needRelation = false;
}
