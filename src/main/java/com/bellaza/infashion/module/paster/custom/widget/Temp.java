/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bellaza.infashion.module.paster.custom.widget;

public class Temp {
}
