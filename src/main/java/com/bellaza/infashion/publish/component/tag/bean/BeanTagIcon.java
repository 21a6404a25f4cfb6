/*
 * Holds one drawable resource id, which TagIconAdapter passes to setImageResource.
 */
package com.bellaza.infashion.publish.component.tag.bean;

public class BeanTagIcon {
    public int icon;

}
