/*
 * Declares a class with no fields or methods.
 */
package com.bellaza.infashion.publish.component.publish.util;

public class Utils {
}
