/*
 * Drives WatchBroadcastReceiver with the system broadcasts it handles (charger unplugged, charger
 * plugged in, screen unlocked) while a WatchService started by ServiceCase is running. It then
 * checks which service starts the receiver asks for and what the service does with them. Each test
 * switches some mode preferences on and sends a broadcast. It then either only reads the queued
 * start intent with nextStart or delivers it with runNextStart, so the receiver and the service
 * act in the order Android would. The receiver's charger messages are checked on notification id
 * 1.
 */
package com.milatra.pocketsense.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import com.milatra.pocketsense.services.ServiceCase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class WatchBroadcastReceiverTest extends ServiceCase {
    /**
     * Preference key of charging sense mode, the mode most of these tests switch on.
     */
    static final String CHARGE = "Charge_Sense_Status";

    @Test
    public void unplugStartsTheAlarmAndUnlockStopsIt() throws Exception {
        // With charging sense on, unplugging counts as a theft.
        start(CHARGE);
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The receiver does not ring by itself; it asks for a service start, and the alarm sounds
        // only once that start is run.
        assertTrue(runNextStart());
        assertTrue(rings());
        // The old player is kept because stopping nulls service.player, and the stopped player is
        // what must be checked.
        MediaPlayer ringing = service.player;
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(runNextStart());
        assertFalse(ringing.isPlaying());
        assertNull(service.player);
    }

    @Test
    public void unlockStartsTheServiceOnlyWithAModeOnAndStopsOnlyIfSet() {
        start();
        // With no mode on, an unlock asks for no start at all.
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(nextStart());
        set(true, "Battery_Full_Sense_Status");
        set(false, "Turn_Off_Alarm_After_Unlock");
        // Battery full mode on but stop-on-unlock off: a start is still asked for, but without the
        // Stop_Alarm extra.
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Intent started = nextStart();
        assertNotNull(started);
        assertFalse(started.hasExtra("Stop_Alarm"));
    }

    @Test
    public void plugFromAndroidSOnRemindsOnlyWithChargeSenseAndTheReminderOn() {
        start(CHARGE);
        // On Android S and later (the runner's SDK here), plugging in with charging sense on
        // neither starts the service nor posts a reminder.
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(nextStart());
        assertNull(text(1));
        set(false, CHARGE);
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("Charger connected. Turn on charging sense to guard your phone.", String.valueOf(text(1)));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification must name a channel that exists, which Android 8 and later need before
        // they show it.
        assertNotNull(notifications.getNotificationChannel(shadowOf(notifications).getNotification(1).getChannelId()));
        // Cancelling makes the next null check prove that the third broadcast posted nothing,
        // rather than finding the earlier reminder.
        notifications.cancel(1);
        set(false, "Charge_Reminder");
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(text(1));
    }

    @Test
    public void plugBeforeAndroidSStopsTheAlarmWithChargeSense() {
        start(CHARGE);
        // The alarm is started directly through a command, so the plug is what has to stop it.
        command(new Intent().putExtra("Start_Alarm", true));
        assertNotNull(service.player);
        // Only SDK 35 runs on every machine here, so the receiver is shown an Android R build.
        int sdk = Build.VERSION.SDK_INT;
        // The finally puts the real value back even if the broadcast throws, so the assertions
        // after it and later tests do not see Android R.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Before Android S, a plug with charging sense on asks for a start that stops the alarm.
        assertTrue(runNextStart());
        assertNull(service.player);
    }

    @Test
    public void firstUnplugAfterABatteryFullAlarmStopsItAndUnplugDropsBatteryFullMode() {
        // This preference lets an unplug stop a battery-full alarm.
        prefs.edit().putBoolean("Enable_Charge_Plug_Alarm_Stop", true).commit();
        start("Battery_Full_Sense_Status");
        command(new Intent().putExtra("Start_Alarm", true));
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // One unplug queues two starts in this order: the first stops the alarm and drops battery
        // full mode, the second only drops the mode.
        Intent stop = nextStart(), drop = nextStart();
        assertTrue(stop.getBooleanExtra("Stop_Alarm", false));
        assertTrue(stop.getBooleanExtra("Disable_Battery_Full_Sense_Mode", false));
        assertTrue(drop.getBooleanExtra("Disable_Battery_Full_Sense_Mode", false));
        assertFalse(drop.hasExtra("Stop_Alarm"));
        assertEquals("Charger disconnected. Battery full mode is turned off.", String.valueOf(text(1)));
        // Running the first start both silences the alarm and writes battery full mode off.
        command(stop);
        assertNull(service.player);
        assertFalse(prefs.getBoolean("Battery_Full_Sense_Status", true));

        // The second queued start is cleared, so nextStart below can only see starts from the new
        // broadcast; with battery full mode now off, an unplug asks for none.
        shadowOf(app).clearStartedServices();
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(nextStart());
    }
}
