/*
 * Tests MainActivity's remove-ads purchase path through the Play Billing classes it uses, reading
 * results from Robolectric's log and from the "Is_Purchase_Done" preference. Each test clears the
 * AdClickTracker singleton, then starts the activity with a chosen purchase flag and InMobi
 * banners on. Purchases arrive in one of two ways: clicking the remove_ads menu item, which runs
 * the launch flow, or calling onPurchasesUpdated directly with a Purchase built from JSON. A paid,
 * unacknowledged purchase gets its acknowledge answer later, so the tests poll the log while
 * idling the main looper.
 */
package com.milatra.pocketsense.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.milatra.pocketsense.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.ads.AdClickTracker;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Texts logged when the flow stops before launching and when a launch or purchase result
     * fails; the tests check for both their presence and their absence.
     */
    static final String NOT_READY = "Billing Client is not ready or skuDetailsFromGooglePlay is null";
    static final String ERROR = "Some error on purchase flow";

    @Before
    public void forgetTheTrackerOfAnEarlierTest() {
        AdClickTracker.instance = null;
    }

    /**
     * The purchase and banner flags are written before building because the activity reads them
     * during setup; idling afterwards lets posted setup work run before any check.
     */
    static MainActivity start(boolean purchased) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Is_Purchase_Done", purchased)
                .putBoolean("Should_Show_InMobi_Banner_Ads", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void clickRemoveAds(MainActivity activity) {
        // Clearing the log first makes the later logged checks see only what this click produced.
        ShadowLog.clear();
        // Runs the menu item's action as if the user picked it from the options menu.
        activity.optionsMenu.performIdentifierAction(R.id.remove_ads, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Waits for the stand-in's worker thread to post the acknowledge answer. */
    static boolean acknowledged(String code) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
        // each round so the posted answer can run; the final check reports whether it ever
        // arrived.
        for (int i = 0; i < 500 && !logged("Acknowledge purchase response: " + code); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return logged("Acknowledge purchase response: " + code);
    }

    static Purchase purchase(int state, boolean acknowledged) throws Exception {
        // Builds the purchase from its JSON form with an empty signature; state and the
        // acknowledged flag are the only fields the tests vary.
        return new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t\",\"purchaseState\":"
                + state + ",\"acknowledged\":" + acknowledged + "}", "");
    }

    static void report(MainActivity activity, int code, Purchase purchase) {
        BillingResult result = new BillingResult();
        result.a = code;
        ShadowLog.clear();
        // A null purchase is passed on as a null list rather than an empty one.
        activity.onPurchasesUpdated(result, purchase == null ? null : Collections.singletonList(purchase));
    }

    static boolean purchased(MainActivity activity) {
        return activity.preferences.getBoolean("Is_Purchase_Done", false);
    }

    @Test
    public void removeAdsBuysTheProductAndTheStandInAnswersUnpaid() {
        MainActivity activity = start(false);
        assertEquals("remove_ads", activity.skuDetailsList.get(0).b.optString("productId"));

        clickRemoveAds(activity);

        assertTrue(logged("Remove Ads Clicked"));
        // The trailing space keeps "code=3 " from matching a longer code such as 30.
        assertTrue(logged("code=3 "));
        assertTrue(logged(ERROR));
        assertFalse(purchased(activity));
        assertEquals(View.VISIBLE, activity.bannerAdsContainerLayout.getVisibility());
        assertNotNull(activity.optionsMenu.findItem(R.id.remove_ads));
    }

    @Test
    public void theFlowsOwnChecksStopItAsWritten() {
        MainActivity activity = start(false);
        ((BillingClientImpl) activity.billingClient).k = false;
        clickRemoveAds(activity);
        // With the launch refused, the error is logged but the code 3 answer never comes.
        assertTrue(logged("code=-2 message=Extra params"));
        assertTrue(logged(ERROR));
        assertFalse(logged("code=3 "));

        // A null skuDetailsList stops the flow at its own check, logging NOT_READY and not the
        // purchase error.
        activity.skuDetailsList = null;
        clickRemoveAds(activity);
        assertTrue(logged(NOT_READY));
        assertFalse(logged(ERROR));

        // A second activity is built and fully destroyed before its menu item is clicked; the flow
        // then stops with NOT_READY and records no purchase.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        controller.pause().stop().destroy();
        clickRemoveAds(activity);
        assertTrue(logged(NOT_READY));
        assertFalse(logged(ERROR));
        assertFalse(purchased(activity));
    }

    @Test
    public void aPaidPurchaseIsAcknowledgedAndRemovesTheAds() throws Exception {
        MainActivity activity = start(false);
        // Response 0 for a paid, unacknowledged purchase leads to an acknowledge, awaited below;
        // after it the flag is set, every ad layout is hidden and the remove_ads item is gone.
        report(activity, 0, purchase(Purchase.PurchaseState.PURCHASED, false));

        assertTrue(acknowledged("0 "));
        assertTrue(purchased(activity));
        assertEquals(View.GONE, activity.bannerAdsContainerLayout.getVisibility());
        assertEquals(View.GONE, activity.facebookNativeAdLayout.getVisibility());
        assertEquals(View.GONE, activity.inHouseBannerAdsLayout.getVisibility());
        assertNull(activity.optionsMenu.findItem(R.id.remove_ads));
    }

    @Test
    public void theAcknowledgeFollowsTheClientAndTheFlag() throws Exception {
        MainActivity activity = start(false);
        // An already acknowledged purchase is granted without any acknowledge call.
        report(activity, 0, purchase(Purchase.PurchaseState.PURCHASED, true));
        assertFalse(logged("Acknowledge"));
        assertTrue(purchased(activity));

        ((BillingClientImpl) activity.billingClient).l = false;
        report(activity, 0, purchase(Purchase.PurchaseState.PURCHASED, false));
        assertTrue(logged("Acknowledge purchase response: -2 Acknowledging purchases is not supported"));

        // After endConnection the acknowledge answer is -1, and it is checked at once without
        // polling.
        activity.billingClient.endConnection();
        report(activity, 0, purchase(Purchase.PurchaseState.PURCHASED, false));
        assertTrue(logged("Acknowledge purchase response: -1 "));
    }

    @Test
    public void pendingCancelledAndFailedPurchasesGrantNothing() throws Exception {
        MainActivity activity = start(false);
        // A pending purchase with code 0 is not acknowledged, while codes 1 and 6 log the cancel
        // and error texts; none of the three sets the flag or hides the ads.
        report(activity, 0, purchase(Purchase.PurchaseState.PENDING, false));
        assertFalse(logged("Acknowledge"));

        report(activity, 1, purchase(Purchase.PurchaseState.PURCHASED, false));
        assertTrue(logged("User Cancelled the purchase flow"));

        report(activity, 6, purchase(Purchase.PurchaseState.PURCHASED, false));
        assertTrue(logged(ERROR));

        assertFalse(purchased(activity));
        assertEquals(View.VISIBLE, activity.bannerAdsContainerLayout.getVisibility());
        assertNotNull(activity.optionsMenu.findItem(R.id.remove_ads));
    }

    @Test
    public void aPurchasedAppShowsNeitherBannerNorRemoveAds() {
        // With the flag set before start, the banner is hidden and the menu is built without
        // remove_ads but still with share.
        MainActivity activity = start(true);
        assertEquals(View.GONE, activity.bannerAdsContainerLayout.getVisibility());
        assertNull(activity.optionsMenu.findItem(R.id.remove_ads));
        assertNotNull(activity.optionsMenu.findItem(R.id.share));
    }
}
