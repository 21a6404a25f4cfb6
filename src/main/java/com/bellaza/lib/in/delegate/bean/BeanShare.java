/*
 * Serializable share content: title, description, image and url.
 */
package com.bellaza.lib.in.delegate.bean;

import java.io.Serializable;

public class BeanShare implements Serializable {
    public String title;

    public String desc;

    public String image;

    public String url;
}
