/*
 * Payload of the contact upload response; waiting_time is a string and must be parsed before use
 * as a number.
 */
package com.bellaza.infashion.lib.bean.contacts;

public class BeanDataUploadContact {

    public String waiting_time;

}
