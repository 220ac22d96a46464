package com.zalvodex.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the sounds that AlarmService plays. Tapping one hands its id and name back to
 * HomeActivity through setResult, under the extras "sound_i_d" and "sound_name".
 */
public class SoundActivity extends AppCompatActivity {

    // The button at index i selects sound id i + 1, the id AlarmService maps to its clip.
    private static final int[] BUTTON_IDS = {
            R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10,
            R.id.button11, R.id.button12, R.id.button13, R.id.button14, R.id.button15,
            R.id.button16, R.id.button17, R.id.button18, R.id.button19, R.id.button20};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            int soundId = i + 1;
            Button button = findViewById(BUTTON_IDS[i]);
            button.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("sound_i_d", soundId);
                intent.putExtra("sound_name", button.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            });
        }
    }
}
