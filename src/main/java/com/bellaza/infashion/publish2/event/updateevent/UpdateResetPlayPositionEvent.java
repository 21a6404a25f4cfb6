/*
 * Empty UpdateEvent subclass; receivers act on its type alone.
 */
package com.bellaza.infashion.publish2.event.updateevent;

public class UpdateResetPlayPositionEvent extends UpdateEvent {
}
