/*
 * Holds no fields, so an instance carries meaning only through its type.
 */
package com.bellaza.infashion.lib.busevent.main;

public class MainExitEvent {
    public MainExitEvent() {
    }
}
