/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.bellaza.infashion.inpet.event;

/**
 * 类说明：宠物精灵消息事件
 */
public class PetMsgEvent {
    public PetMsgEvent() {

    }

}
