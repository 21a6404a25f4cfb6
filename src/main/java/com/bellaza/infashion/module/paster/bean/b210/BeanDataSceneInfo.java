/*
 * Plain holder for a scene's name and icon, both kept as strings.
 */
package com.bellaza.infashion.module.paster.bean.b210;

public class BeanDataSceneInfo {
    public String name;
    public String icon;
}
