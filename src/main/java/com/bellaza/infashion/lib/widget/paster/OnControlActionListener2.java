/*
 * Extends the control callbacks with onElementAction, which passes an item and a string.
 */
package com.bellaza.infashion.lib.widget.paster;

public interface OnControlActionListener2 extends OnControlActionListener {
    void onElementAction(ObjectDrawable objectDrawable,String value);
}
