/*
 * Runs after the device finishes booting: it marks the reminder toggle as off in shared
 * preferences and posts a notification asking the user to set the reminder again. onReceive must
 * set notificationManager before it calls the two helper methods, because both use that field.
 */
package com.zalvodex.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

public class BootReceiver extends BroadcastReceiver {
    String CHANNEL_ID = "boot_channel";
    String message = "Reschedule Reminder after device reboot";
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("jdoe", "device rebooted!");

        // Only BOOT_COMPLETED is handled, and any other action does nothing. A reboot clears
        // alarms set through AlarmManager, so the repeating alarm chain has already stopped at
        // this point.
        if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {

            // setting toggle button to off state
            SharedPreferences sharedPreferences = context.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_checked", false);
            editor.apply();

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel();
            createNotification(context);
        }
    }

    public void createNotification(Context context) {

        // intent
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK replaces
        // any existing task with a fresh HomeActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE);

        // notification
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.baseline_sentiment_satisfied_alt_24)
                        .setContentTitle("Alarm")
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
        // Id 1 differs from the id 0 that NotificationHelper uses, so this notice does not replace
        // an alarm notification.
        notificationManager.notify(1, builder.build());

    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Alarm Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notification channel for alarms");
            notificationManager.createNotificationChannel(channel);
        }
    }

}
