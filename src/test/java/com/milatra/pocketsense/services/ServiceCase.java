/*
 * Base class for the service and receiver tests, run under Robolectric. Before each test it resets
 * the static state that app singletons keep and posts a sticky battery broadcast showing a
 * half-charged battery. Tests call start to store mode preferences and create WatchService, then
 * use command to hand the service intents and broadcast to send system broadcasts. Both drain the
 * main looper afterwards, so work posted by the service or receiver has run before the assertions.
 * Robolectric only queues the service starts that a receiver asks for: nextStart reads them and
 * runNextStart delivers them. The alarm sounds on a Timer thread, so rings waits for it.
 */
package com.milatra.pocketsense.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.milatra.pocketsense.receiver.PhonecallReceiver;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.ads.AdClickTracker;
import app.sensing.SensorRegistry;

/** Starts WatchService as Android would, with the default preferences a user's phone holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceCase {
    protected Application app;
    protected SharedPreferences prefs;
    protected SensorManager sensors;
    /**
     * Set by start; null before the service is created or after a test has destroyed it itself.
     */
    protected ServiceController<WatchService> controller;
    /**
     * The instance behind controller; tests read its package-visible fields, such as player and
     * alarmTimer, directly.
     */
    protected WatchService service;
    /**
     * Raised on each command, so every onStartCommand gets a new start id, as Android gives.
     */
    private int startId;

    @Before
    public void forgetStaticsOfEarlierTests() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        AdClickTracker.instance = null;
        SensorRegistry.SingletonHolder.INSTANCE.listeners.clear();
        // Cleared together with the listeners, so the registry keeps nothing from an earlier
        // test's service.
        SensorRegistry.SingletonHolder.INSTANCE.sensorManager = null;
        PhonecallReceiver.lastState = TelephonyManager.CALL_STATE_IDLE;
        PhonecallReceiver.incomingCall = false;
        // Every data source is given as a 1000 ms clip with no preparation delay, so Robolectric's
        // MediaPlayer can prepare any tone, whether a raw resource or a file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // As on a phone, the system holds the battery state, half charged, as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    @After
    public void destroyService() {
        // controller is null when no service was started or when a test destroyed the service and
        // cleared it, so the service is never destroyed twice.
        if (controller != null) controller.destroy();
    }

    /** Stores the boolean preferences named (each true), then creates and starts the service. */
    protected WatchService start(String... modes) {
        set(true, modes);
        // create runs only onCreate; the empty intent passed to command below then acts as a plain
        // start.
        controller = Robolectric.buildService(WatchService.class).create();
        service = controller.get();
        return command(new Intent());
    }

    protected void set(boolean on, String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) editor.putBoolean(key, on);
        editor.commit();
    }

    protected WatchService command(Intent intent) {
        controller.withIntent(intent).startCommand(0, ++startId);
        // Without draining the main looper, handler posts made during onStartCommand would not
        // have run yet when the assertions read them.
        idle();
        return service;
    }

    /** Runs the start a receiver asked for, as Android would; false if none was asked for. */
    protected boolean runNextStart() {
        Intent next = shadowOf(app).getNextStartedService();
        // No queued start means the receiver asked for nothing; the caller gets false.
        if (next == null) return false;
        command(next);
        return true;
    }

    protected Intent nextStart() {
        // Unlike runNextStart, this only takes the next queued start off the queue and does not
        // deliver it; repeated calls return the starts in the order they were asked for.
        return shadowOf(app).getNextStartedService();
    }

    protected void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so the broadcast is handled only after the looper is
        // drained.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 5 s) for the alarm's task on its Timer thread to sound and finish. */
    protected boolean rings() throws InterruptedException {
        // Polls every 20 ms, up to 250 times (5 s), until the player reports playing.
        for (int i = 0; i < 250 && !service.player.isPlaying(); i++) Thread.sleep(20);
        CountDownLatch ran = new CountDownLatch(1);
        // A Timer runs its tasks one at a time, so this task runs only after any task that was
        // already due, such as the alarm's, has finished.
        service.alarmTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ran.countDown();
            }
        }, 0);
        // The await result is ignored; the playing state is returned either way.
        ran.await(5, TimeUnit.SECONDS);
        return service.player.isPlaying();
    }

    protected boolean registered(Class<?> receiver) {
        // Matches any registered receiver that is an instance of the class, subclasses included.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (receiver.isInstance(w.broadcastReceiver)) return true;
        return false;
    }

    /** The text of the notification with this id, or null if none is posted. */
    protected CharSequence text(int id) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Returns null when no notification with this id is posted, and otherwise the text the
        // notification shows.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }
}
