/*
 * Serializable banner record: picture URL and size as strings, a protocol URL, and four URL lists
 * split into show and click groups.
 */
package com.bellaza.infashion.lib.bean.contacts;

import java.io.Serializable;
import java.util.List;

public class BeanDataUCBanner implements Serializable {

	public String id;
    public String pic_url;
    public String pic_width;
    public String pic_height;
    public String protocol_url;
    /**
     * The lists have no initializer, so they are null until filled and need a null check before
     * iterating.
     */
    public List<String> inshowurl;
    public List<String> tpshowurl;
    public List<String> tpclickurl;
    public List<String> inclickurl;

}
