/*
 * Leaf cell of a recommended-play group, holding a title, an image and a link.
 */
package com.bellaza.infashion.module.paster.bean.b260;

public class BeanCellRecplay {
    public String title;
    public String img;
    public String href;
}
