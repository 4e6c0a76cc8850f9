/*
 * Presses keys on PinActivity's pin pad by their labels, then checks the number of indicator dots
 * shown and the messages logged under the "PinActivity" tag.
 */
package com.milatra.pocketsense.activities;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    /**
     * Clicks every key whose text equals the label, so a label found on two keys presses both and
     * a label found on none presses nothing.
     */
    private static void press(PinActivity activity, String label) {
        for (Button key : activity.mPinLockView.keys) {
            if (key.getText().toString().equals(label)) key.performClick();
        }
    }

    @Test
    public void theFourDigitPadFillsTheDotsAndLogsTheEntry() {
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();

        press(activity, "1");
        press(activity, "2");
        assertEquals(2, activity.mIndicatorDots.getChildCount());
        press(activity, "3");
        press(activity, "4");
        // The fifth digit is refused: the dots stay at four, and by the total of eight messages
        // checked below nothing is logged for it.
        press(activity, "5");
        assertEquals(4, activity.mIndicatorDots.getChildCount());
        press(activity, "Delete");
        press(activity, "Delete");
        press(activity, "Delete");
        press(activity, "Delete");

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PinActivity")) logged.add(item.msg);
        // Index 0 comes from the first digit and index 3 from the fourth; index 4 comes from the
        // first delete and index 7 from the fourth, which empties the pin.
        assertEquals("Pin changed, new length 1", logged.get(0));
        assertEquals("Pin complete", logged.get(3));
        assertEquals("Pin changed, new length 3", logged.get(4));
        assertEquals("Pin empty", logged.get(7));
        assertEquals(8, logged.size());
        assertEquals(0, activity.mIndicatorDots.getChildCount());
    }
}
