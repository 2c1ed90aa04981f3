/*
 * Opens the settings screen: one level bar per equalizer band, a preset spinner and the
 * sleep-timer switch and minutes field. Every control starts from its stored value and writes back
 * with commit as soon as the user changes it. The Equalizer is attached to the audio session
 * stored as "sessionId", which is 0 when none was saved, and is released in onDestroy. Moving any
 * band bar switches the spinner to its Custom entry, while picking a preset applies it to the
 * Equalizer but leaves the bars where they are.
 */
package com.example.videoplayerjuli.hd_Activities;

import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.prefs.ActivityHelper;
import video.der.videoplayermax.R;

/**
 * The settings the player reads. Equalizer: a preset choice, stored as "position" in
 * equalizerPreference (0 = custom bands, else preset index + 1), and one level bar per band,
 * stored as "seek_N", an offset from the lowest band level. Sleep timer: "switch" and "mTimer"
 * (seconds) in ActivityHelper's preferences.
 */
public class EqualizerActivity extends AppCompatActivity {

    public Equalizer equalizer;
    public SharedPreferences equalizerPreferences;
    public SharedPreferences playerPreferences;
    public Spinner presetSpinner;
    public List<SeekBar> bandBars = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        getSupportActionBar().hide();
        equalizerPreferences = getSharedPreferences("equalizerPreference", MODE_PRIVATE);
        // The player's preferences come from ActivityHelper's shared instance, the same file that
        // holds "sessionId".
        playerPreferences = ActivityHelper.getInstance(this).sharedPrefs;
        equalizer = new Equalizer(0, playerPreferences.getInt("sessionId", 0));

        // A bar's progress is an offset from minLevel: with a range of -1200..1200 the bar runs
        // 0..2400, and a progress of 1800 sets a level of 600.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        LinearLayout bandLayout = findViewById(R.id.bandLayout);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // A final copy of the loop index, so each listener keeps its own band.
            final short bandIndex = band;
            SeekBar bar = new SeekBar(this);
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(equalizerPreferences.getInt("seek_" + band, 1500));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags write; the setProgress calls made while building the bars
                    // don't.
                    if (fromUser) {
                        equalizer.setBandLevel(bandIndex, (short) (progress + minLevel));
                        equalizerPreferences.edit().putInt("seek_" + bandIndex, progress).putInt("position", 0).commit();
                        // Index 0 is Custom, which the spinner listener ignores, so this only
                        // updates the display.
                        presetSpinner.setSelection(0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bandLayout.addView(bar);
            bandBars.add(bar);
        }

        List<String> presets = new ArrayList<>();
        // Custom comes first, so spinner index = preset index + 1.
        presets.add("Custom");
        for (short preset = 0; preset < equalizer.getNumberOfPresets(); preset++) {
            presets.add(equalizer.getPresetName(preset));
        }
        presetSpinner = findViewById(R.id.presetSpinner);
        presetSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, presets));
        presetSpinner.setSelection(equalizerPreferences.getInt("position", 0));
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing Custom changes nothing; the band levels stay as they are.
                if (position > 0) {
                    equalizer.usePreset((short) (position - 1));
                    equalizerPreferences.edit().putInt("position", position).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Switch timerSwitch = findViewById(R.id.timerSwitch);
        timerSwitch.setChecked(playerPreferences.getBoolean("switch", false));
        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                playerPreferences.edit().putBoolean("switch", isChecked).commit();
            }
        });

        EditText timerMinutes = findViewById(R.id.timerMinutes);
        // The stored value is seconds, shown as whole minutes: 150 shows 2.
        timerMinutes.setText(String.valueOf(playerPreferences.getInt("mTimer", 0) / 60));
        timerMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores 0; "5" stores 300 seconds.
                int minutes = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
                playerPreferences.edit().putInt("mTimer", minutes * 60).commit();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the Equalizer's native effect when the screen is destroyed.
        equalizer.release();
    }
}
