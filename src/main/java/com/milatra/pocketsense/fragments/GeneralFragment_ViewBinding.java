/*
 * Connects GeneralFragment to its layout: the constructor finds each of the four switch ids in the
 * root view, stores the cast SwitchCompat in the fragment's matching field, and installs a
 * checked-change listener that forwards the switch to onCheckedChange. unbind reverses all of this
 * and may be called only once per binding.
 */
package com.milatra.pocketsense.fragments;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.milatra.pocketsense.R;

import butterknife.internal.Utils;

public class GeneralFragment_ViewBinding implements Unbinder {
    public GeneralFragment target;

    /**
     * Views kept so that unbind can still remove their listeners after the fragment's own switch
     * fields have been cleared.
     */
    public View pocketSenseSwitchView;
    public View chargingSenseSwitchView;
    public View motionSenseSwitchView;
    public View batteryFullSenseSwitchView;

    /**
     * findRequiredView and castView fail with an exception, using the given text to name the field
     * and method, when an id is missing from the layout or its view is not a SwitchCompat, so the
     * layout must contain all four switches.
     */
    @UiThread
    public GeneralFragment_ViewBinding(final GeneralFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pocket_sense_switch, "field 'mPocketSenseSwitch' and method 'onCheckedChange'");
        target.mPocketSenseSwitch = Utils.castView(view, R.id.pocket_sense_switch, "field 'mPocketSenseSwitch'", SwitchCompat.class);
        // The view is kept for unbind, and the listener set next forwards every checked change to
        // the fragment.
        pocketSenseSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // castParam turns the listener's button argument into the SwitchCompat that
                // onCheckedChange takes; the checked flag is not passed on, so the handler reads
                // isChecked itself.
                target.onCheckedChange(Utils.castParam(button, "onCheckedChanged", 0, "onCheckedChange", 0, SwitchCompat.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.charging_sense_switch, "field 'mChargingSenseSwitch' and method 'onCheckedChange'");
        target.mChargingSenseSwitch = Utils.castView(view, R.id.charging_sense_switch, "field 'mChargingSenseSwitch'", SwitchCompat.class);
        chargingSenseSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(Utils.castParam(button, "onCheckedChanged", 0, "onCheckedChange", 0, SwitchCompat.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.motion_sense_switch, "field 'mMotionSenseSwitch' and method 'onCheckedChange'");
        target.mMotionSenseSwitch = Utils.castView(view, R.id.motion_sense_switch, "field 'mMotionSenseSwitch'", SwitchCompat.class);
        motionSenseSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(Utils.castParam(button, "onCheckedChanged", 0, "onCheckedChange", 0, SwitchCompat.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.battery_full_sense_switch, "field 'mBatteryFullSenseSwitch' and method 'onCheckedChange'");
        target.mBatteryFullSenseSwitch = Utils.castView(view, R.id.battery_full_sense_switch, "field 'mBatteryFullSenseSwitch'", SwitchCompat.class);
        batteryFullSenseSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(Utils.castParam(button, "onCheckedChanged", 0, "onCheckedChange", 0, SwitchCompat.class));
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GeneralFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's switch fields stay null until onCreateView makes a new binding; each
        // listener below is removed before its view reference is dropped, so later checked changes
        // no longer call onCheckedChange.
        target.mPocketSenseSwitch = null;
        target.mChargingSenseSwitch = null;
        target.mMotionSenseSwitch = null;
        target.mBatteryFullSenseSwitch = null;

        ((CompoundButton) pocketSenseSwitchView).setOnCheckedChangeListener(null);
        pocketSenseSwitchView = null;
        ((CompoundButton) chargingSenseSwitchView).setOnCheckedChangeListener(null);
        chargingSenseSwitchView = null;
        ((CompoundButton) motionSenseSwitchView).setOnCheckedChangeListener(null);
        motionSenseSwitchView = null;
        ((CompoundButton) batteryFullSenseSwitchView).setOnCheckedChangeListener(null);
        batteryFullSenseSwitchView = null;
    }
}
