package com.bellaza.infashion.visitor.event;

/**
 * Description: 隐藏访客入口
 */
public class HideVisitorEntry {

}
