/*
 * Turns proximity-sensor events into pocket state for a WatchService. A near reading stores
 * Kept_In_Pocket_Status in the service's preferences. A later far reading while the screen is
 * locked starts the alarm if that flag was stored, so a near-then-far sequence on a locked device
 * triggers it.
 */
package app.sensing;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.milatra.pocketsense.services.WatchService;

public class ProximityDetector extends SensorListenerBase {
    public final ProximityCallback callback;

    public ProximityDetector(ProximityCallback callback) {
        super(Sensor.TYPE_PROXIMITY);

        this.callback = callback;
    }

    @Override
    public void handleEvent(SensorEvent event) {
        float distance = event.values[0];

        // Readings below the sensor's maximum range count as near, and a reading equal to the
        // maximum range counts as far.
        if (distance < event.sensor.getMaximumRange()) {
            WatchService service = ((WatchService.ProximityHandler) callback).service;
            WatchService.logEvent(service, "on Near");
            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putBoolean("Kept_In_Pocket_Status", true);
            editor.commit();
        } else {
            WatchService service = ((WatchService.ProximityHandler) callback).service;
            WatchService.logEvent(service, "on Far");
            // The alarm needs both a locked screen and a near reading stored earlier; on an
            // unlocked device the far reading is only logged.
            if (((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                WatchService.logEvent(service, "Mobile is locked");
                if (service.prefs.getBoolean("Kept_In_Pocket_Status", false)) {
                    service.startAlarm();
                }
            } else {
                WatchService.logEvent(service, "Mobile is not locked");
            }
        }
    }


    //implemented by the service's handler; events are passed to WatchService directly
    public interface ProximityCallback {
    }
}
