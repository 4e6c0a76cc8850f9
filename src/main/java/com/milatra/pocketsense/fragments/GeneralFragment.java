/*
 * Shows four switches that turn sensing modes on or off, stores each switch's state as a boolean
 * in the default shared preferences, and sends WatchService a command on each change. onCreateView
 * binds the switches through ButterKnife, restores their checked state from the stored flags while
 * viewReady is false, and then sets viewReady so that later toggles are handled by
 * onCheckedChange. Turning a mode on saves its flag, starts the service with Stop_Alarm false and
 * may show an info dialog that leads to a phone-state permission check; turning it off saves false
 * and sends Stop_Alarm true. The charging and battery-full modes turn on only while AC or USB
 * power is connected. Whenever all four switches are off, a ServiceStopper is posted on the
 * AdClickTracker handler to run 5 seconds later.
 */
package com.milatra.pocketsense.fragments;

import a4.PermissionChecker;
import a4.PermissionListener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.services.WatchService;

import java.util.List;

import k1.SenseDialog;

import l4.RequestPermissionClickListener;

import app.ads.AdClickTracker;
import app.ads.ServiceStopper;

import androidx.core.content.ContextCompat;

import x0.ActionDialog;
import x0.DialogAction;

public class GeneralFragment extends Fragment {

    /**
     * Binding returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it,
     * which nulls the switch fields and removes their listeners.
     */
    public Unbinder unbinder;
    /**
     * Default shared preferences, assigned in onCreateView; saveFlag, showSenseInfoDialog and
     * onCheckedChange all read it, so none of them may run before the view is created.
     */
    public SharedPreferences preferences;
    /**
     * Stays false while onCreateView restores the switch states, so the setChecked calls made
     * there reach onCheckedChange without saving anything or sending an intent; it becomes true
     * only after all four switches are restored.
     */
    public boolean viewReady = false;

    /**
     * Filled in by the binding class and set to null on unbind; each switch's id also selects the
     * branch taken in onCheckedChange and showSenseInfoDialog.
     */
    @BindView(R.id.pocket_sense_switch) public SwitchCompat mPocketSenseSwitch;
    @BindView(R.id.charging_sense_switch) public SwitchCompat mChargingSenseSwitch;
    @BindView(R.id.motion_sense_switch) public SwitchCompat mMotionSenseSwitch;
    @BindView(R.id.battery_full_sense_switch) public SwitchCompat mBatteryFullSenseSwitch;

    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionsDenied(List<String> deniedPermissions) {

        }

