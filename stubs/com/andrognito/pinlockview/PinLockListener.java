// Stand-in for the PinLockView library (com.andrognito.pinlockview), which the registry does not
// serve: what a PinLockView tells about the PIN being entered.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
