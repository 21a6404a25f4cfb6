/*
 * Serializable single-name keyword entry used by the mall navigation keyword list.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Data_Hot_Search implements Serializable {

    public String name;
}
