/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellaza.infashion.module.paster.custom;

public class Temp {
}
