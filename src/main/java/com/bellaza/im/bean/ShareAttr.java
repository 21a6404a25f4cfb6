/*
 * Declares an empty class with no fields or methods.
 */
package com.bellaza.im.bean;

public class ShareAttr {
}
