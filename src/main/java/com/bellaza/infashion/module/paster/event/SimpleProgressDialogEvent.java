/*
 * Carries one public boolean, mIsShow, fixed by its constructor.
 */
package com.bellaza.infashion.module.paster.event;

public class SimpleProgressDialogEvent {

    public boolean mIsShow;

    public SimpleProgressDialogEvent(boolean isShow) {
        mIsShow = isShow;
    }
}
