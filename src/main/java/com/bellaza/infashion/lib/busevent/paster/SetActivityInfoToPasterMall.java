/*
 * Uses the implicit constructor, so mActivityUrl starts null until the sender sets it.
 */
package com.bellaza.infashion.lib.busevent.paster;

/**
 * 通知贴图商场，需要拉取列表和详情贴图
 */
public class SetActivityInfoToPasterMall {
    public String mActivityUrl;
}
