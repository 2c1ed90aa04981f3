/*
 * Robolectric tests for the equalizer screen, opened from the main screen's popup menu, and for
 * the player that applies the stored equalizer and sleep-timer settings. The Effect and
 * DeviceEqualizer shadows stand in for the audio effect layer: the equalizer reports 5 bands, 2
 * presets and a -1500..1500 mB range, and the session passed at setup is recorded. setUp resets
 * FakeMediaStore, adds two videos and launches MainActivity. The tests then read results back from
 * the equalizerPreference file and the ActivityHelper preferences.
 */
package com.example.videoplayerjuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Switch;

import com.example.videoplayerjuli.hd_Activities.EqualizerActivity;
import com.example.videoplayerjuli.hd_Activities.MainActivity;
import com.example.videoplayerjuli.hd_Activities.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import app.prefs.ActivityHelper;
import video.der.videoplayermax.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.Effect.class, EqualizerTest.DeviceEqualizer.class})
public class EqualizerTest {

    /** At SDK 35 Robolectric's equalizer records no session, has no presets and a 0..0 level range; this one has 2 presets and -1500..1500 mB. */
    @Implements(AudioEffect.class)
    public static class Effect extends ShadowAudioEffect {
        /**
         * Static so a test can read the session id after the activity has created its equalizer.
         */
        static int session;

        @Implementation
        protected int native_setup(Object t, String type, String uuid, int priority, int session, int device, String address, int[] id, Object[] desc, Parcel source, boolean probe) {
            // Records the session the app asked for, so the first test can check it matches the
            // stored sessionId 7.
            Effect.session = session;
            return 0;
        }

