package com.zalvodex.reminder;

import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher would, on Robolectric in place of a device, and prints what the
 * home screen shows. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("Start:    " + ((TextView) home.findViewById(R.id.textViewTime)).getText());
        System.out.println("Interval: " + ((TextView) home.findViewById(R.id.textViewInterval)).getText());
        System.out.println("Sound:    " + ((TextView) home.findViewById(R.id.textViewSound)).getText());
        System.out.println("Reminder: " + (((ToggleButton) home.findViewById(R.id.toggleButton)).isChecked() ? "on" : "off"));
    }
}
