/*
 * Holds one public, mutable BeanPaster reference and has no behaviour.
 */
package com.bellaza.infashion.lib.event.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class GetPasterFromMyCustomPaster {
    public BeanPaster paster;
}
