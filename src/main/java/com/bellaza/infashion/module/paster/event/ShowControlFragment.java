/*
 * Marker event class with no fields or behavior of its own.
 */
package com.bellaza.infashion.module.paster.event;

public class ShowControlFragment {

}
