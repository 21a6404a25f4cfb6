/*
 * A plain pair of type and text strings with no behaviour.
 */
package com.bellaza.app.tag.bean;

public class HolderType {
    public String type;
    public String text;
}
