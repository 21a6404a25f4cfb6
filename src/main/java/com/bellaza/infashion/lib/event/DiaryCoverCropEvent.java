/*
 * Plain holder pairing a Uri with a cancel flag, both set once by the constructor and exposed as
 * public fields.
 */
package com.bellaza.infashion.lib.event;

import android.net.Uri;

public class DiaryCoverCropEvent {
    public Uri uri;
    public boolean cancel;

    public DiaryCoverCropEvent(Uri uri, boolean cancel) {
        this.uri = uri;
        this.cancel = cancel;
    }
}
