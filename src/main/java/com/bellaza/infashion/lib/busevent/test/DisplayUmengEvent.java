/*
 * Holds one desc string; the constructor always replaces the field's initial value.
 */
package com.bellaza.infashion.lib.busevent.test;

public class DisplayUmengEvent {
    public String desc = "";

    public DisplayUmengEvent(String desc) {
        this.desc = desc;
    }
}
