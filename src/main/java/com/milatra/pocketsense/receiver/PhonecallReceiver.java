package com.milatra.pocketsense.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 *Abstract class for Phone call receiver.
 *
 */

public abstract class PhonecallReceiver extends BroadcastReceiver {

    //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * These fields are static because a fresh receiver instance handles each broadcast; call state
     * has to outlive it.
     */
    public static Date callStartTime;
    public static boolean incomingCall;
    public static String phoneNumber;

    /**
     * The outgoing-call intent only records the number. Every other intent with extras goes
     * through the state machine.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //We listen to two intents.  The new outgoing call intent only gives us the number being dialed
        //The other gives us the other call states and it gives us the state of the phone
        if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
            phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
        else if(intent.getExtras() != null) {
            // A missing EXTRA_STATE makes state.equals throw. The exception is caught, so that
            // broadcast is ignored and lastState is unchanged.
            try {
                String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                //The phone state changed.  Lets handle it
                onCallStateChanged(context,
                        state.equals(TelephonyManager.EXTRA_STATE_IDLE) ? TelephonyManager.CALL_STATE_IDLE :
                                (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ? TelephonyManager.CALL_STATE_OFFHOOK :
                                        (state.equals(TelephonyManager.EXTRA_STATE_RINGING) ? TelephonyManager.CALL_STATE_RINGING :
                                                TelephonyManager.CALL_STATE_IDLE)
                                ), incomingNumber);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    //Derived classes should override these to respond to specific events of interest

    public abstract void onIncomingCallReceived(Context ctx, String number, Date start);
    public abstract void onIncomingCallAnswered(Context ctx, String number, Date start);
    public abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);
    public abstract void onOutgoingCallStarted(Context ctx, String number, Date start);
    public abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);
    public abstract void onMissedCall(Context ctx, String number, Date start);


    //Deals with actual events
    //Incoming call-  goes from IDLE to RINGING when it rings, to OFFHOOK when its answered, to IDLE when its hung up
    //Outgoing call-  goes from IDLE to OFFHOOK when it dials out, to IDLE when hung up
    public void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts for the same state are dropped, so each transition raises exactly
        // one callback.
        if(lastState == state){
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // The start time and number are stored for the later answered, ended or missed
                // callbacks.
                incomingCall = true;
                callStartTime = new Date();
                phoneNumber = number;
                onIncomingCallReceived(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook are pickups of incoming calls
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    incomingCall = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, phoneNumber, callStartTime);
                }
                else
                {
                    incomingCall = true;
                    callStartTime = new Date();
                    onIncomingCallAnswered(context, phoneNumber, callStartTime);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if(lastState == TelephonyManager.CALL_STATE_RINGING){
                    //Ring but no pickup-  a miss
                    onMissedCall(context, phoneNumber, callStartTime);
                }
                else if(incomingCall){
                    onIncomingCallEnded(context, phoneNumber, callStartTime, new Date());
                }
                else{
                    onOutgoingCallEnded(context, phoneNumber, callStartTime, new Date());
                }
                break;
            default:
                break;
        }
        // Updated last, because every branch above compares against the previous state.
        lastState = state;
    }
}
