/*
 * Sets up the home screen and the interstitial that the match screens share through static fields.
 * onCreate stores the application context and a PrefManager in statics, then creates an admob or
 * FB interstitial according to the "interstitial" preference and loads it only when canShowAds
 * allows. Other screens read mInterstitialAdr or interstitialAd, check canShowAds, and call
 * requestNewInterstitial after an admob ad closes, so this onCreate must have run before any of
 * those calls.
 */
package com.bralalor.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.bralalor.circle.MatchList.MatchListActivity;
import com.bralalor.circle.TeamList.TeamListActivity;

/**
 * The home screen: opens the match list and the team list. It holds the interstitial of the
 * network that the "interstitial" setting names, which the other screens show before they go on.
 */
public class FirstActivity extends AppCompatActivity {
    /**
     * Replaced by a new object on every requestNewInterstitial call, so a listener set on an
     * earlier instance stays with that old object.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAdr;
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static Context context;
    private static PrefManager prf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        context = getApplicationContext();
        prf = new PrefManager(context);

        // Any value other than these two creates no interstitial here, so both static ad fields
        // keep whatever they held before.
        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
            requestNewInterstitial();
        } else if (prf.getString("interstitial").equalsIgnoreCase("fb")) {
            interstitialAd = new com.facebook.ads.InterstitialAd(this, prf.getString("interstitialmainr"));
            if (canShowAds()) {
                interstitialAd.loadAd();
            }
        }

        findViewById(R.id.btnMatches).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, MatchListActivity.class));
            }
        });
        findViewById(R.id.btnTeams).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, TeamListActivity.class));
            }
        });
    }

    /**
     * Ads are for users who are not subscribed: only the exact value "FALSE" lets one show or load.
     */
    public static boolean canShowAds() {
        return prf.getString("SUBSCRIBED").equals("FALSE");
    }

    public static void requestNewInterstitial() {
        // Built from the stored application context rather than an activity, which is why onCreate
        // must set context before calling this.
        mInterstitialAdr = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAdr.setAdUnitId(prf.getString("interstitialmainr"));
        if (canShowAds()) {
            mInterstitialAdr.loadAd(new AdRequest.Builder().build());
        }
    }
}
