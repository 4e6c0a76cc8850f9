/*
 * Tests WatchService on its own. It checks which parts each mode preference attaches (sensor
 * listeners, BatteryMonitorReceiver and the foreground notification 1337) and how the Start_Alarm,
 * Stop_Alarm and Disable_Battery_Full_Sense_Mode extras act. It also checks how the alarm picks
 * its tone, delay, volume and vibration. Tests store preferences first, then drive the service
 * with command intents or direct startAlarm and stopAlarm calls. They use rings to wait for the
 * Timer thread that plays the tone, and advance main-looper time by hand to run the delayed posts
 * of the volume keeper.
 */
package com.milatra.pocketsense.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.receiver.BatteryMonitorReceiver;
import com.milatra.pocketsense.receiver.WatchBroadcastReceiver;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

public class WatchServiceTest extends ServiceCase {
    static final String POCKET = "Pocket_Sense_Status", MOTION = "Motion_Sense_Status",
            FULL = "Battery_Full_Sense_Status", CHARGE = "Charge_Sense_Status";

    @Test
    public void startsWithTheModesOfThePreferencesAndUndoesThemOnDestroy() {
        // Robolectric's SensorManager has no sensors until they are added, and without them no
        // listener could be registered.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(MOTION, POCKET, FULL);

        // With pocket, motion and battery full modes all on, the notification names pocket sense.
        assertEquals("Pocket sense", text(1337));
        // One listener for each sensor mode that is on: pocket and motion.
        assertEquals(2, shadowOf(sensors).getListeners().size());
        assertTrue(registered(BatteryMonitorReceiver.class));
        assertTrue(registered(WatchBroadcastReceiver.class));

        controller.destroy();
        // Cleared so that destroyService in ServiceCase does not destroy the service a second
        // time.
        controller = null;
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(registered(BatteryMonitorReceiver.class));
        assertFalse(registered(WatchBroadcastReceiver.class));
        assertFalse(EventBus.getDefault().isRegistered(service));
        // Destroying the service also takes it out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void notificationNamesTheFirstEnabledModeAndModesOffDetachTheirParts() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start();
        // String.valueOf would print "null" for a missing notification, so this proves the
        // notification is posted with empty text when no mode is on.
        assertEquals("", String.valueOf(text(1337)));
        String[] modes = {CHARGE, FULL, MOTION, POCKET};
        String[] names = {"Charging sense", "Battery full", "Motion sense", "Pocket sense"};
        // Modes are switched on one by one and stay on; the text follows the newest one, so pocket
        // outranks motion, motion outranks battery full, and battery full outranks charging.
        for (int i = 0; i < modes.length; i++) {
            set(true, modes[i]);
            command(new Intent());
            assertEquals(names[i], text(1337));
        }
        assertEquals(2, shadowOf(sensors).getListeners().size());

        set(false, POCKET, MOTION, FULL);
        command(new Intent());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(registered(BatteryMonitorReceiver.class));
        set(true, MOTION);
        command(new Intent());
        // Switching motion back on reattaches just its one listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void extrasStartAndStopTheAlarmAndDropBatteryFullMode() throws Exception {
        start(FULL);
        assertTrue(registered(BatteryMonitorReceiver.class));
        command(new Intent().putExtra("Start_Alarm", true));
        assertTrue(rings());
        MediaPlayer ringing = service.player;
        command(new Intent().putExtra("Stop_Alarm", true));
        assertFalse(ringing.isPlaying());
        assertNull(service.player);

        // The extra writes battery full mode off and makes the service queue a start of itself;
        // running that start detaches the battery receiver.
        command(new Intent().putExtra("Disable_Battery_Full_Sense_Mode", true));
        assertFalse(prefs.getBoolean(FULL, true));
        runNextStart();
        assertFalse(registered(BatteryMonitorReceiver.class));
    }

