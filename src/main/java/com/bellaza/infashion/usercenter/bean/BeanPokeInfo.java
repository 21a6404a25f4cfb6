/*
 * Holds one content string.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanPokeInfo {
    public String content;
}
