/*
 * Handles unlock, power-connected and power-disconnected broadcasts by reading the sense flags in
 * default shared preferences. It sends WatchService start or stop requests through the extras
 * "Start_Alarm", "Stop_Alarm" and "Disable_Battery_Full_Sense_Mode". Unplugging starts the alarm
 * under charge sense, and plugging in stops it only below Android 12. It also consumes the
 * one-shot "Enable_Charge_Plug_Alarm_Stop" flag that BatteryMonitorReceiver sets after a
 * full-battery alarm. When charge sense is off, plugging in can post a charge reminder through
 * showChargeNotification.
 */
package com.milatra.pocketsense.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.activities.MainActivity;
import com.milatra.pocketsense.services.WatchService;

import androidx.core.app.NotificationCompat;

import app.ads.AdClickTracker;

public class WatchBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Log.d("Receiver", "User Present");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The unlock-stop setting counts as on until the user saves it.
            boolean shouldReceiveUnlockEvent = pref.getBoolean(context.getString(R.string.settings_frag_turn_off_alarm_after_device_unlock_key), true);
            boolean isPocketSenseRunning = pref.getBoolean("Pocket_Sense_Status", false);
            boolean isMotionSenseRunning = pref.getBoolean("Motion_Sense_Status", false);
            boolean isBatteryVeryFullSense = pref.getBoolean("Battery_Full_Sense_Status", false);
            boolean isChargeSense = pref.getBoolean("Charge_Sense_Status", false);

            // Unlock is ignored unless at least one sense mode is on.
            if(isPocketSenseRunning || isMotionSenseRunning || isBatteryVeryFullSense || isChargeSense) {
                AdClickTracker.getInstance(context).cancelPendingCallbacks();
                if (shouldReceiveUnlockEvent) {
                    Intent i = new Intent(context, WatchService.class);
                    i.putExtra("Stop_Alarm", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(i);
                    } else {
                        context.startService(i);
                    }
                } else {
                    // Here the service gets a plain start with no extras, so the alarm is not told
                    // to stop.
                    Intent i = new Intent(context, WatchService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(i);
                    } else {
                        context.startService(i);
                    }
                }
            }


        } else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            Log.d("Receiver", "On USB Connected");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isChargeSenseEnable = pref.getBoolean("Charge_Sense_Status", false);
            if(isChargeSenseEnable){
                AdClickTracker.getInstance(context).cancelPendingCallbacks();
                // From Android 12 (API 31) plugging in sends no stop request; only
                // cancelPendingCallbacks runs.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
                    Intent i = new Intent(context, WatchService.class);
                    i.putExtra("Stop_Alarm", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(i);
                    } else {
                        context.startService(i);
                    }
                }
            }else {
                // The charge reminder defaults to on when never saved.
                boolean shouldShowChargeNotification = pref.getBoolean(context.getString(R.string.settings_frag_charge_reminder_key),true);
                if (shouldShowChargeNotification) showChargeNotification(context, "Charger_Connected_Notification");
            }
        }else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Log.d("Receiver", "On USB Disconnected");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isChargeSense = pref.getBoolean("Charge_Sense_Status", false);
            boolean isBatteryVeryFullSense = pref.getBoolean("Battery_Full_Sense_Status", false);
            if (isChargeSense){
                AdClickTracker.getInstance(context).cancelPendingCallbacks();
                Intent i = new Intent(context, WatchService.class);
                i.putExtra("Start_Alarm", true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
            }
            else {
                // Set by BatteryMonitorReceiver after a full-battery alarm when charge sense was
                // off. Unplugging then stops that alarm and leaves battery-full mode.
                boolean isChargePlugAlarmStop = pref.getBoolean("Enable_Charge_Plug_Alarm_Stop", false);
                if(isChargePlugAlarmStop){
                    AdClickTracker.getInstance(context).cancelPendingCallbacks();
                    Intent i = new Intent(context, WatchService.class);
                    i.putExtra("Stop_Alarm", true);
                    i.putExtra("Disable_Battery_Full_Sense_Mode", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(i);
                    } else {
                        context.startService(i);
                    }
                    // Cleared after the request is sent, so later unplugs do not repeat the stop.
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putBoolean("Enable_Charge_Plug_Alarm_Stop", false);
                    ed.commit();
                }
            }

            // This check is independent of the branch above. With both charge sense and
            // battery-full sense on, one unplug sends a start-alarm request and then a
            // disable-battery-full request.
            if(isBatteryVeryFullSense){
                showChargeNotification(context, "Charger_Disconnected_Notification");
                AdClickTracker.getInstance(context).cancelPendingCallbacks();
                Intent i = new Intent(context, WatchService.class);
                i.putExtra("Disable_Battery_Full_Sense_Mode", true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
            }

        }
    }

    /**
     * Builds and posts the charge reminder, and the type string chooses the body text. An
     * unrecognised or null type posts the notification with no content text.
     */
    public final void showChargeNotification(Context context, String type) {
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent to
        // MainActivity. FLAG_IMMUTABLE is required when targeting API 31 and above.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From Android O a notification without a channel is not shown.
        String channelId = "Charge_Reminder_Notification_Channel_ID";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every call is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, "Charge Reminder", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // Tapping the notification dismisses it as it opens MainActivity.
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        mBuilder.setLargeIcon(bm);
        String secondaryContent=context.getString(R.string.charge_detect_notification_ticker);
        mBuilder.setTicker(secondaryContent);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        // This replaces the DEFAULT_ALL set above, so vibration is dropped and only sound and
        // lights remain; setDefaults with DEFAULT_LIGHTS also sets FLAG_SHOW_LIGHTS.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentInfo(context.getString(R.string.charge_detect_notification_content_info));
        // Comparing from the literal means a null type just skips both branches instead of
        // throwing.
        if("Charger_Connected_Notification".equals(type)){
            mBuilder.setContentText(context.getString(R.string.charge_detect_notification_content));
        }else if("Charger_Disconnected_Notification".equals(type)){
            mBuilder.setContentText(context.getString(R.string.charge_detect_notification_content_for_battery_full_sense));
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The fixed id 1 makes each reminder replace any earlier untagged notification from
            // this app with the same id.
            nm.notify(1, mBuilder.build());
        } catch (RuntimeException ex) {
            // a failure to post the notification is ignored
        }
    }
}
