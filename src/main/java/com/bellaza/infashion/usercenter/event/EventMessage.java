package com.bellaza.infashion.usercenter.event;

import java.util.HashMap;

/**
 * 捕捉命令event
 */
public class EventMessage {

    // 命令类型
    public int mType;

    // 参数集合
    public HashMap<String, String> mParams = new HashMap<String, String>();

}
