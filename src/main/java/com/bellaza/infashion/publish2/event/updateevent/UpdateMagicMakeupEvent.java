/*
 * Empty UpdateEvent subclass whose type is its only content.
 */
package com.bellaza.infashion.publish2.event.updateevent;

public class UpdateMagicMakeupEvent extends UpdateEvent{
}
