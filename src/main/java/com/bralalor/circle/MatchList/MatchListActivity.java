/*
 * Hosts the three match tabs and the banner and interstitial ads around them. onCreate reads the
 * ad preferences, starts MobileAds when an app id is set, adds an admob or FB banner to one shared
 * container, and links a TabLayout to a ViewPager so that each follows the other. Leaving goes
 * through onBackPressed, which may show the interstitial held in FirstActivity's statics and calls
 * backPressed only after that ad is dismissed. The banner views are kept in fields so that
 * onDestroy and loadAdView can release them.
 */
package com.bralalor.circle.MatchList;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.bralalor.circle.FirstActivity;
import com.bralalor.circle.MatchList.Completed.CompletedMatch;
import com.bralalor.circle.MatchList.Live.LiveMatch;
import com.bralalor.circle.MatchList.Upcoming.UpcomingMatch;
import com.bralalor.circle.PrefManager;
import com.bralalor.circle.R;

/**
 * Relies on FirstActivity having created the shared interstitial before back is pressed here; prf
 * and context are static and are replaced by each onCreate.
 */
public class MatchListActivity extends AppCompatActivity  {
    TabLayout matchTabLayout;
    ViewPager viewPager;
    /**
     * Static, so every instance of this screen shares the PrefManager built by the most recent
     * onCreate.
     */
    private static PrefManager prf;
    public static Context context;
    private com.google.android.gms.ads.AdView mAdView;
    private com.facebook.ads.AdView bannerAdView;
    private LinearLayout bannerAdContainer;
    /**
     * Built only when some slot names admob; otherwise it keeps what an earlier onCreate left, or
     * stays null.
     */
    private static AdRequest adRequest;
    private com.google.android.gms.ads.AdView mAdViewnew;
    private com.facebook.ads.AdView bannerAdViewnew;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        // The application context is stored in the static field, not the activity.
        context = getApplicationContext();
        prf = new PrefManager(context);
        // Runs before any banner is created or loaded below, so when an app id is given the SDK is
        // set up first.
        if(!prf.getString("app_id_ad_unit_id").equals("")) {
            MobileAds.initialize(this, prf.getString("app_id_ad_unit_id"));
        }
        bannerAdContainer = findViewById(R.id.banner_container);
        // One AdRequest is built when either ad slot uses admob. In this activity only the banner
        // uses it.
        if (prf.getString("banner").equalsIgnoreCase("admob") || prf.getString("interstitial").equalsIgnoreCase("admob")) {


            adRequest = new AdRequest.Builder().build();

        }
        if (prf.getString("banner").equalsIgnoreCase("admob")) {

            // Created with this activity rather than the static application context, because an
            // AdView is a view placed in this activity's layout.
            mAdView = new com.google.android.gms.ads.AdView(this);
            // This runs in onCreate, before layout, so the container width is normally 0 and the
            // screen width is used. For example, 1080 px at density 2.75 gives a 392 dp adaptive
            // banner.
            AdSize adSize = getAdSize();
            mAdView.setAdSize(adSize);
            // Both networks take their unit id from the same "bannermainr" preference; only the
            // "banner" setting decides which SDK receives it.
            mAdView.setAdUnitId(prf.getString("bannermainr"));
            bannerAdContainer.addView(mAdView);

            // The ad view is added for everyone but loads only when SUBSCRIBED is exactly "FALSE".
            // This check is case-sensitive, unlike the network names.
            if (prf.getString("SUBSCRIBED").equals("FALSE")) {
                mAdView.loadAd(adRequest);
            }

        }

