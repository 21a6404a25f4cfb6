/*
 * Holder wrapping one mall navigation payload.
 */
package com.bellaza.infashion.module.paster.bean;

public class Bean_Preference_Mall_Title {
    public Bean_Data_Paster_Mall_Nav data;
}
