/*
 * Payload of a launched chat request: a single msg string.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataChatRequestLaunch {

    public String msg;
}
