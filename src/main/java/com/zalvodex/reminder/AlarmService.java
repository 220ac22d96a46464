/*
 * Handles one firing of the reminder and arms the next one. onStartCommand loads the settings from
 * the Intent into fields, picks the message, posts the notification, plays a sound whose volume
 * the mute rules decide, schedules the next broadcast to AlarmReceiver, then goes to the
 * foreground and stops. The fields are state shared by these steps: onStartCommand must fill them
 * before the helpers read them, and the scheduling step sends them back out so each later firing
 * sees the same settings.
 */
package com.zalvodex.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Random;

public class AlarmService extends Service {

    String TAG = "jdoe";
    MediaPlayer mediaPlayer;
    /**
     * inter_val is the repeat period in milliseconds. current_time is when AlarmReceiver got the
     * broadcast, and it is the base for the next trigger.
     */
    long inter_val, current_time;
    int sound_id, quote_id, message_source;
    boolean mute_when_silent, mute_when_flight, mute_when_time, toast_disabled;
    /**
     * Differs from the id 0 that NotificationHelper uses, so the two notifications don't replace
     * each other.
     */
    private static final int FOREGROUND_ID = 101;
    /**
     * personalised_message is kept apart from message so that it can be sent on to the next alarm
     * unchanged.
     */
    String message, personalised_message;
    int alarmCount;
    /**
     * hh1 and hh2 bound the quiet hours and are compared against HOUR_OF_DAY. playAlarmSound sets
     * hour.
     */
    int hour, hh1, hh2, minute;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: serice running");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Context context = getApplicationContext();
        inter_val = intent.getLongExtra("inter_val", 60000);
        sound_id = intent.getIntExtra("sound_id", 1);
        quote_id = intent.getIntExtra("quote_id", 1);
        message_source = intent.getIntExtra("message_source", 2);
        personalised_message = intent.getStringExtra("message_personalised");
        mute_when_silent = intent.getBooleanExtra("mute_when_silent", false);
        mute_when_flight = intent.getBooleanExtra("mute_when_flight", false);
        mute_when_time = intent.getBooleanExtra("mute_when_time", false);
        toast_disabled = intent.getBooleanExtra("toast_disabled", false);
        hh1 = intent.getIntExtra("hh_1", 21);
        hh2 = intent.getIntExtra("hh_2", 7);
        current_time = intent.getLongExtra("current_time", System.currentTimeMillis());



        Log.d(TAG, "onStartCommand: sound id " + sound_id);
        // Source 1 uses the personalised text, 2 a random quote and 3 the quote chosen by
        // quote_id. Any other value leaves message as it was, which is null on the first start of
        // this instance.
        switch (message_source) {
            case 1:
                message = personalised_message;
                break;
            case 2:
                Random random = new Random();
                // nextInt(25) yields 0..24, so the index is 1..25, the range setMessageToQuote
                // covers.
                int randomIndex = random.nextInt(25) + 1;
                setMessageToQuote(context, randomIndex);
                break;
            case 3:
                // quote_id is zero-based here: 0 selects quotes_1 and 24 selects quotes_25. A
                // larger value falls outside setMessageToQuote's cases and leaves message
                // unchanged.
                setMessageToQuote(context, quote_id + 1);
                break;
        }

        // Notification
        showAlarmNotification(context);

        // Sound
        playAlarmSound(context);

        // Repeating Alarm
        setRepeatingAlarmWithAlarmManager(context);

        // A service started with startForegroundService on Android O and above must call
        // startForeground soon afterwards or the system raises an error. This line runs on every
        // start, below O as well.
        Notification notification = createForegroundNotification();
        startForeground(FOREGROUND_ID, notification);

        // stop the foreground service
        stopSelf();

        // Return START_NOT_STICKY so the service is not restarted if terminated
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Any one of the three mute rules that applies sets the volume to 0, and the clip still plays,
     * silently, instead of being skipped. sound_id 1..20 picks a clip, and any other value plays
     * the woodpecker clip.
     */
    private void playAlarmSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();

        // Start at full volume
        float volume = 1f;

