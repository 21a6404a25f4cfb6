/*
 * Holds the placement and style of one template text; convert scales the geometry down and derives
 * the font sizes.
 */
package com.bellaza.infashion.template.bean;

public class BeanText
{
    public float left;
    public float top;
    public float width;
    public float height;
    public String gravity;
    public String type;
    public String hint;

    public float size; //字体大小
    public float minSize; //最小号字体
    public String color; //字体颜色
    public String style;
    public int font; //字体序号
    public String format; //时间格式
    public float spacing; //extra line spacing

    public boolean singleLine;

    /**
     * @param scale 按照该数字进行缩小
     */
    public void convert(float scale)
    {
        left = left / scale;
        top = top / scale;
        width = width / scale;
        height = height / scale;
        // Size is doubled before dividing, and above 12 minSize is 80% of it: a raw size of 30
        // with scale 4 gives size 15 and minSize 12.
        size = 2 * size / scale;
        minSize = size > 12 ? size - size / 10 * 2 : size;
    }
}
