/*
 * Empty payload type used as the data field of BeanBaseNormalMsg; it declares no fields.
 */
package com.bellaza.infashion.lib.bean.contacts;

public class BeanDataNormalMsg {

}
