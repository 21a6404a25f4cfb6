/*
 * Root node of the category tree, with its sub-categories in data.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import java.io.Serializable;
import java.util.List;

public class BeanDataPasterCategory implements Serializable {
    public String name;
    public String pid;
    public String id;
    /**
     * Held as text, so ordering needs parsing first: compared as strings, "10" sorts before "2".
     */
    public String sort;
    public String state;
    public String next;
    public String paster_count;
    public List<BeanDataPasterCategorySub> data;
}
