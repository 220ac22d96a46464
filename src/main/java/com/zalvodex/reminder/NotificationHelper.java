/*
 * Posts the reminder notification for AlarmService. The constructor creates the alarm channel on
 * Android O and above, so createNotification can post to it straight away.
 */
package com.zalvodex.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    private static final String CHANNEL_ID = "alarm_channel";
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    /**
     * The notification is silent because AlarmService plays the sound itself through MediaPlayer.
     * It is ongoing and not auto-cancelled, so tapping it leaves it in place until the next call
     * replaces it.
     */
    public void createNotification(Context context, String message) {
        // Create a notification that opens the home screen
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity that is already on top instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.baseline_sentiment_satisfied_alt_24)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(pendingIntent, true) // This makes the notification full-screen
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSilent(true);

        notificationManager.notify(0, builder.build()); // Use the same notification ID to update it
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Alarm Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notification channel for alarms");
            notificationManager.createNotificationChannel(channel);
        }
    }
}
