package com.bellaza.infashion.module.paster.event;

/**
 * 关闭大头galleryActivity
 */
public class FinishPasterMallActivityEvent {
}
