/*
 * Declares a type with no fields or methods.
 */
package com.bellaza.infashion.module.tag.bean;

public class BeanHottestNormal {
}
