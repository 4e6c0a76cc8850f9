/*
 * Turns three system broadcasts into commands for WatchService or a charger notification. On
 * unlock it starts the service when any of the four sense modes is on, and asks it to stop the
 * alarm only if the unlock setting allows. When power is connected it stops the alarm if charge
 * sense is on, and otherwise may post a reminder. When power is disconnected it starts the alarm
 * for charge sense, or runs a one-time stop armed by Enable_Charge_Plug_Alarm_Stop, and separately
 * ends battery-full sense.
 */
package com.milatra.pocketsense.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.activities.MainActivity;
import com.milatra.pocketsense.services.WatchService;
import app.ads.AdClickTracker;

/**
 * Reacts to unlock and charger connect or disconnect, based on sense-mode flags in the default
 * preferences. It drives WatchService through boolean extras and always cancels the pending
 * callbacks of AdClickTracker before starting it.
 */
public class WatchBroadcaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An action other than the three checked here falls through with no effect.
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Log.d("Receiver", "User Present");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // The default is true, so the alarm is stopped on unlock unless the user has turned
            // this setting off.
            boolean turnOffAlarmOnDeviceUnlock = prefs.getBoolean(
                    context.getString(R.string.settings_frag_turn_off_alarm_after_device_unlock_key), true);

            boolean pocketSenseEnabled = prefs.getBoolean("Pocket_Sense_Status", false);
            boolean motionSenseEnabled = prefs.getBoolean("Motion_Sense_Status", false);
            boolean batteryFullSenseEnabled = prefs.getBoolean("Battery_Full_Sense_Status", false);
            boolean chargeSenseEnabled = prefs.getBoolean("Charge_Sense_Status", false);

            // With all four modes off, an unlock leaves the service untouched.
            if (pocketSenseEnabled || motionSenseEnabled || batteryFullSenseEnabled || chargeSenseEnabled) {

                AdClickTracker tracker = AdClickTracker.getInstance(context);
                tracker.cancelPendingCallbacks();

                // Either way the service is started; without the extra it receives an intent that
                // carries no command flag.
                if (turnOffAlarmOnDeviceUnlock) {
                    Intent serviceIntent = new Intent(context, WatchService.class);
                    serviceIntent.putExtra("Stop_Alarm", true);
                    ContextCompat.startForegroundService(context, serviceIntent);
                } else {
                    Intent serviceIntent = new Intent(context, WatchService.class);
                    ContextCompat.startForegroundService(context, serviceIntent);
                }

            }

        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            Log.d("Receiver", "On USB Connected");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // With charge sense on, plugging the charger back in stops the alarm. Otherwise a
            // reminder is posted, and that reminder setting defaults to on.
            if (prefs.getBoolean("Charge_Sense_Status", false)) {

                AdClickTracker tracker = AdClickTracker.getInstance(context);
                tracker.cancelPendingCallbacks();

                Intent serviceIntent = new Intent(context, WatchService.class);
                serviceIntent.putExtra("Stop_Alarm", true);
                ContextCompat.startForegroundService(context, serviceIntent);

            } else {
                boolean chargerReminder = prefs.getBoolean(context.getString(R.string.settings_frag_charge_reminder_key), true);
                if (chargerReminder) {
                    showChargerNotification(context, "Charger_Connected_Notification");
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Log.d("Receiver", "On USB Disconnected");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            boolean isChargeSenseOn = prefs.getBoolean("Charge_Sense_Status", false);
            boolean isBatteryFullSenseOn = prefs.getBoolean("Battery_Full_Sense_Status", false);

            // With charge sense on, unplugging is the trigger, so the service is asked to start
            // the alarm.
            if (isChargeSenseOn) {

                AdClickTracker tracker = AdClickTracker.getInstance(context);
                tracker.cancelPendingCallbacks();

                Intent serviceIntent = new Intent(context, WatchService.class);
                serviceIntent.putExtra("Start_Alarm", true);
                ContextCompat.startForegroundService(context, serviceIntent);

            } else {
                // A one-shot flag: when set, unplugging stops the alarm and ends battery-full
                // sense, and the flag is then cleared so the next unplug skips this branch.
                boolean stopAlarmAfterSafeRemoval = prefs.getBoolean("Enable_Charge_Plug_Alarm_Stop", false);
                if (stopAlarmAfterSafeRemoval) {
                    AdClickTracker tracker = AdClickTracker.getInstance(context);
                    tracker.cancelPendingCallbacks();

                    Intent serviceIntent = new Intent(context, WatchService.class);
                    serviceIntent.putExtra("Stop_Alarm", true);
                    serviceIntent.putExtra("Disable_Battery_Full_Sense_Mode", true);
                    ContextCompat.startForegroundService(context, serviceIntent);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("Enable_Charge_Plug_Alarm_Stop", false);
                    // commit writes synchronously, so the flag is already cleared when onReceive
                    // returns.
                    editor.commit();
                }
            }

            // Runs apart from the branches above. With charge and battery-full sense both on, one
            // unplug sends two intents: first Start_Alarm, then Disable_Battery_Full_Sense_Mode.
            if (isBatteryFullSenseOn) {
                // The notification is posted before the service is told to leave battery-full
                // sense.
                showChargerNotification(context, "Charger_Disconnected_Notification");
                AdClickTracker tracker = AdClickTracker.getInstance(context);
                tracker.cancelPendingCallbacks();

                Intent serviceIntent = new Intent(context, WatchService.class);
                serviceIntent.putExtra("Disable_Battery_Full_Sense_Mode", true);
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }
    }

    /**
     * Builds and posts the charger notification under the fixed id 1, so a newer one replaces an
     * older one. The code picks the body text, and an unknown code leaves the notification with no
     * body text.
     */
    private static void showChargerNotification(Context context, String notificationCode) {
        Intent notificationIntent = new Intent(context, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, which opens
        // MainActivity when the notification is tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        // The second setDefaults call replaces DEFAULT_ALL, so only the default sound and lights
        // apply, with no default vibration.
        NotificationCompat.Builder notification = notificationBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).
                setWhen(System.currentTimeMillis()).
                setSmallIcon(R.drawable.ic_notification_icon).setLargeIcon(icon).
                setTicker(context.getString(R.string.charge_detect_notification_ticker)).
                setContentTitle(context.getString(R.string.app_name)).
                setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        notification.setContentIntent(pendingIntent);
        notification.setContentInfo(context.getString(R.string.charge_detect_notification_content_info));

        if ("Charger_Connected_Notification".equals(notificationCode)) {
            notification.setContentText(context.getString(R.string.charge_detect_notification_content));
        } else if ("Charger_Disconnected_Notification".equals(notificationCode)) {
            notification.setContentText(context.getString(R.string.charge_detect_notification_content_for_battery_full_sense));
        }
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Any RuntimeException from posting is swallowed, so the receiver still returns normally.
        try {
            notificationManager.notify(1, notification.build());
        } catch (RuntimeException e) {
            // a notification that cannot be posted is ignored
        }
    }

}
