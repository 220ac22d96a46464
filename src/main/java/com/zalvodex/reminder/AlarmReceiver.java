/*
 * Relays each alarm broadcast to AlarmService, which shows the reminder and schedules the next
 * broadcast back to this receiver, so the two form a repeating loop. onReceive copies the reminder
 * settings from the broadcast extras into a service Intent and adds the time of receipt, which the
 * service uses as the base for the next trigger.
 */
package com.zalvodex.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("jdoe", "onReceive: alarm receiver");

        // Taken before the service starts, so the next alarm is measured from delivery rather than
        // from when the service gets to run.
        long currTime = System.currentTimeMillis() ;
        // The broadcast key is "interval" but the service reads "inter_val", so both names must
        // stay in step with setRepeatingAlarmWithAlarmManager.
        long inter_val = intent.getLongExtra("interval", 60000);
        boolean mute_when_silent = intent.getBooleanExtra("mute_when_silent", false);
        boolean mute_when_flight = intent.getBooleanExtra("mute_when_flight", false);
        boolean mute_when_time = intent.getBooleanExtra("mute_when_time", false);
        boolean toast_disabled = intent.getBooleanExtra("toast_disabled", false);
        int sound_id = intent.getIntExtra("sound_id", 1);
        int quote_id = intent.getIntExtra("quote_id", 1);
        int hh1 = intent.getIntExtra("hh_1", 21);
        int hh2 = intent.getIntExtra("hh_2", 7);
        int message_source = intent.getIntExtra("message_source", 2);
        String message_personalised = intent.getStringExtra("message_personalised");

        Intent serviceIntent = new Intent(context, AlarmService.class);
        serviceIntent.putExtra("inter_val", inter_val);
        serviceIntent.putExtra("mute_when_silent", mute_when_silent);
        serviceIntent.putExtra("mute_when_flight", mute_when_flight);
        serviceIntent.putExtra("mute_when_time", mute_when_time);
        serviceIntent.putExtra("toast_disabled", toast_disabled);
        serviceIntent.putExtra("hh_1", hh1);
        serviceIntent.putExtra("hh_2", hh2);
        serviceIntent.putExtra("sound_id", sound_id);
        serviceIntent.putExtra("quote_id", quote_id);
        serviceIntent.putExtra("message_source", message_source);
        serviceIntent.putExtra("message_personalised", message_personalised);
        serviceIntent.putExtra("current_time", currTime);

        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // Start the alarm service (as a foreground service on Android O and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
            Log.d("jdoe", "Receiver---onReceive: startForegroundService");
        } else {
            context.startService(serviceIntent);
            Log.d("jdoe", "Receiver---onReceive: startService");
        }

    }
}
