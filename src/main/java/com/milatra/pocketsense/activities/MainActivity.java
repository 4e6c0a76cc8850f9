/*
 * Builds the app's main screen: a toolbar, two swipeable tabs, a banner-ad area and the options
 * menu actions. onCreate sets ad visibility from stored preferences, counts launches to time a
 * rating prompt, starts WatchService, connects the billing client and may show a one-time tip.
 * Choosing remove ads runs the purchase flow directly against BillingClientImpl fields; purchase
 * results come back through onPurchasesUpdated, which acknowledges them, stores Is_Purchase_Done
 * and hides the ads and the menu entry. onActivityResult copies a picked sound file into app
 * storage as the custom alarm tone. The callbacks rely on preferences being set in onCreate and
 * optionsMenu being set in onCreateOptionsMenu.
 */
package com.milatra.pocketsense.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.b0_2;
import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.y_2;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.material.tabs.TabLayout;
import com.milatra.pocketsense.R;
import com.milatra.pocketsense.fragments.GeneralFragment;
import com.milatra.pocketsense.services.WatchService;

import rating.RatingDialogBuilder;
import rating.DismissListener;
import rating.RemindLaterListener;

import listeners.AcknowledgeListener;
import listeners.BannerAdListener;
import listeners.BillingStateListener;
import listeners.DelayTipPositiveCallback;

import adapters.TabsPagerAdapter;

import settings.SettingsFragment;

import k1.SenseDialog;

import fileutils.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.ads.AdClickTracker;