    @Test
    public void alarmPlaysItsToneAfterTheDelayAtFullVolumeAndStopRestoresAll() throws Exception {
        // The delay "1" is one second, which the elapsed-time check below confirms; the two status
        // flags are set so stopping can be seen to clear them.
        prefs.edit().putString("Alarm_Tone", "Nuke_Alert").putString("Alarm_Delay", "1")
                .putBoolean("Kept_In_Pocket_Status", true).putBoolean("Become_Stationary_Status", true).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A volume below the maximum is set beforehand so the restore on stop can be checked.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        start();
        long began = System.currentTimeMillis();
        command(new Intent().putExtra("Start_Alarm", true));
        // The volume is raised as soon as the command runs, while the tone itself still waits for
        // the delay.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(service.player.isPlaying());
        assertTrue(rings());
        assertTrue(System.currentTimeMillis() - began >= 1000);
        MediaPlayer ringing = service.player;
        assertEquals(R.raw.nuke_alert_tone, shadowOf(ringing).getSourceResId());
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // Vibrate is unset here and the service still vibrates: no wait, then 100 ms on.
        assertArrayEquals(new long[] {0, 100}, vibrator.getPattern());

        // Stopping puts the volume back to 4, cancels vibration and clears both status flags.
        command(new Intent().putExtra("Stop_Alarm", true));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(ringing.isPlaying());
        assertTrue(vibrator.isCancelled());
        assertFalse(prefs.getBoolean("Kept_In_Pocket_Status", true));
        assertFalse(prefs.getBoolean("Become_Stationary_Status", true));
    }

    @Test
    public void eachToneItsResourceAnyOtherTheCustomFile() {
        start();
        String[] tones = {"Police_Siren", "Annoying_Alarm", "Nuke_Alert", "Warning_Tone"};
        int[] raws = {R.raw.police_siren, R.raw.annoying_alarm, R.raw.nuke_alert_tone, R.raw.warning_tone};
        for (int i = 0; i < tones.length; i++) {
            prefs.edit().putString("Alarm_Tone", tones[i]).commit();
            // startAlarm and stopAlarm are called on the test thread, and the player's source can
            // be read right after startAlarm; each stop lets the next tone get a fresh player.
            service.startAlarm();
            assertEquals(tones[i], raws[i], shadowOf(service.player).getSourceResId());
            service.stopAlarm();
        }
        // Any value other than the four named tones, even a file path, plays the fixed copy in the
        // app's files directory rather than the stored path.
        prefs.edit().putString("Alarm_Tone", "/sdcard/Music/mine.mp3").commit();
        service.startAlarm();
        assertEquals(DataSource.toDataSource(app.getFilesDir().getPath() + "/Alarm_Tone/Custom_Alarm_Tone.mp3"),
                shadowOf(service.player).getDataSource());
    }

    @Test
    public void volumeIsKeptAtMaximumUnlessSoundSettingsAreObeyedAndVibrationFollowsItsSetting() throws Exception {
        prefs.edit().putBoolean("Vibrate", false).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        start();
        command(new Intent().putExtra("Start_Alarm", true));
        assertTrue(rings());
        // With Vibrate off, no vibration pattern is ever set.
        assertNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Each round lowers the volume, then runs 500 ms of main-looper time, after which the
        // keeper has raised it back to the maximum.
        for (int i = 0; i < 3; i++) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        command(new Intent().putExtra("Stop_Alarm", true));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A stop within 500 ms of a second start: the first start's keeper is still pending on its own handler.
        command(new Intent().putExtra("Start_Alarm", true));
        command(new Intent().putExtra("Start_Alarm", true));
        command(new Intent().putExtra("Stop_Alarm", true));
        // The stop restores 4, not the maximum the first start had set, so the second start did
        // not overwrite the saved volume.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // A second of looper time runs any keeper post still pending, including the first start's,
        // and none of them may raise the volume again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With sound settings obeyed, the volume the user lowers to during the alarm stays
        // lowered.
        prefs.edit().putBoolean("Obey_Sound_Settings", true).commit();
        command(new Intent().putExtra("Start_Alarm", true));
        assertTrue(rings());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
