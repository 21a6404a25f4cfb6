/*
 * Declares a public class Util that has no fields or methods.
 */
package com.bellaza.infashion.publish.component.wordartformen.util;

public class Util {
}
