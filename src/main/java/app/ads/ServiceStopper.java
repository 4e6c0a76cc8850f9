/*
 * Stops WatchService through the tracker's stored context when run; if posted to the tracker's
 * handler, cancelPendingCallbacks drops it unless it has already run.
 */
package app.ads;

import android.content.Intent;

import com.milatra.pocketsense.services.WatchService;

public class ServiceStopper implements Runnable {
    public final AdClickTracker owner;

    public ServiceStopper(AdClickTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent serviceIntent = new Intent(owner.context, WatchService.class);
        owner.context.stopService(serviceIntent);
    }
}
