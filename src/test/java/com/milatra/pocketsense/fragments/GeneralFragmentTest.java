/*
 * Tests GeneralFragment inside MainActivity, covering its pocket, motion, charging and
 * battery-full switches, the info and permission dialogs they open, and the WatchService starts
 * and stops they cause. start() builds the activity, takes the first fragment and forgets setup's
 * service starts, so each toggled() call sees only the one start its click sends. Switch states
 * are read back from default shared preferences and dialogs through ShadowDialog. Charger state is
 * set with sticky battery broadcasts, and delayed stops are driven by advancing the main looper's
 * clock.
 */
package com.milatra.pocketsense.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.activities.MainActivity;
import com.milatra.pocketsense.services.WatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ads.AdClickTracker;
import x0.ActionDialog;

@RunWith(RobolectricTestRunner.class)
public class GeneralFragmentTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, where the fragment stores each switch's status and don't-show
     * flags.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    MainActivity activity;
    GeneralFragment fragment;

    @Before
    public void forgetTheTrackerOfAnEarlierTest() {
        AdClickTracker.instance = null;
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is taken as the first one attached to the activity's fragment manager.
        fragment = (GeneralFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Forgets services started during setup so later checks see only what the switches start.
        shadowOf(app).clearStartedServices();
    }

    /**
     * Sends a sticky battery-changed broadcast carrying only the plugged extra, 0 meaning
     * unplugged; because it is sticky, later reads of battery state still get this value.
     */
    static void plug(int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /**
     * Clicks the switch and asserts it started WatchService exactly once; the returned intent lets
     * a test read extras such as Stop_Alarm, which is false on turning on and true on turning off.
     */
    Intent toggled(CompoundButton aSwitch) {
        aSwitch.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WatchService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        return started;
    }

    /**
     * Clicks a button of the newest dialog, which must be a showing ActionDialog, then idles so
     * any dialog the click opens is in place.
     */
    static ActionDialog click(int which) {
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pocketSwitchStoresItsStateStartsTheServiceAndAsksForThePhonePermission() {
        start();
        // Turning pocket sense on starts the service and opens its info dialog; that dialog's
        // positive button leads to the phone-permission dialog, whose positive button requests
        // READ_PHONE_STATE.
        assertFalse(toggled(fragment.mPocketSenseSwitch).getBooleanExtra("Stop_Alarm", true));
        assertTrue(prefs.getBoolean("Pocket_Sense_Status", false));
        assertEquals(activity.getString(R.string.pocket_sense_info_dialog_msg), text(click(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(activity.getString(R.string.pocket_sense_call_permission_info_dialog_text),
                text(click(DialogInterface.BUTTON_POSITIVE)));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The second toggle turns it off, sending Stop_Alarm true and storing false.
        assertTrue(toggled(fragment.mPocketSenseSwitch).getBooleanExtra("Stop_Alarm", false));
        assertFalse(prefs.getBoolean("Pocket_Sense_Status", true));
    }

    @Test
    public void theInfoDialogsDontShowButtonAndAGrantedPermissionSkipTheirDialogs() {
        start();
        assertFalse(toggled(fragment.mMotionSenseSwitch).getBooleanExtra("Stop_Alarm", true));
        assertTrue(prefs.getBoolean("Motion_Sense_Status", false));
        // The negative button of motion's info dialog stores its don't-show flag and still leads
        // on to the permission text.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("Motion_Sense_Dont_Show_Status", false));
        assertEquals(activity.getString(R.string.pocket_sense_call_permission_info_dialog_text),
                text(ShadowDialog.getLatestDialog()));

        assertTrue(toggled(fragment.mMotionSenseSwitch).getBooleanExtra("Stop_Alarm", false));
        assertFalse(prefs.getBoolean("Motion_Sense_Status", true));
        // After the reset, turning motion on again opens no dialog at all, not even the permission
        // one, since its don't-show flag is set.
        ShadowDialog.reset();
        toggled(fragment.mMotionSenseSwitch);
        assertNull(ShadowDialog.getLatestDialog());

        // With the permission granted, pocket's info dialog stays the last one shown and no
        // permission is requested.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        toggled(fragment.mPocketSenseSwitch);
        ActionDialog info = click(DialogInterface.BUTTON_POSITIVE);
        assertSame(info, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void chargingAndBatteryFullRefuseWhileUnplugged() {
        // While unplugged, both charger switches refuse: each stays unchecked, starts no service,
        // stores false and shows its own not-connected message.
        plug(0);
        start();
        CompoundButton[] switches = {fragment.mChargingSenseSwitch, fragment.mBatteryFullSenseSwitch};
        int[] texts = {R.string.charge_sense_info_usb_not_connected_msg, R.string.battery_full_sense_info_usb_not_connected_msg};
        for (int i = 0; i < 2; i++) {
            switches[i].performClick();
            assertFalse(switches[i].isChecked());
            assertNull(shadowOf(app).getNextStartedService());
            assertEquals(activity.getString(texts[i]), text(ShadowDialog.getLatestDialog()));
        }
        assertFalse(prefs.getBoolean("Charge_Sense_Status", true));
        assertFalse(prefs.getBoolean("Battery_Full_Sense_Status", true));

        // AC and USB both count as plugged; turning battery-full off also sends
        // Disable_Battery_Full_Sense_Mode.
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(toggled(fragment.mChargingSenseSwitch).getBooleanExtra("Stop_Alarm", true));
        assertTrue(prefs.getBoolean("Charge_Sense_Status", false));
        plug(BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(toggled(fragment.mBatteryFullSenseSwitch).getBooleanExtra("Stop_Alarm", true));
        assertTrue(prefs.getBoolean("Battery_Full_Sense_Status", false));
        Intent off = toggled(fragment.mBatteryFullSenseSwitch);
        assertTrue(off.getBooleanExtra("Stop_Alarm", false));
        assertTrue(off.getBooleanExtra("Disable_Battery_Full_Sense_Mode", false));
        assertFalse(prefs.getBoolean("Battery_Full_Sense_Status", true));
        assertTrue(toggled(fragment.mChargingSenseSwitch).getBooleanExtra("Stop_Alarm", false));
        assertFalse(prefs.getBoolean("Charge_Sense_Status", true));
    }

    /**
     * Advances the main looper's clock so posts that fall due within that time run.
     */
    void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void withAllFourOffTheServiceStopsFiveSecondsLaterUnlessASwitchIsTurnedOn() {
        start();
        // With all switches off after start, WatchService is stopped at five seconds and not at
        // four.
        idleSeconds(4);
        assertNull(shadowOf(app).getNextStoppedService());
        idleSeconds(1);
        assertEquals(WatchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Turning a switch on and off again restarts the five-second wait, which still ends in a
        // stop.
        toggled(fragment.mMotionSenseSwitch);
        toggled(fragment.mMotionSenseSwitch);
        idleSeconds(5);
        assertEquals(WatchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // This time the wait is cut short at four seconds by turning pocket sense on, and no stop
        // follows even ten seconds later.
        toggled(fragment.mMotionSenseSwitch);
        toggled(fragment.mMotionSenseSwitch);
        idleSeconds(4);
        toggled(fragment.mPocketSenseSwitch);
        idleSeconds(10);
        assertNull(shadowOf(app).getNextStoppedService());

        // A new activity finds pocket sense stored on, so its switch starts checked, yet restoring
        // it neither starts nor later stops the service.
        AdClickTracker.instance = null;
        start();
        assertTrue(fragment.mPocketSenseSwitch.isChecked());
        assertNull(shadowOf(app).getNextStartedService());
        idleSeconds(10);
        assertNull(shadowOf(app).getNextStoppedService());

        // Its view made again, as from the back stack, restores the switch without handling it
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(fragment.mPocketSenseSwitch.isChecked());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
