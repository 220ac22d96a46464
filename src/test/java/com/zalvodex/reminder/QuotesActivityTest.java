/*
 * Checks that each of QuotesActivity's three message choices goes back to HomeActivity and is
 * saved in SP_Sound_Data. Before each test the home screen is built, its "Set message" button
 * clicked and the start request kept. Each test builds QuotesActivity from that request's intent
 * and picks a choice. returnToHome then hands the picker's result back to home, and the saved
 * values are read straight from the preference file.
 */
package com.zalvodex.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {

    /**
     * The same file HomeActivity writes; opening it on the test application means it sees those
     * writes.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("SP_Sound_Data", Context.MODE_PRIVATE);
    private HomeActivity home;
    private ShadowActivity.IntentForResult request;

    /** Opens QuotesActivity through the home screen's "openQuotes" button. */
    @Before
    public void openQuotesFromHome() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its visible text, not by an id; the first view with that text is
        // clicked.
        home.getWindow().getDecorView().findViewsWithText(found, "Set message", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QuotesActivity.class.getName(), request.intent.getComponent().getClassName());
    }

    /**
     * Checks that the picker finished with RESULT_OK before its intent goes to home, whose result
     * handling does the saving.
     */
    private void returnToHome(QuotesActivity quotes) {
        assertTrue(quotes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quotes).getResultCode());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(quotes).getResultIntent());
    }

    @Test
    public void personalisedMessageIsSavedByHome() {
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, request.intent).setup().get();
        quotes.findViewById(R.id.buttonQuote1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextTextMessage)).setText("Breathe in");
        dialog.findViewById(R.id.buttonOK).performClick();
        returnToHome(quotes);

        // The personal text is saved as message_source 1 together with the typed message.
        assertEquals(1, saved.getInt("message_source", 0));
        assertEquals("Breathe in", saved.getString("message_personalised", null));
    }

    @Test
    public void randomQuotesAreSavedByHome() {
        // Saving source 1 first means the 2 read afterwards can only come from this pick.
        saved.edit().putInt("message_source", 1).commit();
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, request.intent).setup().get();
        quotes.findViewById(R.id.buttonQuote2).performClick();
        returnToHome(quotes);

        assertEquals(2, saved.getInt("message_source", 0));
    }

    @Test
    public void quoteTappedInTheListOfTwentyFiveIsSavedByHome() {
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, request.intent).setup().get();
        RecyclerView list = quotes.findViewById(R.id.idRV);
        // The quote list stays invisible until the third choice is tapped.
        assertEquals(View.INVISIBLE, list.getVisibility());
        quotes.findViewById(R.id.buttonQuote3).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Idling the main looper lets the RecyclerView lay out its rows, so the holder at position
        // 2 exists.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(25, list.getAdapter().getItemCount());
        // Position 2 is the third quote, with serial "3." and text quotes_3. Tapping it saves
        // quote_id 2, so the saved id is the zero-based position while the serial and the string
        // name count from one.
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("3.", ((TextView) card.findViewById(R.id.idSerialTV)).getText().toString());
        assertEquals(quotes.getString(R.string.quotes_3), ((TextView) card.findViewById(R.id.idListTV)).getText().toString());
        card.performClick();
        returnToHome(quotes);

        assertEquals(3, saved.getInt("message_source", 0));
        assertEquals(2, saved.getInt("quote_id", -1));
    }
}
