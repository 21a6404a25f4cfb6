package com.bellaza.infashion.lib.publish.print;

import android.content.Intent;

/**
 * Posted when the print page has finished; the photo select page hands the intent back as its
 * result.
 */
public class PrintFinishEvent {
    public Intent intent;

    public PrintFinishEvent(Intent intent) {
        this.intent = intent;
    }
}
