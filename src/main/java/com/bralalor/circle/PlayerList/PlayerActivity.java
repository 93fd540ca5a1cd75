/*
 * Finds one team from the launch extras, either by its index in Variable.teamList or by its id in
 * Variable.teamHashList. It turns the team's player id array into Player objects through
 * Variable.playerHashList and hands them, with the captain id, to PlayerListAdapter. The "banner"
 * preference picks an AdMob or a Facebook banner for the one container, and "SUBSCRIBED" decides
 * whether that banner loads. Back goes through onBackPressed, which may first show FirstActivity's
 * static interstitial and leaves through backPressed once that ad is dismissed.
 */
package com.bralalor.circle.PlayerList;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.bralalor.circle.FirstActivity;
import com.bralalor.circle.PrefManager;
import com.bralalor.circle.R;
import com.bralalor.circle.Utils.Player;
import com.bralalor.circle.Utils.TeamData;
import com.bralalor.circle.Utils.Variable;

import java.util.ArrayList;

/**
 * Lists the players of one team, looked up from the shared Variable collections filled by
 * UpcomingMatch. A banner and an interstitial on back are chosen by stored preferences.
 */
public class PlayerActivity extends AppCompatActivity {

    RecyclerView playerlist;
    /**
     * Holds a list index or a numeric team id, depending on the "findway" extra.
     */
    int position;
    ArrayList<Player> playerArrayList;
    PlayerListAdapter playerListAdapter;
    TeamData teamData;
    /**
     * The team's player ids in team order; their count fixes the row count.
     */
    String[] playerId;
    /**
     * Set to the application context in every onCreate; being static, every instance shares the
     * latest value.
     */
    public static Context context;
    private LinearLayout bannerAdContainer;
    /**
     * Static, so onBackPressed reads the settings object built by the most recent onCreate of any
     * instance.
     */
    private static PrefManager prf;
    //admob banner
    private com.google.android.gms.ads.AdView mAdView;
    /**
     * Facebook banner; only one of this and mAdView is created, since "banner" holds a single
     * value.
     */
    private AdView bannerAdView;
    private com.google.android.gms.ads.AdView mAdViewnew;
    private AdView bannerAdViewnew;
    /**
     * Static and built only when a placement is AdMob; the banner load is the one reader here and
     * runs under that same condition.
     */
    private static AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        context = getApplicationContext();
        // PrefManager gets the application context, so the settings object does not hold on to
        // this activity.
        prf = new PrefManager(context);

        //initialize admob
        if(!"".equals(prf.getString("app_id_ad_unit_id"))) {
            // Runs only when an app id has been stored under this key.
            MobileAds.initialize(this, prf.getString("app_id_ad_unit_id"));
        }
        // Both banner kinds are added to this one container.
        bannerAdContainer = findViewById(R.id.banner_container);

        // Built when either placement uses AdMob; the banner load below reuses it.
        if (prf.getString("banner").equalsIgnoreCase("admob") || prf.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }
        //init admob banner ad
        if (prf.getString("banner").equalsIgnoreCase("admob")) {
            mAdView = new com.google.android.gms.ads.AdView(this);
            // Called during onCreate, before layout, so the container width is normally 0 and
            // getAdSize falls back to the screen width.
            AdSize adSize = getAdSize();
            mAdView.setAdSize(adSize);
            // The same "bannermainr" key supplies the Facebook banner's id in loadAdView.
            mAdView.setAdUnitId(prf.getString("bannermainr"));
            bannerAdContainer.addView(mAdView);
            // Only the exact text "FALSE" loads an ad; any other value leaves the banner view
            // added but empty.
            if (prf.getString("SUBSCRIBED").equals("FALSE")) {
                mAdView.loadAd(adRequest);
            }
        }

        // The "findway" extra must be present. "position" means an index into Variable.teamList;
        // anything else reads "teamId" as a number and uses its decimal text as the teamHashList
        // key, so "07" is looked up as "7".
        if (getIntent().getStringExtra("findway").equals("position")){
            // Integer.parseInt throws NumberFormatException when the extra is missing or is not a
            // whole number, so the launcher must send the index as text such as "3".
            position = Integer.parseInt(getIntent().getStringExtra("position"));
            teamData = Variable.teamList.get(position);
            playerId = teamData.getTeamPlayer();
        }else {
            position = Integer.parseInt(getIntent().getStringExtra("teamId"));
            teamData = Variable.teamHashList.get(""+position);
            playerId = teamData.getTeamPlayer();
        }