import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so that the billing client built in onCreate, which receives
 * this activity, can hand purchase results to onPurchasesUpdated.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until that call, so
     * every view access in onCreate comes after it.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tabs)
    public TabLayout mTabs;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    /**
     * Outer container for both banner variants; it is hidden together with them when ads are off
     * or a purchase is done.
     */
    @BindView(R.id.banner_ads_container)
    public FrameLayout bannerAdsContainerLayout;
    @BindView(R.id.in_house_banner_ad_layout)
    public RelativeLayout inHouseBannerAdsLayout;
    /**
     * onCreate makes at most one of this layout and the in-house layout visible, and the Facebook
     * preference is checked first.
     */
    @BindView(R.id.facebook_banner_ad_layout)
    public NativeAdLayout facebookNativeAdLayout;

    /**
     * Created in onCreate and closed in onDestroy. The purchase and acknowledge code casts it to
     * BillingClientImpl to reach that class's fields, so any other BillingClient implementation
     * would fail with ClassCastException there.
     */
    public BillingClient billingClient;
    /**
     * Only its first element is offered for purchase. Nothing in this class assigns it, so the
     * remove ads item only logs until it is set from outside.
     */
    public List<SkuDetails> skuDetailsList;

    /**
     * Default shared preferences, loaded in onCreate; onActivityResult and onPurchasesUpdated
     * write through this field.
     */
    public SharedPreferences preferences;
    /**
     * Kept from onCreateOptionsMenu so that onPurchasesUpdated can remove the remove ads item at
     * once; it is null until the menu has been created.
     */
    public Menu optionsMenu;
    /**
     * Gates every debug log in this class, whether logged directly or through logDebug.
     */
    public boolean isDebugMode = true;
    /**
     * Read once from Is_Purchase_Done in onCreate. onPurchasesUpdated writes the preference but
     * not this field, so onPrepareOptionsMenu sees a new purchase only after the activity is
     * recreated.
     */
    public boolean isPurchased;

    /**
     * Non-null only when onCreate started loading a banner; onResume and onDestroy destroy it.
     */
    public NativeBannerAd facebookBannerAd;
    public LinearLayout containerLayout;
    public boolean showFacebookBanner = false;
    /**
     * Set true when the ad layouts are first configured. Because each new instance starts with
     * false, the check in onCreate passes on every creation unless the purchase is done.
     */
    public boolean bannerShown = false;
    /**
     * Obtained in the constructor with this activity, so it is ready before onCreate; its
     * shouldShowAd result decides whether a banner may load.
     */
    public AdClickTracker adManager;

    public MainActivity() {
        this.adManager = AdClickTracker.getInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_main);

        //Binds the view variables to the views
        ButterKnife.bind(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // isPurchased decides below whether any banner area is shown at all.
        isPurchased = preferences.getBoolean("Is_Purchase_Done", false);

        showFacebookBanner = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("Should_Show_Facebook_Banner_Ads", false);
        // The two display flags are independent preferences. If both are true, the Facebook banner
        // is used because it is tested first.
        boolean showInHouseBanner = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("Should_Show_InMobi_Banner_Ads", false);

        // Check Purchase is done or Not and set the relevant ads.
        if(!isPurchased && !bannerShown) {
            // Add the ads view
            bannerShown = true;
            if (showFacebookBanner) {
                // The Facebook layouts become visible even when the checks below then load no ad.
                bannerAdsContainerLayout.setVisibility(View.VISIBLE);
                facebookNativeAdLayout.setVisibility(View.VISIBLE);
                inHouseBannerAdsLayout.setVisibility(View.GONE);

                boolean shouldShowAd = adManager.shouldShowAd();
                // The Is_Banned_User preference is read only when shouldShowAd is true, so an ad
                // loads only when the tracker allows ads and the user is not flagged.
                boolean Is_banned = shouldShowAd && androidx.preference.PreferenceManager.getDefaultSharedPreferences(adManager.context).getBoolean("Is_Banned_User", false);

                if(shouldShowAd && !Is_banned){
                    facebookBannerAd = new NativeBannerAd(MainActivity.this, "YOUR_FACEBOOK_PLACEMENT_ID");
                    // BannerAdListener receives this activity and handles the ad's load events.
                    NativeAdListener nativeAdListener = new BannerAdListener(this);
                    facebookBannerAd.setAdListener(nativeAdListener);
                    // NativeBannerAd loads asynchronously, and the outcome reaches the listener
                    // set above.
                    facebookBannerAd.loadAd();
                }
            }else if(showInHouseBanner){

                // The in-house variant only switches layout visibility; nothing is loaded here.
                bannerAdsContainerLayout.setVisibility(View.VISIBLE);
                facebookNativeAdLayout.setVisibility(View.GONE);
                inHouseBannerAdsLayout.setVisibility(View.VISIBLE);
            }
        }else{
            // A completed purchase hides all three ad layouts, whatever the display preferences
            // say.
            if (isDebugMode) Log.d(MainActivity.class.getSimpleName(), "Pro Version");
            facebookNativeAdLayout.setVisibility(View.GONE);
            inHouseBannerAdsLayout.setVisibility(View.GONE);
            bannerAdsContainerLayout.setVisibility(View.GONE);
        }

        // Makes the bound toolbar the action bar so that the menu from onCreateOptionsMenu appears
        // on it.
        setSupportActionBar(mToolbar);

        //Create the adapter which would be used to select which fragment to display based on the position
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        // Each fragment is appended together with its title, so the same index in fragmentList and
        // titleList describes one tab: General at 0 and Settings at 1. Appending to only one list
        // would shift the tabs out of step.
        GeneralFragment generalFragment = new GeneralFragment();
        //The text which should display in the tab
        String generalTabText = getString(R.string.main_activity_general_tab_title);
        tabsPagerAdapter.fragmentList.add(generalFragment);
        tabsPagerAdapter.titleList.add(generalTabText);

        SettingsFragment settingsFragment = new SettingsFragment();
        //The text which should display in the tab
        String settingsTabText = getString(R.string.main_activity_settings_tab_title);
        tabsPagerAdapter.fragmentList.add(settingsFragment);
        tabsPagerAdapter.titleList.add(settingsTabText);

        //Set the adapter
        mViewpager.setAdapter(tabsPagerAdapter);
        //Set the tab
        mTabs.setupWithViewPager(mViewpager);

        // The rating prompt needs at least days_until_prompt days since the first recorded launch.
        // It also needs a stored launch count that is a multiple of launch_count and at least
        // launch_count.
        int launch_count = 5;
        long days_until_prompt = 1;
        String appPackageName = getPackageName();
        String title = getString(R.string.default_title);
        String message = getString(R.string.default_message);
        String rateBtnText = getString(R.string.default_rate_button_text);
        String notNowBtnText = getString(R.string.default_not_now_button_text);
        String neverBtnText = getString(R.string.default_never_button_text);

        // The star variants overwrite the default strings, so the defaults read above never reach
        // the dialog.
        title = getString(R.string.star_title);
        message = getString(R.string.star_message);
        rateBtnText = getString(R.string.star_rate_button_text);
        notNowBtnText = getString(R.string.star_not_now_button_text);
        neverBtnText = getString(R.string.star_never_button_text);

        String mailID = getString(R.string.support_mail_id_for_rate_us_dialog);
        // Because isStarred is true and both listeners start as null, the neutral and negative
        // buttons below always get new DismissListener and RemindLaterListener instances bound to
        // the builder.
        boolean isStarred = true;

        DismissListener dismissListener = null;
        RemindLaterListener remindLaterListener = null;

        // Record the time of the first launch
        SharedPreferences prefs = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE);
        // A value of -1 means no first launch has been recorded. The current time is stored once
        // and is never overwritten by this code.
        if (prefs.getLong("com.kila.apprater_dialog.lars.days", -1) == -1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis()).apply();
        }

        //Check enough time has passed after the first launch or not
        long date_firstLaunch = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).getLong("com.kila.apprater_dialog.lars.days", -1);
        // days_until_prompt is a long, so 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms is computed in
        // long arithmetic. The prompt therefore needs at least one full day since the first
        // launch.
        boolean daysEnough = date_firstLaunch != -1 && System.currentTimeMillis() >= date_firstLaunch + (days_until_prompt * 24 * 60 * 60 * 1000);

        //Selected launches completed or not and show rate us dialog
        boolean showApprator = false;
        if (daysEnough) {
            long launchTimes = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).getLong("com.kila.apprater_dialog.lars.launches", 0);
            // launchTimes is the count before this launch is added. With launch_count 5, the
            // prompt is allowed when it reads 5, 10, 15 and so on, and only while the show key is
            // true, which is its default. Example: after 7 launches on the first day, the readings
            // 0 to 6 fail the day check; on later days 7, 8 and 9 are not multiples, so the next
            // prompt comes at 10.
            showApprator = launchTimes >= launch_count && (launchTimes - launch_count) % launch_count == 0
                    && getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).getBoolean("com.kila.apprater_dialog.lars.show", true);
        }

        if (showApprator) {
            // The builder is filled field by field before create, and each text is applied only
            // when it is non-null.
            RatingDialogBuilder dialogBuilder = new RatingDialogBuilder(this);
            dialogBuilder.appPackageId = appPackageName;
            if (title != null)
                dialogBuilder.setTitle(title);
            if (message != null)
                dialogBuilder.setMessage(message);
            // The positive button uses the builder's own inner RatingSubmitListener, so it acts on
            // this builder's state.
            if (rateBtnText != null)
                dialogBuilder.setPositiveButton(rateBtnText,
                        dialogBuilder.new RatingSubmitListener());

            if (notNowBtnText != null) {
                if (isStarred) {
                    if (dismissListener == null) {
                        dismissListener = new DismissListener(dialogBuilder);
                    }
                    dialogBuilder.setNeutralButton(notNowBtnText, dismissListener);
                }
            }
            if (neverBtnText != null) {
                if (isStarred) {
                    if (remindLaterListener == null) {
                        remindLaterListener = new RemindLaterListener(dialogBuilder);
                    }
                    dialogBuilder.setNegativeButton(neverBtnText, remindLaterListener);
                }
            }

            // minRating and the RatingBar from layout_with_stars are set before setView and
            // create, so the builder holds the same RatingBar that the dialog displays.
            dialogBuilder.minRating = 4;
            View view = LayoutInflater.from(dialogBuilder.context).inflate(R.layout.layout_with_stars, null);
            dialogBuilder.ratingBar = view.findViewById(R.id.ratingBar);

            dialogBuilder.setView(view);
            if (mailID != null)
                dialogBuilder.supportEmail = mailID;
            dialogBuilder.create();
            dialogBuilder.show();

            // The launch counter goes up by one on every creation in both branches, after the
            // check, so the check always sees only earlier launches.
            long launch_count_plus1 = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).getLong("com.kila.apprater_dialog.lars.launches", 0) + 1;
            SharedPreferences.Editor editor = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).edit();
            editor.putLong("com.kila.apprater_dialog.lars.launches", launch_count_plus1).apply();
        } else {
            long launch_count_plus1 = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).getLong("com.kila.apprater_dialog.lars.launches", 0) + 1;
            SharedPreferences.Editor editor = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", MODE_PRIVATE).edit();
            editor.putLong("com.kila.apprater_dialog.lars.launches", launch_count_plus1).apply();
        }

        adManager.cancelPendingCallbacks();

        //Start the watch service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, startForegroundService is used, and the platform then requires the
            // service to call startForeground shortly after it starts.
            startForegroundService(new Intent(this, WatchService.class));
        } else {
            startService(new Intent(this, WatchService.class));
        }

        // Initialize the billing client for remove ads and connect it
        y_2 clientConfig = new y_2(0);
        // The activity is passed twice to the client constructor. startConnection reports the
        // connection state to BillingStateListener, which also receives this activity.
        BillingClientImpl clientImpl = new BillingClientImpl(clientConfig, this, this, null);
        billingClient = clientImpl;
        clientImpl.startConnection(new BillingStateListener(this));

        // The tip is considered only when the launching intent carries Is_Delay_Tip_Shown set to
        // true.
        if (getIntent().getBooleanExtra("Is_Delay_Tip_Shown", false)) {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // The preference with the same name defaults to true and is set to false right after
            // the dialog is shown. The tip therefore appears at most once until the app data is
            // cleared.
            boolean isDelayTipAlreadyShown = pref.getBoolean("Is_Delay_Tip_Shown", true);

            if (isDelayTipAlreadyShown) {
                // Show the dialog if the user have not seen the tip yet
                SenseDialog.Builder builder = new SenseDialog.Builder(this);

                builder.title(R.string.delay_tip_dialog_title);
                builder.content(R.string.delay_tip_dialog_content_msg);
                builder.icon(R.mipmap.ic_launcher);
                builder.positiveText(R.string.delay_tip_dialog_positive_button);
                // DelayTipPositiveCallback, given this activity, handles the positive button; the
                // neutral button gets no callback here.
                builder.onPositive = new DelayTipPositiveCallback(this);
                builder.neutralText(R.string.delay_tip_dialog_netural_button);
                builder.show();
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("Is_Delay_Tip_Shown", false);
                editor.apply();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Inflate the menu and hook it to the toolbar
        getMenuInflater().inflate(R.menu.menu, menu);
        // Stored so that onPurchasesUpdated can remove the remove ads item without waiting for
        // onPrepareOptionsMenu.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle the menu item clicks
        switch (item.getItemId()) {
            case R.id.about: {
                if (isDebugMode) Log.d(MainActivity.class.getSimpleName(), "About Clicked");
                Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            }
            case R.id.help: {
                if (isDebugMode) Log.d(MainActivity.class.getSimpleName(), "Help Clicked");
                Intent helpIntent = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(helpIntent);
                break;
            }
            case R.id.rate_us: {
                if (isDebugMode)
                    Log.d(MainActivity.class.getSimpleName(), "Rate us Clicked");
                // Opens the store listing for this app's package with ACTION_VIEW. If no app can
                // handle it, startActivity throws ActivityNotFoundException, which this branch
                // does not catch.
                String googlePlayStoreURL = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayStoreURL));
                startActivity(rateIntent);
                break;
            }
            case R.id.other_apps: {
                if (isDebugMode)
                    Log.d(MainActivity.class.getSimpleName(), "Other Apps Clicked");

                String appDeveloperUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                try {
                    Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDeveloperUrl));
                    startActivity(otherAppsIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDeveloperUrl));
                    startActivity(otherAppsIntent);
                }
                break;
            }
            case R.id.remove_ads: {
                if (isDebugMode)
                    Log.d(MainActivity.class.getSimpleName(), "Remove Ads Clicked");

                // Launch the purchase flow for the first SKU
                if (billingClient.isReady() && skuDetailsList != null) {

                    // This runs only with a ready client and a non-null SKU list, and it always
                    // buys the first SKU of skuDetailsList.
                    BillingClient client = billingClient;
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    // selectedSkus holds exactly one SKU, so the emptiness and multi-SKU checks
                    // below pass for it. The null check still throws if that first element is
                    // null.
                    ArrayList<SkuDetails> selectedSkus = new ArrayList<>();
                    selectedSkus.add(skuDetails);
                    boolean hasSkus = !selectedSkus.isEmpty();
                    if (!hasSkus) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    Object noProductDetails = null;
                    if (!hasSkus) {
                        throw null;
                    }
                    if (selectedSkus.contains(null)) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                    // All SKUs of one flow must share type and package
                    if (selectedSkus.size() > 1) {
                        SkuDetails firstSelected = selectedSkus.get(0);
                        String firstType = firstSelected.getType();
                        int selectedCount = selectedSkus.size();
                        for (int index = 0; index < selectedCount; index++) {
                            SkuDetails other = selectedSkus.get(index);
                            // A play_pass_subs SKU on either side of a comparison exempts that
                            // pair from the same-type and same-package rules.
                            if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                    && !firstType.equals(other.getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String firstPackage = firstSelected.b();
                        int selectedCount1 = selectedSkus.size();
                        for (int index = 0; index < selectedCount1; index++) {
                            SkuDetails other = selectedSkus.get(index);
                            if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                    && !firstPackage.equals(other.b())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    // The flow parameters are set field by field. Field a becomes true exactly
                    // when the chosen SKU's b() value is non-empty; that is the value later sent
                    // as skuPackageName.
                    BillingFlowParams flowParams = new BillingFlowParams();
                    flowParams.a = hasSkus && !selectedSkus.get(0).b().isEmpty();
                    flowParams.b = null;
                    flowParams.c = null;
                    // Both arguments are null and TextUtils.isEmpty(null) is true, so hasOldSku is
                    // 0 and the both-given check never throws.
                    int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                    boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                    if (hasOldSku != 0 && hasExternalTransactionId) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    // The update parameters are left null and zero, so no prorationMode,
                    // oldSkuPurchaseToken or originalExternalTransactionId is added to the bundle
                    // later.
                    BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
                    updateParams.a = null;
                    updateParams.c = 0;
                    updateParams.d = 0;
                    updateParams.b = null;
                    flowParams.d = updateParams;
                    flowParams.f = new ArrayList<>(selectedSkus);
                    flowParams.g = false;
                    zzai emptyList = zzu.b;
                    flowParams.e = com.google.android.gms.internal.play_billing.b_2.e;
                    BillingClientImpl clientImpl = (BillingClientImpl) client;
                    // Each failed precondition from here on calls f_2.a with its own first number
                    // (2 here, then 9, 18, 19, 20, 21, 4 and 5 further down) and the same result
                    // twice. It then breaks out of the switch, so nothing is launched and the
                    // method falls through to super.
                    if (!clientImpl.isReady()) {
                        u_2 logger = clientImpl.f;
                        BillingResult disconnected = t_2.l;
                        com.android.billingclient.api.f_2.a(2, 2, disconnected, logger, clientImpl, disconnected);
                        break;
                    }
                    // skuList copies flowParams.f, which holds the one selected SKU; its first
                    // element supplies skuId and skuType.
                    ArrayList skuList = new ArrayList<>();
                    skuList.addAll(flowParams.f);
                    zzu productDetailsList = flowParams.e;
                    Iterator skuIterator = skuList.iterator();
                    SkuDetails firstSku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator productIterator = productDetailsList.iterator();
                    BillingFlowParams.ProductDetailsParams firstProduct = (BillingFlowParams.ProductDetailsParams) (productIterator.hasNext() ? productIterator.next() : noProductDetails);
                    if (firstSku == null) {
                        firstProduct.getClass();
                        throw null;
                    }
                    String skuId = firstSku.b.optString("productId");
                    String skuType = firstSku.getType();
                    // A subs SKU requires the client's i flag to be true; otherwise the flow logs
                    // and stops with 9.
                    if (skuType.equals("subs") && !clientImpl.i) {
                        zzb.e("BillingClient", "Current client doesn't support subscriptions.");
                        u_2 logger = clientImpl.f;
                        BillingResult unsupported = t_2.n;
                        com.android.billingclient.api.f_2.a(9, 2, unsupported, logger, clientImpl, unsupported);
                        break;
                    }
                    BillingFlowParams.SubscriptionUpdateParams currentUpdateParams;
                    int hasExtraParams;
                    // hasExtraParams is 0 only when every optional value is unset. The ids here
                    // are null and the update values are zero, so the outcome depends on a. A SKU
                    // with a non-empty b() gives 1, and the client's k flag must then be true or
                    // the flow stops with 18.
                    if (flowParams.b == null && flowParams.c == null && (currentUpdateParams = flowParams.d).b == null && currentUpdateParams.c == 0 && currentUpdateParams.d == 0 && !flowParams.a
                            && !flowParams.g) {
                        hasExtraParams = 0;
                    } else {
                        hasExtraParams = 1;
                    }
                    if (hasExtraParams != 0 && !clientImpl.k) {
                        zzb.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                        u_2 logger = clientImpl.f;
                        BillingResult unsupported = t_2.h;
                        com.android.billingclient.api.f_2.a(18, 2, unsupported, logger, clientImpl, unsupported);
                        break;
                    }
                    // With a single SKU this multi-item check passes whatever the p flag holds.
                    if (skuList.size() > 1 && !clientImpl.p) {
                        zzb.e("BillingClient", "Current client doesn't support multi-item purchases.");
                        u_2 logger = clientImpl.f;
                        BillingResult unsupported = t_2.o;
                        com.android.billingclient.api.f_2.a(19, 2, unsupported, logger, clientImpl, unsupported);
                        break;
                    }
                    // A non-empty productDetailsList requires the q flag; otherwise the flow stops
                    // with 20.
                    if (!productDetailsList.isEmpty() && !clientImpl.q) {
                        zzb.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        u_2 logger = clientImpl.f;
                        BillingResult unsupported = t_2.q;
                        com.android.billingclient.api.f_2.a(20, 2, unsupported, logger, clientImpl, unsupported);
                        break;
                    }
                    Future buyFuture;
                    // When k is true, the full request bundle is built and passed to d0_2.
                    // Otherwise a0_2 receives only the product id and type, and no bundle is
                    // built.
                    if (clientImpl.k) {
                        boolean pendingPurchasesEnabled = clientImpl.l;
                        boolean alternativeBillingEnabled = clientImpl.s;
                        String libraryVersion = clientImpl.b;
                        Bundle bundle = new Bundle();
                        // playBillingLibraryVersion is always written from the client's b field;
                        // every later key is added only when its value is set.
                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                        BillingFlowParams.SubscriptionUpdateParams flowUpdateParams = flowParams.d;
                        // A non-zero d in the update parameters takes precedence over c for
                        // prorationMode. Both are 0 here, so neither value is written.
                        int replaceMode = flowUpdateParams.d;
                        if (replaceMode != 0) {
                            bundle.putInt("prorationMode", replaceMode);
                        } else {
                            int prorationMode = flowUpdateParams.c;
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode);
                            }
                        }
                        if (!TextUtils.isEmpty(flowParams.b)) {
                            bundle.putString("accountId", flowParams.b);
                        }
                        if (!TextUtils.isEmpty(flowParams.c)) {
                            bundle.putString("obfuscatedProfileId", flowParams.c);
                        }
                        if (flowParams.g) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        // TextUtils.isEmpty(null) is true, so this block and the other
                        // null-argument blocks below never add their keys.
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty(flowParams.d.a)) {
                            bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(flowParams.d.b)) {
                            bundle.putString("originalExternalTransactionId", flowParams.d.b);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        if (pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (alternativeBillingEnabled) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        List productDetails;
                        int hasSkuPackage;
                        // This SKU branch runs whenever skuList has an entry, which is true for
                        // the one selected SKU.
                        if (!skuList.isEmpty()) {
                            ArrayList<String> detailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> offerIds = new ArrayList<>();
                            ArrayList<Integer> offerTypes = new ArrayList<>();
                            ArrayList<String> serializedDocIds = new ArrayList<>();
                            boolean hasOfferIdToken = false;
                            boolean hasOfferId = false;
                            int hasOfferType = 0;
                            boolean hasSerializedDocId = false;
                            // Each per-SKU list gets one entry per SKU, even an empty one, so
                            // positions stay aligned with skuList. A list is attached only if at
                            // least one entry is non-empty, or non-zero for offer types. Example:
                            // one SKU with no offer id and offer_type 0 attaches neither
                            // SKU_OFFER_ID_LIST nor SKU_OFFER_TYPE_LIST.
                            for (SkuDetails details : (ArrayList<SkuDetails>) skuList) {
                                if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                    detailsTokens.add(details.b.optString("skuDetailsToken"));
                                }
                                // optString returns an empty string for a missing key, so the
                                // snake_case key offer_id_token is tried whenever offerIdToken is
                                // absent or empty.
                                String offerIdToken = details.b.optString("offerIdToken");
                                if (offerIdToken.isEmpty()) {
                                    offerIdToken = details.b.optString("offer_id_token");
                                }
                                String offerId = details.b.optString("offer_id");
                                int offerType = details.b.optInt("offer_type");
                                String serializedDocId = details.b.optString("serializedDocid");
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                offerIds.add(offerId);
                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                offerTypes.add(Integer.valueOf(offerType));
                                // hasOfferType is an int flag: OR-ing in 1 for any non-zero offer
                                // type keeps it non-zero for the rest of the loop.
                                hasOfferType |= offerType != 0 ? 1 : 0;
                                hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                serializedDocIds.add(serializedDocId);
                            }
                            productDetails = productDetailsList;
                            if (!detailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                            }
                            if (hasOfferIdToken) {
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }
                            if (hasOfferId) {
                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                            }
                            if (hasOfferType != 0) {
                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                            }
                            if (hasSerializedDocId) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                            }
                            // The first SKU is sent to d0_2 as skuId, so only SKUs from index 1
                            // onward go into additionalSkus, with their types in the same order.
                            // With one SKU neither key is set.
                            int skuCount = skuList.size();
                            hasSkuPackage = 1;
                            if (skuCount > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                for (int index = 1; index < skuList.size(); index++) {
                                    additionalSkus.add(((SkuDetails) skuList.get(index)).b.optString("productId"));
                                    additionalSkuTypes.add(((SkuDetails) skuList.get(index)).getType());
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            productDetails = productDetailsList;
                            hasSkuPackage = 1;
                            ArrayList<String> additionalSkus = new ArrayList<>(productDetails.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetails.size() - 1);
                            ArrayList<String> detailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> serializedDocIds = new ArrayList<>();
                            if (productDetails.size() > 0) {
                                ((BillingFlowParams.ProductDetailsParams) productDetails.get(0)).getClass();
                                throw null;
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            if (!detailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                            }
                            if (!serializedDocIds.isEmpty()) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                        // Once SKU_OFFER_ID_TOKEN_LIST is in the bundle, the client's n flag must
                        // be true; otherwise the flow stops with 21 before anything is launched.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !clientImpl.n) {
                            u_2 logger = clientImpl.f;
                            BillingResult unsupported = t_2.p;
                            com.android.billingclient.api.f_2.a(21, 2, unsupported, logger, clientImpl, unsupported);
                            break;
                        }
                        // skuPackageName is sent only for a non-empty b(). An empty value sets
                        // hasSkuPackage to 0, which rules out the value 15 below.
                        if (!TextUtils.isEmpty(firstSku.b())) {
                            bundle.putString("skuPackageName", firstSku.b());
                        } else {
                            if (firstProduct != null) {
                                throw null;
                            }
                            hasSkuPackage = 0;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }
                        // The proxy package comes from this activity's own launch intent. Its
                        // version name is looked up through the package manager, and is recorded
                        // as package not found when no such package is installed.
                        Intent activityIntent = getIntent();
                        if (activityIntent == null) {
                            zzb.e("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", proxyPackage);
                            try {
                                bundle.putString("proxyPackageVersion",
                                        clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // apiVersion takes the first match: 17 when q is true and productDetails
                        // is non-empty; 15 when o is true and a package name was sent; 9 when l is
                        // true; otherwise 6. Example: q false, o true and a non-empty b() give 15;
                        // the same SKU with an empty b() and l true gives 9.
                        int apiVersion = clientImpl.q && !productDetails.isEmpty() ? 17 : clientImpl.o && hasSkuPackage != 0 ? 15 : clientImpl.l ? 9 : 6;
                        // clientImpl.j returns the Future read below; the 5000 passed here is the
                        // same as the 5000 ms wait on that Future's get.
                        buyFuture = clientImpl.j(new d0_2(clientImpl, apiVersion, skuId, skuType, flowParams, bundle), 5000L, null, clientImpl.c);
                    } else {
                        buyFuture = clientImpl.j(new a0_2(clientImpl, skuId, skuType), 5000L, null, clientImpl.c);
                    }
                    try {
                        // The bundle is awaited for up to 5000 ms. A timeout or cancellation leads
                        // to the report with 4, and any other exception to the report with 5.
                        Bundle buyBundle = (Bundle) buyFuture.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = zzb.a(buyBundle, "BillingClient");
                        String debugMessage = zzb.c(buyBundle, "BillingClient");
                        // A non-zero code produces a BillingResult carrying that code and message.
                        // The result goes to the client's f logger and to clientImpl.g, and
                        // nothing is launched.
                        if (responseCode != 0) {
                            zzb.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            BillingResult failure = new BillingResult();
                            failure.a = responseCode;
                            failure.b = debugMessage;
                            clientImpl.f.h(androidx.preference.m_2.a(3, 2, failure));
                            clientImpl.g(failure);
                            break;
                        }
                        // With code 0, the BUY_INTENT PendingIntent from the bundle is put into an
                        // intent for ProxyBillingActivity, which this activity then starts.
                        Intent proxyIntent = new Intent(this, ProxyBillingActivity.class);
                        proxyIntent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                        startActivity(proxyIntent);
                    } catch (TimeoutException | CancellationException e) {
                        zzb.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                        u_2 logger = clientImpl.f;
                        BillingResult timeout = t_2.m;
                        com.android.billingclient.api.f_2.a(4, 2, timeout, logger, clientImpl, timeout);
                        break;
                    } catch (Exception e) {
                        zzb.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                        u_2 logger = clientImpl.f;
                        BillingResult disconnected = t_2.l;
                        com.android.billingclient.api.f_2.a(5, 2, disconnected, logger, clientImpl, disconnected);
                        break;
                    }
                    BillingResult okResult = t_2.k;
                } else {
                    // Billing Client is not Ready
                    Log.d(getClass().getSimpleName(), "Billing Client is not ready or skuDetailsFromGooglePlay is null");
                }
                break;
            }
            case R.id.share: {

                if (isDebugMode) Log.d(MainActivity.class.getSimpleName(), "Share Clicked");

                // A plain-text ACTION_SEND is wrapped in a chooser, so the user picks the target
                // app each time.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String bodyMessage = getString(R.string.share_body_msg);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_body_title));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyMessage);

                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_dialog_title)));
                break;
            }
        }

        // Every branch breaks instead of returning true, so the superclass result is returned for
        // handled items too.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the Ads menu option if user has done the purchase for removing the adds.
     *
     * @param menu The options menu in which you place your items.
     * @return whether the menu should be displayed.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        //remove the remove adds option from the menu for paid version of the app
        if (isPurchased) {
            menu.removeItem(R.id.remove_ads);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {

        super.onResume();
        logDebug("on Resume");
        // Destroy the banner ad when ads should no longer be shown
        if(facebookBannerAd != null) {

            // The ad object is destroyed once the tracker disallows ads or the user is flagged.
            // The layouts keep their visibility, and no new ad is loaded here.
            boolean shouldShowAd = adManager.shouldShowAd();
            boolean Is_banned = shouldShowAd && androidx.preference.PreferenceManager.getDefaultSharedPreferences(adManager.context).getBoolean("Is_Banned_User", false);
            if(!shouldShowAd || Is_banned) facebookBannerAd.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(facebookBannerAd != null) {

            // unregisterView is called before destroy; the billing connection opened in onCreate
            // is closed afterwards.
            facebookBannerAd.unregisterView();
            facebookBannerAd.destroy();
        }

        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1002 is handled, and every result also reaches the superclass at the
        // end. On RESULT_OK the data intent must be non-null, because it is read directly.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            logDebug("on Result Success");
                List<Uri> uris = new ArrayList<>();
                // When EXTRA_ALLOW_MULTIPLE is set, the paths arrive as strings under
                // nononsense.intent.PATHS, each parsed into a Uri, and a missing list yields no
                // files. Otherwise the single getData Uri is used.
                if (data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                    // Multiple items selected...
                    List<String> paths = data.getStringArrayListExtra("nononsense.intent.PATHS");

                    if (paths != null) {
                        for (String path : paths) {
                            uris.add(Uri.parse(path));
                        }
                    }
                } else {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    String ring_path = uri.getEncodedPath();

                    // The first segment of the encoded path names the root, and the rest is the
                    // file path. Example: /root/sdcard/Music/a%20b.mp3 gives secondSlash 5,
                    // rootName root and decodedPath sdcard/Music/a b.mp3. A path with no second
                    // slash makes indexOf return -1, and substring then throws.
                    int secondSlash = ring_path.indexOf('/', 1);
                    String rootName = Uri.decode(ring_path.substring(1, secondSlash));
                    String decodedPath = Uri.decode(ring_path.substring(secondSlash + 1));
                    if (rootName.equalsIgnoreCase("root")) {
                        File myFile = new File("/");
                        File file = new File(myFile, decodedPath);
                        try {
                            // Canonicalising resolves dot segments and symbolic links, and the
                            // prefix check then requires the result to begin with the root path.
                            // Either failure throws instead of copying.
                            file = file.getCanonicalFile();
                        } catch (IOException e) {
                            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                        }

                        if (!file.getPath().startsWith(myFile.getPath())) {
                            throw new SecurityException(
                                    "Resolved path jumped beyond configured root");
                        }

                        logDebug("Alarm Path : " + file.getAbsolutePath());
                        String sourcePath = file.getAbsolutePath();
                        logDebug("App Folder Path : " + getFilesDir().getPath() + "/Alarm_Tone");
                        // Every selected file is copied to the same destination, so with several
                        // files the last one processed remains. A copy IOException is only printed
                        // and does not stop the loop.
                        String destinationPath = getFilesDir().getPath() + "/Alarm_Tone/Custom_Alarm_Tone.mp3";

                        try {
                            FileCopier.copyFile(new File(sourcePath), new File(destinationPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    } else {

                        // Any root name other than root, compared ignoring case, throws
                        // IllegalArgumentException; files handled earlier in the loop stay copied.
                        throw new IllegalArgumentException(String.format("Can't decode paths to '%s', only for 'root' paths.", rootName));
                    }
                }
        } else if (requestCode == 1002 && resultCode == RESULT_CANCELED) {
            logDebug("on Result Cancel");
            // On cancel, the alarm tone preference is reset to the police siren entry value from
            // resources.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getString(R.string.settings_frag_alarm_tone_key), getString(R.string.settings_frag_alarm_police_siren_entry_value));
            editor.apply();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // Only code 0 with a non-null list is processed; code 1 and every other code only log.
        int responseCode = billingResult.a;
        if (responseCode == 0 && list != null) {

            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    // Pending or unspecified purchases do not grant the item yet
                    continue;
                }
                // acknowledged defaults to true when the key is absent, so only purchases
                // explicitly marked false are acknowledged.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    // Acknowledge purchase and grant the item to the user.
                    JSONObject purchasesJsonObject = purchase.c;
                    // The token is read from token, falling back to purchaseToken. When both keys
                    // are missing, optString yields an empty string, which the empty-token branch
                    // below reports.
                    String token = purchasesJsonObject.optString("token", purchasesJsonObject.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                    params.a = token;

                    BillingClient client = billingClient;
                    AcknowledgeListener acknowledgeListener = new AcknowledgeListener(this);
                    BillingClientImpl clientImpl = (BillingClientImpl) client;
                    // Exactly one branch runs. Each of the first three sends no request: it passes
                    // its own number (2, 26 or 27) to the f logger and hands the result straight
                    // to AcknowledgeListener. The last branch passes the request to clientImpl.j
                    // with 30000 and a b0_2 for the same listener. Only a null return is handled
                    // here, using clientImpl.h's result and number 25.
                    if (!clientImpl.isReady()) {
                        u_2 logger = clientImpl.f;
                        BillingResult disconnected = t_2.l;
                        logger.h(androidx.preference.m_2.a(2, 3, disconnected));
                        acknowledgeListener.onAcknowledgePurchaseResponse(disconnected);
                    } else if (TextUtils.isEmpty(params.a)) {
                        zzb.e("BillingClient", "Please provide a valid purchase token.");
                        u_2 logger = clientImpl.f;
                        BillingResult invalidToken = t_2.i;
                        logger.h(androidx.preference.m_2.a(26, 3, invalidToken));
                        acknowledgeListener.onAcknowledgePurchaseResponse(invalidToken);
                    } else if (!clientImpl.l) {
                        u_2 logger = clientImpl.f;
                        BillingResult unsupported = t_2.b;
                        logger.h(androidx.preference.m_2.a(27, 3, unsupported));
                        acknowledgeListener.onAcknowledgePurchaseResponse(unsupported);
                    } else if (clientImpl.j(new a0_2(clientImpl, params, acknowledgeListener), 30000L, new b0_2(clientImpl, acknowledgeListener), clientImpl.f()) == null) {
                        // The acknowledge request could not be scheduled
                        BillingResult failure = clientImpl.h();
                        clientImpl.f.h(androidx.preference.m_2.a(25, 3, failure));
                        acknowledgeListener.onAcknowledgePurchaseResponse(failure);
                    }
                }
                // These steps run for every PURCHASED item, whether or not acknowledgement was
                // needed or succeeded. optionsMenu must already have been set by
                // onCreateOptionsMenu.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("Is_Purchase_Done", true);
                editor.apply();
                facebookNativeAdLayout.setVisibility(View.GONE);
                inHouseBannerAdsLayout.setVisibility(View.GONE);
                bannerAdsContainerLayout.setVisibility(View.GONE);
                optionsMenu.removeItem(R.id.remove_ads);
            }
        } else if (responseCode == 1) {

            // Handle an error caused by a user cancelling the purchase flow.
            Log.d(getClass().getSimpleName(), "User Cancelled the purchase flow");
        } else {

            Log.d(getClass().getSimpleName(), "Some error on purchase flow");
        }
    }

    /**
     * Logs under the class's simple name only while isDebugMode is true; onResume and
     * onActivityResult log through it.
     */
    public final void logDebug(String toLog)
    {
        if (isDebugMode)
            Log.d(MainActivity.class.getSimpleName(), toLog);
    }
}
