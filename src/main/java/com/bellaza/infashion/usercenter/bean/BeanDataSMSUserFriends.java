/*
 * Serializable contact entry whose four strings start empty, so they stay non-null unless a caller
 * sets them to null.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

public class BeanDataSMSUserFriends implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
    public String vcard_name = "";
    public String mobile = "";
}
