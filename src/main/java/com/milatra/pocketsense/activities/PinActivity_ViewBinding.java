/*
 * Binds PinActivity's views when ButterKnife.bind is called on it. The constructor finds the
 * indicator dots and the PIN pad in the source view and stores them in the activity's fields, and
 * it throws if either id is missing or has another type. unbind clears both fields and throws if
 * called a second time.
 */
package com.milatra.pocketsense.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.milatra.pocketsense.R;

public class PinActivity_ViewBinding implements Unbinder {
  private PinActivity target;

  public PinActivity_ViewBinding(PinActivity target, View source) {
    this.target = target;

    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
  }

  @Override
  public void unbind() {
    PinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicatorDots = null;
    target.mPinLockView = null;
  }
}
