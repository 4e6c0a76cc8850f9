/*
 * Binds OtherAppsActivity's views when ButterKnife.bind is called on it. The constructor finds the
 * toolbar and both install buttons in the source view, stores them in the activity's fields and
 * routes clicks on either button to onInstallButtonClicked. It keeps its own references to the two
 * button views so unbind can detach their listeners after clearing the activity's fields. unbind
 * can be called only once.
 */
package com.milatra.pocketsense.activities;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milatra.pocketsense.R;

public class OtherAppsActivity_ViewBinding implements Unbinder {
  private OtherAppsActivity target;

  private View appLockInstallButtonView;

  private View thirdEyeInstallButtonView;

  public OtherAppsActivity_ViewBinding(final OtherAppsActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when an id is missing from the layout or has the wrong type,
    // putting the quoted text in the message, so a bad layout fails at bind time rather than on
    // first use.
    target.mOtherAppsToolbar = Utils.findRequiredViewAsType(source, R.id.other_apps_toolbar, "field 'mOtherAppsToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.app_lock_promo_app_install_button, "field 'mAppLockPromoAppInstallButton' and method 'onInstallButtonClicked'");
    target.mAppLockPromoAppInstallButton = Utils.castView(view, R.id.app_lock_promo_app_install_button, "field 'mAppLockPromoAppInstallButton'", Button.class);
    appLockInstallButtonView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a Button before passing it on and throws,
        // naming the method, if it is not.
        target.onInstallButtonClicked(Utils.castParam(v, "doClick", 0, "onInstallButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.third_eye_promo_app_install_button, "field 'mThirdEyePromoAppInstallButton' and method 'onInstallButtonClicked'");
    target.mThirdEyePromoAppInstallButton = Utils.castView(view, R.id.third_eye_promo_app_install_button, "field 'mThirdEyePromoAppInstallButton'", Button.class);
    thirdEyeInstallButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstallButtonClicked(Utils.castParam(v, "doClick", 0, "onInstallButtonClicked", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    OtherAppsActivity target = this.target;
    // The first call nulls target, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherAppsToolbar = null;
    target.mAppLockPromoAppInstallButton = null;
    target.mThirdEyePromoAppInstallButton = null;

    // Listeners are removed through the saved views because the activity's button fields have just
    // been set to null.
    appLockInstallButtonView.setOnClickListener(null);
    appLockInstallButtonView = null;
    thirdEyeInstallButtonView.setOnClickListener(null);
    thirdEyeInstallButtonView = null;
  }
}
