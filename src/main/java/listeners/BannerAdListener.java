package listeners;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.milatra.pocketsense.activities.MainActivity;

/**
 * The main screen's banner: a loaded banner shows in facebookNativeAdLayout, an error hides the
 * banner area, and a click stores Last_Ad_Click_Time, which AdClickTracker reads to keep ads off
 * for a day.
 */
public class BannerAdListener implements NativeAdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.logDebug("Banner ad loaded");
        activity.bannerAdsContainerLayout.setVisibility(View.VISIBLE);
        activity.facebookNativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d(BannerAdListener.class.getSimpleName(), "Banner ad error: " + adError.getErrorMessage());
        activity.facebookNativeAdLayout.setVisibility(View.GONE);
        activity.bannerAdsContainerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(Ad ad) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("Last_Ad_Click_Time", System.currentTimeMillis())
                .apply();
    }
}
