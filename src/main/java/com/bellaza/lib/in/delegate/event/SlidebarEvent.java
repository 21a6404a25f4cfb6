/*
 * Event asking for the slide bar to open or close, with animation unless the second constructor
 * turns it off.
 */
package com.bellaza.lib.in.delegate.event;

/**
 * @Description: 侧滑栏事件类
 */
public class SlidebarEvent {
	/** 开关:true open，false close */
	public boolean open;
    /** 是否带动画效果，默认带动画 */
    public boolean animate = true;

    public SlidebarEvent(boolean open) {
        this.open = open;
    }

    public SlidebarEvent(boolean open, boolean animate) {
        this.open = open;
        this.animate = animate;
    }
}
