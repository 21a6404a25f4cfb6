package com.bellaza.infashion.lib.busevent;

/**
 * 改变发布活动的图片选择框的数量
 */
public class ChangePhotoNumberEvent {
}
