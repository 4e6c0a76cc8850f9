/*
 * Filters sensor callbacks by type before handing them to subclasses. The constructor fixes the
 * accepted sensor types. onSensorChanged checks the event's sensor against them and calls
 * handleEvent only on a match, while accuracy changes are ignored.
 */
package app.sensing;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class SensorListenerBase implements SensorEventListener {
    public final int[] sensorTypes;


    public SensorListenerBase(int... sensorTypes) {
        this.sensorTypes = sensorTypes;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean valid = false;
        // A linear scan over the accepted types; an empty type list rejects every event.
        for (int sensorType : sensorTypes) {
            if (event.sensor.getType() == sensorType) {
                valid = true;

                break;
            }
        }
        if (!valid) {
            return;
        }

        handleEvent(event);
    }

    //called only for events from one of the listened sensor types
    public void handleEvent(SensorEvent event) {}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
