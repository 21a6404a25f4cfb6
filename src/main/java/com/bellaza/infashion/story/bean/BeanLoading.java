/*
 * Empty class with no fields or methods, so its instances differ only by type.
 */
package com.bellaza.infashion.story.bean;

public class BeanLoading {
}
