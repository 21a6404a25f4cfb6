/*
 * Declares an empty class with no fields or methods.
 */
package com.bellaza.im.task;

public class Temp {
}
