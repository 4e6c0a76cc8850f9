package com.milatra.pocketsense.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milatra.pocketsense.services.WatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdClickTracker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void forgetTheTrackerOfAnEarlierTest() {
        AdClickTracker.instance = null;
    }

    @Test
    public void startsWithTheTwoTabsAndTheWatchService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(2, activity.mTabs.getTabCount());
        assertEquals("General", activity.mTabs.getTabAt(0).getText().toString());
        assertEquals("Settings", activity.mTabs.getTabAt(1).getText().toString());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(WatchService.class.getName(), started.getComponent().getClassName());
    }
}
