/*
 * Copies six views of a layout into MainActivity's fields when constructed, and unbind nulls those
 * fields again. A binding can be unbound only once: a second unbind finds target already null and
 * throws IllegalStateException, so the owner must call it exactly once, after the views are no
 * longer used.
 */
package com.milatra.pocketsense.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.tabs.TabLayout;
import com.milatra.pocketsense.R;

/**
 * Binds MainActivity's six views. Construction throws if an id is absent or of another type.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the fields were already cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception that a failed lookup raises, so a broken
    // layout id can be traced to its field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.bannerAdsContainerLayout = Utils.findRequiredViewAsType(source, R.id.banner_ads_container, "field 'bannerAdsContainerLayout'", FrameLayout.class);
    target.inHouseBannerAdsLayout = Utils.findRequiredViewAsType(source, R.id.in_house_banner_ad_layout, "field 'inHouseBannerAdsLayout'", RelativeLayout.class);
    target.facebookNativeAdLayout = Utils.findRequiredViewAsType(source, R.id.facebook_banner_ad_layout, "field 'facebookNativeAdLayout'", NativeAdLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws instead of silently clearing again.
    this.target = null;

    target.mToolbar = null;
    target.mTabs = null;
    target.mViewpager = null;
    target.bannerAdsContainerLayout = null;
    target.inHouseBannerAdsLayout = null;
    target.facebookNativeAdLayout = null;
  }
}
