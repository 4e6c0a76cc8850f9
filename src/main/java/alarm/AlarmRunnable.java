package alarm;

import android.media.AudioManager;

import com.milatra.pocketsense.services.WatchService;

/**
 * While the alarm rings, puts the music stream back at its maximum every 500 ms, so that the
 * volume keys cannot silence it. Once the alarm is stopped (the service's player is gone) it does
 * nothing more, since a runnable of an earlier start may still be pending on an older handler
 * that stopAlarm does not clear.
 */
public class AlarmRunnable implements Runnable {
    public final WatchService service;

    public AlarmRunnable(WatchService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.player == null) {
            return;
        }
        AudioManager audioManager = service.audioManager;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        service.handler.postDelayed(this, 500);
    }
}
