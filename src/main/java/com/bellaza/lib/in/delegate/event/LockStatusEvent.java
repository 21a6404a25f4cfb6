package com.bellaza.lib.in.delegate.event;

import android.content.Intent;

/**
 * Carries the result of the diary lock screen (request code, result code and data) back to the
 * page that opened it.
 */
public class LockStatusEvent {

    public int requestCode;
    public int resultCode;
    public Intent data;

    public LockStatusEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
