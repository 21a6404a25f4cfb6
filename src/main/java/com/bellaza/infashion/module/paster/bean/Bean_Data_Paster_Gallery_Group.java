/*
 * Album group with a name, a url and the stickers it contains.
 */
package com.bellaza.infashion.module.paster.bean;

import java.util.List;

public class Bean_Data_Paster_Gallery_Group {
    public String name;
    public String url;
    public List<Bean_Data_Paster> pasters;
}
