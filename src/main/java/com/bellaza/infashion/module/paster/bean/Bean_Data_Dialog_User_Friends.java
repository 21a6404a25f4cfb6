/*
 * Serializable record of one user in a friends dialog; strings start empty and both named flags
 * start false, so unset fields are not null.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Data_Dialog_User_Friends implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String name = "";
    public String avatar = "";
    public String ext_name = "";
    public boolean is_eachother = false;
    public boolean is_watch = false;
    public boolean type_eachother;
}
