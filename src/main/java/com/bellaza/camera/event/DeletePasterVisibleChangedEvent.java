/*
 * Event carrying whether the sticker delete area is visible.
 */
package com.bellaza.camera.event;

/**
 * 贴纸删除区域显示/隐藏
 *
 */
public class DeletePasterVisibleChangedEvent {

    public DeletePasterVisibleChangedEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }

    // 贴纸删除区域是否可见
    public boolean isVisible;

}
