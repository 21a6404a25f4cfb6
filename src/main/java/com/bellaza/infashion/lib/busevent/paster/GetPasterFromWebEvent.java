/*
 * Carries one paster with mActivityUrl; both fields start null after the empty constructor.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class GetPasterFromWebEvent {
    public GetPasterFromWebEvent() {
    }

    public String mActivityUrl;
    public BeanPaster paster;
}
