/*
 * Holds a paster's center, photo size, rotation, scale, mirror flag and id.
 */
package com.bellaza.infashion.lib.bean.paster;

public class BeanStateInfo {

    public float centerX;

    public float centerY;

    public float photoWidth;

    public float photoHeight;

    public float rotation;

    public float scale;

    public boolean isMirror;

    public String id;//贴纸id

}
