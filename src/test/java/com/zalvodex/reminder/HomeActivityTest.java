package com.zalvodex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheSavedIntervalSoundAndToggle() {
        context.getSharedPreferences("interval_sharedPreference", Context.MODE_PRIVATE).edit()
                .putInt("hour_interval", 1).putInt("minute_interval", 5).commit();
        context.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).edit()
                .putString("sound_name", "Swoosh").commit();
        context.getSharedPreferences("toggle_button_status_sharedPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_checked", true).commit();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("1:05", ((TextView) home.findViewById(R.id.textViewInterval)).getText().toString());
        assertEquals("Swoosh", ((TextView) home.findViewById(R.id.textViewSound)).getText().toString());
        assertTrue(((ToggleButton) home.findViewById(R.id.toggleButton)).isChecked());
    }

    @Test
    public void chosenSoundComesBackToHomeWhichSavesAndShowsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.buttonSetSound).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SoundActivity.class.getName(), request.intent.getComponent().getClassName());

        SoundActivity picker = Robolectric.buildActivity(SoundActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.button11).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);

        assertEquals("Swoosh", ((TextView) home.findViewById(R.id.textViewSound)).getText().toString());
        assertEquals(11, context.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).getInt("sound_id", 0));
        assertEquals("Swoosh", context.getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE).getString("sound_name", ""));
    }
}
