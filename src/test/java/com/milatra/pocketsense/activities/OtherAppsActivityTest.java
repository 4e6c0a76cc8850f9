/*
 * Drives OtherAppsActivity under Robolectric and checks it against log lines written under the
 * "Tracker" tag. The first test builds the activity and expects exactly one screen-view hit. It
 * then clicks each install button, reading the view intent each click starts and the hit it adds.
 * Finally it sends the home item and expects a clear-top return to MainActivity with the activity
 * finishing. The second test turns analytics off in preferences before building the activity, then
 * expects the link to open with no hits at all.
 */
package com.milatra.pocketsense.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

    /**
     * Collects the message of each Tracker log entry in logging order, so index 0 is the screen
     * view and later indexes follow the clicks; it is read afresh on every call because each click
     * can append.
     */
    private static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) hits.add(item.msg);
        return hits;
    }

    @Test
    public void installButtonsOpenTheirLinksAndSendEventsAndUpGoesBack() {
        OtherAppsActivity activity = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
        assertEquals(1, hits().size());
        assertTrue(hits().get(0).contains("&t=screenview") && hits().get(0).contains("&cd=OtherAppsActivity"));

        activity.mAppLockPromoAppInstallButton.performClick();
        // Drains the main looper so any work the click posted has run before the started intent
        // and the new hit are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("id=com.example.theapplock"));
        assertTrue(hits().get(1).contains("&ea=App_Lock_Install_Button_Clicked"));
        assertTrue(hits().get(1).contains("&ec=Other_Button_Install_Actions"));

        activity.mThirdEyePromoAppInstallButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://promo.example/third-eye", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(hits().get(2).contains("&ea=Third_Eye_Install_Button_Clicked"));

        // A menu item carrying the platform home id stands in the action bar's up arrow here.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        assertTrue(activity.onOptionsItemSelected(up));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disabledAnalyticsSendsNothingButStillOpensTheLink() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Is_Analytics_Disabled", true).commit();
        OtherAppsActivity activity = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();

        activity.mAppLockPromoAppInstallButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(hits().isEmpty());
    }
}
