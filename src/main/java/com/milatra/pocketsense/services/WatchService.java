/*
 * Keeps a foreground Android service running and turns the modes saved in default shared
 * preferences into sensor and battery watches that can sound an alarm. Each start command re-reads
 * the mode flags and updates the notification text. It then attaches or detaches a movement
 * detector and a proximity detector in the shared SensorRegistry, keyed by the two callback
 * fields, and registers or unregisters a battery receiver. When a detector fires, its callback
 * sets a status flag and calls startAlarm, which loads a tone, may force the music volume up, and
 * schedules looping playback and vibration on a Timer. stopAlarm undoes this and clears the flags,
 * and EventBus call events block alarms while a call is active.
 */
package com.milatra.pocketsense.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.activities.MainActivity;
import com.milatra.pocketsense.receiver.BatteryMonitorReceiver;
import com.milatra.pocketsense.receiver.WatchBroadcastReceiver;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import app.sensing.MovementDetector;
import app.sensing.ProximityDetector;
import app.sensing.SensorListenerBase;
import app.sensing.SensorRegistry;

import alarm.AlarmRunnable;

import app.ads.CallEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WatchService extends Service {

    /**
     * Gates every debug line this class writes, whether through logEvent, debugLog or the inline
     * Log.d checks.
     */
    public boolean loggingEnabled = true;

    /**
     * Static form of debugLog for callers that hold a service reference; it reads that service's
     * own loggingEnabled.
     */
    public static void logEvent(WatchService service, String message) {
        if (service.loggingEnabled) Log.d("WatchService", message);
    }

    public final void debugLog(String message) {
        if (loggingEnabled) Log.d("WatchService", message);
    }

    /**
     * Posted 500 ms after the volume is forced up in startAlarm, and removed from handler by
     * stopAlarm.
     */
    public Runnable volumeRunnable;
    public BatteryMonitorReceiver batteryMonitorReceiver;
    /**
     * Set true only after the battery receiver is registered in onStartCommand, and reset by
     * unregisterBatteryMonitor.
     */
    public boolean batteryReceiverRegistered = false;


    public WatchBroadcastReceiver watchReceiver;

    /**
     * A null player means no alarm is loaded; startAlarm creates it once per alarm and stopAlarm
     * stops it and sets it back to null.
     */
    public MediaPlayer player;
    /**
     * Created lazily by startAlarm and set to null after cancel in stopAlarm, because a cancelled
     * Timer cannot schedule again.
     */
    public Timer alarmTimer;
    public AudioManager audioManager;
    public Vibrator vibrator;
    public SharedPreferences prefs;
    /**
     * Music stream volume from before the alarm, restored by stopAlarm.
     */
    public int savedVolume;
    public Handler handler;
    /**
     * Parsed from the delay preference on every startAlarm call, so a changed setting takes effect
     * on the next trigger.
     */
    public int delaySeconds;
    /**
     * Mirrors the latest CallEvent; while true, startAlarm returns before loading or scheduling
     * anything.
     */
    public boolean callActive;

    /**
     * These three flags are refreshed from preferences on every onStartCommand.
     */
    public boolean pocketSenseEnabled;
    public boolean motionSenseEnabled;
    public boolean batteryFullSenseEnabled;

    public WatchService() {
        this.callActive = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The registry keeps this manager for detector registration; onDestroy sets it to null,
        // which the disable branches in onStartCommand check for.
        SensorRegistry.SingletonHolder.INSTANCE.sensorManager =
                (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE satisfies the explicit mutability flag newer Android releases require for
        // a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder;
        // Notification channels exist only from API 26; older releases use a null channel and a
        // low priority on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Watch_Service_Fore_Ground_Notification_Channel_ID";
            CharSequence name = "Watch Service";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Pocket Sense is Enabled");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(this, channelId);
            builder.setOngoing(true);
        } else {
            builder = new NotificationCompat.Builder(this, null);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        }

        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(R.drawable.ic_pocket_sense_white);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("");
        builder.setContentIntent(pendingIntent);

        final int NOTIFY_ID = 1337;

        Notification notification = builder.build();
        // startForeground is needed right after the service is created; the empty text is replaced
        // in onStartCommand by a notify under the same id.
        startForeground(NOTIFY_ID, notification);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Needed for onCallEvent to receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Only created here; onStartCommand registers it when the battery-full mode is on.
        batteryMonitorReceiver = new BatteryMonitorReceiver();


        watchReceiver = new WatchBroadcastReceiver();

        // The receiver gets user-present and power connect/disconnect broadcasts for the whole
        // life of the service, until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        registerReceiver(watchReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping the alarm first halts playback, timer and vibration and restores the music
        // volume before the sensors and receivers go.
        stopAlarm();

        // The detectors are detached as a mode turned off detaches them, before the manager goes.
        for (Object owner : new Object[] {motionListener, pocketListener}) {
            SensorListenerBase detector = SensorRegistry.SingletonHolder.INSTANCE.listeners.remove(owner);
            if (detector != null) SensorRegistry.SingletonHolder.INSTANCE.sensorManager.unregisterListener(detector);
        }
        // Later disable branches in onStartCommand see null and skip unregistering.
        SensorRegistry.SingletonHolder.INSTANCE.sensorManager = null;

        EventBus.getDefault().unregister(this);

        unregisterBatteryMonitor();

        unregisterReceiver(watchReceiver);

        // Passing true also removes the ongoing notification.
        stopForeground(true);

    }

    /**
     * A true event stops any running alarm; startAlarm stays blocked until an event with enabled
     * false arrives.
     */
    @Subscribe
    public void onCallEvent(CallEvent callEvent) {
        this.callActive = callEvent.enabled;
        if (callEvent.enabled) {
            stopAlarm();
        }
    }


    // Start command
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (loggingEnabled) Log.d("WatchService", "on StartCommand");

        super.onStartCommand(intent, flags, startId);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        pocketSenseEnabled = prefs.getBoolean("Pocket_Sense_Status", false);
        motionSenseEnabled = prefs.getBoolean("Motion_Sense_Status", false);
        batteryFullSenseEnabled = prefs.getBoolean("Battery_Full_Sense_Status", false);
        boolean chargeSenseEnabled = prefs.getBoolean("Charge_Sense_Status", false);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The text names the first enabled mode in the order pocket, motion, battery full, charge;
        // with motion and charge both on it shows the motion title, and with none on it is empty.
        CharSequence contentText = (pocketSenseEnabled) ? getString(R.string.general_frag_pocket_sense_mode_title) :
                (motionSenseEnabled) ? getString(R.string.general_motion_sense_mode_title) :
                        (batteryFullSenseEnabled) ? getString(R.string.general_battery_full_sense_mode_title) :
                                (chargeSenseEnabled) ? getString(R.string.general_frag_charge_sense_mode_title) : "";


        final int NOTIFY_ID = 1337;

        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Watch_Service_Fore_Ground_Notification_Channel_ID";
            CharSequence name = "Watch Service";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Pocket Sense is Enabled");
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, channelId);
            builder.setOngoing(true);
        } else {
            builder = new NotificationCompat.Builder(this, null);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        }

        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(R.drawable.ic_pocket_sense_white);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(contentText);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Using the same id as startForeground replaces the foreground notification in place.
        notificationManager.notify(NOTIFY_ID, notification);


        pocketSenseEnabled = prefs.getBoolean("Pocket_Sense_Status", false);
        motionSenseEnabled = prefs.getBoolean("Motion_Sense_Status", false);
        batteryFullSenseEnabled = prefs.getBoolean("Battery_Full_Sense_Status", false);
        boolean chargeStatus = prefs.getBoolean("Charge_Sense_Status", false);

        // The intent is null when the system restarts this sticky service, so only the mode flags
        // below are applied.
        if (intent != null) {

            // Extras are handled in the order stop, disable battery, start, so an intent carrying
            // both Stop_Alarm and Start_Alarm ends with the alarm started.
            boolean stopAlarm = intent.getBooleanExtra("Stop_Alarm", false);
            debugLog("Should Stop Alarm : " + stopAlarm);

            if (stopAlarm) {
                stopAlarm();
            }

            boolean stopBatterySense = intent.getBooleanExtra("Disable_Battery_Full_Sense_Mode", false);
            debugLog("Disable Battery Monitor Receiver: " + stopBatterySense);

            if (stopBatterySense) {
                // This also writes Battery_Full_Sense_Status false to preferences.
                unregisterBatteryMonitor();
            }

            boolean startAlarm = intent.getBooleanExtra("Start_Alarm", false);

            if (startAlarm) {
                startAlarm();
            }
        }


        // The sensitivity string picks the first detector argument: High gives 1.0f, Medium 3.0f,
        // Low 5.0f, and any other value falls back to 3.0f; the second argument is always 1000L.
        if (motionSenseEnabled) {
            String sensitivity = prefs.getString(getString(R.string.settings_frag_sensitivity_key),
                    getString(R.string.settings_frag_sensitivity_high_entry_value));

            switch (sensitivity) {
                case "High":
                    SensorRegistry.SingletonHolder.INSTANCE.addMovementDetector(
                            1.0f, 1000L, motionListener);
                    break;
                case "Medium":
                    SensorRegistry.SingletonHolder.INSTANCE.addMovementDetector(
                            3.0f, 1000L, motionListener);
                    break;
                case "Low":
                    SensorRegistry.SingletonHolder.INSTANCE.addMovementDetector(
                            5.0f, 1000L, motionListener);
                    break;
                default:
                    SensorRegistry.SingletonHolder.INSTANCE.addMovementDetector(
                            3.0f, 1000L, motionListener);
                    break;
            }
        } else {
            // Unregister the movement detector tied to this listener, if one is active
            SensorRegistry registry = SensorRegistry.SingletonHolder.INSTANCE;
            // remove returns the detector stored under motionListener, so the same field object
            // must be the key when adding and removing.
            SensorListenerBase detector = registry.listeners.remove(motionListener);
            if (detector != null) {
                SensorManager sensorManager = registry.sensorManager;
                if (sensorManager != null) {
                    sensorManager.unregisterListener(detector);
                }
            }
        }

        // A new ProximityDetector is built on every start command while the mode is on, keyed by
        // pocketListener.
        if (pocketSenseEnabled) {
            SensorRegistry.SingletonHolder.INSTANCE.registerListener(
                    new ProximityDetector(pocketListener), pocketListener);
        } else {
            // Unregister the proximity detector tied to this listener, if one is active
            SensorRegistry registry = SensorRegistry.SingletonHolder.INSTANCE;
            SensorListenerBase detector = registry.listeners.remove(pocketListener);
            if (detector != null) {
                SensorManager sensorManager = registry.sensorManager;
                if (sensorManager != null) {
                    sensorManager.unregisterListener(detector);
                }
            }
        }

        if (batteryFullSenseEnabled) {
            debugLog("Battery Monitor Receiver Registered");

            // unregisterBatteryMonitor sets the receiver to null, so a fresh one is built after an
            // earlier disable.
            if (batteryMonitorReceiver == null) batteryMonitorReceiver = new BatteryMonitorReceiver();

            IntentFilter batteryMonitorIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered.
            registerReceiver(batteryMonitorReceiver, batteryMonitorIntentFilter);

            batteryReceiverRegistered = true;
        } else {
            if (batteryReceiverRegistered) {
                unregisterBatteryMonitor();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    /**
     * Unregisters the battery receiver if one exists and always clears the saved mode flag and
     * batteryReceiverRegistered. If the receiver was not registered, the IllegalArgumentException
     * is logged and the receiver object is kept for reuse.
     */
    public final void unregisterBatteryMonitor() {
        if (batteryMonitorReceiver != null) {
            debugLog("Battery Monitor Receiver Unregistered");

            try {
                unregisterReceiver(batteryMonitorReceiver);
                batteryMonitorReceiver = null;
            } catch (IllegalArgumentException illegalArgumentException) {
                Log.e("WatchService", "Battery Monitor Receiver isn't registered");
            }
        } else {
            debugLog("Battery Monitor Receiver is not Unregistered. Because " +
                    "batteryMonitorReceiver is null");
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean("Battery_Full_Sense_Status", false);
        // commit writes synchronously, so the flag is stored before this method returns.
        sharedPreferencesEditor.commit();
        this.batteryReceiverRegistered = false;
    }

    /**
     * Reached from detector callbacks or a Start_Alarm extra. It reads the delay, returns early
     * during a call, loads the tone once, may force volume, and schedules playback unless the
     * player is already playing.
     */
    public final void startAlarm() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A trigger while an alarm is already on keeps the volume saved before it.
        if (player == null) savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A non-numeric stored value would make parseInt throw NumberFormatException out of this
        // method.
        delaySeconds = Integer.parseInt(prefs.getString(getString(R.string.settings_frag_delay_key),
                getString(R.string.settings_frag_delay_time_zero_seconds_entry_value)));

        debugLog("Required Delay : " + delaySeconds);

        if (callActive) {
            return;
        }

        // Tone is chosen only for a new alarm; repeat triggers reuse the loaded player until
        // stopAlarm clears it.
        if (player == null) {
            String tone = prefs.getString(getString(R.string.settings_frag_alarm_tone_key),
                    getString(R.string.settings_frag_alarm_police_siren_entry_value));

            if (tone.equals(getString(R.string.settings_frag_alarm_police_siren_entry_value))) {
                player = MediaPlayer.create(WatchService.this, R.raw.police_siren);
            } else if (tone.equals(getString(R.string.settings_frag_alarm_annoying_alarm_entry_value))) {
                player = MediaPlayer.create(WatchService.this, R.raw.annoying_alarm);
            } else if (tone.equals(getString(R.string.settings_frag_alarm_nuke_alert_entry_value))) {
                player = MediaPlayer.create(WatchService.this, R.raw.nuke_alert_tone);
            } else if (tone.equals(getString(R.string.settings_frag_alarm_warning_tone_entry_value))) {
                player = MediaPlayer.create(WatchService.this, R.raw.warning_tone);
            } else {

                // Any stored tone value that matches none of the built-in entries plays this
                // custom file from the app's files directory.
                String path = this.getFilesDir().getPath() + "/Alarm_Tone/Custom_Alarm_Tone.mp3";

                player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (vibrator == null)
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (alarmTimer == null) alarmTimer = new Timer();
        // Runs on the Timer's thread after the delay and reads the player and vibrator fields at
        // that moment.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                MediaPlayer alarmPlayer = player;
                if (alarmPlayer != null) {
                    alarmPlayer.setLooping(true);
                    try {
                        player.start();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }

                    boolean vibrationEnabled = prefs.getBoolean(getString(R.string.settings_frag_vibrate_key), true);

                    Vibrator alarmVibrator = vibrator;
                    if (alarmVibrator != null && vibrationEnabled) {

                        // Pattern wait 0 ms, vibrate 100 ms, repeated from index 0, gives
                        // near-continuous vibration until vibrator.cancel in stopAlarm.
                        long[] motionPattern = {0, 100};

                        alarmVibrator.vibrate(motionPattern, 0);
                    }
                }
            }
        };


        // Defaults to false, so unless the user opts in the music stream is forced to maximum.
        boolean obeySoundSettings = prefs.getBoolean(getString(R.string.settings_frag_obey_sound_settings_key), false);

        if (!obeySoundSettings) {
            if (loggingEnabled) Log.d("WatchService", "Inside not obeying sound settings");
            if (audioManager != null) {
                // Forcing the music stream to its maximum is undone in stopAlarm by restoring
                // savedVolume, which the first trigger reads at the top of this method before the
                // change.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                // The runnable is tracked in a field so stopAlarm can remove it if the alarm stops
                // within the 500 ms.
                handler = new Handler();
                volumeRunnable = new AlarmRunnable(this);
                handler.postDelayed(volumeRunnable, 500);
            }
        }

        // A trigger while the tone is already playing schedules nothing; a delay of 5 runs the
        // task after 5000 ms.
        if (player != null && !player.isPlaying()) {
            // The delay preference is in seconds; Timer.schedule takes milliseconds.
            alarmTimer.schedule(timerTask, delaySeconds * 1000L);
        }
    }

    /**
     * Stops and releases the alarm's pieces, restores volume, and clears the trigger flags.
     * Afterwards the next startAlarm starts fresh: it saves the volume again and builds a new
     * player, timer and vibrator.
     */
    public final void stopAlarm() {

        if (loggingEnabled) Log.d("WatchService", "on Stop Alarm");

        if (player != null) {
            player.stop();

            // Volume is restored only when a player existed, that is, when startAlarm ran past the
            // call check.
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }

        if (alarmTimer != null) {
            alarmTimer.cancel();
            alarmTimer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(volumeRunnable);
            handler.removeCallbacks(null);
            // Passing null removes every pending callback and message on this handler, covering
            // anything the earlier calls missed.
            handler.removeCallbacksAndMessages(null);
        }

        if (vibrator != null)
            vibrator.cancel();

        vibrator = null;
        player = null;

        // Clears both flags the detector callbacks set when they fire.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Kept_In_Pocket_Status", false);
        editor.commit();

        editor = prefs.edit();
        editor.putBoolean("Become_Stationary_Status", false);
        editor.commit();

        if (loggingEnabled) Log.d("WatchService", "end Stop Alarm");
    }


    /**
     * Field identity matters: the same object is the registry key when the proximity detector is
     * added and when it is removed.
     */
    public ProximityDetector.ProximityCallback pocketListener =
            new ProximityHandler(this);

    /**
     * Key for the movement detector in the registry, used the same way as pocketListener.
     */
    public MovementDetector.MovementCallback motionListener =
            new MovementHandler(this);

    /**
     * The detectors' callbacks, static so that the service a detector reports to is a
     * field of their own.
     */
    public static class ProximityHandler implements ProximityDetector.ProximityCallback {
        public final WatchService service;

        public ProximityHandler(WatchService service) {
            this.service = service;
        }

        /**
         * The flag is written before startAlarm, so it stays true even when an active call makes
         * startAlarm return early.
         */
        public void onTrigger() {

            if (service.loggingEnabled) Log.d("WatchService", "Device is Kept In Pocket!");

            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putBoolean("Kept_In_Pocket_Status", true);
            editor.commit();

            service.startAlarm();
        }
    }

    /**
     * Callback for the movement detector; it holds the service it reports to as a field of its
     * own.
     */
    public static class MovementHandler implements MovementDetector.MovementCallback {
        public final WatchService service;

        public MovementHandler(WatchService service) {
            this.service = service;
        }

        /**
         * Writes Become_Stationary_Status true before startAlarm; stopAlarm resets it to false.
         */
        public void onTrigger() {

            service.debugLog("Device is in Motion!");

            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putBoolean("Become_Stationary_Status", true);
            editor.commit();

            service.startAlarm();
        }
    }
}
