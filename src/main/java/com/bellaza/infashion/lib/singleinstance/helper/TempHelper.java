/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bellaza.infashion.lib.singleinstance.helper;

public class TempHelper {
}
