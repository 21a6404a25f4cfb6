/*
 * Supplies a wheel's item strings by index, their count, and a maximum length.
 */
package com.bellaza.infashion.lib.widget.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
