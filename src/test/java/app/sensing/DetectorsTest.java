/*
 * Drives WatchService's pocket and motion detectors through Robolectric's sensor shadow. sensor()
 * registers a fake sensor whose maximum range is 5, send() delivers one reading to every
 * registered listener, and lock() switches the keyguard's restricted input mode. Each test turns a
 * feature on by its status key and then checks whether service.player appears. Together the tests
 * show that an alarm needs the keyguard locked as well as either a near-then-far proximity pair or
 * a still period followed by movement.
 */
package app.sensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;

import com.milatra.pocketsense.services.ServiceCase;

import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class DetectorsTest extends ServiceCase {

    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // With a range of 5, a reading of 5f is the sensor's maximum and 0f its minimum.
        shadowOf(sensor).setMaximumRange(5f);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    private void lock(boolean locked) {
        // Restricted input mode is what the keyguard shadow reports as the locked state.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
    }

    @Test
    public void takenOutOfThePocketWhileLockedStartsTheAlarm() throws Exception {
        Sensor proximity = sensor(Sensor.TYPE_PROXIMITY);
        start("Pocket_Sense_Status");
        lock(true);
        // A near reading alone starts nothing; the player appears only once the far reading
        // follows.
        send(proximity, 0f);
        assertNull(service.player);
        send(proximity, 5f);
        assertTrue(rings());
    }

    @Test
    public void pocketSenseNeedsTheKeyguardAndANearReading() {
        Sensor proximity = sensor(Sensor.TYPE_PROXIMITY);
        start("Pocket_Sense_Status");
        // Unlocked, the same near-then-far pair starts nothing.
        send(proximity, 0f);
        send(proximity, 5f);
        assertNull(service.player);

        lock(true);
        // After locking, a Stop_Alarm command comes before a lone far reading, and with no new
        // near reading that far reading starts nothing.
        command(new Intent().putExtra("Stop_Alarm", true));
        send(proximity, 5f);
        assertNull(service.player);
    }

    @Test
    public void movedAfterAStillPeriodWhileLockedStartsTheAlarmOnce() throws Exception {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        // Low gives a threshold of 5, so the drop from 16 to 9.8 (6.2) is large enough to count as
        // movement.
        prefs.edit().putString("Sensitivity", "Low").commit();
        start("Motion_Sense_Status");
        lock(true);
        send(accelerometer, 0f, 0f, 16f);
        assertNull(service.player);
        // Sleeps over a second between equal readings to make the still period the detector waits
        // for.
        Thread.sleep(1100);
        send(accelerometer, 0f, 0f, 16f);
        send(accelerometer, 0f, 0f, 9.8f);
        assertTrue(rings());
        Timer alarm = service.alarmTimer;
        // More movement while the alarm rings keeps the same alarmTimer, so the alarm is not
        // started a second time.
        send(accelerometer, 0f, 0f, 16f);
        assertSame(alarm, service.alarmTimer);
    }

    @Test
    public void thresholdFollowsTheSensitivity() {
        sensor(Sensor.TYPE_ACCELEROMETER);
        start();
        // A null level removes Sensitivity. Expected thresholds: absent 1, Medium 3, Low 5,
        // Extreme 3.
        String[] levels = {null, "Medium", "Low", "Extreme"};
        float[] thresholds = {1f, 3f, 5f, 3f};
        for (int i = 0; i < levels.length; i++) {
            prefs.edit().putString("Sensitivity", levels[i]).commit();
            set(true, "Motion_Sense_Status");
            // Each empty command makes the service act on the current flag. Switching the feature
            // off between rounds means each round checks the detector built for that round's
            // Sensitivity.
            command(new Intent());
            // The level string is the assertion message, so a failure names its level.
            assertEquals(levels[i], thresholds[i], ((MovementDetector) shadowOf(sensors).getListeners().get(0)).threshold, 0f);
            set(false, "Motion_Sense_Status");
            command(new Intent());
        }
    }

    @Test
    public void motionSenseNeedsAStillPeriodWhileLocked() throws Exception {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        start("Motion_Sense_Status");
        send(accelerometer, 0f, 0f, 16f);
        Thread.sleep(1100);
        send(accelerometer, 0f, 0f, 16f);
        // While unlocked, the still period does not set Become_Stationary_Status, and the movement
        // after it starts nothing.
        assertFalse(prefs.getBoolean("Become_Stationary_Status", false));
        send(accelerometer, 0f, 0f, 9.8f);
        assertNull(service.player);

        lock(true);
        // Locking only afterwards is not enough: movement with no still period recorded while
        // locked starts nothing.
        send(accelerometer, 0f, 0f, 16f);
        assertNull(service.player);
    }
}
