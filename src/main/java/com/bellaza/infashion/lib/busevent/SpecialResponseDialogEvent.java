/*
 * Event wrapping a BeanDataSpecialDialog, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

import com.bellaza.infashion.lib.bean.BeanDataSpecialDialog;

public class SpecialResponseDialogEvent {
    public BeanDataSpecialDialog specialDialog;
    public SpecialResponseDialogEvent(BeanDataSpecialDialog specialDialog){
        this.specialDialog  =specialDialog;
    }
}
