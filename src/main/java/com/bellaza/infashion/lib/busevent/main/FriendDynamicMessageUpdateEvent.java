/*
 * Carries one integer type; the two constants are the values the type field is meant to take.
 */
package com.bellaza.infashion.lib.busevent.main;

/**
 * 新的状态变化闪动的消息更新消息.
 */
public class FriendDynamicMessageUpdateEvent {

    public static final int TYPE_REFRESH_NEW_FRIEND = -2;
    public static final int TYPE_REFRESH_OLD_FRIEND = -1;

    /**
     * The constructor stores any int and does not check that it is one of the two constants.
     */
    public FriendDynamicMessageUpdateEvent(int type){
        this.type = type;
    }
    //取值：type = -1表示消灭有新消息状态，到老的状态；type = -2表示出现有新消息状态
    public int type;
}
