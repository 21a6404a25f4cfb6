/*
 * Serializable plain holder of five public AR guide fields, with no behavior of its own.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import java.io.Serializable;

public class BeanARGuide implements Serializable {
    public String img;
    public String expand_img;
    public boolean ar_has_new;
    public String protocol;
    public String icon;
}