        playerArrayList = new ArrayList<>();
        // Players keep the order of the team's id list.
        for (int i = 0; i < playerId.length; i++) {
            // Ids must match the player map's keys exactly; the team text "4,9" gives the ids "4"
            // and "9", looked up in that order.
            Player player = Variable.playerHashList.get(playerId[i]);
            playerArrayList.add(player);
        }

        playerlist = findViewById(R.id.playerlist);
        playerlist.setLayoutManager(new LinearLayoutManager(this));
        playerlist.setFocusable(false);
        // The captain id is compared with each player's id in the adapter to place the marker.
        playerListAdapter = new PlayerListAdapter(this, playerArrayList, teamData.getTeamCaptain());
        playerlist.setAdapter(playerListAdapter);

        // Catches anything thrown while building the Facebook banner, so the list set up above
        // stays usable.
        try {
            //init fb banner ad
            if (prf.getString("banner").equalsIgnoreCase("fb")) {
                loadAdView();
            }
            if (prf.getString("interstitial").equalsIgnoreCase("fb")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //for fb and admob
    public void backPressed() {
        // Goes straight to the framework back action, skipping the ad logic in onBackPressed; the
        // ad callbacks and the no-ad branches all end here.
        super.onBackPressed();
    }

    /**
     * Whenever an interstitial is shown, going back waits for that ad's close callback.
     */
    @Override
    public void onBackPressed() {
        // The "interstitial" preference picks the branch; a value naming neither network leaves at
        // once through the final else.
        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
            try {
                // canShowAds and the interstitials are static members of FirstActivity, so every
                // screen draws from the same ad.
                if (FirstActivity.canShowAds()) {
                    if (FirstActivity.mInterstitialAdr.isLoaded()) {
                        FirstActivity.mInterstitialAdr.show();
                        // The listener is set after show and replaces whatever listener another
                        // screen left on the shared ad, so its close callback returns here.
                        FirstActivity.mInterstitialAdr.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // A new request is started before leaving so the shared ad can be
                                // shown again later.
                                FirstActivity.requestNewInterstitial();
                                backPressed();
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
                            public void onAdLoaded() {
                                // Code to be executed when an ad finishes loading.
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Code to be executed when the user has left the app.
                            }
                        });
                    } else {
                        // A shared ad that has not loaded yet gives no delay; the screen closes at
                        // once.
                        backPressed();
                    }
                } else {
                    backPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (prf.getString("interstitial").equalsIgnoreCase("fb")) {
            // The Facebook ad must be loaded and not invalidated before canShowAds is consulted.
            if (FirstActivity.interstitialAd.isAdLoaded() && !FirstActivity.interstitialAd.isAdInvalidated()) {
                if (FirstActivity.canShowAds()) {
                    // As with AdMob, show comes first and the listener, which replaces any earlier
                    // one, is attached after it.
                    FirstActivity.interstitialAd.show();
                    FirstActivity.interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads the shared static interstitial after dismissal so the same
                            // instance has a fresh ad next time.
                            FirstActivity.interstitialAd.loadAd();
                            backPressed();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            if (ad == FirstActivity.interstitialAd) {
                                System.out.println("adsdev_interstrialAd loaded. Click show to present!");
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    });

                } else {
                    backPressed();
                }
            } else {
                // An ad that is not loaded or has been invalidated is skipped and the screen
                // closes at once.
                backPressed();
            }
        } else {
            backPressed();
        }

    }

    /**
     * Gives the AdMob banner an anchored adaptive size for the current orientation, at a width in
     * dp taken from the container or, before layout, from the whole screen.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Density is pixels per dp, used below to convert the width.
        float density = outMetrics.density;

        // This is 0 until the container has been laid out.
        float adWidthPixels = bannerAdContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if its network's branch created it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        super.onDestroy();
    }

    /**
     * Replaces any existing Facebook banner with a new one under the "bannermainr" unit id. The
     * container is made visible only when an ad loads.
     */
    private void loadAdView() {
        // Create a new ad view.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new AdView(this, prf.getString("bannermainr"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAdView);

        bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == bannerAdView) {
                    System.out.println("adsdev_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        // Same "FALSE" rule as the AdMob banner.
        if (prf.getString("SUBSCRIBED").equals("FALSE")) {
            bannerAdView.loadAd();
        }
    }

}
