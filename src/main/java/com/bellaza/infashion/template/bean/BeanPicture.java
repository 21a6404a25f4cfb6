/*
 * Holds where one template picture sits, its size and its mask string; convert divides the four
 * geometry fields by the given standard.
 */
package com.bellaza.infashion.template.bean;

public class BeanPicture
{
    public float left;
    public float top;
    public float width;
    public float height;

    public String mask;

    /**
     * @param standard 按照该数字进行缩小
     */
    public void convert(float standard)
    {
        left = left / standard;
        top = top / standard;
        width = width / standard;
        height = height / standard;
    }
}
