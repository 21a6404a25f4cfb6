/*
 * Carries one printer bean, which stays null until the sender assigns it.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPrinter;

public class GetPrinterFromPasterMallEvent {
    public GetPrinterFromPasterMallEvent() {
    }

    public BeanPrinter printer;
}
