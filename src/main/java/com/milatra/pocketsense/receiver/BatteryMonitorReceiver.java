/*
 * On each battery-changed broadcast, works out whether the battery is full from the status extra
 * or from level divided by scale, then reads the "Battery_Full_Sense_Status" flag from default
 * shared preferences. If the flag is on and the battery is full, it asks WatchService to start the
 * alarm and leave battery-full mode. When charge sense is off, it also sets
 * "Enable_Charge_Plug_Alarm_Stop", which WatchBroadcastReceiver clears on the next unplug. If the
 * flag is off, it only tells WatchService to leave battery-full mode.
 */
package com.milatra.pocketsense.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.milatra.pocketsense.services.WatchService;

import app.ads.AdClickTracker;

public class BatteryMonitorReceiver extends BroadcastReceiver {

    /**
     * Gates the detailed level and status logs; the constructor turns it on.
     */
    public boolean logEnabled;

    public BatteryMonitorReceiver(){
        logEnabled = true;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            Log.d("Receiver", "On ACTION_BATTERY_CHANGED");
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isFull = status == BatteryManager.BATTERY_STATUS_FULL;
            if (logEnabled) Log.d("BatteryMonitorReceiver", "Is Battery Full : " + isFull);

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Fraction of full charge; for example, level 87 with scale 100 gives 0.87, and level
            // 100 with scale 100 gives 1.0.
            float batteryLevel = (float)level / (float)scale;
            if (logEnabled) Log.d("BatteryMonitorReceiver", "Battery Level: " + batteryLevel);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isBatteryVerySense = pref.getBoolean("Battery_Full_Sense_Status", false);
            // Either test is enough, so a full ratio triggers the alarm even when the status extra
            // is not FULL. A set flag with a battery that is not full matches neither branch, so
            // nothing is sent.
            if(isBatteryVerySense && (isFull || batteryLevel >= 1.0)){
                Intent i = new Intent(context, WatchService.class);
                i.putExtra("Start_Alarm", true);
                i.putExtra("Disable_Battery_Full_Sense_Mode", true);
                AdClickTracker.getInstance(context).cancelPendingCallbacks();
                // From API 26 a service started from the background must go through
                // startForegroundService and then call startForeground quickly, or the system
                // stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
                SharedPreferences.Editor ed;
                SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(context);
                // With charge sense on, unplugging already starts the alarm in
                // WatchBroadcastReceiver, so the one-shot stop flag is only set when charge sense
                // is off.
                if(!pref1.getBoolean("Charge_Sense_Status", false)) {
                    ed = pref1.edit();
                    ed.putBoolean("Enable_Charge_Plug_Alarm_Stop", true);
                    // commit writes synchronously, so the flag is stored before the receiver
                    // returns.
                    ed.commit();
                }
            } else if(!isBatteryVerySense){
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
}
