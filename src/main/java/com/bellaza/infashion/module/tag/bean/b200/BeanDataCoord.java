/*
 * Float box of a tag mark on a photo, giving its width, height and x and y position.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanDataCoord {
    public float w;
    public float h;
    public float x;
    public float y;
}
