/*
 * Handles a broadcast by posting a reminder notification that opens the main screen. It first
 * checks that notifications are enabled in settings and that today's weekday is among the chosen
 * reminder days. On Android 8.0 and later it also creates the channel the notification is posted
 * to. Each post uses notification id 0, so a new reminder replaces an earlier one still showing.
 */
package com.talnonix.commondiary.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.resources.DrawableRes;
import app.resources.AppSettings;
import app.resources.StringIds;

import com.talnonix.commondiary.MainActivity;

import java.util.Calendar;

public class MyNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppSettings settings = AppSettings.getInstance(context);
		// If the user has never touched this setting, reminders are treated as enabled.
		if(settings.prefs.getBoolean("settings_key_notif_enabled", true)){
			// Calendar numbers days from Sunday as 1 to Saturday as 7, so on a Monday this is "2"
			// and a saved frequency containing "2" lets the reminder fire.
			String dayOfWeek = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
			if (settings.getNotifFrequency().contains(dayOfWeek)) {
				
				Intent notifIntent = new Intent(context, MainActivity.class);
				notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across
				// reminders instead of creating a new one each time.
				int requestID = 0;
				PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "10001");
				notification.setSmallIcon(DrawableRes.ic_silhouette);
				notification.setContentTitle(context.getString(StringIds.notif_title));
				notification.setContentText(context.getString(StringIds.notif_desc));
				// The notification stays visible after the user taps it.
				notification.setAutoCancel(false);
				notification.setContentIntent(pendingIntent);
				
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Channels exist only from API 26; on older versions the builder's channel id is
				// ignored and the notification posts without one.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				    NotificationChannel channel = new NotificationChannel(
				    		"10001", "CHANNEL_1", NotificationManager.IMPORTANCE_HIGH);
				    channel.enableLights(true);
				    channel.setLightColor(Color.MAGENTA);
				    channel.enableVibration(true);
				    channel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
				    // The builder must carry the same id as the channel created below, or the
				    // notification would not appear on API 26 and later.
				    notification.setChannelId("10001");
				    manager.createNotificationChannel(channel);
				}
				// Reusing id 0 replaces any earlier reminder rather than stacking another one.
				manager.notify(0, notification.build());
			}
		}
	}

}
