/*
 * Callback telling listeners that a wheel's value moved from oldValue to newValue.
 */
package com.bellaza.infashion.lib.widget.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
