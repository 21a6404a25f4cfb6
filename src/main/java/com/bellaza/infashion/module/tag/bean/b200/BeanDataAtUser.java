/*
 * Minimal user reference, an id and a name, used in at_users lists for @ mentions.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanDataAtUser {
    public String id;
    public String name;
}
