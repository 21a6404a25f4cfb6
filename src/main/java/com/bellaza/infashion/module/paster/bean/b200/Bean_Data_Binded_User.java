/*
 * Holds the bound user's name, the only payload of Bean_Base_Binded_User.
 */
package com.bellaza.infashion.module.paster.bean.b200;

public class Bean_Data_Binded_User {
    public String name;
}
