/*
 * Follows a reminder from the home screen's toggle through the scheduled alarm, the broadcast it
 * fires and AlarmService's message, sound and next alarm. It then checks the mute rules and boot
 * handling. Robolectric's shadows stand in for the system: the alarm shadow holds scheduled
 * alarms, the notification shadow keeps posted notifications by id, and a create listener records
 * each MediaPlayer. runService starts AlarmService straight from an intent carrying the extras an
 * alarm would carry, so one rule can be tested apart from scheduling. setHour changes the
 * process-wide time zone, and restoreTimeZone puts it back after each test.
 */
package com.zalvodex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The zone in force when the test object was built, which restoreTimeZone puts back.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    /**
     * Shadow of the latest MediaPlayer created, set by the listener below; each service run
     * replaces it.
     */
    private ShadowMediaPlayer player;

    /** The host's part: Robolectric's MediaPlayer plays any clip once it is given media info. */
    @Before
    public void setUpHost() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Every data source gets a 250 ms clip with no preparation delay, so any clip AlarmService
        // picks can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    private AlarmService runService(Intent intent) {
        // Creates the service and delivers one start command with no flags and start id 1.
        return Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1).get();
    }

    private String postedText(int id) {
        Notification notification = shadowOf(notificationManager).getNotification(id);
        // Null when nothing is posted under that id, so a cancelled or never-posted message reads
        // as null.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void toggleOnSchedulesTheAlarmThatRunsReceiverServiceAndTheNextAlarm() throws Exception {
        // An interval of 0 hours 5 minutes, sound 11, and quote choice 3 with quote_id 4.
        app.getSharedPreferences("interval_sharedPreference", Context.MODE_PRIVATE).edit()
                .putInt("hour_interval", 0).putInt("minute_interval", 5).commit();
        app.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).edit()
                .putInt("sound_id", 11).putInt("message_source", 3).putInt("quote_id", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ToggleButton) home.findViewById(R.id.toggleButton)).performClick();
        assertEquals("Reminder Set for now.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).getBoolean("is_checked", false));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals("MY_ALARM_ACTION", shadowOf(alarm.operation).getSavedIntent().getAction());
        // Sending the alarm's PendingIntent and idling the looper delivers the broadcast, whose
        // receiver starts AlarmService.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // The interval reaches the service in milliseconds: (0 × 60 + 5) × 60 × 1000 = 300000.
        assertEquals(300000L, started.getLongExtra("inter_val", 0));
        long fired = started.getLongExtra("current_time", 0);
        AlarmService service = runService(started);

        // quote_id 4 plays quotes_5, the zero-based position again.
        String quote = app.getString(R.string.quotes_5);
        assertEquals(quote, postedText(0));
        assertEquals(quote, ShadowToast.getTextOfLatestToast());
        // Sound 11 plays the swoosh clip at full volume, since no mute rule is set.
        assertEquals(R.raw.swoosh, player.getSourceResId());
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(shadowOf(service).isStoppedBySelf());

        Calendar next = Calendar.getInstance();
        // The next alarm is the firing time plus the interval with seconds zeroed and milliseconds
        // kept: fired at 10:00:37.250 gives 10:05:00.250.
        next.setTimeInMillis(fired + 300000L);
        next.set(Calendar.SECOND, 0);
        ShadowAlarmManager.ScheduledAlarm nextAlarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(next.getTimeInMillis(), nextAlarm.getTriggerAtMs());
        // The next alarm carries sound_id on, so later alarms play the same sound.
        assertEquals(11, shadowOf(nextAlarm.operation).getSavedIntent().getIntExtra("sound_id", 0));
    }

    @Test
    public void toggleOffCancelsTheAlarmAndTheMessage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ToggleButton toggle = home.findViewById(R.id.toggleButton);
        toggle.performClick();
        // Posts a message under id 0, so turning the toggle off can be seen to remove it.
        new NotificationHelper(app).createNotification(app, "Breathe");

        toggle.performClick();
        assertEquals("Reminder canceled!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertNull(postedText(0));
        assertFalse(app.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).getBoolean("is_checked", true));
    }

    @Test
    public void messageIsThePersonalisedTextOrARandomQuoteAndTheToastCanBeTurnedOff() {
        // Source 1 shows message_personalised, and toast_disabled stops the toast.
        runService(new Intent().putExtra("message_source", 1).putExtra("message_personalised", "Look up")
                .putExtra("toast_disabled", true));
        assertEquals("Look up", postedText(0));
        assertNull(ShadowToast.getLatestToast());

        // Source 2 picks a random quote, checked against all 25 quotes_N strings looked up by
        // name.
        runService(new Intent().putExtra("message_source", 2));
        String random = postedText(0);
        boolean isQuote = false;
        for (int i = 1; i <= 25; i++) {
            isQuote |= random.equals(app.getString(app.getResources().getIdentifier("quotes_" + i, "string", app.getPackageName())));
        }
        assertTrue(random, isQuote);
        assertEquals(random, ShadowToast.getTextOfLatestToast());
    }

    /** Makes the local hour the given one through the default time zone: the wall clock stays. */
    private static void setHour(int hour) {
        // Offset = (hour − UTC hour + 24) % 24. With UTC at 14 and a wanted hour of 2, (2 − 14 +
        // 24) % 24 = 12, and GMT+12:00 gives 02. Whole-hour offsets leave the minutes as they are.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (hour - utcHour + 24) % 24)));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private float volumeFor(Intent intent) {
        runService(intent);
        return player.getLeftVolume();
    }

    @Test
    public void soundIsMutedOnlyUnderAMatchingRule() {
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Vibrate alone does not mute; only mute_when_silent does, and with a normal ringer that
        // flag leaves the volume at 1.
        assertEquals(1f, volumeFor(new Intent().putExtra("sound_id", 20)), 0f);
        assertEquals(R.raw.craigmaloney__bell2, player.getSourceResId());
        assertEquals(0f, volumeFor(new Intent().putExtra("mute_when_silent", true)), 0f);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertEquals(1f, volumeFor(new Intent().putExtra("mute_when_silent", true)), 0f);

        // AlarmService reads flight mode from Settings.System, which a device answers from Global
        // and Robolectric keeps apart, so the host's flight mode is set where it is read.
        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // Flight mode mutes only when mute_when_flight is set.
        assertEquals(1f, volumeFor(new Intent()), 0f);
        assertEquals(0f, volumeFor(new Intent().putExtra("mute_when_flight", true)), 0f);
        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);

        Intent quietNineToFive = new Intent().putExtra("mute_when_time", true).putExtra("hh_1", 9).putExtra("hh_2", 17);
        Intent quietNightNineToSeven = new Intent().putExtra("mute_when_time", true).putExtra("hh_1", 21).putExtra("hh_2", 7);
        // At 02 only the 21 to 7 range is quiet, since it wraps past midnight. At 09 the 9 to 17
        // range is quiet, so the start hour counts as inside. At 22 the night range is quiet, but
        // the same hours without mute_when_time do not mute.
        setHour(2);
        assertEquals(1f, volumeFor(quietNineToFive), 0f);
        assertEquals(0f, volumeFor(quietNightNineToSeven), 0f);
        setHour(9);
        assertEquals(0f, volumeFor(quietNineToFive), 0f);
        assertEquals(1f, volumeFor(quietNightNineToSeven), 0f);
        setHour(22);
        assertEquals(0f, volumeFor(quietNightNineToSeven), 0f);
        assertEquals(1f, volumeFor(new Intent().putExtra("hh_1", 21).putExtra("hh_2", 7)), 0f);
    }

    @Test
    public void bootTurnsTheToggleOffAndAsksToReschedule() {
        app.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).edit().putBoolean("is_checked", true).commit();
        // A locked boot leaves the toggle on and posts nothing under id 1.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertTrue(app.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).getBoolean("is_checked", false));
        assertNull(postedText(1));

        // A full boot broadcast to the package turns the toggle off and posts the reschedule
        // message under id 1.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).getBoolean("is_checked", true));
        assertEquals("Reschedule Reminder after device reboot", postedText(1));
    }
}
