/*
 * Message made of type, data and service strings, all set together by the constructor.
 */
package com.bellaza.lib.in.delegate.bean;

import java.io.Serializable;

public class BeanSendMsg implements Serializable {
    public String type;

    public String data;

    public String service;


    public BeanSendMsg(String type, String data, String service) {
        this.type = type;
        this.data = data;
        this.service = service;
    }
}
