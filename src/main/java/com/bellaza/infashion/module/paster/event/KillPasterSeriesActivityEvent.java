/*
 * Marker class with no fields; instances carry nothing but their type.
 */
package com.bellaza.infashion.module.paster.event;

public class KillPasterSeriesActivityEvent {
}