        // Check if the "mute_when_silent" preference is enabled and the device is in silent or vibrate mode
        if (mute_when_silent && (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            volume = 0f;
        }

        // Check if airplane mode is on
        boolean isAirplaneModeOn = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

        // If mute_when_flight is true and airplane mode is on, mute the alarm sound
        if (mute_when_flight && isAirplaneModeOn) {
            volume = 0f;
        }
        // Get the current hour
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Read from the clock now, not from current_time, so the quiet-hour test uses the moment
        // the sound plays.
        hour = calendar.get(Calendar.HOUR_OF_DAY);

        Log.d(TAG, "playAlarmSound: hour :" + hour);
        Log.d(TAG, "playAlarmSound: hh1 :" + hh1);
        Log.d(TAG, "playAlarmSound: hh2 :" + hh2);


        // Mute inside the quiet hours [hh1, hh2), which may wrap past midnight
        if (mute_when_time) {
            // Wrapping range, for example the defaults 21 and 7: hour 23 mutes (23 >= 21), hour 5
            // mutes (5 < 7), and hour 12 plays.
            if (hh1 > hh2) {
                if (hour >= hh1 || hour < hh2) {
                    volume = 0f;
                }
            }
            // Same-day range, for example 9 and 17: hours 9 and 16 mute, and hour 17 plays because
            // the end is exclusive. When hh1 equals hh2 neither branch applies, so the time rule
            // never mutes.
            if (hh2 > hh1) {
                if (hh1 <= hour && hour < hh2) {
                    volume = 0f;
                }
            }
        }

        MediaPlayer player;
        switch (sound_id) {
            case 1:
                player = MediaPlayer.create(context, R.raw.beep_short);
                break;
            case 2:
                player = MediaPlayer.create(context, R.raw.cartoon_cowbell);
                break;
            case 3:
                player = MediaPlayer.create(context, R.raw.glass_and_metal_collision);
                break;
            case 4:
                player = MediaPlayer.create(context, R.raw.instrument_strum);
                break;
            case 5:
                player = MediaPlayer.create(context, R.raw.mallet_on_marble_balls);
                break;
            case 6:
                player = MediaPlayer.create(context, R.raw.medium_drill_burst);
                break;
            case 7:
                player = MediaPlayer.create(context, R.raw.metal_bat_hits_baseball);
                break;
            case 8:
                player = MediaPlayer.create(context, R.raw.metallic_clank);
                break;
            case 9:
                player = MediaPlayer.create(context, R.raw.pen_clicking);
                break;
            case 10:
                player = MediaPlayer.create(context, R.raw.slapping_three_faces);
                break;
            case 11:
                player = MediaPlayer.create(context, R.raw.swoosh);
                break;
            case 12:
                player = MediaPlayer.create(context, R.raw.wood_bat_falling_in_dirt);
                break;
            case 13:
                player = MediaPlayer.create(context, R.raw.wood_plank_flicks);
                break;
            case 14:
                player = MediaPlayer.create(context, R.raw.bell_short);
                break;
            case 15:
                player = MediaPlayer.create(context, R.raw.bell_dual);
                break;
            case 16:
                player = MediaPlayer.create(context, R.raw.kyster__bell_07);
                break;
            case 17:
                player = MediaPlayer.create(context, R.raw.tec_studio__mono_bell_8_f_16sec);
                break;
            case 18:
                player = MediaPlayer.create(context, R.raw.zabuhailo__bell_x2);
                break;
            case 19:
                player = MediaPlayer.create(context, R.raw.keykrusher__bicycle_bell_2);
                break;
            case 20:
                player = MediaPlayer.create(context, R.raw.craigmaloney__bell2);
                break;

            default:
                player = MediaPlayer.create(context, R.raw.woodpecker);
                break;
        }


        // Even at volume 0 the clip plays to its end, so the completion listener still runs and
        // releases the player.
        player.setLooping(false);
        player.setVolume(volume, volume);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release(); // Release the MediaPlayer after playback is completed
            }
        });
    }

    /**
     * Must run after onStartCommand sets message. The empty-string prefix turns a null message
     * into the text "null" for the toast.
     */
    private void showAlarmNotification(Context context) {

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.createNotification(context, message);


        // toast

        if (!toast_disabled)
            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Sends every setting back to AlarmReceiver under the keys it reads. current_time is left out
     * because the receiver stamps its own.
     */
    public void setRepeatingAlarmWithAlarmManager(Context context) {
        // Schedule the next alarm one interval after the current trigger time
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("interval", inter_val);
        alarmIntent.putExtra("mute_when_silent", mute_when_silent);
        alarmIntent.putExtra("mute_when_flight", mute_when_flight);
        alarmIntent.putExtra("mute_when_time", mute_when_time);
        alarmIntent.putExtra("toast_disabled", toast_disabled);
        alarmIntent.putExtra("hh_1", hh1);
        alarmIntent.putExtra("hh_2", hh2);
        alarmIntent.putExtra("sound_id", sound_id);
        alarmIntent.putExtra("quote_id", quote_id);
        alarmIntent.putExtra("message_source", message_source);
        alarmIntent.putExtra("message_personalised", personalised_message);
        alarmIntent.setAction("MY_ALARM_ACTION"); // Optional: Set a custom action

        int requestCode = 0; // Use a unique request code for this alarm
        // AlarmManager replaces a pending alarm that has an equal PendingIntent, and that equality
        // ignores extras. Rescheduling therefore replaces the alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

        long triggerTime = current_time + inter_val;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(triggerTime);
        // Example: received at 10:15:42.300 with the default 60000 ms, triggerTime is 10:16:42.300
        // and ss is 42. Removing 42000 ms gives 10:16:00.300, so only whole seconds are dropped
        // and the milliseconds remain. Later firings then land near second 0 of each minute.
        long ss = calendar.get(Calendar.SECOND);
        Log.d(TAG, "setRepeatingAlarmWithAlarmManager: seconds " + ss);

        // Align the trigger time to the start of its minute
        triggerTime = triggerTime - (ss * 1000);

        // Set alarm info and pending intent to the alarm manager
        try {
            // setAlarmClock gives exact delivery that wakes the device. The null argument supplies
            // no intent for showing the alarm's details.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, null), pendingIntent);
        } catch (Exception e) {
            // On any exception the alarm is delivered instead within a 30-second window that
            // starts at triggerTime. RTC_WAKEUP uses wall-clock milliseconds, like triggerTime.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, 30000, pendingIntent);
        }

    }

    /**
     * Builds the notification that startForeground needs. On O and above the channel is created
     * first, because a notification posted to a missing channel is not shown.
     */
    private Notification createForegroundNotification() {
        String channelId = "com.shake2off.alarm.channel";
        String channelName = "Alarm Service Notifications";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notifications for the alarm service functionality.");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("Alarm Service")
                .setContentText("Alarm is running in the background")
                .setAutoCancel(false)
                .setOngoing(true);

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.baseline_sentiment_satisfied_alt_24, "Open App", pendingIntent);


        return builder.build();
    }

    /**
     * Maps an index of 1..25 to the matching quote string. Any other index leaves message
     * unchanged.
     */
    private void setMessageToQuote(Context context, int index) {
        switch (index) {
            case 1:
                message = context.getString(R.string.quotes_1);
                break;
            case 2:
                message = context.getString(R.string.quotes_2);
                break;
            case 3:
                message = context.getString(R.string.quotes_3);
                break;
            case 4:
                message = context.getString(R.string.quotes_4);
                break;
            case 5:
                message = context.getString(R.string.quotes_5);
                break;
            case 6:
                message = context.getString(R.string.quotes_6);
                break;
            case 7:
                message = context.getString(R.string.quotes_7);
                break;
            case 8:
                message = context.getString(R.string.quotes_8);
                break;
            case 9:
                message = context.getString(R.string.quotes_9);
                break;
            case 10:
                message = context.getString(R.string.quotes_10);
                break;
            case 11:
                message = context.getString(R.string.quotes_11);
                break;
            case 12:
                message = context.getString(R.string.quotes_12);
                break;
            case 13:
                message = context.getString(R.string.quotes_13);
                break;
            case 14:
                message = context.getString(R.string.quotes_14);
                break;
            case 15:
                message = context.getString(R.string.quotes_15);
                break;
            case 16:
                message = context.getString(R.string.quotes_16);
                break;
            case 17:
                message = context.getString(R.string.quotes_17);
                break;
            case 18:
                message = context.getString(R.string.quotes_18);
                break;
            case 19:
                message = context.getString(R.string.quotes_19);
                break;
            case 20:
                message = context.getString(R.string.quotes_20);
                break;
            case 21:
                message = context.getString(R.string.quotes_21);
                break;
            case 22:
                message = context.getString(R.string.quotes_22);
                break;
            case 23:
                message = context.getString(R.string.quotes_23);
                break;
            case 24:
                message = context.getString(R.string.quotes_24);
                break;
            case 25:
                message = context.getString(R.string.quotes_25);
                break;
        }
    }

}
