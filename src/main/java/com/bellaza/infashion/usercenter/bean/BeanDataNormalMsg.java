/*
 * Declares no fields or methods, so its instances carry no data of their own.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataNormalMsg {
}
