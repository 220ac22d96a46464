/*
 * Drives HomeActivity under Robolectric and checks what it shows, saves, toasts and schedules:
 * settings it loads at start, the sound chosen in SoundActivity, the exact-alarm permission round
 * trip, the start date and time, the interval and quiet-hour dialogs, and the more menu. Each test
 * builds its own activity with setup(), which takes it through create, start and resume so its
 * views exist before any click. Dialogs are reached with ShadowDialog.getLatestDialog, so each
 * lookup has to follow the click that opened that dialog. Other screens are not run for real: the
 * started intent is read from the shadow and an answer is handed back with receiveResult.
 */
package com.zalvodex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The year after the current one, so every picked start date lies in the future whatever day
     * the suite runs.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /**
     * Lets every test schedule exact alarms; the permission test turns this off before it builds
     * HomeActivity, so that the dialog shown at start appears.
     */
    @Before
    public void allowExactAlarms() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * Sets the start in two steps: the start button opens a date dialog, and that dialog's OK
     * opens a time dialog. month takes Calendar's zero-based constants, as DatePicker.updateDate
     * does, and hour runs 0 to 23.
     */
    private static void pickStart(HomeActivity home, int year, int month, int day, int hour, int minute) {
        home.findViewById(R.id.buttonSetTime).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
        dateDialog.findViewById(R.id.buttonOK).performClick();
        // Only after the date dialog's OK is the latest dialog the time dialog, so this lookup
        // cannot move above that click.
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        ((TimePicker) timeDialog.findViewById(R.id.timePicker)).setHour(hour);
        ((TimePicker) timeDialog.findViewById(R.id.timePicker)).setMinute(minute);
        timeDialog.findViewById(R.id.buttonOK).performClick();
    }

    /**
     * Returns a view's current text, which is how the tests read what the home screen displays.
     */
    private String shown(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSavedIntervalSoundAndToggle() {
        // Writes the files and keys HomeActivity reads at start; commit() writes at once, so the
        // values are in place before the activity is built below.
        context.getSharedPreferences("interval_sharedPreference", Context.MODE_PRIVATE).edit()
                .putInt("hour_interval", 1).putInt("minute_interval", 5).commit();
        context.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).edit()
                .putString("sound_name", "Swoosh").commit();
        context.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_checked", true).commit();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // One hour and five minutes reads "1:05": the minutes are padded to two digits and the
        // hours are not.
        assertEquals("1:05", shown(home, R.id.textViewInterval));
        assertEquals("Swoosh", shown(home, R.id.textViewSound));
        assertTrue(((ToggleButton) home.findViewById(R.id.toggleButton)).isChecked());
    }

    @Test
    public void chosenSoundComesBackToHomeWhichSavesAndShowsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The sound button starts SoundActivity for a result; the test takes that request and
        // launches nothing itself.
        home.findViewById(R.id.buttonSetSound).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SoundActivity.class.getName(), request.intent.getComponent().getClassName());

        // The picker is built from the request's own intent, so it runs as the screen that request
        // opened.
        SoundActivity picker = Robolectric.buildActivity(SoundActivity.class, request.intent).setup().get();
        // button11 is the eleventh entry, so SoundActivity returns sound id 11 with the button's
        // text as the name.
        picker.findViewById(R.id.button11).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Handing the result back under the same request intent sends it to HomeActivity's result
        // handling, as if the picker had returned.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);

        assertEquals("Swoosh", shown(home, R.id.textViewSound));
        // Defaults of 0 and "" make the asserts fail if HomeActivity did not write the id or the
        // name.
        assertEquals(11, context.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).getInt("sound_id", 0));
        assertEquals("Swoosh", context.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).getString("sound_name", ""));
    }

    @Test
    public void exactAlarmPermissionIsAskedForAtStartAndItsResultToasted() {
        // With exact alarms refused, HomeActivity shows a dialog as soon as it starts.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Its OK closes the dialog and opens the system screen for granting exact alarms.
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, request.intent.getAction());

        // Both answers are RESULT_CANCELED, yet the toasts differ: "Permission denied!" while
        // alarms are still refused, then "Permission Allowed!" once the shadow grants them. The
        // toast follows the permission state, not the result code.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied!", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Permission Allowed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startIsPickedWithTheDateThenTheTimeDialog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pickStart(home, nextYear, Calendar.MARCH, 5, 9, 7);
        // March 5 at 9:07 shows as "5 Mar 9:07": the day is unpadded, the month short, the minutes
        // padded, and the year is left out.
        assertEquals("5 Mar 9:07", shown(home, R.id.textViewTime));
    }

    @Test
    public void savedStartSurvivesRecreationAndTimesTheAlarm() {
        // The controller is kept so that this same activity can be paused, restarted and
        // recreated.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        pickStart(controller.get(), nextYear, Calendar.MARCH, 5, 9, 0);
        controller.get().findViewById(R.id.buttonSetSound).performClick();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        SoundActivity picker = Robolectric.buildActivity(SoundActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.button2).performClick();
        // Opening the picker pauses and stops home; it restarts and gets the result before it
        // resumes, as on a device. The chosen start has to survive that trip.
        controller.pause().stop().restart();
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.resume();
        assertEquals("5 Mar 9:00", shown(controller.get(), R.id.textViewTime));

        // recreate() destroys and rebuilds the activity, so the start shown afterwards has to come
        // from what HomeActivity kept, not from its old views.
        controller.recreate();
        HomeActivity home = controller.get();
        assertEquals("5 Mar 9:00", shown(home, R.id.textViewTime));
        ((ToggleButton) home.findViewById(R.id.toggleButton)).performClick();

        Calendar start = Calendar.getInstance();
        start.set(nextYear, Calendar.MARCH, 5, 9, 0, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Clicking the toggle scheduled the alarm; peek reads it without taking it off the
        // shadow's list.
        long trigger = shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs();
        assertEquals(start.getTimeInMillis() / 1000, trigger / 1000);
        // Picking the start also saved its hour, 9, as hour_time; the default of -1 tells a
        // missing value apart from a saved 0.
        assertEquals(9, context.getSharedPreferences("interval_sharedPreference", Context.MODE_PRIVATE).getInt("hour_time", -1));
    }

    @Test
    public void intervalDialogRefusesZeroThenSavesAndShowsHoursAndMinutes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.buttonSetInterval).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After one sec_down the dialog holds 00:00, and OK turns that down with a toast and
        // leaves the dialog open.
        dialog.findViewById(R.id.sec_down).performClick();
        dialog.findViewById(R.id.buttonOK).performClick();
        assertEquals("Invalid interval 00:00(Hour:Minute).", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Two minut_up clicks raise the first field to 2 and one sec_up raises the second to 1. OK
        // then saves hour_interval 2 and the home screen shows "2:01".
        dialog.findViewById(R.id.minut_up).performClick();
        dialog.findViewById(R.id.minut_up).performClick();
        dialog.findViewById(R.id.sec_up).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.idSetTimeM)).getText().toString());
        dialog.findViewById(R.id.buttonOK).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2:01", shown(home, R.id.textViewInterval));
        assertEquals(2, context.getSharedPreferences("interval_sharedPreference", Context.MODE_PRIVATE).getInt("hour_interval", 0));
    }

    @Test
    public void settingsRefuseEqualQuietHoursThenSaveTheMuteRules() {
        // Quiet hours start saved as hh_1 8 and hh_2 7, so the dialog opens with those values.
        context.getSharedPreferences("sp_check_box", Context.MODE_PRIVATE).edit().putInt("hh_1", 8).putInt("hh_2", 7).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.imageViewSetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkeBoxSilent)).setChecked(true);
        // Raising hh_2 to 8 makes it equal to hh_1, and OK refuses the range with a toast while
        // the dialog stays open.
        dialog.findViewById(R.id.imageViewHH2Up).performClick();
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("Invalid time range!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Raising hh_1 to 9 gives the range 9 to 8, which is accepted: a start later than the end
        // counts as a valid range that wraps past midnight.
        dialog.findViewById(R.id.imageViewHH1Up).performClick();
        assertEquals("09 HH", ((TextView) dialog.findViewById(R.id.textViewHH1)).getText().toString());
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
        // The silent box checked above is saved as mute_when_silent, together with both hours.
        assertTrue(context.getSharedPreferences("sp_check_box", Context.MODE_PRIVATE).getBoolean("mute_when_silent", false));
        assertEquals(9, context.getSharedPreferences("sp_check_box", Context.MODE_PRIVATE).getInt("hh_1", 0));
        assertEquals(8, context.getSharedPreferences("sp_check_box", Context.MODE_PRIVATE).getInt("hh_2", 0));
    }

    @Test
    public void instructionsOpenAndCloseWithOk() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The instructions image opens a dialog that its OK button closes.
        home.findViewById(R.id.imageViewInstruction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreMenuSendsFeedbackSharesRatesAndShowsAbout() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.imageViewMore).performClick();
        // The popup's listener is taken from the shadow and called directly with each item instead
        // of clicking rows.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        // Feedback starts an ACTION_SENDTO with a mailto address.
        listener.onMenuItemClick(menu.findItem(R.id.feedback));
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // Share goes through a chooser; rate us starts an ACTION_VIEW.
        listener.onMenuItemClick(menu.findItem(R.id.share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        listener.onMenuItemClick(menu.findItem(R.id.rateUs));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        listener.onMenuItemClick(menu.findItem(R.id.aboutThisApp));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.button_ok).performClick();
        assertFalse(about.isShowing());

        // A title equal to the menu's string but held in another object still picks its entry.
        MenuItem aboutAgain = menu.findItem(R.id.aboutThisApp)
                .setTitle(new String(home.getString(R.string.about_this_app)));
        // If the listener compared titles by reference, no dialog would open, and the latest
        // dialog would still be the closed about dialog, failing the assert.
        listener.onMenuItemClick(aboutAgain);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
