/*
 * Holds one filter resource entry as public mutable fields. Identity rests on filter_id alone:
 * equals compares only filter_id, and hashCode uses its first character, so equal items always
 * hash alike. clone copies every field shallowly but gives the copy its own res array.
 */
package com.bellaza.imageprocessor.filterconfig;

import java.io.Serializable;

/**
 * <pre>
 * 滤镜资源实体
 * </pre>
 *
 */

public class FilterResItem implements Serializable, Cloneable {
    public String version;
    public String filter_id;
    public String filter_name;

    public String local_folder;

    public float ratio;
    public String shader_name;
    public String vs_name;
    public String fs_name;

    public String[] res;

    public boolean selected;
    public boolean default_selected;
    public String display_icon_url;
    public String display_name;
    public String url;

    public boolean local_download;
    public boolean local_unzip;

    public int filter_state;
    public int shader_type;
    public boolean is_new;

    @Override
    public int hashCode() {
        // The hash is the char code of filter_id's first character, e.g. "abc" gives 97. A null
        // filter_id throws NullPointerException, and an empty one throws
        // StringIndexOutOfBoundsException.
        return filter_id.charAt(0);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null ?
                obj instanceof FilterResItem ? filter_id.equals(((FilterResItem) obj)
                        .filter_id) : false : false;
    }

    @Override
    public FilterResItem clone() throws CloneNotSupportedException {
        FilterResItem filterResItem = (FilterResItem) super.clone();
        if (res != null) {
            // The copy gets a new array holding the same String references, so changing its slots
            // leaves the original's array alone.
            filterResItem.res = res.clone();
        }
        return filterResItem;
    }
}
