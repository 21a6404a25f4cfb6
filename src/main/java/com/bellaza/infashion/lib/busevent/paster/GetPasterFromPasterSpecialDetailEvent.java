/*
 * Uses the implicit constructor, so paster and specialProtocalUrl stay null until assigned.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class GetPasterFromPasterSpecialDetailEvent {

    public BeanPaster paster;
    public String specialProtocalUrl;
}
