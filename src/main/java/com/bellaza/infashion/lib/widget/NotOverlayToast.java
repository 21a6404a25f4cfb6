/*
 * Keeps one Toast per instance, created on the first call and reused afterwards. Later calls
 * update its text and duration and show it again.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 不叠加的Toast：同一实例再次显示时直接替换文字，不会排队弹出多个
 */
public class NotOverlayToast {

    private Context mContext;
    private Toast mToast;

    public NotOverlayToast(Context context) {
        // The application context keeps this long-lived Toast from holding an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public void toastShow(CharSequence text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
