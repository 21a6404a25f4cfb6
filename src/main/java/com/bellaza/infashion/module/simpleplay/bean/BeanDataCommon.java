/*
 * Empty type used as the data field of BeanBaseCommon.
 */
package com.bellaza.infashion.module.simpleplay.bean;

public class BeanDataCommon {
}
