/*
 * Pulls ad switches from Firebase Remote Config and mirrors them into the default shared
 * preferences. The constructor sets a one-day minimum fetch interval and loads defaults from an
 * XML resource. The object then serves as its own completion listener twice. A task whose result
 * is not a Boolean triggers activation, and activation's Boolean result triggers copying seven
 * flags into preferences and logging them. A failure only prints a stack trace.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.milatra.pocketsense.R;

import java.util.concurrent.TimeUnit;

public class RemoteConfigFetcher implements OnCompleteListener, OnFailureListener {

    public Context context;

    /**
     * One day is 86,400 seconds; fetches inside this window are served from the locally cached
     * values rather than the server.
     */
    public long cacheExpirationSeconds = TimeUnit.DAYS.toSeconds(1);

    public FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetcher(Context context) {
        this.context = context;

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(cacheExpirationSeconds).build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        // Defaults cover any key not yet fetched, so getBoolean returns the XML value, or false
        // when the key is absent there too.
        remoteConfig.setDefaultsAsync(R.xml.remote_config);

    }

    @Override
    public void onComplete(@NonNull Task task) {
        // An unsuccessful fetch or activation leaves the stored preferences untouched, so the
        // previously copied flags remain in effect.
        if (task == null || !task.isSuccessful()) {
            return;
        }
        // Fetched values become readable through getBoolean only once activated. Activation runs
        // in the background and calls back here with its Boolean result; the switches are copied
        // then.
        if (!(task.getResult() instanceof Boolean)) {
            remoteConfig.activate().addOnCompleteListener(this);
            return;
        }


        // The Boolean from activate is not inspected. Even a false result, where nothing new was
        // activated, still rewrites all seven preferences from the current active values.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putBoolean("Is_Full_Screen_Ad_Enabled", remoteConfig.getBoolean("full_screen_ad_status"));
        editor.putBoolean("Should_Show_Admob_Banner_Ads", remoteConfig.getBoolean("show_admob_banner_ads_on_android"));
        editor.putBoolean("Should_Show_Admob_Interstitial_Ads", remoteConfig.getBoolean("show_admob_interstitial_ads_on_android"));

        editor.putBoolean("Should_Show_InMobi_Banner_Ads", remoteConfig.getBoolean("show_inmobi_banner_ads_on_android"));
        editor.putBoolean("Should_Show_InMobi_Interstitial_Ads", remoteConfig.getBoolean("show_inmobi_interstitial_ads_on_android"));

        editor.putBoolean("Should_Show_Facebook_Banner_Ads", remoteConfig.getBoolean("show_facebook_banner_ads_on_android"));
        editor.putBoolean("Should_Show_Facebook_Interstitial_Ads", remoteConfig.getBoolean("show_facebook_interstitial_ad_on_android"));

        // apply writes to disk asynchronously, but readers in this process see the new values in
        // memory at once.
        editor.apply();


        Log.d(RemoteConfigFetcher.class.getSimpleName(), "IS_FULL_SCREEN_AD_ENABLED :" + remoteConfig.getBoolean("full_screen_ad_status"));
        Log.d(RemoteConfigFetcher.class.getSimpleName(), "SHOULD_SHOW_ADMOB_BANNER_ADS :" + remoteConfig.getBoolean("show_admob_banner_ads_on_android"));
        Log.d(RemoteConfigFetcher.class.getSimpleName(), "SHOULD_SHOW_ADMOB_INTERSTITIAL_ADS :" + remoteConfig.getBoolean("show_admob_interstitial_ads_on_android"));

        Log.d(RemoteConfigFetcher.class.getSimpleName(), "SHOULD_SHOW_INMOBI_BANNER_ADS :" + remoteConfig.getBoolean("show_inmobi_banner_ads_on_android"));
        Log.d(RemoteConfigFetcher.class.getSimpleName(), "SHOULD_SHOW_INMOBI_INTERSTITIAL_ADS :" + remoteConfig.getBoolean("show_inmobi_interstitial_ads_on_android"));

        Log.d(RemoteConfigFetcher.class.getSimpleName(), "SHOULD_SHOW_FACEBOOK_BANNER_ADS :" + remoteConfig.getBoolean("show_facebook_banner_ads_on_android"));
        Log.d(RemoteConfigFetcher.class.getSimpleName(), "SHOULD_SHOW_FACEBOOK_INTERSTITIAL_ADS :" + remoteConfig.getBoolean("show_facebook_interstitial_ad_on_android"));
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
