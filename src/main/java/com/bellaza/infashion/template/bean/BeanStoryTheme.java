/*
 * Theme settings held as plain fields: margin, layout name, a header with layout, picture and
 * texts, background color and image, footer layout, standard value, and lists of font and icon
 * names.
 */
package com.bellaza.infashion.template.bean;

import java.util.List;

public class BeanStoryTheme
{
    public float margin;
    public String layout;
    public HeaderBean header;
    public BgBean bg;
    public FooterBean footer;
    public float standard;
    public List<String> font;
    public List<String> icon_small;
    public List<String> icon_big;
    public List<String> icon_middle;

    public static class HeaderBean
    {
        public BeanLayout layout;
        public BeanPicture picture;
        public List<BeanText> texts;
    }

    public static class BgBean
    {
        public String color;
        public String img;
    }

    public static class FooterBean
    {
        public BeanLayout layout;
    }
}
