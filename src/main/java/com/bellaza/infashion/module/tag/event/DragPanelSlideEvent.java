/*
 * Event wrapping a DragTopLayout.PanelState so receivers learn the drag panel's state; the only
 * constructor requires that state.
 */
package com.bellaza.infashion.module.tag.event;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * @Title: 下拉浮层滑动状态
 * @Package com.bellaza.infashion.module.tag.event
 */
public class DragPanelSlideEvent {
    public DragTopLayout.PanelState panelState;

    public DragPanelSlideEvent(DragTopLayout.PanelState panelState) {
        this.panelState = panelState;
    }
}
