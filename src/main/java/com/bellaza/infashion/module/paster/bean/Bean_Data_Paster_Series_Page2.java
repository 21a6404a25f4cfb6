/*
 * Payload whose paster field lists whole series, not single pasters.
 */
package com.bellaza.infashion.module.paster.bean;

import java.util.List;

public class Bean_Data_Paster_Series_Page2 {

    public List<Bean_Data_Paster_Series> paster;
}
