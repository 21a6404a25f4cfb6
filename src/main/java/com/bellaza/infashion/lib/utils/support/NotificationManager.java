/*
 * Checks whether notifications are enabled for this app through the support library's
 * NotificationManagerCompat; a null context gives false.
 */
package com.bellaza.infashion.lib.utils.support;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限查询
 */
public class NotificationManager {

    /**
     * 用户是否允许本应用发通知
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
