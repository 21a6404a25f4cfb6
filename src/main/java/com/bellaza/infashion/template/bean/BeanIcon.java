/*
 * Holds where one template icon sits and how big it is; convert divides all four geometry fields
 * by the given scale.
 */
package com.bellaza.infashion.template.bean;

public class BeanIcon
{
    public float left;
    public float top;
    public float width;
    public float height;
    public int type;
    public int source;

    /**
     * @param scale 按照该数字进行缩小
     */
    public void convert(float scale)
    {
        left = left / scale;
        top = top / scale;
        width = width / scale;
        height = height / scale;
    }
}
