/*
 * Uses the implicit constructor, so mUserId starts null until the sender sets it.
 */
package com.bellaza.infashion.lib.busevent.paster;

/**
 * 贴图商场，关注某块人的贴图，收藏前要提示关注
 */
public class SetUserIdToPasterMall {
    public String mUserId;
}
