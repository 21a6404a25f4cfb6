/*
 * One tag mark on a photo: type, box in coord, direction, tag id and name, and brand id.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanDataTagInfo {
    public String type;
    public BeanDataCoord coord;
    public String direction;
    public String tag_id;
    public String tag_name;
    public String brand_id;
}
