/*
 * Holds four message counts as strings, so callers must parse them and handle null.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataMessageCount {
    public String comment;
    public String watch;
    public String zan;
    public String poke;
}
