/*
 * Event carrying whether the history sticker list should expand or collapse.
 */
package com.bellaza.infashion.module.paster.event;

public class HistoryPasterExtendEvent {

    //展开状态，true展开贴纸，false收缩贴纸
    public boolean mIsExtend;

    public HistoryPasterExtendEvent(boolean isExtend) {
        this.mIsExtend=isExtend;
    }
}
