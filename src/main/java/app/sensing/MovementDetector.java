/*
 * Turns accelerometer events into movement and stationary transitions for a WatchService. Each
 * event's acceleration magnitude is compared with the previous one. A jump above threshold marks
 * movement and may start the alarm. A quiet spell longer than stationaryDelay after movement
 * stores Become_Stationary_Status in the service's preferences, and a later movement reads that
 * flag.
 */
package app.sensing;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.milatra.pocketsense.services.WatchService;

public class MovementDetector extends SensorListenerBase {
    public final MovementCallback callback;
    public final float threshold;
    public final long stationaryDelay;

    /**
     * Starts at standard gravity, so a device lying still on its first reading (about 9.81) gives
     * a delta near zero rather than a false movement.
     */
    public float lastMagnitude = SensorManager.GRAVITY_EARTH;
    public boolean isMoving = false;
    public long lastMovementTime = System.currentTimeMillis();


    public MovementDetector(float threshold, long stationaryDelay, MovementCallback callback) {
        super(Sensor.TYPE_ACCELEROMETER);

        this.callback = callback;
        this.threshold = threshold;
        this.stationaryDelay = stationaryDelay;
    }

    @Override
    public void handleEvent(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        //compute magnitude of the acceleration vector, ignoring direction
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);


        //compute magnitude delta from previous reading
        float delta = Math.abs(magnitude - lastMagnitude);

        lastMagnitude = magnitude;

        // Example: with threshold 1.5, a previous magnitude of 9.81 and a current one of 12.0 give
        // a delta of 2.19, so movement is recorded and the stationary timer restarts.
        if (delta > threshold) {
            //movement went above threshold, reset
            lastMovementTime = System.currentTimeMillis();
            isMoving = true;

            // The callback is cast to WatchService.MovementHandler to reach the service, so any
            // other MovementCallback implementation throws ClassCastException here.
            WatchService service = ((WatchService.MovementHandler) callback).service;
            WatchService.logEvent(service, "on Movement");
            // The alarm starts only when the screen is locked, a stationary period was stored
            // earlier, and service.player is null.
            if (((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                if (service.prefs.getBoolean("Become_Stationary_Status", false)) {
                    if (service.player == null) {
                        service.startAlarm();
                    }
                }
            } else {
                WatchService.logEvent(service, "Mobile is not locked");
            }
        } else if (System.currentTimeMillis() - lastMovementTime > stationaryDelay && isMoving) {
            isMoving = false;

            WatchService service = ((WatchService.MovementHandler) callback).service;
            if (((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                WatchService.logEvent(service, "on Stationary");
                SharedPreferences.Editor editor = service.prefs.edit();
                editor.putBoolean("Become_Stationary_Status", true);
                editor.commit();
            } else {
                WatchService.logEvent(service, "Mobile is not locked");
            }
        }
    }


    //implemented by the service's handler; events are passed to WatchService directly
    public interface MovementCallback {
    }
}
