/*
 * Turns the call-state callbacks of PhonecallReceiver into CallEvent posts on the default
 * EventBus. Ringing, answering and dialling post true, and any end or miss posts false. Number and
 * times are not forwarded.
 */
package com.milatra.pocketsense.receiver;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import app.ads.CallEvent;

import org.greenrobot.eventbus.EventBus;

public class CallReceiver extends PhonecallReceiver {
    @Override
    public void onIncomingCallReceived(Context ctx, String number, Date start) {
        Log.d("CallReceiver", "onIncomingCallReceived");
        CallEvent event = new CallEvent(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onIncomingCallAnswered(Context ctx, String number, Date start) {
        Log.d("CallReceiver", "onIncomingCallAnswered");
        // An answered incoming call follows a ringing one, so subscribers receive true twice for
        // that call.
        CallEvent event = new CallEvent(true);
        EventBus.getDefault().post(event);

    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.d("CallReceiver", "onIncomingCallEnded");
        CallEvent event = new CallEvent(false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
        CallEvent event = new CallEvent(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        CallEvent event = new CallEvent(false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        Log.d("CallReceiver", "onMissedCall");
        // A miss is reported after ringing, so this false closes the true posted when the call
        // rang.
        CallEvent event = new CallEvent(false);
        EventBus.getDefault().post(event);
    }

}
