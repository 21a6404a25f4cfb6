/*
 * Uses the implicit constructor, so mSpecialProtocalUrl starts null until it is assigned.
 */
package com.bellaza.infashion.lib.busevent.paster;

/**
 * 传递专属贴图协议到贴图商场
 */
public class SetSpecialProtocalUrlToPasterMall {
    public String mSpecialProtocalUrl;

}
