/*
 * Holds a template layout's size, its icon size, and cover and background strings; convert divides
 * the four size fields by the given standard.
 */
package com.bellaza.infashion.template.bean;

public class BeanLayout
{
    public float width;
    public float height;
    public float iconWidth;
    public float iconHeight;
    public String cover;
    public String bg;

    /**
     * @param standard 按照该数字进行缩小
     */
    public void convert(float standard)
    {
        width = width / standard;
        height = height / standard;
        iconHeight = iconHeight / standard;
        iconWidth = iconWidth / standard;
    }
}
