/*
 * Carries a paster and a userSeriesId, both null until the sender fills them.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class GetPasterFromUserSeriesEvent {
    public GetPasterFromUserSeriesEvent() {
    }

    public String userSeriesId;
    public BeanPaster paster;
}
