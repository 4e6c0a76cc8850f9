/*
 * Keeps one sensor listener per owner and registers it with the Android SensorManager at the
 * configured sampling delay. registerListener records the owner first and looks up a default
 * sensor for each type the listener accepts. It registers only if every lookup succeeded.
 * addMovementDetector builds a MovementDetector and sends it through the same path.
 */
package app.sensing;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SensorRegistry {
    public final Map<Object, SensorListenerBase> listeners;
    public SensorManager sensorManager;

    //see SensorManager.SENSOR_DELAY_* for samplingDelay options
    public int samplingDelay;

    
    /**
     * In this holder-class idiom, the JVM creates INSTANCE when the holder class is first used
     * rather than when SensorRegistry loads.
     */
    public static final class SingletonHolder {
        public static final SensorRegistry INSTANCE = new SensorRegistry();
    }

    
    public SensorRegistry() {
        listeners = new HashMap<>();

        samplingDelay = SensorManager.SENSOR_DELAY_NORMAL;
    }


    public final void registerListener(SensorListenerBase listener, Object owner) {
        //only remember one listener for each owner
        if (listeners.containsKey(owner)) {
            return;
        }
        // The owner is recorded before availability is checked, so an owner whose sensors are
        // missing stays in the map and later calls for that owner return early.
        listeners.put(owner, listener);
        int[] sensorTypes = listener.sensorTypes;


        //register listener only if all sensors are available on this device

        //getDefaultSensor returns null for a sensor the device does not have
        ArrayList<Sensor> sensors = new ArrayList<>();
        // If sensorManager is null the list stays empty, the availability check below passes, and
        // nothing is registered.
        if (sensorManager != null) {
            for (int sensorType : sensorTypes) {
                sensors.add(sensorManager.getDefaultSensor(sensorType));
            }
        }

        boolean allSensorsAvailable = true;
        for (Sensor sensor : sensors) {
            if (sensor == null) {
                allSensorsAvailable = false;

                break;
            }
        }

        if (allSensorsAvailable) {
            for (Sensor sensor : sensors) {
                sensorManager.registerListener(listener, sensor, samplingDelay);
            }
        }
    }


    public void addMovementDetector(float threshold, long stationaryDelay, MovementDetector.MovementCallback owner) {
        registerListener(new MovementDetector(threshold, stationaryDelay, owner), owner);
    }
}
