/*
 * Lets the user choose where the reminder notification text comes from: a personalised message
 * typed into a dialog, random quotes, or one quote picked from a list of 25. Each choice stores
 * "message_source" (1, 2 or 3) in the "sharedPreference" preferences, returns it to the caller in
 * a RESULT_OK intent, and then finishes the activity. The list is drawn by RVAdapter, which saves
 * the tapped quote itself and then calls onItemClick here to set the result and close.
 */
package com.zalvodex.reminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public class QuotesActivity extends AppCompatActivity implements RVAdapter.OnItemClickListener{
    /**
     * Source picked by the last button: 1 personalised, 2 random quotes, 3 list quote.
     */
    int messageSource;
    SharedPreferences sharedPreferences;
    Button button1, button2, button3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Set Notification Message");
        RecyclerView rv = findViewById(R.id.idRV);
        button1 = findViewById(R.id.buttonQuote1);
        button2 = findViewById(R.id.buttonQuote2);
        button3 = findViewById(R.id.buttonQuote3);
        // Same file and mode that RVAdapter writes to, so "message_source" set here and there
        // lands in one place.
        sharedPreferences = getSharedPreferences("sharedPreference", MODE_PRIVATE);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPersonalisedMessageDialog();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageSource = 2;
                // Random quotes need no more input, so the choice is saved and returned at once.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("message_source", messageSource);
                editor.apply();
                Toast.makeText(getApplicationContext(), "Random Quotes Selected", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("message_source", messageSource);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // This button only shows or hides the quote list; nothing is saved until a row is tapped,
        // which goes through RVAdapter and then onItemClick.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageSource = 3;
                // Any state other than INVISIBLE, including GONE, is switched to INVISIBLE.
                if (rv.getVisibility() == View.INVISIBLE) {
                    rv.setVisibility(View.VISIBLE);
                }
                else{
                    rv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Rows are added in display order, each quote string paired with its serial number 1 to
        // 25, which the adapter prints as, for example, "7.".
        ArrayList<Model_Class> arrayList = new ArrayList<>();
        arrayList.add(new Model_Class(getString(R.string.quotes_1), 1));
        arrayList.add(new Model_Class(getString(R.string.quotes_2), 2));
        arrayList.add(new Model_Class(getString(R.string.quotes_3), 3));
        arrayList.add(new Model_Class(getString(R.string.quotes_4), 4));
        arrayList.add(new Model_Class(getString(R.string.quotes_5), 5));
        arrayList.add(new Model_Class(getString(R.string.quotes_6), 6));
        arrayList.add(new Model_Class(getString(R.string.quotes_7), 7));
        arrayList.add(new Model_Class(getString(R.string.quotes_8), 8));
        arrayList.add(new Model_Class(getString(R.string.quotes_9), 9));
        arrayList.add(new Model_Class(getString(R.string.quotes_10), 10));
        arrayList.add(new Model_Class(getString(R.string.quotes_11), 11));
        arrayList.add(new Model_Class(getString(R.string.quotes_12), 12));
        arrayList.add(new Model_Class(getString(R.string.quotes_13), 13));
        arrayList.add(new Model_Class(getString(R.string.quotes_14), 14));
        arrayList.add(new Model_Class(getString(R.string.quotes_15), 15));
        arrayList.add(new Model_Class(getString(R.string.quotes_16), 16));
        arrayList.add(new Model_Class(getString(R.string.quotes_17), 17));
        arrayList.add(new Model_Class(getString(R.string.quotes_18), 18));
        arrayList.add(new Model_Class(getString(R.string.quotes_19), 19));
        arrayList.add(new Model_Class(getString(R.string.quotes_20), 20));
        arrayList.add(new Model_Class(getString(R.string.quotes_21), 21));
        arrayList.add(new Model_Class(getString(R.string.quotes_22), 22));
        arrayList.add(new Model_Class(getString(R.string.quotes_23), 23));
        arrayList.add(new Model_Class(getString(R.string.quotes_24), 24));
        arrayList.add(new Model_Class(getString(R.string.quotes_25), 25));
        // The adapter uses the application context for its toast and preferences, and this
        // activity as its click listener.
        RVAdapter rvAdapter = new RVAdapter(arrayList, getApplicationContext(), this);
        rv.setAdapter(rvAdapter);
    }

    /**
     * Called by RVAdapter after it has saved the quote. The "quote_id" returned here is the
     * 0-based position, while the saved one is 1-based: tapping the third row returns 2 and stores
     * 3.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("quote_id", position);
        intent.putExtra("message_source", 3);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * The text field is prefilled from the "message_personalised" entry of the "SP_Sound_Data"
     * preferences, or left empty if that entry is absent. Only OK saves the text and source 1 to
     * "sharedPreference" and returns the text in "message_personalised". Closing the dialog any
     * other way saves nothing.
     */
    private void showPersonalisedMessageDialog(){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.custom_message_dialog, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        final EditText editText = dialogView.findViewById(R.id.editTextTextMessage);
        Button ok = dialogView.findViewById(R.id.buttonOK);
        String previous = getSharedPreferences("SP_Sound_Data", MODE_PRIVATE).getString("message_personalised", "");
        editText.setText(previous);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageSource = 1;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("message_source", messageSource);
                editor.putString("customised_message", editText.getText().toString());
                editor.apply();
                Intent intent = new Intent();
                intent.putExtra("message_source", messageSource);
                intent.putExtra("message_personalised", editText.getText().toString());
                setResult(RESULT_OK, intent);
                // The dialog is dismissed before finish so its window is not left attached to the
                // finishing activity.
                dialog.dismiss();
                Toast.makeText(QuotesActivity.this, "Personalised Message Selected", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
