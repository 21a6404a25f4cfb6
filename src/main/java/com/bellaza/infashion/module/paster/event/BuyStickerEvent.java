package com.bellaza.infashion.module.paster.event;

/**
 * @Description: 点击进入购买贴纸的event
 */

public class BuyStickerEvent {
}
