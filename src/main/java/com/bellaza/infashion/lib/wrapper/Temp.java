/*
 * Empty public class with no fields or methods.
 */
package com.bellaza.infashion.lib.wrapper;

public class Temp {
}
