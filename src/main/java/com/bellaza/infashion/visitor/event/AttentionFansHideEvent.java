package com.bellaza.infashion.visitor.event;

/**
 * Description:关注粉丝列表隐藏
 */
public class AttentionFansHideEvent {
}
