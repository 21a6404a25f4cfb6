package com.bellaza.infashion.sdk.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 不叠加的Toast：a new text replaces the one on screen instead of queueing after it.
 */
public class NotOverlayToast {
    private final Context mContext;
    private Toast mToast;

    public NotOverlayToast(Context context) {
        mContext = context.getApplicationContext();
    }

    public void toastShow(String text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, duration);
        mToast.show();
    }
}
