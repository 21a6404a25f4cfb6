/*
 * Holds one String field, waiting_time, used as the data of BeanBaseUploadContact.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataUploadContact {

    public String waiting_time;

}
