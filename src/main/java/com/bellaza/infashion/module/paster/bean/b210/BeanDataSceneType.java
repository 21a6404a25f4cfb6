/*
 * Scene type entry holding an id, a picture and a name, all as text.
 */
package com.bellaza.infashion.module.paster.bean.b210;

public class BeanDataSceneType {
    public String id;
    public String pic;
    public String name;
}
