// Stand-in for the PinLockView library (com.andrognito.pinlockview), which the registry does not
// serve: a row of dots, one filled for each digit entered. Indicator type 0 shows a dot for every
// digit of the PIN; any other type shows only the entered ones.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    public static final int FILLED_COLOR = 0xFFFFFFFF;
    public static final int EMPTY_COLOR = 0x55FFFFFF;

    public int indicatorType;
    public int entered;
    public int pinLength;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        updateDots(entered, pinLength);
    }

    /** Shows entered of pinLength digits. */
    public void updateDots(int entered, int pinLength) {
        this.entered = entered;
        this.pinLength = pinLength;
        removeAllViews();
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        int shown = indicatorType == 0 ? pinLength : entered;
        for (int i = 0; i < shown; i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(i < entered ? FILLED_COLOR : EMPTY_COLOR);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }
}
