/*
 * Mutable entry that PrinterMap fills and files under its value.
 */
package com.bellaza.infashion.lib.widget.printer;

public class BeanPrinter {
    public int type;
    public int resId;
    public String value;
    public int index;
}