        /**
         * Answers by the int at index 0 of the request. Case 0 returns 5 in two bytes, matching
         * the five band bars. Case 1 returns -1500 then 1500 as the level range. Case 7 returns 2
         * presets. Case 8 returns a name built from the index at offset 4, so index 1 gives
         * "Preset1".
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer p) {
            ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            switch (p.order(ByteOrder.nativeOrder()).getInt(0)) {
                case 0: return Optional.of(ByteBuffer.wrap(b.putShort((short) 5).array(), 0, 2));
                case 1: return Optional.of(ByteBuffer.wrap(b.putShort((short) -1500).putShort((short) 1500).array()));
                case 7: return Optional.of(ByteBuffer.wrap(b.putShort((short) 2).array(), 0, 2));
                case 8: return Optional.of(ByteBuffer.wrap(("Preset" + p.getInt(4)).getBytes()));
                default: return Optional.empty();
            }
        }
    }

    // Equalizer is a subclass of AudioEffect, and shadows apply per class, so it needs its own
    // shadow to get the same answers.
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends Effect {
    }

    MainActivity main;
    SharedPreferences eqPrefs, playerPrefs;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.reset();
        FakeMediaStore.addVideo("Clips", "clip", 60000);
        FakeMediaStore.addVideo("Movies", "movie", 60000);
        eqPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("equalizerPreference", 0);
        // The ActivityHelper singleton is cleared by FakeMediaStore.reset, so each test gets a
        // fresh instance here.
        playerPrefs = ActivityHelper.getInstance(RuntimeEnvironment.getApplication()).sharedPrefs;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    EqualizerActivity openEqualizer() {
        // Opens the popup, picks the equalizer item, builds the activity from the intent
        // MainActivity started, and idles the looper so posted setup work runs.
        main.menuIcon.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.equalizer_menu));
        EqualizerActivity eq = Robolectric.buildActivity(EqualizerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return eq;
    }

    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not report a user change. The listener is called again with
        // fromUser true, as a finger drag would report it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    VideoPlayerActivity openPlayer() {
        return PlayerTest.play(PlayerTest.clickVideo(0));
    }

    @Test
    public void showsPresetsAndBandsOnStoredValuesAndStoresChoices() {
        playerPrefs.edit().putInt("sessionId", 7).commit();
        // Band progress is stored as offset from the minimum: 2500 - 1500 = 1000 mB for band 2.
        eqPrefs.edit().putInt("position", 2).putInt("seek_2", 2500).commit();
        EqualizerActivity eq = openEqualizer();
        assertEquals(7, Effect.session);
        assertEquals(3, eq.presetSpinner.getCount());
        assertEquals("Custom", eq.presetSpinner.getItemAtPosition(0));
        assertEquals("Preset1", eq.presetSpinner.getItemAtPosition(2));
        assertEquals(2, eq.presetSpinner.getSelectedItemPosition());
        assertEquals(5, eq.bandBars.size());
        // Max is the range width, 1500 - (-1500) = 3000. An unset band sits at 1500, which is
        // level 0.
        assertEquals(3000, eq.bandBars.get(0).getMax());
        assertEquals(1500, eq.bandBars.get(0).getProgress());
        assertEquals(2500, eq.bandBars.get(2).getProgress());

        drag(eq.bandBars.get(3), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, eqPrefs.getInt("seek_3", -1));
        // Moving a band switches the stored and shown preset to Custom at position 0.
        assertEquals(0, eqPrefs.getInt("position", -1));
        assertEquals(0, eq.presetSpinner.getSelectedItemPosition());
        // Progress 1000 maps to 1000 - 1500 = -500 mB.
        assertEquals(-500, eq.equalizer.getBandLevel((short) 3));

        eq.presetSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, eqPrefs.getInt("position", -1));
        // Spinner position 1 is preset 0, because position 0 is Custom.
        assertEquals(0, eq.equalizer.getCurrentPreset());
    }

    @Test
    public void sleepTimerStoresSwitchAndSeconds() {
        // mTimer is stored in seconds, so 120 shows as "2" minutes and typing 5 stores 300.
        playerPrefs.edit().putBoolean("switch", true).putInt("mTimer", 120).commit();
        EqualizerActivity eq = openEqualizer();
        Switch timerSwitch = eq.findViewById(R.id.timerSwitch);
        EditText minutes = eq.findViewById(R.id.timerMinutes);
        assertTrue(timerSwitch.isChecked());
        assertEquals("2", minutes.getText().toString());
        timerSwitch.performClick();
        assertFalse(playerPrefs.getBoolean("switch", true));
        minutes.setText("5");
        assertEquals(300, playerPrefs.getInt("mTimer", -1));
        // An empty field stores 0 rather than leaving the old value.
        minutes.setText("");
        assertEquals(0, playerPrefs.getInt("mTimer", -1));
    }

    @Test
    public void playerAppliesStoredEqualizerAndClosesAfterTimer() throws Exception {
        // Progress 2000 on band 1 is 500 mB. The player must apply it while leaving band 0 at 0.
        drag(openEqualizer().bandBars.get(1), 2000);
        VideoPlayerActivity player = openPlayer();
        assertEquals(500, player.equalizer.getBandLevel((short) 1));
        assertEquals(0, player.equalizer.getBandLevel((short) 0));
        assertTrue(player.equalizer.getEnabled());
        assertTrue(player.mediaPlayer.isPlaying());

        EqualizerActivity eq = openEqualizer();
        // Position 2 selects preset index 1, which the next player must apply.
        eq.presetSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, eqPrefs.getInt("position", -1));
        ((Switch) eq.findViewById(R.id.timerSwitch)).performClick();
        playerPrefs.edit().putInt("mTimer", 2).commit(); // seconds: a minute typed on the screen is too long to wait for
        long start = System.currentTimeMillis();
        player = openPlayer();
        assertEquals(1, player.equalizer.getCurrentPreset());
        // Polls for up to 10 s, idling the looper so the timer's callbacks run. The lower bound of
        // 1.5 s leaves slack under the 2 s timer.
        while (!player.isFinishing() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(player.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 1500);
    }
}
