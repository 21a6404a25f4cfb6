/*
 * Wraps one BeanVisitorsData reference in a public field set by the constructor.
 */
package com.bellaza.infashion.lib.event;

import com.bellaza.infashion.lib.bean.BeanVisitorsData;

public class UpdateVisitorsEvent {

    public BeanVisitorsData visitor;

    public UpdateVisitorsEvent(BeanVisitorsData visitor) {
        this.visitor = visitor;
    }
}
