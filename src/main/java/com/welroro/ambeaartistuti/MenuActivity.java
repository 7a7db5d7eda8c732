/*
 * Runs the main menu screen: a navigation drawer, a banner ad, and an interstitial ad that can
 * appear before the player screen opens. A play button stores the chosen tab in shared
 * preferences. If an interstitial is loaded, it is shown, and PlayerActivity opens only when the
 * ad is dismissed; otherwise PlayerActivity opens at once. onCreate must call init before
 * listener, because listener attaches to views and the ad object that init creates. onDestroy
 * releases both ads.
 */
package com.welroro.ambeaartistuti;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welroro.ambeaartistuti.Utils.Utilities;
import com.welroro.ambeaartistuti.config.Constants;
import com.welroro.ambeaartistuti.config.Utility;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;

public class MenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private Utility utility;
    private AppCompatButton btnplay1 = null;
    private AppCompatButton btnplay2 = null;
    /**
     * Created once in init and reused across clicks; it is reloaded after each dismissal so a
     * later click can show another ad.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        utility = Utility.getInstance();
        // Order matters: listener dereferences btnplay1, btnplay2 and mInterstitialAd, which are
        // null until init assigns them.
        init();
        listener();
    }

    public void init() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        btnplay1 = findViewById(R.id.btnplay1);
        btnplay2 = findViewById(R.id.btnplay2);
        // The second button is hidden, so only the AARTI choice can be made from the screen,
        // though its click handling stays wired.
        btnplay2.setVisibility(View.GONE);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle connects the drawer to the toolbar's menu icon, and syncState makes the icon
        // match whether the drawer is open or closed.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The banner is built in code and added to the container, and it starts loading right
        // away.
        adView = new AdView(this, getString(R.string.fb_banner_id),  AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // Only constructed here; the first load is started in listener, after the callback is
        // attached, so load results reach the logging callbacks.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interestial_id));
    }

    public void listener() {
        btnplay1.setOnClickListener(this);
        btnplay2.setOnClickListener(this);
        final InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                utility.logI("Test", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                utility.logI("Test", "Interstitial ad dismissed.");
                // Reloading before opening the player gives the next click a ready ad, and opening
                // the player here means a shown ad always leads to the player once closed.
                mInterstitialAd.loadAd();
                Intent intent = new Intent(MenuActivity.this, PlayerActivity.class);
                startActivity(intent);
            }

            // Failures are only logged; isAdLoaded then stays false, so onClick falls through to
            // opening the player directly.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                utility.logI("Test", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                utility.logI("Test", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                utility.logI("Test", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                utility.logI("Test", "Interstitial ad impression logged!");
            }
        };
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The two ids are checked separately; any other view id writes no tab but still continues
        // to the ad-or-player step below.
        if (id == R.id.btnplay1) {
            // Stores the enum ordinal under the "position" key, which Utilities.getSelectionData
            // reads back, defaulting to 1 when unset.
            Utilities.setSelectedItem(this, Constants.TAB.AARTI);
        }
        if (id == R.id.btnplay2) {
            Utilities.setSelectedItem(this, Constants.TAB.STUTI);
        }
        // The ad is shown only when it is loaded and not invalidated; in that case the player
        // launch is deferred to onInterstitialDismissed.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(MenuActivity.this, PlayerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.nav_rate) {
            // The rate URL is the rate_us_link string followed by this package name.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + getPackageName()));
            startActivity(browserIntent);
        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download best app from below link:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "share_using"));
        } else if (id == R.id.nav_more_apps) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_link))));
            } catch (final ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_link).replace("market://", "https://play.google.com/store/"))));
            }
        } else if (id == R.id.nav_privacy_policy) {
            Intent i = new Intent(MenuActivity.this, PrivacyPolicy.class);
            startActivity(i);
        }

        // The drawer closes after any item, including unknown ids, and returning true marks the
        // item as handled.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are destroyed before super.onDestroy so their resources are released with the
        // activity.
        if (adView != null) {
            adView.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
