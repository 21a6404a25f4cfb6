/*
 * Small label pair: a text string and an icon string.
 */
package com.bellaza.infashion.lib.bean;

public class BeanInitialAd {
    public String text;
    public String icon;
}
