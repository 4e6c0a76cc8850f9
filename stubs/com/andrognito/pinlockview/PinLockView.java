// Stand-in for the PinLockView library (com.andrognito.pinlockview), which the registry does not
// serve: a pad of digit keys 1 to 9 and 0 and a delete key. Digits build the PIN up to its length,
// delete takes the last one off; each change fills the dots given to attachIndicatorDots and is
// told to the listener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's PinLockView is a RecyclerView whose delete key is an image; this stub lays out
 * plain Buttons in a three-column GridLayout and labels the delete key with text.
 */
public class PinLockView extends GridLayout {
    public static final String DELETE_KEY_TEXT = "Delete";

    public IndicatorDots indicatorDots;
    public PinLockListener listener;
    public int pinLength = 4;
    public String pin = "";
    public final List<Button> keys = new ArrayList<>();

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE_KEY_TEXT};
        for (final String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setBackgroundColor(0x00000000);
            if (label.isEmpty()) {
                key.setVisibility(INVISIBLE);
            } else {
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DELETE_KEY_TEXT.equals(label)) {
                            deleteDigit();
                        } else {
                            addDigit(label);
                        }
                    }
                });
            }
            keys.add(key);
            addView(key);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (indicatorDots != null) indicatorDots.updateDots(pin.length(), pinLength);
    }

    public void setTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void addDigit(String digit) {
        if (pin.length() >= pinLength) return;
        pin = pin + digit;
        if (indicatorDots != null) indicatorDots.updateDots(pin.length(), pinLength);
        if (listener == null) return;
        if (pin.length() == pinLength) {
            listener.onComplete(pin);
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    public void deleteDigit() {
        if (pin.isEmpty()) return;
        pin = pin.substring(0, pin.length() - 1);
        if (indicatorDots != null) indicatorDots.updateDots(pin.length(), pinLength);
        if (listener == null) return;
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }
}
