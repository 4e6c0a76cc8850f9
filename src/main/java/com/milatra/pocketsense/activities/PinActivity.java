/*
 * Shows a four-digit PIN pad with dot indicators and only logs what the user types. The listener
 * writes pin changes, completion and clearing to the debug log, but never the digits themselves.
 * Views are bound in onCreate before the pad is configured.
 */
package com.milatra.pocketsense.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.milatra.pocketsense.R;

public class PinActivity extends AppCompatActivity {

    private final String logTag = "PinActivity";

    private final boolean pinLockEnabled = true;

    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;

    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;

    /**
     * On a change only the new length is logged, never the intermediate digits.
     */
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            logMessage("Pin complete");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            logMessage("Pin changed, new length " + pinLength);
        }

        @Override
        public void onEmpty() {
            logMessage("Pin empty");
        }
    };

    /**
     * Being static, it cannot read the instance field logTag, so the tag is written out.
     */
    static void logMessage(String message) {
        Log.d("PinActivity", message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        // Must run after setContentView; until then mPinLockView and mIndicatorDots are null.
        ButterKnife.bind(this);

        // attach the indicator dots to the pin view
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(pinListener);
        // With length 4, onComplete fires once the fourth digit is entered.
        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        mIndicatorDots.setIndicatorType(2);
    }
}