        @Override
        public void onPermissionsGranted() {

        }
    };

    /**
     * Writes one boolean with commit, which writes synchronously, so the flag is on disk before
     * the dialog callback returns; used for the don't-show flags of the info dialogs.
     */
    public static void saveFlag(GeneralFragment fragment, String identifier, boolean condition) {
        SharedPreferences.Editor editor = fragment.preferences.edit();
        editor.putBoolean(identifier, condition);
        editor.commit();
    }

    /**
     * Only AC and USB count as plugged in, so wireless charging, or a missing EXTRA_PLUGGED value
     * (default -1), gives false.
     */
    public final boolean isPluggedIn(Context context) {

        boolean isPlugged = false;

        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // leaving any receiver registered.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;

        return isPlugged;

    }

    /**
     * Checks READ_PHONE_STATE and shows an explanatory dialog only when it is denied, with its OK
     * button handed to RequestPermissionClickListener for this fragment; when the permission is
     * already granted nothing is shown.
     */
    public static void showPhonePermissionDialog(GeneralFragment fragment) {

        FragmentActivity activity = fragment.getActivity();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // The loop stops at the first denied permission; with a single entry in the array it
        // amounts to one check.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (PermissionChecker.isDenied(activity, permission)) {
                hasPermission = false;
                break;
            }
        }

        if (!hasPermission) {
            SenseDialog.Builder dialog = new SenseDialog.Builder(fragment.getActivity());
            dialog.title(R.string.sense_dialog_info_title_string);
            dialog.content(R.string.pocket_sense_call_permission_info_dialog_text);
            dialog.icon(R.drawable.ic_pocket_sense_white);
            dialog.positiveText(R.string.sense_dialog_info_ok_button_string);
            dialog.onPositive = new RequestPermissionClickListener(fragment);
            dialog.show();
        }
    }

    /**
     * Shows the info dialog for the switch with the given id unless that switch's don't-show flag
     * is set. Both buttons lead to the phone permission check; only the negative button also
     * stores the don't-show flag, so from then on both the dialog and this route to the permission
     * check are skipped for that switch. An id other than the four switches shows nothing.
     */
    public void showSenseInfoDialog(int resourceId) {

        SenseDialog.Builder dialog;

        switch (resourceId) {

            case R.id.pocket_sense_switch:

                // The flag is read on each call, so a don't-show choice made in one dialog takes
                // effect the next time that switch is turned on.
                if(!preferences.getBoolean("Pocket_Sense_Dont_Show_Status", false)) {
                    dialog = new SenseDialog.Builder(getActivity());
                    dialog.title(R.string.sense_dialog_info_title_string);
                    dialog.content(R.string.pocket_sense_info_dialog_msg);
                    dialog.icon(R.drawable.ic_pocket_sense_white);
                    dialog.positiveText(R.string.sense_dialog_info_ok_button_string);
                    dialog.onPositive = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                        }
                    };
                    // Negative button: runs the same permission check as OK, then commits the flag
                    // read above so this dialog is not shown again.
                    dialog.negativeText(R.string.sense_dialog_info_dont_show_button_string);
                    dialog.onNegative = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                            saveFlag(GeneralFragment.this, "Pocket_Sense_Dont_Show_Status", true);
                        }
                    };
                    dialog.show();
                }

                break;

            case R.id.charging_sense_switch:

                if(!preferences.getBoolean("Charge_Sense_Dont_Show_Status", false)) {
                    dialog = new SenseDialog.Builder(getActivity());
                    dialog.title(R.string.sense_dialog_info_title_string);
                    dialog.content(R.string.charge_sense_info_dialog_msg);
                    dialog.icon(R.drawable.ic_charge_white);
                    dialog.positiveText(R.string.sense_dialog_info_ok_button_string);
                    dialog.onPositive = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                        }
                    };
                    dialog.negativeText(R.string.sense_dialog_info_dont_show_button_string);
                    dialog.onNegative = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                            saveFlag(GeneralFragment.this, "Charge_Sense_Dont_Show_Status", true);
                        }
                    };
                    dialog.show();
                }

                break;

            case R.id.motion_sense_switch:

                if(!preferences.getBoolean("Motion_Sense_Dont_Show_Status", false)) {

                    dialog = new SenseDialog.Builder(getActivity());
                    dialog.title(R.string.sense_dialog_info_title_string);
                    dialog.content(R.string.motion_sense_info_dialog_msg);
                    dialog.icon(R.drawable.ic_motion_white);
                    dialog.positiveText(R.string.sense_dialog_info_ok_button_string);
                    dialog.onPositive = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                        }
                    };
                    dialog.negativeText(R.string.sense_dialog_info_dont_show_button_string);
                    dialog.onNegative = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                            saveFlag(GeneralFragment.this, "Motion_Sense_Dont_Show_Status", true);
                        }
                    };
                    dialog.show();
                }

                break;

            case R.id.battery_full_sense_switch:
                // The don't-show key here is Battery_Full_Mode_Dont_Show_Status, while the
                // switch's own state is stored under Battery_Full_Sense_Status.
                if(!preferences.getBoolean("Battery_Full_Mode_Dont_Show_Status", false)) {

                    dialog = new SenseDialog.Builder(getActivity());
                    dialog.title(R.string.sense_dialog_info_title_string);
                    dialog.content(R.string.battery_full_info_dialog_msg);
                    dialog.icon(R.drawable.ic_charge_white);
                    dialog.positiveText(R.string.sense_dialog_info_ok_button_string);
                    dialog.onPositive = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                        }
                    };
                    dialog.negativeText(R.string.sense_dialog_info_dont_show_button_string);
                    dialog.onNegative = new ActionDialog.ButtonCallback() {
                        @Override
                        public void onClick(ActionDialog actionDialog, DialogAction action) {
                            showPhonePermissionDialog(GeneralFragment.this);
                            saveFlag(GeneralFragment.this, "Battery_Full_Mode_Dont_Show_Status", true);
                        }
                    };
                    dialog.show();
                }

                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must come before the switches are set below, because the switch fields stay null
        // until ButterKnife.bind fills them.
        View rootView = inflater.inflate(R.layout.frag_general, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each mode's stored state defaults to false, so on a first run all four switches start
        // unchecked.
        boolean pocketSensePreferenceValue = preferences.getBoolean("Pocket_Sense_Status", false);
        boolean motionSenseEnabled = preferences.getBoolean("Motion_Sense_Status", false);
        boolean chargeSenseEnabled = preferences.getBoolean("Charge_Sense_Status", false);
        boolean batteryFullSenseEnabled = preferences.getBoolean("Battery_Full_Sense_Status", false);

        // With every mode off when the view is created, a ServiceStopper is scheduled on the
        // tracker's handler 5000 ms (5 seconds) later; turning any switch on calls
        // cancelPendingCallbacks on the same tracker before starting the service.
        if (!pocketSensePreferenceValue && !motionSenseEnabled
                && !chargeSenseEnabled && !batteryFullSenseEnabled) {
            AdClickTracker tracker = AdClickTracker.getInstance(getActivity());
            tracker.handler.postDelayed(new ServiceStopper(tracker), 5000L);
        }

        // These setChecked calls fire onCheckedChange through the bound listeners, but with
        // viewReady still false only its all-off check runs, and since the switch just checked is
        // on, that check posts nothing.
        if(pocketSensePreferenceValue)
            mPocketSenseSwitch.setChecked(true);
        if(motionSenseEnabled)
            mMotionSenseSwitch.setChecked(true);
        if(chargeSenseEnabled)
            mChargingSenseSwitch.setChecked(true);
        if(batteryFullSenseEnabled)
            mBatteryFullSenseSwitch.setChecked(true);

        viewReady = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding detaches the switch listeners, so checked changes can no longer reach
        // onCheckedChange once the view is gone.
        unbinder.unbind();
        // A view created again from the back stack restores its switches as the first one did.
        viewReady = false;
    }

    /**
     * Single handler for all four switches, called by the binding's listeners after every
     * checked-state change, including ones made by setChecked in code. For the switch that changed
     * it stores the new state, then starts WatchService in the foreground with Stop_Alarm false
     * when on or true when off.
     */
    @OnCheckedChanged({R.id.pocket_sense_switch, R.id.charging_sense_switch,
            R.id.motion_sense_switch, R.id.battery_full_sense_switch})
    public void onCheckedChange(SwitchCompat switchCompat) {

        Intent intent;
        SharedPreferences.Editor editor;

        // Changes made while the view is still being set up are not handled here
        if (viewReady) {
            switch (switchCompat.getId()) {
                case R.id.pocket_sense_switch:
                    Log.d(GeneralFragment.class.getSimpleName(), "Pocket Sense status : " + switchCompat.isChecked());
                    // Pocket mode: when enabled, the flag is saved and the service started before
                    // the info dialog is shown; the other three modes show their dialog first.
                    if (switchCompat.isChecked()) {
                        editor = preferences.edit();
                        editor.putBoolean("Pocket_Sense_Status", true);
                        editor.commit();

                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        // Every enable and disable sends the same WatchService intent through
                        // startForegroundService; the Stop_Alarm extra is what tells them apart.
                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", false);
                        ContextCompat.startForegroundService(getActivity(), intent);
                        showSenseInfoDialog(R.id.pocket_sense_switch);
                    } else {
                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        editor = preferences.edit();
                        editor.putBoolean("Pocket_Sense_Status", false);
                        editor.commit();

                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", true);
                        ContextCompat.startForegroundService(getActivity(), intent);
                    }
                    break;
                case R.id.charging_sense_switch:
                    Log.d(GeneralFragment.class.getSimpleName(), "Charging Sense status : " + switchCompat.isChecked());
                    // Charging mode turns on only with AC or USB power. Example: checked while
                    // unplugged takes the middle branch, which stores false, shows a notice and
                    // unchecks the switch; that setChecked(false) calls this method again, which
                    // takes the last branch, stores false again and sends Stop_Alarm true.
                    if (switchCompat.isChecked() && isPluggedIn(getActivity())) {

                        showSenseInfoDialog(R.id.charging_sense_switch);

                        editor = preferences.edit();
                        editor.putBoolean("Charge_Sense_Status", true);
                        editor.commit();

                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", false);
                        ContextCompat.startForegroundService(getActivity(), intent);
                    } else if (switchCompat.isChecked()) {
                        // Checked but unplugged: no service intent is sent from this branch; the
                        // intent comes from the re-entry caused by setChecked(false).
                        editor = preferences.edit();
                        editor.putBoolean("Charge_Sense_Status", false);
                        editor.commit();
                        SenseDialog.Builder infoDialog = new SenseDialog.Builder(getActivity());
                        infoDialog.title(R.string.sense_dialog_info_title_string);
                        infoDialog.content(R.string.charge_sense_info_usb_not_connected_msg);
                        infoDialog.icon(R.drawable.ic_charge_white);
                        infoDialog.positiveText(R.string.sense_dialog_info_ok_button_string);
                        infoDialog.show();
                        switchCompat.setChecked(false);
                    } else {
                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        editor = preferences.edit();
                        editor.putBoolean("Charge_Sense_Status", false);
                        editor.commit();

                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", true);
                        ContextCompat.startForegroundService(getActivity(), intent);
                    }
                    break;
                case R.id.motion_sense_switch:
                    Log.d(GeneralFragment.class.getSimpleName(), "Motion Sense status : " + switchCompat.isChecked());
                    if (switchCompat.isChecked()) {

                        showSenseInfoDialog(R.id.motion_sense_switch);

                        editor = preferences.edit();
                        editor.putBoolean("Motion_Sense_Status", true);
                        editor.commit();

                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", false);
                        ContextCompat.startForegroundService(getActivity(), intent);

                    } else {
                        editor = preferences.edit();
                        editor.putBoolean("Motion_Sense_Status", false);
                        editor.commit();

                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", true);
                        ContextCompat.startForegroundService(getActivity(), intent);
                    }
                    break;
                case R.id.battery_full_sense_switch:
                    Log.d(GeneralFragment.class.getSimpleName(), "Battery Full Sense status : " + switchCompat.isChecked());
                    // Same power rule as the charging switch: checked while unplugged stores
                    // false, shows the battery-full notice and unchecks, which re-enters this
                    // method through the off branch.
                    if (switchCompat.isChecked() && isPluggedIn(getActivity())) {

                        showSenseInfoDialog(R.id.battery_full_sense_switch);

                        editor = preferences.edit();
                        editor.putBoolean("Battery_Full_Sense_Status", true);
                        editor.commit();

                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", false);
                        ContextCompat.startForegroundService(getActivity(), intent);

                    } else if (switchCompat.isChecked()) {
                        editor = preferences.edit();
                        editor.putBoolean("Battery_Full_Sense_Status", false);
                        editor.commit();
                        SenseDialog.Builder infoDialog = new SenseDialog.Builder(getActivity());
                        infoDialog.title(R.string.sense_dialog_info_title_string);
                        infoDialog.content(R.string.battery_full_sense_info_usb_not_connected_msg);
                        infoDialog.icon(R.drawable.ic_charge_white);
                        infoDialog.positiveText(R.string.sense_dialog_info_ok_button_string);
                        infoDialog.show();
                        switchCompat.setChecked(false);

                    } else {
                        editor = preferences.edit();
                        editor.putBoolean("Battery_Full_Sense_Status", false);
                        editor.commit();

                        AdClickTracker.getInstance(getActivity()).cancelPendingCallbacks();
                        intent = new Intent(getActivity(), WatchService.class);
                        intent.putExtra("Stop_Alarm", true);
                        // Only the battery-full off branch adds Disable_Battery_Full_Sense_Mode to
                        // the stop intent.
                        intent.putExtra("Disable_Battery_Full_Sense_Mode", true);
                        ContextCompat.startForegroundService(getActivity(), intent);
                    }
                    break;
            }
        }

        // Runs whether or not viewReady is set. Example: turning off the last checked switch first
        // sends its Stop_Alarm true intent above, after cancelPendingCallbacks, and then this
        // posts a new ServiceStopper to run 5000 ms later.
        if (!(mPocketSenseSwitch.isChecked() || mChargingSenseSwitch.isChecked()
                || mMotionSenseSwitch.isChecked() || mBatteryFullSenseSwitch.isChecked())) {
            AdClickTracker tracker = AdClickTracker.getInstance(getActivity());
            tracker.handler.postDelayed(new ServiceStopper(tracker), 5000L);
        }
    }
}
