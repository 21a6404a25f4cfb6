/*
 * Describes one story layout: its standard value, the page layout, and lists of texts, icons and
 * pictures.
 */
package com.bellaza.infashion.template.bean;

import java.util.List;

public class BeanStoryLayout
{
    public float standard;

    public BeanLayout layout;
    public List<BeanText> texts;
    public List<BeanIcon> icons;

    public List<BeanPicture> pictures;
}
