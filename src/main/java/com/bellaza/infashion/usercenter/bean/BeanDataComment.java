/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataComment {

}
