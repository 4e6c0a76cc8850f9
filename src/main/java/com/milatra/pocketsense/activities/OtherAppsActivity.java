/*
 * Shows a screen promoting two other apps: each install button opens a page through an ACTION_VIEW
 * intent and then reports a click event, and onCreate reports one screen view. Both reports go
 * through the application's default tracker. They are skipped when the AnalyticsGate, created and
 * refreshed in onCreate, says analytics is disabled. The up button returns to MainActivity and
 * clears the activities above it.
 */
package com.milatra.pocketsense.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.milatra.pocketsense.R;
import com.milatra.pocketsense.application.PocketSenseApplication;
import com.milatra.pocketsense.util.AnalyticsGate;

public class OtherAppsActivity extends AppCompatActivity {

    /**
     * Sent as the screen name of the screen view hit, under the tracker's "&cd" key.
     */
    private final String logTag = "OtherAppsActivity";

    /**
     * Created in onCreate and read by trackEvent, so clicks can only be tracked once onCreate has
     * run, which is also when the buttons get bound.
     */
    private AnalyticsGate analyticsGate;

    @BindView(R.id.other_apps_toolbar)
    Toolbar mOtherAppsToolbar;

    @BindView(R.id.app_lock_promo_app_install_button)
    Button mAppLockPromoAppInstallButton;

    @BindView(R.id.third_eye_promo_app_install_button)
    Button mThirdEyePromoAppInstallButton;

    /**
     * One handler serves both install buttons and is wired by OtherAppsActivity_ViewBinding. The
     * button's id picks which page opens and which action is logged; both actions share one
     * category.
     */
    @OnClick({R.id.app_lock_promo_app_install_button, R.id.third_eye_promo_app_install_button})
    public void onInstallButtonClicked(Button button) {

        switch (button.getId()) {
            case R.id.app_lock_promo_app_install_button:
                // The intent is started before the event is tracked, so if startActivity throws
                // because no app can handle the link, no event is sent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.theapplock&referrer=utm_source%3DIn_App_Promotion%26utm_medium%3DPocket_Sense%26utm_term%3DIn_App_Promotion%26utm_content%3DIn_App_Promotion%26utm_campaign%3DIn_App_Promotion")));
                trackEvent("Other_Button_Install_Actions", "App_Lock_Install_Button_Clicked");
                break;
            case R.id.third_eye_promo_app_install_button:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/third-eye")));
                trackEvent("Other_Button_Install_Actions", "Third_Eye_Install_Button_Clicked");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        // Must follow setContentView, because the views are looked up in the inflated layout; this
        // call also attaches the click handler.
        ButterKnife.bind(this);

        mOtherAppsToolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        if (mOtherAppsToolbar != null) {
            setSupportActionBar(mOtherAppsToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        analyticsGate = new AnalyticsGate(this);
        analyticsGate.verbose = false;

        // The gate is refreshed only here. trackEvent reads isDisabled without calling refresh
        // itself.
        analyticsGate.refresh();
        if (!analyticsGate.isDisabled()) {
            Tracker tracker = ((PocketSenseApplication) getApplication()).getDefaultTracker();
            tracker.set("&cd", logTag);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Builds an event hit from the category and action and sends it through the application's
     * default tracker. It does nothing while the gate reports analytics disabled.
     */
    private void trackEvent(String category, String action) {
        if (!analyticsGate.isDisabled()) {
            Tracker tracker = ((PocketSenseApplication) getApplication()).getDefaultTracker();
            Map<String, String> event = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build();
            tracker.send(event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity to the front and removes the
                // activities above it. finish() then closes this screen so Back does not return
                // here.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
