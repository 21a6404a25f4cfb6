/*
 * Carries one public boolean, mIsShow, fixed by its constructor.
 */
package com.bellaza.infashion.module.paster.event;

public class BlockingProgressDialogEvent {

    public boolean mIsShow;

    public BlockingProgressDialogEvent(boolean isShow) {
        mIsShow = isShow;
    }
}
