/*
 * Serializable holder of four notice values, watch, zan, comment and poke, all Strings.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

public class BeanDataMsgNotice implements Serializable {

    public String watch;

    public String zan;

    public String comment;

    public String poke;
}