        // The tabs and pager are set up after the admob banner, so a slow banner never delays the
        // match pages; the FB banner is added after them.
        matchTabLayout = findViewById(R.id.matchTabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Tab order must match the positions in MyAdapter.getItem: 0 is Upcoming, 1 is Live, 2 is
        // Completed.
        matchTabLayout.addTab(matchTabLayout.newTab().setText("Upcoming"));
        matchTabLayout.addTab(matchTabLayout.newTab().setText("Live"));
        matchTabLayout.addTab(matchTabLayout.newTab().setText("Completed"));
        // GRAVITY_FILL spreads the three tabs across the full width instead of centering them.
        matchTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count comes from the tab count, so adding a tab needs a matching getItem case,
        // or that page gets null.
        final MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(),
                matchTabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes move the tabs, and the tab listener below moves the pager, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(matchTabLayout));
        matchTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls the pager to the page with the same index, which works
                // only because tab and page indexes line up as described above.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Errors from FB banner setup are printed and onCreate still completes.
        try {
            if (prf.getString("banner").equalsIgnoreCase("fb")) {
                // loadAdView adds the FB view to the same container the admob branch uses; the two
                // network checks are separate, so a preference naming one network adds only that
                // network's view.
                loadAdView();
            }



            if (prf.getString("interstitial").equalsIgnoreCase("fb")) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls super directly. Ad callbacks use this method so that leaving does not run the override
     * again and show another interstitial.
     */
    public void backPressed() {

        super.onBackPressed();
    }

    /**
     * Back leaves only after a shown interstitial is closed, or at once when none is ready. An
     * exception in the admob branch is printed and back then does nothing.
     */
    @Override
    public void onBackPressed() {

        // Network names are compared without regard to case, so "AdMob" or "FB" also select their
        // branch.
        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
            try {


                // Subscription is checked before the ad's load state; a subscribed user leaves at
                // once even when an ad is loaded.
                if (FirstActivity.canShowAds()) {

                    if (FirstActivity.mInterstitialAdr.isLoaded()) {
                        // Back does not leave here: the activity stays on screen until onAdClosed
                        // below calls backPressed.
                        FirstActivity.mInterstitialAdr.show();


                        FirstActivity.mInterstitialAdr.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Code to be executed when an ad finishes loading.

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // Code to be executed when an ad request fails.
                            }

                            @Override
                            public void onAdOpened() {
                                // Code to be executed when the ad is displayed.
                            }


                            @Override
                            public void onAdClosed() {

                                // The next interstitial is requested before the activity leaves,
                                // so a later screen can show it.
                                FirstActivity.requestNewInterstitial();

                                backPressed();

                                // Code to be executed when the interstitial ad is closed.
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Code to be executed when the user has left the app.
                            }
                        });
                    } else {

                        // A loaded ad is not ready yet, so back leaves at once and no new request
                        // is made here.
                        backPressed();

                    }
                } else {

                    backPressed();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else  if (prf.getString("interstitial").equalsIgnoreCase("fb")) {

            // Unlike the admob branch, this one runs outside a try block. The ad must be loaded
            // and still valid before subscription is even checked; otherwise back leaves at once.
            if (FirstActivity.interstitialAd.isAdLoaded()
                    && !FirstActivity.interstitialAd.isAdInvalidated()) {

                if (FirstActivity.canShowAds()) {

                    FirstActivity.interstitialAd.show();

                    FirstActivity.interstitialAd.setAdListener(new InterstitialAdListener()  {

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads the FB interstitial before leaving so the next use has one
                            // ready.
                            FirstActivity.interstitialAd.loadAd();
                            // Called after loadAd only starts the reload, so leaving does not wait
                            // for the next ad to arrive.
                            backPressed();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // This listener stays attached to the shared ad, so it also hears the
                            // reload started in onInterstitialDismissed; the identity check
                            // filters other ads, and the method only logs.
                            if (ad == FirstActivity.interstitialAd) {

                                System.out.println("Rowan_interstrialAd loaded. Click show to present!");
                            }

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                }
                else{

                    // A subscribed user leaves at once even though a valid FB ad is loaded.
                    backPressed();
                }
            }
            else{

                backPressed();

            }
        }
        else {

            // Any other interstitial value means no ad is involved, and back leaves at once.
            backPressed();
        }
    }


    /**
     * Converts the container width, or the screen width when the container is unmeasured, from
     * pixels to whole dp, because the adaptive size is requested in dp. The cast truncates, so
     * 392.7 dp becomes 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics in place; both density and widthPixels below come from it.
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bannerAdContainer.getWidth();

        // A zero width means the container has not been measured yet.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int)(adWidthPixels / density);

        // The SDK picks the height for the orientation current at this call, so a later rotation
        // keeps the size computed here until the activity is recreated.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Releases the banner of either network.
     */
    @Override
    public void onDestroy() {
        // mAdView is set only on the admob branch, so this check covers screens with an FB banner
        // or no banner at all.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            // Cleared after destroy so no later call reaches the destroyed view.
            bannerAdView = null;
        }
        super.onDestroy();
    }



    /**
     * Any earlier FB banner is destroyed before a new one is created into the same container.
     */
    private void loadAdView() {
        // destroy old banner ad instance
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // Create a banner ad view object
        bannerAdView = new com.facebook.ads.AdView(this,prf.getString("bannermainr"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);


        // Add the banner ad to the container
        bannerAdContainer.addView(bannerAdView);


        bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors from any other ad object are ignored, and a failed load leaves the
                // container's visibility as it was.
                if (ad == bannerAdView) {
                    System.out.println("Rowan_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The container is made visible only after an FB banner actually loads.
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // The same rule as the admob banner applies: only the exact value "FALSE" loads an ad.
        if (prf.getString("SUBSCRIBED").equals("FALSE")) {
            bannerAdView.loadAd();
        }
    }
    /**
     * A non-static inner class, so each adapter keeps a reference to the activity that created it.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private Context myContext;
        int totalTabs;

        /**
         * totalTabs is fixed here, so tabs added later become pages only when a new adapter is
         * set.
         */
        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
         * tab's fragment is created once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new UpcomingMatch();
                case 1:
                    return new LiveMatch();
                case 2:
                    return new CompletedMatch();
                default:
                    return null;
            }
        }
        @Override
        public int getCount() {
            // Matches the tab count passed in; with the three tabs above this is 3, covering
            // getItem cases 0 to 2.
            return totalTabs;
        }
    }
}
