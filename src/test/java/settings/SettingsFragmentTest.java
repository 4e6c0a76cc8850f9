/*
 * Opens MainActivity and selects its second tab. It checks that the SettingsFragment's list and
 * switch preferences show their defaults and that the same values are stored in the default
 * SharedPreferences. It then changes Sensitivity through its ListPreference and starts
 * WatchService with motion sense on. This shows that the service's MovementDetector uses the
 * threshold that the new value maps to.
 */
package settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.milatra.pocketsense.activities.MainActivity;
import com.milatra.pocketsense.services.WatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.ads.AdClickTracker;
import app.sensing.MovementDetector;
import app.sensing.SensorRegistry;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void forgetTheTrackerOfAnEarlierTest() {
        // The tracker's static instance can carry over from an earlier test in the same sandbox.
        AdClickTracker.instance = null;
    }

    @Test
    public void showsTheDefaultsAndAChangedSensitivityIsWhatWatchServiceReads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mTabs.getTabAt(1).select();
        // After the second tab is selected, the settings fragment is expected at index 1 of the
        // fragment list.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        String[][] lists = {{"Sensitivity", "High"}, {"Alarm_Delay", "0"}, {"Alarm_Tone", "Police_Siren"}};
        for (String[] list : lists) {
            assertEquals(list[1], ((ListPreference) settings.findPreference(list[0])).getValue());
            // Reading the stored preference as well shows the defaults are written, not only
            // displayed; a missing key would give null.
            assertEquals(list[1], prefs.getString(list[0], null));
        }
        String[] switches = {"Vibrate", "Obey_Sound_Settings", "Turn_Off_Alarm_After_Unlock", "Charge_Reminder"};
        for (String key : switches) {
            // Every switch defaults to on except Obey_Sound_Settings; the fallback !on makes a
            // missing key fail the check.
            boolean on = !key.startsWith("Obey");
            assertEquals(on, ((SwitchPreferenceCompat) settings.findPreference(key)).isChecked());
            assertEquals(on, prefs.getBoolean(key, !on));
        }

        ((ListPreference) settings.findPreference("Sensitivity")).setValue("Low");
        prefs.edit().putBoolean("Motion_Sense_Status", true).commit();
        ServiceController<WatchService> service = Robolectric.buildService(WatchService.class, new Intent()).create().startCommand(0, 1);
        // The sensor registry maps the service's motion listener to the MovementDetector it wraps.
        MovementDetector detector = (MovementDetector) SensorRegistry.SingletonHolder.INSTANCE.listeners.get(service.get().motionListener);
        // Low sensitivity gives a threshold of 5.0, compared exactly with a delta of 0.
        assertEquals(5.0f, detector.threshold, 0f);
        service.destroy();
    }
}
