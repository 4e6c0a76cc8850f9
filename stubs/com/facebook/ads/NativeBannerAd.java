// Stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), which the registry does not
// serve. There is no ad network here: every load is answered, on the main thread, with a no-fill
// error to the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    public static final int NO_FILL = 1001;

    public final Context context;
    public final String placementId;
    public NativeAdListener listener;
    public boolean destroyed;

    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onError(NativeBannerAd.this, new AdError(NO_FILL, "No fill: no ad network in this build"));
                }
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
        destroyed = true;
    }
}
