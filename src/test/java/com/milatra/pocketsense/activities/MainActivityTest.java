/*
 * Robolectric tests of MainActivity's start-up, banner gating, rate dialog, menu, delay tip and
 * custom alarm tone. Every test shares the default preferences and the rate dialog's own
 * preference file. The @Before method fetches both and clears the static AdClickTracker.instance,
 * so a tracker made in one test cannot change ad decisions in the next. The helpers build and set
 * up an activity (start), press a dialog button and then run queued work (click), seed the rate
 * dialog's launch count and first-launch time (rateUsAfter), and go from the Settings tab's tone
 * list into the file picker and its result (chooseCustomTone, tap, pickResult).
 */
package com.milatra.pocketsense.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RatingBar;

import androidx.preference.ListPreference;

import com.milatra.pocketsense.R;
import com.milatra.pocketsense.services.WatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.ads.AdClickTracker;
import app.ads.Mp3PickerActivity;
import listeners.BannerAdListener;
import settings.SettingsFragment;
import x0.ActionDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Prefix of the rate dialog's preference file name (RATER + "prefs") and of every key inside
     * it, such as RATER + "launches".
     */
    static final String RATER = "com.kila.apprater_dialog.lars.";
    SharedPreferences prefs;
    SharedPreferences rater;

    @Before
    public void forgetTheTrackerOfAnEarlierTest() {
        // The field is static and outlives a single activity, so without this reset an earlier
        // test's tracker would carry over.
        AdClickTracker.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        rater = RuntimeEnvironment.getApplication().getSharedPreferences(RATER + "prefs", 0);
    }

    static MainActivity start() {
        // By the time setup() returns, the activity has gone through create, start, resume and
        // visible, so the effects of onCreate and onResume can be checked at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsWithTheTwoTabsAndTheWatchService() {
        MainActivity activity = start();

        assertEquals(2, activity.mTabs.getTabCount());
        assertEquals("General", activity.mTabs.getTabAt(0).getText().toString());
        assertEquals("Settings", activity.mTabs.getTabAt(1).getText().toString());
        // Launching alone must start WatchService; no user action is involved.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(WatchService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bannerLoadsThroughTheStandInAndIsDestroyedOnResumeAfterAClick() {
        prefs.edit().putBoolean("Should_Show_Facebook_Banner_Ads", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // With the flag on, a banner is made and listened to, but the container stays GONE because
        // no load has been reported.
        assertFalse(activity.facebookBannerAd.destroyed);
        assertEquals(View.GONE, activity.bannerAdsContainerLayout.getVisibility());

        ((BannerAdListener) activity.facebookBannerAd.listener).onAdClicked(activity.facebookBannerAd);
        // The click stores Last_Ad_Click_Time. Pausing and resuming lets onResume see the recent
        // click and destroy the banner.
        controller.pause().resume();
        assertTrue(activity.facebookBannerAd.destroyed);
        // A new activity within a day of that click makes no banner at all.
        assertNull(start().facebookBannerAd);
    }

    @Test
    public void bannerStaysOffForAPurchaseOrABannedUser() {
        // Being banned alone keeps the banner off even with the show flag set.
        prefs.edit().putBoolean("Should_Show_Facebook_Banner_Ads", true).putBoolean("Is_Banned_User", true).commit();
        assertNull(start().facebookBannerAd);

        // Is_Banned_User is still set here, so this case shows a purchase also hides the
        // container. It does not test a purchase on its own.
        prefs.edit().putBoolean("Is_Purchase_Done", true).commit();
        MainActivity purchased = start();
        assertNull(purchased.facebookBannerAd);
        assertEquals(View.GONE, purchased.bannerAdsContainerLayout.getVisibility());
    }

    /**
     * ActionDialog derives from the androidx AlertDialog, not the platform one, hence the two
     * casts. Queued work is then run so the click's effects can be checked.
     */
    static void click(android.app.Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((ActionDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog rateUsAfter(long launches) {
        // 86400001 ms is one day plus 1 ms, just past the one-day wait.
        return rateUsAfter(launches, 86400001L);
    }

    AlertDialog rateUsAfter(long launches, long firstLaunchAgo) {
        // Seeds the first launch firstLaunchAgo ms in the past along with a launch count. The
        // start below adds one launch; for example, a seed of 5 is read back as 6.
        rater.edit().putLong(RATER + "days", System.currentTimeMillis() - firstLaunchAgo)
                .putLong(RATER + "launches", launches).commit();
        // Clears the shadow's record, so a null result means this launch showed no rate dialog.
        ShadowAlertDialog.reset();
        start();
        assertEquals(launches + 1, rater.getLong(RATER + "launches", 0));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aHighRatingOpensTheStoreListing() {
        // Five earlier launches and more than a day since the first bring up the dialog.
        AlertDialog dialog = rateUsAfter(5);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 and the positive button open the store listing and set show to false, so
        // the dialog does not come back.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.milatra.pocketsense", store.getDataString());
        assertFalse(rater.getBoolean(RATER + "show", true));

        // On a phone without an app-store client, a browser opens the listing
        rater.edit().putBoolean(RATER + "show", true).commit();
        // show is set back to true, or the dialog would stay off at the seed of 10.
        dialog = rateUsAfter(10);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        String web = "https://play.google.com/store/apps/details?id=com.milatra.pocketsense";
        // Makes a browser the only resolver of the web listing. With checkActivities(true),
        // starting an intent that nothing resolves throws, so the store intent fails and the web
        // URL is what gets started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsWaitsADayAndEveryFifthLaunchAndItsButtonsDecideTheRest() {
        start();
        // The first launch records a positive first-launch time and a count of 1, and shows
        // nothing.
        assertTrue(rater.getLong(RATER + "days", -1) > 0);
        assertEquals(1, rater.getLong(RATER + "launches", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A seed of 5 with only an hour (3600000 ms) since the first launch is too early.
        assertNull(rateUsAfter(5, 3600000L));
        // After a day, a seed of 7 shows nothing; the seeds that show the dialog here are 5, 10,
        // 20 and 25.
        assertNull(rateUsAfter(7));

        AlertDialog dialog = rateUsAfter(10);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        // A rating of 3 leads to a second dialog instead of the store, and that dialog's positive
        // button starts a chooser wrapping an ACTION_SEND mail.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
        click(mail, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@pocketsense.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // No dialog appears at a seed of 15, so the low-rating path also turned the dialog off;
        // the next line turns it back on.
        assertNull(rateUsAfter(15));

        rater.edit().putBoolean(RATER + "show", true).commit();
        // Neutral leaves show true so the dialog can come back later, while negative sets it
        // false.
        click(rateUsAfter(20), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(rater.getBoolean(RATER + "show", false));
        click(rateUsAfter(25), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rater.getBoolean(RATER + "show", true));
    }

    @Test
    public void menuOpensAboutAndHelpAndStartsTheRateOtherAppsAndShareIntents() {
        MainActivity activity = start();
        for (Class<? extends Activity> screen : Arrays.asList(AboutActivity.class, HelpActivity.class)) {
            // Each of the two items must start its own screen, and that screen's ScrollView must
            // show the matching string.
            shadowOf(activity).clickMenuItem(screen == AboutActivity.class ? R.id.about : R.id.help);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), next.getComponent().getClassName());
            // Child 0 of the content frame is the ScrollView that AboutActivity builds in code.
            ScrollView text = (ScrollView) ((ViewGroup) Robolectric.buildActivity(screen, next).setup().get()
                    .findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(activity.getString(screen == AboutActivity.class ? R.string.about_text : R.string.help_text),
                    ((TextView) text.getChildAt(0)).getText().toString());
        }
        // The menu's rate item starts the web listing URL directly.
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=com.milatra.pocketsense",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.other_apps);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share starts a chooser; the ACTION_SEND with the share text is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_body_msg), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void delayTipShowsOnceAndItsPositiveButtonShowsTheSettingsTab() {
        // The Is_Delay_Tip_Shown extra in the launching intent is enough to bring up the tip on
        // the first launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Is_Delay_Tip_Shown", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // getLatestDialog is used because ActionDialog is an androidx AlertDialog, which
        // ShadowAlertDialog does not record.
        ActionDialog tip = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        click(tip, DialogInterface.BUTTON_POSITIVE);
        // The positive button shows the Settings tab, which is page 1.
        assertEquals(1, activity.mViewpager.getCurrentItem());

        ShadowDialog.reset();
        // A second launch with the same extra shows nothing, so the tip is remembered across
        // activities.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Writes a short text under the given name; the content later shows which file was copied.
     */
    static File tone(File folder, String name, String content) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /**
     * Records a request with code 1002 and delivers the given result to it, so
     * MainActivity.onActivityResult handles it as a picker answer.
     */
    static void pickResult(MainActivity activity, int resultCode, Intent data) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(pick, 1002);
        shadowOf(activity).receiveResult(pick, resultCode, data);
    }

    /** Chooses the custom tone in the Settings tab's list, as a user taps it; returns the picker it opened. */
    static Mp3PickerActivity chooseCustomTone(ActivityController<MainActivity> main, SettingsFragment settings) {
        // The click opens the tone list dialog, and position 4 must be the custom-tone entry.
        settings.findPreference("Alarm_Tone").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        // The preference listener starts the picker through the activity, so the request is
        // recorded on MainActivity with code 1002.
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        // Pauses the main screen as the picker covering it would; the callers resume it after
        // handing over the result.
        main.pause();
        return Robolectric.buildActivity(Mp3PickerActivity.class, started.intent).setup().get();
    }

    static void tap(Activity picker, String name) {
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the item's text. A folder entry opens the folder and a file entry picks
            // the file.
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void theCustomToneIsPickedFromTheSettingsTabCopiedAndPlayedAndACancelRestoresThePoliceSiren() throws Exception {
        // The Music folder gets an mp3 and a txt; only the mp3 should be listed.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        tone(music, "song.mp3", "song");
        tone(music, "notes.txt", "notes");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.mTabs.getTabAt(1).select();
        // Once the second tab is selected, its SettingsFragment is index 1 in the fragment
        // manager's list.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(1);

        Mp3PickerActivity picker = chooseCustomTone(main, settings);
        tap(picker, "Music/");
        ListView list = picker.findViewById(android.R.id.list);
        // Inside Music/ only song.mp3 is listed, since notes.txt is filtered out.
        assertEquals(1, list.getCount());
        tap(picker, "song.mp3");
        // Picking a file finishes the picker. Its result code and intent are passed on to
        // MainActivity by hand below.
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(new Intent(activity, Mp3PickerActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.resume();
        // The chosen file is copied to Alarm_Tone/Custom_Alarm_Tone.mp3 under the app's files
        // folder, and the tone preference becomes Custom_Tone.
        File copy = new File(activity.getFilesDir(), "Alarm_Tone/Custom_Alarm_Tone.mp3");
        assertEquals("song", new String(Files.readAllBytes(copy.toPath())));
        assertEquals("Custom_Tone", prefs.getString("Alarm_Tone", null));
        // ShadowMediaPlayer needs media info for a data source before it can play it: 1000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<WatchService> service = Robolectric.buildService(WatchService.class).create();
        service.get().startAlarm();
        // With Custom_Tone set, the alarm plays the copy, not the picked original.
        assertEquals(DataSource.toDataSource(copy.getPath()), shadowOf(service.get().player).getDataSource());
        // Stops and destroys the service so that no player is left over for the second round.
        service.get().stopAlarm();
        service.destroy();

        picker = chooseCustomTone(main, settings);
        // Back cancels the picker, which then returns no data.
        picker.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(activity).receiveResult(new Intent(activity, Mp3PickerActivity.class), shadowOf(picker).getResultCode(), null);
        main.resume();
        // After the cancel and resume, the stored value and the list preference both read
        // Police_Siren.
        assertEquals("Police_Siren", prefs.getString("Alarm_Tone", null));
        assertEquals("Police_Siren", ((ListPreference) settings.findPreference("Alarm_Tone")).getValue());

        // The picker's answer for several files, and a path outside its root
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("content://picker/root" + tone(activity.getCacheDir(), "a.mp3", "a").getPath(),
                "content://picker/root" + tone(activity.getCacheDir(), "b.mp3", "b").getPath()));
        // With EXTRA_ALLOW_MULTIPLE and two paths under the picker's root, the copy ends up
        // holding b, the second file's content.
        pickResult(activity, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .putStringArrayListExtra("nononsense.intent.PATHS", paths));
        assertEquals("b", new String(Files.readAllBytes(copy.toPath())));
        // A single data URI whose path is not under the picker's root makes the result handling
        // throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pickResult(activity, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picker/sdcard/x.mp3"))));
    }
}
