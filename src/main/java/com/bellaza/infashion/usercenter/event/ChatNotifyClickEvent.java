package com.bellaza.infashion.usercenter.event;

/**
 * @Desc 聊天条通知点击事件
 */
public class ChatNotifyClickEvent {
//    空事件，默认不需要传任何参数
    public ChatNotifyClickEvent(){

    }
}
