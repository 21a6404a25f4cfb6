/*
 * Builds and posts a status-bar notification whose tap sends a broadcast. The broadcast carries
 * the given action plus the push extras, task ID, message ID and push ID under the key names from
 * PushUtil. A static counter gives each call its own request code and notification ID, so earlier
 * notifications are not replaced.
 */
package com.bellaza.lib.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.bellaza.lib.in.push.R;

import net.jaltador.small.Smaller;

public class NotificationUtil {
	/**
	 * Shared by all calls with no synchronization. The value is used as the PendingIntent request
	 * code before it is incremented and as the notify ID after. On the first call the request code
	 * is 1001 and the notification ID is 1002.
	 */
	private static int notificationId = 1001;

	public static void createNotification(final Context context, final String title,
			String content, String push_extras, String task_id, String message_id, String push_id,
			String action) {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		int iconId = R.drawable.push_small;
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.push);

		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(action);
		broadcastIntent.putExtra(PushUtil.PUSH_EXTRAS, push_extras);
		broadcastIntent.putExtra(PushUtil.PUSH_TASK_ID, task_id);
		broadcastIntent.putExtra(PushUtil.PUSH_MESSAGE_ID, message_id);
		broadcastIntent.putExtra(PushUtil.PUSH_PUSH_ID, push_id);

		Smaller.wrapIntent(broadcastIntent);
		// FLAG_UPDATE_CURRENT only refreshes extras for an equal intent with the same request
		// code. Because the counter differs on each call, every notification keeps its own extras.
		PendingIntent pt = PendingIntent.getBroadcast(context, notificationId,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// decodeResource returns null when the resource cannot be decoded, and in that case the
		// large icon is skipped.
		if (largeIcon != null) {
			mBuilder.setLargeIcon(largeIcon);
		}

		mBuilder.setSmallIcon(iconId).setContentTitle(title).setContentText(content).setTicker(content)
				.setAutoCancel(true)
				.setDefaults(-1)
				.setContentIntent(pt);

		Notification notification = mBuilder.build();
		notificationId++;
		mNM.notify(notificationId, notification);
	}

}
