/*
 * User record with id, name, avatar, an in_number string and two boolean flags.
 */
package com.bellaza.infashion.module.paster.bean;

public class Bean_Data_Paster_Series_User {

    public String id;
    public String name;
    public String avatar;
    public String in_number;
    public boolean is_watch;
    public boolean is_eachother;

}
