/*
 * Payload pairing one user record with a list of paster series.
 */
package com.bellaza.infashion.module.paster.bean;

import java.util.List;

public class Bean_Data_Paster_Series_User_Data {
    public Bean_Data_Paster_Series_User user;
    public List<Bean_Data_Paster_Series> paster;
}
