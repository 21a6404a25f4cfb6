/*
 * Three flags defaulting to true; SimplePlayInfo stores them as JSON.
 */
package com.bellaza.infashion.module.simpleplay.bean;

public class BeanBaseSimplePlayInfo {
	public boolean ifFirstShowSimpleplay = true;
	public boolean ifFirstShowCollected = true;
	public boolean ifFirstShowStickerUse = true;
}
