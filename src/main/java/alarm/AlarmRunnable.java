package alarm;

import android.media.AudioManager;

import com.milatra.pocketsense.services.WatchService;

/**
 * While the alarm rings, puts the music stream back at its maximum every 500 ms, so that the
 * volume keys cannot silence it; stopAlarm removes it from the service's handler.
 */
public class AlarmRunnable implements Runnable {
    public final WatchService service;

    public AlarmRunnable(WatchService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AudioManager audioManager = service.audioManager;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        service.handler.postDelayed(this, 500);
    }
}
