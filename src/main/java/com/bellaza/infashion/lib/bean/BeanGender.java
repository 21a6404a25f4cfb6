/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.bellaza.infashion.lib.bean;

public class BeanGender {
}
