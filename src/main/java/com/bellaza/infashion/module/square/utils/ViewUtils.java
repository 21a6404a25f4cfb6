/*
 * Declares an empty utility class that has no members.
 */
package com.bellaza.infashion.module.square.utils;

public class ViewUtils {
}
