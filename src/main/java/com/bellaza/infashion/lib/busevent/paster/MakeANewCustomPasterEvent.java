/*
 * Carries one paster, which stays null until it is assigned after construction.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class MakeANewCustomPasterEvent {
    public MakeANewCustomPasterEvent() {
    }

    public BeanPaster paster;
}
