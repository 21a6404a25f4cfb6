/*
 * Mutable transform state for one sticker, reached through BeanSticker.stickerInfo, with rotation
 * 0, scale 1 and scaleRatio 1 as starting values.
 */
package com.bellaza.imageprocessor.sticker.calculate;

public class BeanStickerInfo {

    public float rotation = 0;
    public float scale = 1;
    public int targetId;
    public float anchorAlignX;
    public float anchorAlignY;
    public float anchorRelativeOffsetX;//用于计算scale后的offset
    public float anchorRelativeOffsetY;

    //for step to step
    public float scaleRatio = 1; // 触发时间点 放大倍率
    /**
     * Both follow values start as NaN; checking them needs Float.isNaN, because NaN == NaN is
     * false.
     */
    public float followAnchorX = Float.NaN;
    public float followAnchorY = Float.NaN;

    public boolean isModified = true;
    public boolean isTrack = false; // 群组内部计算track
    public boolean isAllowTrack = true;//群组内部是否允许计算track

}
