/*
 * Tests how phone-state broadcasts gate the alarm the watch service plays, using the ServiceCase
 * helpers to send commands and broadcasts. A ringing state silences a playing alarm, ringing and
 * off-hook both block new alarms, and only an idle state lifts the block.
 */
package com.milatra.pocketsense.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import com.milatra.pocketsense.services.ServiceCase;

import org.junit.Test;

public class CallReceiverTest extends ServiceCase {

    private void call(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /** Whether a Start_Alarm start is kept from sounding; any alarm it starts is stopped again. */
    private boolean blocked() {
        command(new Intent().putExtra("Start_Alarm", true));
        // A null player right after the start request means the alarm was refused.
        boolean blocked = service.player == null;
        command(new Intent().putExtra("Stop_Alarm", true));
        return blocked;
    }

    @Test
    public void aRingingCallSilencesTheAlarmAndBlocksItUntilTheCallEnds() throws Exception {
        start();
        command(new Intent().putExtra("Start_Alarm", true));
        assertTrue(rings());
        // The player is kept before the call so it can still be checked after the service drops
        // its reference.
        MediaPlayer ringing = service.player;
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(ringing.isPlaying());
        assertNull(service.player);
        assertTrue(blocked());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        command(new Intent().putExtra("Start_Alarm", true));
        assertTrue(rings());
    }

    @Test
    public void answeredAndOutgoingCallsBlockTheAlarmUntilIdle() {
        start();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(blocked());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(blocked());
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // A phone-state broadcast with no state extra leaves the off-hook block in place.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("x", 1));
        assertTrue(blocked());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(blocked());
    }
}
