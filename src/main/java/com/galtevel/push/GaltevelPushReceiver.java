/*
 * On each broadcast, unless the stored consent is off, loads the text table for the device
 * language and posts a notification. The notification shows the message extra, or a default text
 * when that extra is missing. The intent is then forwarded to the listener, but only when that
 * listener is a GaltevelPushListenerByUnity.
 */
package com.galtevel.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.core.common.Common;
import com.galtevel.core.text.Text;
import com.galtevel.core.text.TextIndex;

/**
 * Receives a push message: while push is on it shows a notification, and hands the message to
 * GaltevelPushListenerByUnity when that is the listener set.
 */
public class GaltevelPushReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "galtevel_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!GaltevelPush.isGetPush(context)) return;
		// Fills Text.values before the channel and notification read its PUSH_1 and PUSH_2
		// entries.
		Text.readFileFromAssets(context, Common.getLanguageName(context));
		String message = intent.getStringExtra("message");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists is allowed, so this can run on every message.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, Text.values[TextIndex.PUSH_1],
				NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
				.setContentTitle(Text.values[TextIndex.PUSH_1])
				.setContentText(message == null ? Text.values[TextIndex.PUSH_2] : message);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent the notification is still posted, just with no tap action.
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		// The current time cast to int is the id, so messages received in different milliseconds
		// get separate notifications instead of replacing one another.
		manager.notify((int) System.currentTimeMillis(), builder.build());

		GaltevelPushListener listener = GaltevelPush.getInstance().getGaltevelPushListener();
		if (listener instanceof GaltevelPushListenerByUnity) {
			((GaltevelPushListenerByUnity) listener).onPushReceived(context, intent);
		}
	}
}
