/*
 * Drives the single reminder screen. The user picks a start date and time, a repeat interval, a
 * sound, a message and mute settings, and the toggle either schedules or cancels one alarm
 * broadcast to AlarmReceiver. That broadcast carries all of these choices as extras. Choices live
 * in activity fields and are mirrored into several SharedPreferences files, and onResume reloads
 * the fields from storage, so scheduling uses whatever was last saved or picked. The sound and
 * quote screens return results through ActivityResultLaunchers registered in onCreate, and those
 * results are saved at once. On Android 12 and later the exact-alarm permission is checked at
 * startup and requested through a system settings screen.
 */
package com.zalvodex.reminder;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class HomeActivity extends AppCompatActivity {

    String TAG = "reminderlog";
    SharedPreferences alarmPrefs;
    /**
     * Repeat interval parts edited by the interval dialog. Hours range from 0 to 24 and minutes
     * wrap within 0 to 60. onResume reloads both from interval_sharedPreference with defaults 0
     * and 1, giving 0:01.
     */
    private int hourInterval;
    private int minuteInterval;
    /**
     * Picked start. monthTime is zero-based, as DatePicker returns it and as Calendar.MONTH
     * expects, so 0 is January. When nothing was saved, onResume loads year 0, month -1 and day 0.
     */
    private int hourTime;
    private int minuteTime;
    private int yearTime;
    private int monthTime;
    private int dayTime;
    ImageView imageViewMore, imageViewSetting, imageViewInstruction;
    private TextView time, interval, sound;
    private ToggleButton toggleButton;
    Intent intent;
    ActivityResultLauncher<Intent> activityResultLauncherForSound;
    ActivityResultLauncher<Intent> activityResultLauncherForQuotes;
    /**
     * Forwarded to AlarmReceiver as extras. onResume loads them from SP_Sound_Data with defaults 1
     * and 15, and the sound and quote screen results overwrite them.
     */
    int soundId;
    int quoteId;
    /**
     * Message source and personalised text come back from the quote screen and are reloaded in
     * onResume. The initial 2 matches the default used there and in the result callback.
     */
    int messageSourceId = 2;
    String messagePersonlised;
    String soundName;
    /**
     * Short month label built from monthTime by the date dialog and saved with the start, so the
     * time label can be rebuilt without date formatting.
     */
    String monthName = "";
    ActivityResultLauncher<Intent> alarmPermissionActivityLauncher;
    /**
     * Copied from the saved toggle state in onResume before the toggle is restored, so restoring a
     * checked toggle does not schedule the alarm a second time.
     */
    boolean isRequestAlreadyRunning;
    /**
     * Two hours of day, each from 0 to 23, edited in the settings dialog, which refuses equal
     * values. onResume loads them with defaults 21 and 7, and they are sent to the receiver as
     * hh_1 and hh_2.
     */
    int hh1, hh2;

    /**
     * Mute and toast flags are read in onCreate and changed live by the settings dialog
     * checkboxes. They reach the receiver only when the alarm is next scheduled.
     */
    boolean muteWhenSilent;
    boolean muteWhenFlight;
    boolean muteWhenTime;
    boolean isToastDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // The flags are read once here. After that, the settings dialog keeps the fields and the
        // stored file in step.
        muteWhenSilent = getSharedPreferences("sp_check_box", MODE_PRIVATE).getBoolean("mute_when_silent", false);
        muteWhenFlight = getSharedPreferences("sp_check_box", MODE_PRIVATE).getBoolean("mute_when_flight", false);
        muteWhenTime = getSharedPreferences("sp_check_box", MODE_PRIVATE).getBoolean("mute_when_time", false);
        isToastDisabled = getSharedPreferences("sp_check_box", MODE_PRIVATE).getBoolean("toast_disabled", false);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // canScheduleExactAlarms exists only from API 31, hence the version guard; on older
        // versions exact alarms need no user grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                //if permission is not granted show dialog
                showAlarmReminderDialog();
            }

        }

        alarmPrefs = getSharedPreferences("alarmPref", MODE_PRIVATE);
        intent = new Intent(this, AlarmReceiver.class);
        Button setTime = findViewById(R.id.buttonSetTime);
        imageViewMore = findViewById(R.id.imageViewMore);
        imageViewSetting = findViewById(R.id.imageViewSetting);
        imageViewInstruction = findViewById(R.id.imageViewInstruction);
        Button setInterval = findViewById(R.id.buttonSetInterval);
        Button setSound = findViewById(R.id.buttonSetSound);
        time = findViewById(R.id.textViewTime);
        interval = findViewById(R.id.textViewInterval);
        sound = findViewById(R.id.textViewSound);

        toggleButton = findViewById(R.id.toggleButton);

        // Shows the stored sound name at once. onResume replaces it right after, reading the same
        // key but with a non-empty default.
        sound.setText(getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getString("sound_name", ""));

        // Launchers have to be registered during creation, before the activity is started, or
        // registration throws.
        activityResultLauncherForSound = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                if (result.getData() != null) {
                    // The result uses the extra key sound_i_d, but it is stored under sound_id,
                    // which is the key onResume reads. A missing extra falls back to 1.
                    soundId = result.getData().getIntExtra("sound_i_d", 1);
                    soundName = result.getData().getStringExtra("sound_name");
                    Log.d(TAG, "onCreate: sound_i_d = " + soundId);
                    Log.d(TAG, "onCreate: sound_name = " + soundName);
                    sound.setText(soundName);

                    //saving the sound id and name in shared preferences
                    SharedPreferences.Editor editor = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).edit();
                    editor.putInt("sound_id", soundId);
                    editor.putString("sound_name", soundName);
                    editor.apply();

                }
            }
        });

        activityResultLauncherForQuotes = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                if (result.getData() != null) {
                    // Missing extras fall back to quote 2 and source 2. The personalised text is
                    // null if absent, and putting a null string removes that key, so onResume then
                    // uses its default text.
                    quoteId = result.getData().getIntExtra("quote_id", 2);
                    messageSourceId = result.getData().getIntExtra("message_source", 2);
                    messagePersonlised = result.getData().getStringExtra("message_personalised");

                    Log.d(TAG, "onCreate: quote_i_d = " + quoteId);
                    Log.d(TAG, "onCreate: message_source = " + messageSourceId);

                    //saving the quote id, message source and personalised message in shared preferences
                    SharedPreferences.Editor editor = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).edit();
                    editor.putInt("quote_id", quoteId);
                    editor.putInt("message_source", messageSourceId);
                    editor.putString("message_personalised", messagePersonlised);
                    editor.apply();
                }
            }
        });

        imageViewSetting.setOnClickListener(view -> {
            showSettingDialog();
        });
        imageViewInstruction.setOnClickListener(view -> {
            showInstructionDialog();
        });
        // A new popup anchored to the icon is built on every tap.
        imageViewMore.setOnClickListener(view -> {
            //open popUp menu
            PopupMenu popupMenu = new PopupMenu(this, imageViewMore);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());


            popupMenu.setOnMenuItemClickListener(item -> {

                // Items are told apart by comparing each title with a string resource, so the menu
                // entries must use these same strings.
                if (item.getTitle().toString().equals(getString(R.string.feedback))) {
                    //menu for case 1
                    try {
                        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and
                        // the subject and body are URI-encoded so spaces survive. If no app
                        // handles it, startActivity throws and the error is only logged.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + Uri.encode("feedback@reminder.example") +
                                "?subject=" + Uri.encode("Feedback for Mindful Minute - The Reminder") +
                                "&body=" + Uri.encode("Type your feedback here")));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.d("reminder log", "feedback: " + e.getMessage());
                    }
                }

                if (item.getTitle().toString().equals(getString(R.string.share_this_app))) {
                    //menu for case 2
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = "Mindful Minutes - The Reminder";
                    String shareSub = "MY Application";
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    // The store link is built from the package name, so it follows the installed
                    // application id.
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody + " " + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    try {
                        // The chooser lets the user pick any app that accepts plain text. Any
                        // failure is shown as a toast with the exception message.
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                if (item.getTitle().toString().equals(getString(R.string.rate_this_app))) {
                    //menu for case 3

                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(intent);
                }
                if (item.getTitle().toString().equals(getString(R.string.about_this_app))) {
                    //menu for case 4

                    showAboutThisAppDialog();
                }
                // Returning false reports the click as not consumed.
                return false;
            });
            popupMenu.show();

        });
        // Checking schedules the alarm unless onResume found it already on; unchecking cancels it
        // and clears that flag. Both paths save the new state, which onResume uses to restore the
        // toggle.
        toggleButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if (isChecked) {
                if (!isRequestAlreadyRunning) {
                    setRepeatingAlarmWithAlarmManager(getApplicationContext());
                }
            } else {
                cancelAlarm();
                isRequestAlreadyRunning = false;
            }
            SharedPreferences.Editor editor = getSharedPreferences("toggle_button_status_sharedPreference", MODE_PRIVATE).edit();
            editor.putBoolean("is_checked", isChecked);
            editor.apply();
        });
        // Picking a start time always begins with the date dialog, which then opens the time
        // dialog.
        setTime.setOnClickListener(view -> openDateSelectorDialog());
        setInterval.setOnClickListener(view -> {
            openSetIntervalDialog();
        });
        setSound.setOnClickListener(view -> {

            Intent intent = new Intent(getApplicationContext(), SoundActivity.class);
            activityResultLauncherForSound.launch(intent);
        });
        // Runs when the user returns from the exact-alarm settings screen; it checks the grant
        // again and reports the outcome. The lambda uses the AlarmManager fetched at the top of
        // onCreate.
        alarmPermissionActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (alarmManager.canScheduleExactAlarms()) {
                            Toast.makeText(this, "Permission Allowed!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * The arrows edit the interval fields in place, so values change before OK is pressed. The
     * dialog cannot be cancelled, so OK is the only way to close it, and OK refuses 0:00.
     */
    private void openSetIntervalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.set_interval_dialog_layout, null);
        builder.setView(view);
        //setting dialog items in cast
        ImageView h_up = view.findViewById(R.id.minut_up);
        ImageView h_down = view.findViewById(R.id.minut_down);
        ImageView m_up = view.findViewById(R.id.sec_up);
        ImageView m_down = view.findViewById(R.id.sec_down);
        TextView h = view.findViewById(R.id.idSetTimeM);
        TextView m = view.findViewById(R.id.idSetTimeS);

        Button ok = view.findViewById(R.id.buttonOK);

        //initialising interval
        h.setText("" + hourInterval);
        m.setText("" + minuteInterval);

        //open dialog
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        h_up.setOnClickListener(view12 -> {
            // The check allows one step past 23, so the hour part tops out at 24.
            if (hourInterval <= 23)
                hourInterval++;

            h.setText("" + hourInterval);
        });
        h_down.setOnClickListener(view1 -> {
            if (hourInterval > 0)
                hourInterval--;
            h.setText("" + hourInterval);
        });
        // Minutes cycle: one more than 60 gives 61, which is reset to 0, so the range is 0 to 60
        // inclusive.
        m_up.setOnClickListener(view13 -> {
            if (minuteInterval < 61)
                minuteInterval++;
            if (minuteInterval > 60)
                minuteInterval = 0;
            m.setText("" + minuteInterval);
        });
        m_down.setOnClickListener(view14 -> {
            // Going down from 0 gives -1, which wraps to 60.
            if (minuteInterval >= 0)
                minuteInterval--;
            if (minuteInterval < 0)
                minuteInterval = 60;
            m.setText("" + minuteInterval);
        });
        ok.setOnClickListener(view15 -> {
            // A zero interval is refused here. setRepeatingAlarmWithAlarmManager would otherwise
            // turn it into one minute.
            if (hourInterval == 0 && minuteInterval == 0) {
                Toast.makeText(this, "Invalid interval 00:00(Hour:Minute).", Toast.LENGTH_SHORT).show();
            } else {
                // Pads single-digit minutes, so 1 and 5 shows as 1:05.
                if (minuteInterval < 10)
                    interval.setText(hourInterval + ":0" + minuteInterval);
                else
                    interval.setText(hourInterval + ":" + minuteInterval);
                //saving time and interval in shared preferences file
                SharedPreferences.Editor editor = getSharedPreferences("interval_sharedPreference", MODE_PRIVATE).edit();
                editor.putInt("hour_interval", hourInterval);
                editor.putInt("minute_interval", minuteInterval);
                editor.apply();
                dialog.dismiss();//closing the dialog
            }


        });

    }

    /**
     * First of two chained dialogs: OK here records the date in the fields and opens the time
     * dialog, which saves the full start. This dialog can be cancelled, which leaves the fields as
     * they were.
     */
    private void openDateSelectorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.date_selector_dialog_layout, null);
        builder.setView(view);
        //setting dialog items in cast

        DatePicker datePicker = view.findViewById(R.id.datePicker);

        Button okButton = view.findViewById(R.id.buttonOK);


        //open dialog
        AlertDialog dialog = builder.create();
        dialog.show();


        okButton.setOnClickListener(view16 -> {

            yearTime = datePicker.getYear();
            monthTime = datePicker.getMonth();
            dayTime = datePicker.getDayOfMonth();

            // DatePicker months are zero-based, so 0 maps to Jan and 11 to Dec, covering every
            // value it returns.
            switch (monthTime) {
                case 0 -> monthName = "Jan";
                case 1 -> monthName = "Feb";
                case 2 -> monthName = "Mar";
                case 3 -> monthName = "Apr";
                case 4 -> monthName = "May";
                case 5 -> monthName = "Jun";
                case 6 -> monthName = "Jul";
                case 7 -> monthName = "Aug";
                case 8 -> monthName = "Sep";
                case 9 -> monthName = "Oct";
                case 10 -> monthName = "Nov";
                case 11 -> monthName = "Dec";
            }
            dialog.dismiss();
            openTimeSelectorDialog();
        });

    }


    /**
     * Reads a 24-hour value from TimePicker.getHour, builds the label from day, month and time,
     * and saves the start. If this dialog is dismissed without OK, a newly picked date stays only
     * in the fields until onResume reloads the saved start.
     */
    private void openTimeSelectorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.time_selector_dialog_layout, null);
        builder.setView(view);
        //setting dialog items in cast

        TimePicker timePicker = view.findViewById(R.id.timePicker);

        Button ok = view.findViewById(R.id.buttonOK);


        //open dialog
        AlertDialog dialog = builder.create();
        dialog.show();


        ok.setOnClickListener(view17 -> {
            hourTime = timePicker.getHour();
            minuteTime = timePicker.getMinute();

            String localTime = dayTime + " " + monthName + " " + hourTime + ":" + minuteTime;

            // Example: day 5, Mar, hour 9 and minute 7 give 5 Mar 9:07.
            if (minuteTime < 10)
                localTime = dayTime + " " + monthName + " " + hourTime + ":0" + minuteTime;
            //set local time in time text view
            time.setText(localTime);

            // The picked start is saved at once, so onResume reloads it after the sound or
            // message screen, before the reminder is turned on.
            SharedPreferences.Editor editor = getSharedPreferences("interval_sharedPreference", MODE_PRIVATE).edit();
            putStart(editor);
            editor.apply();

            dialog.dismiss();
        });

    }


    // Set the alarm here.
    @SuppressLint("ShortAlarm")
    public void setRepeatingAlarmWithAlarmManager(Context context) {


        // Schedules a single alarm, not a repeating one: the interval only travels to
        // AlarmReceiver as an extra and is saved for later. The context argument is used only for
        // the toasts; the PendingIntent and the preferences use the activity itself.
        Calendar calendar = Calendar.getInstance();


        // yearTime, monthTime and dayTime are set by the date dialog and reloaded from the saved
        // start in onResume. With no start picked or saved the time falls in the past and the
        // alarm fires one second from now.
        calendar.set(Calendar.YEAR, yearTime);
        calendar.set(Calendar.MONTH, monthTime);
        calendar.set(Calendar.DAY_OF_MONTH, dayTime);
        calendar.set(Calendar.HOUR_OF_DAY, hourTime);
        calendar.set(Calendar.MINUTE, minuteTime);
        // Seconds are zeroed, but milliseconds keep the value from getInstance, so the trigger can
        // fall up to a second after the minute.
        calendar.set(Calendar.SECOND, 0);


        //saving in shared pref alarm count

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("sp_alarm_count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Resets the count in sp_alarm_count to 0 on each start. apply updates the in-memory
        // values at once, so the read just below already returns 0.
        editor.putInt("alarm_count", 0);
        editor.apply();

        Log.d("reminderlog", "alarm count" + sharedPreferences.getInt("alarm_count", 111));


        Log.d("reminderlog", "setRepeatingAlarmWithAlarmManager: started");


        long alarmIntervalMillis;

        // Minutes come first, then milliseconds, using long arithmetic. For example, 1 h 30 min
        // gives 90, then 5,400,000 ms. A zero result falls back to one minute.
        alarmIntervalMillis = hourInterval * 60L + minuteInterval;
        alarmIntervalMillis = alarmIntervalMillis * 60 * 1000;
        if (alarmIntervalMillis == 0)
            alarmIntervalMillis = 1000 * 60;
        Log.d("reminderlog", "setRepeatingAlarmWithAlarmManager started. interval:" + (alarmIntervalMillis / 1000));

        // setting up alarm manager
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        //creating pending intent
        Intent receiverIntent = new Intent(this, AlarmReceiver.class);
        // Every setting the receiver uses rides on this intent, so later changes reach it only
        // when the alarm is scheduled again.
        receiverIntent.putExtra("interval", alarmIntervalMillis);
        receiverIntent.putExtra("sound_id", soundId);
        receiverIntent.putExtra("quote_id", quoteId);
        receiverIntent.putExtra("message_source", messageSourceId);
        receiverIntent.putExtra("message_personalised", messagePersonlised);

        receiverIntent.putExtra("mute_when_silent", muteWhenSilent);
        receiverIntent.putExtra("mute_when_flight", muteWhenFlight);
        receiverIntent.putExtra("mute_when_time", muteWhenTime);
        receiverIntent.putExtra("toast_disabled", isToastDisabled);

        receiverIntent.putExtra("hh_1", hh1);
        receiverIntent.putExtra("hh_2", hh2);

        // cancelAlarm rebuilds a PendingIntent with the same action, target class and request code
        // 0. Extras are not compared when PendingIntents are matched, so that rebuilt intent needs
        // none.
        receiverIntent.setAction("MY_ALARM_ACTION");


        // Apps targeting API 31 or later must state mutability; immutable is enough, since the
        // system only delivers this intent.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(this, 0, receiverIntent, PendingIntent.FLAG_IMMUTABLE);


        //start alarm
        if (calendar.getTimeInMillis() >= System.currentTimeMillis()) {

            // Ensure a future time
            try {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), null), mAlarmSender);

                Toast.makeText(context, "Reminder Set for " + hourTime + ":" + minuteTime, Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 30000L, mAlarmSender);
            }


        } else {
            // For a past start, including no start at all, the alarm fires about a second from now
            // with the same fallback, and the label shows the current clock time.
            try {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 1000, null), mAlarmSender);
                Log.d(TAG, "setRepeatingAlarmWithAlarmManager: exact alarm");
            } catch (Exception exception) {
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, 30000L, mAlarmSender);
                Log.d(TAG, "setRepeatingAlarmWithAlarmManager: window alarm");
            }
            Toast.makeText(context, "Reminder Set for now.", Toast.LENGTH_SHORT).show();

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(System.currentTimeMillis());
            // Same padding as elsewhere, so hour 14 and minute 3 show as 14:03.
            String localTime = calendar1.get(Calendar.HOUR_OF_DAY) + ":" + calendar1.get(Calendar.MINUTE);
            if (calendar1.get(Calendar.MINUTE) < 10)
                localTime = calendar1.get(Calendar.HOUR_OF_DAY) + ":0" + calendar1.get(Calendar.MINUTE);
            //set local time in time text view
            time.setText(localTime);
        }


        //saving time and interval in shared preferences file
        SharedPreferences sharedPreferences2 = getSharedPreferences("interval_sharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        editor2.putLong("interval", alarmIntervalMillis);
        // initial_trigger_time holds the picked time even when the alarm was set for now, so it
        // can lie in the past.
        editor2.putLong("initial_trigger_time", calendar.getTimeInMillis());
        // Saving the start again keeps the stored start equal to the one just scheduled.
        putStart(editor2);

        editor2.apply();
    }


    // Puts the picked start under the keys that onResume reads back.
    private void putStart(SharedPreferences.Editor editor) {
        // Only stages the values; the caller must apply the editor afterwards.
        editor.putInt("hour_time", hourTime);
        editor.putInt("minute_time", minuteTime);
        editor.putInt("year_time", yearTime);
        editor.putInt("month_time", monthTime);
        editor.putString("month_name", monthName);
        editor.putInt("day_time", dayTime);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This must run before setChecked. The toggle listener fires only when the checked state
        // changes, and it reads this flag to decide whether to schedule.
        isRequestAlreadyRunning = getSharedPreferences("toggle_button_status_sharedPreference", MODE_PRIVATE).getBoolean("is_checked", false);
        toggleButton.setChecked(isRequestAlreadyRunning);

        //loading time and interval from shared preferences file
        SharedPreferences sharedPreferences = getSharedPreferences("interval_sharedPreference", MODE_PRIVATE);
        hourInterval = sharedPreferences.getInt("hour_interval", 0);
        // These defaults give an interval of 0:01 when nothing was saved.
        minuteInterval = sharedPreferences.getInt("minute_interval", 1);

        //showing interval value
        String localInterval = hourInterval + ":" + minuteInterval;
        if (minuteInterval < 10)
            localInterval = hourInterval + ":0" + minuteInterval;
        interval.setText(localInterval);


        //show sound name
        soundId = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getInt("sound_id", 1);
        soundName = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getString("sound_name", "Short Beep");
        sound.setText(soundName);

        //load local time
        int hTime = sharedPreferences.getInt("hour_time", 0);
        int mTime = sharedPreferences.getInt("minute_time", 0);
        // -1 marks a start that was never saved, since a real month is 0 to 11.
        int m_Time = sharedPreferences.getInt("month_time", -1);
        int d_Time = sharedPreferences.getInt("day_time", 0);
        // The saved start goes back into the fields that setRepeatingAlarmWithAlarmManager uses.
        hourTime = hTime;
        minuteTime = mTime;
        monthTime = m_Time;
        dayTime = d_Time;
        yearTime = sharedPreferences.getInt("year_time", 0);

        monthName = sharedPreferences.getString("month_name", "");


        // Builds the same day, month and time label as the time dialog.
        String localTime = d_Time + " " + monthName + " " + hTime + ":" + mTime;
        if (mTime < 10)
            localTime = d_Time + " " + monthName + " " + hTime + ":0" + mTime;
        //set local time in time text view
        time.setText(localTime);
        // A start that was never saved (day 0 or the -1 month default) shows the current clock
        // time instead.
        if (d_Time == 0 || m_Time < 0) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(System.currentTimeMillis());
            localTime = calendar1.get(Calendar.HOUR_OF_DAY) + ":" + calendar1.get(Calendar.MINUTE);
            if (calendar1.get(Calendar.MINUTE) < 10)
                localTime = calendar1.get(Calendar.HOUR_OF_DAY) + ":0" + calendar1.get(Calendar.MINUTE);
            //set local time in time text view
            time.setText(localTime);
        }

        // Loaded here rather than in onCreate, so both the settings dialog and the next schedule
        // see the stored values.
        hh1 = getSharedPreferences("sp_check_box", MODE_PRIVATE).getInt("hh_1", 21);
        hh2 = getSharedPreferences("sp_check_box", MODE_PRIVATE).getInt("hh_2", 7);

        //for messages

        messageSourceId = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getInt("message_source", 2);
        quoteId = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getInt("quote_id", 15);
        messagePersonlised = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getString("message_personalised", "Be present,this moment.");

    }


    /**
     * Rebuilds a PendingIntent matching the scheduled one, cancels the alarm with it, then cancels
     * the PendingIntent itself. Also removes any notification with id 0 from this app, and always
     * shows a toast, even when nothing was scheduled.
     */
    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent1 = new Intent(this, AlarmReceiver.class);
        intent1.setAction("MY_ALARM_ACTION");
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(mAlarmSender);
        mAlarmSender.cancel();
        //cancel notification
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(0);
        Toast.makeText(this, "Reminder canceled!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens the quote screen, whose result is handled by the launcher registered in onCreate. The
     * View parameter is the form used by click handlers set in a layout.
     */
    public void openQuotes(View view) {

        Intent intent = new Intent(this, QuotesActivity.class);
        activityResultLauncherForQuotes.launch(intent);
    }


    /**
     * Explains the exact-alarm need. On API 31 and later, OK opens the system request, and the
     * dialog closes in every case. It cannot be dismissed any other way.
     */
    public void showAlarmReminderDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        View v =
                getLayoutInflater().inflate(R.layout.alarm_and_reminder_dialog, null);
        builder.setView(v);

        Button ok_btn = v.findViewById(R.id.button_ok);
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        ok_btn.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                checkAndRequestAlarmAndReminderPermission();
            }
            alert.dismiss();
        });

    }

    /**
     * Checkbox and hour changes write the fields at once, before OK. OK stores them only when the
     * two hours differ; otherwise it shows a toast, and because the dialog is not cancelable it
     * stays open until one hour is changed.
     */
    public void showSettingDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        View v =
                getLayoutInflater().inflate(R.layout.setting_dialog, null);
        builder.setView(v);

        Button ok_btn = v.findViewById(R.id.buttonOk);

        CheckBox chBSilent = v.findViewById(R.id.checkeBoxSilent);
        CheckBox chBFlight = v.findViewById(R.id.checkBoxFlightMode);
        CheckBox chBTime = v.findViewById(R.id.checkBoxTime);
        CheckBox chBToast = v.findViewById(R.id.checkBoxToast);
        TextView hh_1 = v.findViewById(R.id.textViewHH1);
        TextView hh_2 = v.findViewById(R.id.textViewHH2);
        ImageView up_1 = v.findViewById(R.id.imageViewHH1Up);
        ImageView down_1 = v.findViewById(R.id.imageViewHH1Down);
        ImageView up_2 = v.findViewById(R.id.imageViewHH2Up);
        ImageView down_2 = v.findViewById(R.id.imageViewHH2Down);

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        chBSilent.setChecked(muteWhenSilent);
        chBFlight.setChecked(muteWhenFlight);
        chBTime.setChecked(muteWhenTime);
        chBToast.setChecked(isToastDisabled);

        chBSilent.setOnCheckedChangeListener((compoundButton, b) -> {
            muteWhenSilent = b;
        });

        chBFlight.setOnCheckedChangeListener((compoundButton, b) -> {
            muteWhenFlight = b;
        });

        chBTime.setOnCheckedChangeListener((compoundButton, b) -> {
            muteWhenTime = b;
        });

        chBToast.setOnCheckedChangeListener((compoundButton, b) -> {
            isToastDisabled = b;
        });

        // Hours below 10 get a leading zero, so 7 shows as 07 HH.
        hh_1.setText(hh1 + " HH");
        if (hh1 < 10)
            hh_1.setText("0" + hh1 + " HH");

        hh_2.setText(hh2 + " HH");
        if (hh2 < 10)
            hh_2.setText("0" + hh2 + " HH");

        up_1.setOnClickListener(view -> {

            // Each arrow stops at the ends of the 0 to 23 range instead of wrapping.
            if (hh1 < 23) {
                hh1++;
                String hh_1_text = hh1 + " HH";
                if (hh1 < 10)
                    hh_1_text = "0" + hh1 + " HH";

                hh_1.setText(hh_1_text);
            }
        });
        down_1.setOnClickListener(view -> {

            if (hh1 > 00) {
                hh1--;
                String hh_1_text = hh1 + " HH";
                if (hh1 < 10)
                    hh_1_text = "0" + hh1 + " HH";
                hh_1.setText(hh_1_text);
            }
        });

        up_2.setOnClickListener(view -> {

            if (hh2 < 23) {
                hh2++;
                String hh_2_text = hh2 + " HH";
                if (hh2 < 10)
                    hh_2_text = "0" + hh2 + " HH";
                hh_2.setText(hh_2_text);
            }
        });
        down_2.setOnClickListener(view -> {

            if (hh2 > 00) {
                hh2--;
                String hh_2_text = hh2 + " HH";
                if (hh2 < 10)
                    hh_2_text = "0" + hh2 + " HH";
                hh_2.setText(hh_2_text);
            }
        });

        ok_btn.setOnClickListener(view -> {
            if (hh1 != hh2) {
                SharedPreferences.Editor editor = getSharedPreferences("sp_check_box", MODE_PRIVATE).edit();
                editor.putBoolean("mute_when_silent", muteWhenSilent);
                editor.putBoolean("mute_when_flight", muteWhenFlight);
                editor.putBoolean("mute_when_time", muteWhenTime);
                editor.putBoolean("toast_disabled", isToastDisabled);
                editor.putInt("hh_1", hh1);
                editor.putInt("hh_2", hh2);
                editor.apply();

                alert.dismiss();
            } else {
                Toast.makeText(this, "Invalid time range!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Valid only from API 31, where canScheduleExactAlarms exists, so the caller checks the
     * version. Opens the system screen that grants exact alarms, and the result comes back to
     * alarmPermissionActivityLauncher.
     */
    public void checkAndRequestAlarmAndReminderPermission() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!alarmManager.canScheduleExactAlarms()) {

            Log.d("reminderlog", "checkAndRequestAlarmAndReminderPermission: " + alarmPermissionActivityLauncher);
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            alarmPermissionActivityLauncher.launch(intent);
        }
    }

    /**
     * Performs the same check and request as checkAndRequestAlarmAndReminderPermission, log text
     * included.
     */
    public void onlyCheckAlarmAndReminderPermission() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!alarmManager.canScheduleExactAlarms()) {

            Log.d("reminderlog", "checkAndRequestAlarmAndReminderPermission: " + alarmPermissionActivityLauncher);
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            alarmPermissionActivityLauncher.launch(intent);
        }
    }

    /**
     * Shows the about dialog, which can be closed only with its OK button.
     */
    public void showAboutThisAppDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this);
        View v =
                getLayoutInflater().inflate(R.layout.about_app_dialog, null);
        builder.setView(v);

        Button ok_btn = v.findViewById(R.id.button_ok);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        ok_btn.setOnClickListener(view -> {

            alert.dismiss();
        });

    }

    /**
     * Shows the instruction dialog, which can be closed only with its OK button.
     */
    public void showInstructionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this);
        View v =
                getLayoutInflater().inflate(R.layout.instruction_dialog, null);
        builder.setView(v);

        Button ok_btn = v.findViewById(R.id.button_ok);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        ok_btn.setOnClickListener(view -> {

            alert.dismiss();
        });

    }

}
