/*
 * Builds a progress-style notification, but does not post it; its custom layout shows a given
 * icon, and tapping it fires an empty Intent passed through Smaller.wrapIntent. The two-argument
 * overload fills in the default push drawable and forwards to the three-argument one. The caller
 * has to hand the returned Notification to the system for it to appear.
 */
package com.bellaza.infashion.lib.share.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.jaltador.small.Smaller;

public class NotificationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showNotification(Context context,String msg,int position){

    }
    /***
     * 使用默认图标创建带进度布局的通知
     *
     * @param context
     */
    public static Notification showNotificationWithProgress(Context context, int position) {
        if (PatchProxy.isSupport(new Object[]{context, position}, null, changeQuickRedirect, true, 11607, new Class[]{Context.class, Integer.TYPE}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context, position}, null, changeQuickRedirect, true, 11607, new Class[]{Context.class, Integer.TYPE}, Notification.class);
        }

        // position is forwarded as the progress argument of the overload below.
        return showNotificationWithProgress(context, R.drawable.push,position);
    }

    /***
     * 使用指定图标创建带进度布局的通知
     *
     * @param context
     */
    public static Notification showNotificationWithProgress(Context context, int icon, int progress) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(icon), new Integer(progress)}, null, changeQuickRedirect, true, 11608, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context, new Integer(icon), new Integer(progress)}, null, changeQuickRedirect, true, 11608, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Notification.class);
        }
        // The ticker text reads "更新中..." and the timestamp is the moment the notification is
        // built.
        final Notification notif = new Notification(icon, "更新中...",
                System.currentTimeMillis());
        // The custom view replaces the standard layout, so the icon has to be set on iv_icon here
        // as well as in the constructor.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_progress);
        rv.setImageViewResource(R.id.iv_icon, icon);
        notif.contentView = rv;
        // 点击后的动作
        Intent notificationIntent = new Intent();
        Smaller.wrapIntent(notificationIntent);
        // The request code reuses the app-name string resource id, and FLAG_UPDATE_CURRENT makes
        // repeated calls update that one PendingIntent instead of creating another.
        notif.contentIntent = PendingIntent.getActivity(context, R.string.dapp_name, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return notif;
    }
}
