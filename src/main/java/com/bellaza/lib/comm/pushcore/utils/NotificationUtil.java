/*
 * Builds and posts status-bar notifications from a PushMessage. Tapping one sends a broadcast
 * carrying the message's action, the caller's extra string and the message itself. The registered
 * provider may edit that intent before it is wrapped. Default sound, vibration and lights are
 * added only outside the optional silent window, and a static counter varies the ids between
 * posts.
 */
package com.bellaza.lib.comm.pushcore.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.IdRes;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.PushServiceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationUtil {
    /**
     * Incremented before notify, so the first notification posts with id 1002 while its
     * PendingIntent used request code 1001; distinct request codes keep FLAG_UPDATE_CURRENT from
     * overwriting the extras of earlier notifications. The counter restarts at 1001 when the
     * process restarts.
     */
    private static int notificationId = 1001;

    public static void createNotification(Context context, PushMessage pushMessage, String extra,
                                          @IdRes int largeIconResPath, @IdRes int smallIconResPath) {
        createNotification(context, pushMessage, extra, largeIconResPath, smallIconResPath, null, null);
    }

    public static void createNotification(Context context, PushMessage pushMessage,
                                          String extra, @IdRes int largeIconResPath,
                                          @IdRes int smallIconResPath, String silentPushTimeStart, String silentPushTimeEnd) {
        if (pushMessage == null) {
            return;
        }
        //获取系统Notification服务
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // decodeResource returns null when the id is not a decodable bitmap, and the large icon is
        // then left unset.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResPath);

        Intent intent = new Intent();
        intent.setAction(pushMessage.action);
        intent.putExtra("push_extras", extra);
        intent.putExtra("key_push_message", pushMessage);

        // The provider hook runs before the PendingIntent is created, so any component or extras
        // it adds are captured in the click action.
        if (PushServiceManager.getPushMessageProvider() != null) {
            PushServiceManager.getPushMessageProvider().onNotificationIntentCreated(intent);
        }


        if (largeIcon != null) {
            mBuilder.setLargeIcon(largeIcon);
        }

        mBuilder.setSmallIcon(smallIconResPath)
                .setContentTitle(pushMessage.title)
                .setContentText(pushMessage.description)
                .setTicker(pushMessage.description)
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getBroadcast(context, notificationId,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT)
                );

        Notification notification = mBuilder.build();

        // DEFAULT_ALL adds the default sound, vibration and lights; inside the silent window none
        // of these are set.
        if (!isShouldSilentPush(silentPushTimeStart, silentPushTimeEnd)) {
            notification.defaults = Notification.DEFAULT_ALL;
        }

        notificationId++;
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * 是否应该静默推送
     */
    public static boolean isShouldSilentPush(String silentPushTimeStart, String silentPushTimeEnd) {
        // Both bounds must be non-empty "HH:mm" strings; missing or unparseable bounds mean not
        // silent.
        boolean result = false;

        if (TextUtils.isEmpty(silentPushTimeStart) || TextUtils.isEmpty(silentPushTimeEnd)) {
            return false;
        }

        String s_currentTime = "";

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date currentTime = null;
        Date startTime = null;
        Date endTime = null;

        try {
            s_currentTime = format.format(new Date());
            // The current time is formatted and parsed back so that it shares the same date as the
            // parsed bounds, leaving only hours and minutes to compare.
            currentTime = format.parse(s_currentTime);
            startTime = format.parse(silentPushTimeStart);
            endTime = format.parse(silentPushTimeEnd);


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Because all three times fall on the same date, a window that wraps midnight such as
        // 22:00 to 08:00 never matches, since no time is both after 22:00 and before 08:00.
        result = belongCalendar(currentTime, startTime, endTime);

        return result;

    }


    /**
     * 判断时间是否在时间段内
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // Both ends are exclusive at minute precision: for 12:00 to 13:00, 12:00 and 13:00 return
        // false while 12:30 returns true.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

}
