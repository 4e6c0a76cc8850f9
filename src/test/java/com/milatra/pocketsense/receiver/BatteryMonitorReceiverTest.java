/*
 * Tests BatteryMonitorReceiver with the battery-full mode on, sending sticky battery broadcasts
 * through the ServiceCase helpers. The receiver's reaction is judged from the next service start
 * it requests and from the preferences it changes.
 */
package com.milatra.pocketsense.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.milatra.pocketsense.services.ServiceCase;

import org.junit.Test;

public class BatteryMonitorReceiverTest extends ServiceCase {
    static final String FULL = "Battery_Full_Sense_Status", ONE_SHOT = "Enable_Charge_Plug_Alarm_Stop";

    /**
     * The level is given against a scale of 100, so 99 means 99 percent; idling lets the receiver
     * handle the broadcast before anything is checked.
     */
    private void battery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    @Test
    public void fullBatteryStartsTheAlarmAndDropsTheMode() throws Exception {
        start(FULL);
        assertNull(nextStart());
        // A full battery requests a start that rings once run, turns the mode preference off and
        // the charge-plug one-shot flag on; the next start leaves the receiver unregistered.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(runNextStart());
        assertTrue(rings());
        assertFalse(prefs.getBoolean(FULL, true));
        assertTrue(prefs.getBoolean(ONE_SHOT, false));
        assertTrue(runNextStart());
        assertFalse(registered(BatteryMonitorReceiver.class));
    }

    @Test
    public void fullByStatusOrLevelWithChargeSenseSetsNoOneShotAndModeOffOnlyDropsIt() {
        start(FULL, "Charge_Sense_Status");
        // Status FULL at 99 and level 100 while still charging both count as full; with charge
        // sense also on, no one-shot flag is set.
        battery(99, BatteryManager.BATTERY_STATUS_FULL);
        Intent started = nextStart();
        assertTrue(started.getBooleanExtra("Start_Alarm", false));
        battery(100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(nextStart().getBooleanExtra("Start_Alarm", false));
        assertFalse(prefs.getBoolean(ONE_SHOT, false));

        set(false, FULL);
        // With the mode switched off in preferences, a full reading only asks for the mode to be
        // disabled and carries no Start_Alarm.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        started = nextStart();
        assertTrue(started.getBooleanExtra("Disable_Battery_Full_Sense_Mode", false));
        assertFalse(started.hasExtra("Start_Alarm"));
    }
}
