/*
 * Shows the shared Variable.teamList through TeamListAdapter, which wraps that list itself, so
 * refreshing means emptying and refilling the shared collections in place and then notifying. A
 * swipe triggers changedData, whose response goes to getTeamData, and both the success and error
 * paths end the spinner. Tapping a row opens PlayerActivity with the row's index, which
 * PlayerActivity resolves against the same list. Banners, and the interstitial that can come
 * before back, follow the "banner", "interstitial" and "SUBSCRIBED" preferences, and the
 * interstitial objects are FirstActivity's static ones.
 */
package com.bralalor.circle.TeamList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bralalor.circle.FirstActivity;
import com.bralalor.circle.PlayerList.PlayerActivity;
import com.bralalor.circle.PrefManager;
import com.bralalor.circle.R;
import com.bralalor.circle.Utils.Player;
import com.bralalor.circle.Utils.TeamData;
import com.bralalor.circle.Utils.Variable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team list screen. It shows the shared team list, reloads it from the API on swipe, and puts
 * interstitials in front of navigation and back per the ad preferences.
 */
public class TeamListActivity extends AppCompatActivity implements TeamListClickListener {
    RecyclerView teamlist;
    /**
     * Built over Variable.teamList with this activity as both context and click listener.
     */
    TeamListAdapter teamListAdapter;


    /**
     * Static, so onBackPressed reads the settings object built by the most recent onCreate of any
     * instance.
     */
    private static PrefManager prf;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreate and used only by changedData; stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    // for ADs
    public static Context context;
    /**
     * Holds whichever banner the "banner" preference picks; the Facebook listener makes it visible
     * once that banner loads.
     */
    private LinearLayout bannerAdContainer;
    // banner ads
    // admob
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.AdView mAdViewnew;
    // facebook
    private AdView bannerAdView;
    private AdView bannerAdViewnew;
    /**
     * Static, shared by all instances, and left unset unless a placement is AdMob.
     */
    private static AdRequest adRequest;
    // natively ads
    //admob
    private LinearLayout nativeAdContainer;
    private FrameLayout frameLayout;
    private LinearLayout adView;
    private AdLoader adLoader;
    private UnifiedNativeAd nativeAd;
    //  facebook
    private NativeAd nativeAdfb;
    // natively ads end
    // banner ads end


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        // The static field holds the application context, not this activity, so it does not keep
        // the activity alive.
        context = getApplicationContext();
        prf = new PrefManager(context);

        // for ADs
        if(!"".equals(prf.getString("app_id_ad_unit_id")))
            MobileAds.initialize(this,prf.getString("app_id_ad_unit_id"));

        bannerAdContainer = findViewById(R.id.banner_container);
        // One request is built when either banner or interstitial uses AdMob. It is static, so all
        // instances share it.
        if (prf.getString("banner").equalsIgnoreCase("admob") || prf.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }


        // The AdMob banner is added in every case but loads only when "SUBSCRIBED" is exactly
        // "FALSE"; any other value leaves it empty.
        if (prf.getString("banner").equalsIgnoreCase("admob")) {
            mAdView = new com.google.android.gms.ads.AdView(this);
            // Called in onCreate before layout, so the container width is 0 and the screen width
            // is used instead.
            AdSize adSize = getAdSize();
            mAdView.setAdSize(adSize);
            // The same key names the Facebook banner's placement in loadAdView.
            mAdView.setAdUnitId(prf.getString("bannermainr"));
            bannerAdContainer.addView(mAdView);
            if (prf.getString("SUBSCRIBED").equals("FALSE")) {
                mAdView.loadAd(adRequest);
            }
        }
        // for ADs end

        teamlist = findViewById(R.id.teamlist);
        teamlist.setLayoutManager(new LinearLayoutManager(this));
        teamlist.setFocusable(false);

        // Its spinner is started by the user's swipe and stopped by this class in both response
        // paths.
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        requestQueue = Volley.newRequestQueue(this);

        // The adapter wraps Variable.teamList itself, so the in-place clear and refill in
        // getTeamData appear after notifyDataSetChanged.
        teamListAdapter = new TeamListAdapter(this, Variable.teamList, this);
        teamlist.setAdapter(teamListAdapter);
        // Notifies once so rows match the list as it stands when the screen opens.
        teamListAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every swipe queues a new request through changedData.
                changedData();

            }
        });
        try {
            // The Facebook banner is created in loadAdView; any exception from it is printed and
            // the screen still opens.
            if (prf.getString("banner").equalsIgnoreCase("fb")) {
                loadAdView();
            }
            if (prf.getString("interstitial").equalsIgnoreCase("fb")) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the framework back action directly, without the ad gating in onBackPressed; ad
     * callbacks use it to leave once the interstitial closes.
     */
    public void backPressed() {
        super.onBackPressed();
    }

    /**
     * The screen closes only after the interstitial is dismissed, or at once when no ad is shown.
     * In the AdMob branch an exception is printed and back is not performed.
     */
    @Override
    public void onBackPressed() {
        // The preference string picks the network; any other value, including a missing key,
        // leaves immediately through the last else.
        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
            try {
                // Both canShowAds and the interstitial objects are static members of
                // FirstActivity, shared with the other screens.
                if (FirstActivity.canShowAds()) {
                    if (FirstActivity.mInterstitialAdr.isLoaded()) {
                        FirstActivity.mInterstitialAdr.show();
                        // Set after show and replacing any listener another screen left on the
                        // shared ad, so the close callback returns to this screen.
                        FirstActivity.mInterstitialAdr.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // A new ad is requested before leaving so the shared ad can be
                                // shown again later.
                                FirstActivity.requestNewInterstitial();
                                backPressed();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError i) {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                    } else {
                        // An ad that has not loaded yet gives no delay; back happens at once.
                        backPressed();
                    }
                } else {
                    backPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (prf.getString("interstitial").equalsIgnoreCase("fb")) {


            // The shared Facebook ad must be loaded and still valid before canShowAds is
            // consulted.
            if (FirstActivity.interstitialAd.isAdLoaded() && !FirstActivity.interstitialAd.isAdInvalidated()) {
                if (FirstActivity.canShowAds()) {
                    FirstActivity.interstitialAd.show();

                    // Attached after show, replacing any listener earlier set on the shared ad.
                    FirstActivity.interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Identity comparison, so only loads of the shared instance are
                            // printed.
                            if (ad == FirstActivity.interstitialAd) {
                                System.out.println("Alex_interstrialAd loaded. Click show to present!");
                            }

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads the same static instance so it holds a fresh ad for the next
                            // show.
                            FirstActivity.interstitialAd.loadAd();
                            backPressed();

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }





                        public void onError(Ad ad, AdError adError) {

                        }
                    });
                } else {
                    backPressed();
                }

            } else {
                // Not loaded or invalidated: no ad is shown and the screen closes at once.
                backPressed();
            }
        } else {
            backPressed();
        }
    }

    /**
     * Gives the AdMob banner an anchored adaptive size for the current orientation, with the width
     * worked out below in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Pixels per dp on this display; dividing by it converts the width.
        float density = outMetrics.density;

        // getWidth() is 0 until the container has been laid out.
        float adWidthPixels = bannerAdContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to dp. For example, 1080 px at density 3.0 gives an adaptive banner
        // 360 dp wide.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if its branch in onCreate created it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // Stops the queue's dispatchers so no refresh request is processed after the screen is
        // gone.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Any earlier Facebook banner is destroyed first so only one is held. It uses the same
     * "bannermainr" unit id as the AdMob banner.
     */
    private void loadAdView() {

        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // Fixed 50 dp height; the placement id is read from the preferences again on each call.
        bannerAdView = new AdView(this, prf.getString("bannermainr"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAdView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only errors from the current banner are printed, compared by identity.
                if (ad == bannerAdView) {
                    System.out.println("Alex_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is made visible only once a Facebook banner has actually loaded.
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The listener is attached before loadAd so the first callback is not missed.
        bannerAdView.setAdListener(adListener);

        // Same subscription gate as the AdMob banner.
        if (prf.getString("SUBSCRIBED").equals("FALSE")) {
            bannerAdView.loadAd();
        }
    }

    /**
     * The position is sent as text, so 3 becomes "3", together with a "findway" of "position"; the
     * TeamData object itself is not passed.
     */
    @Override
    public void OnClick(TeamData teamData, int position) {
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        intent.putExtra("position", position + "");
        // The index refers to Variable.teamList as it stands now; a refresh that reorders the list
        // changes which team an index names.
        intent.putExtra("findway", "position");
        startActivity(intent);
    }

    /**
     * Volley delivers both callbacks on the main thread, so getTeamData can touch the views
     * directly.
     */
    private void changedData() {
        // The listeners are created per swipe; the response listener hands parsing and the spinner
        // reset to getTeamData.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.ipl-data.example/ipl/api.php?team_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getTeamData(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null", since Log
                // rejects a null message.
                Log.d("Sam", String.valueOf(error.getMessage()));
                // On failure the shared collections are left as they were, and only the spinner is
                // stopped.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * All four shared collections are emptied before parsing, and each list is refilled with its
     * id map, so a failed parse leaves them empty or partly filled. Teams and players are both
     * loaded before the adapter is notified, because binding looks up captains among players.
     */
    private void getTeamData(String response) {
        Variable.teamList.clear();
        Variable.playerList.clear();
        Variable.playerHashList.clear();
        Variable.teamHashList.clear();

        try {
            // A response that is not a JSON object throws here, leaving all four collections
            // empty.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("teams");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is read back as JSON text and parsed again into its own
                // object.
                JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                // Player ids are comma separated, so "4,9" gives ["4","9"].
                String[] team_player = jsonObject1.getString("team_player").split(",");
                // Win dates are newline separated. An empty value yields [""], which the adapter
                // shows as "No Cup Win ".
                String[] date = jsonObject1.getString("team_win_date_time").split("\\n");
                // Copies the split parts into a mutable list in the same order.
                ArrayList<String> date_time=new ArrayList<>();
                for(String e:date){
                    date_time.add(e);
                }
                TeamData teamData = new TeamData(jsonObject1.getString("id"), jsonObject1.getString("team_name"), jsonObject1.getString("team_image"), jsonObject1.getString("team_captain"), team_player, jsonObject1.getString("team_coach"), jsonObject1.getString("team_owner"), jsonObject1.getString("team_venue"),date_time);
                // A repeated id replaces its map entry but adds another list entry, so the list
                // can hold more teams than the map.
                Variable.teamHashList.put(jsonObject1.getString("id"), teamData);
                Variable.teamList.add(teamData);
            }

            // A missing "players" array jumps to the catch after the teams are already stored, so
            // teams show without their players.
            JSONArray playerArray = jsonObject.getJSONArray("players");
            for (int i = 0; i < playerArray.length(); i++) {
                JSONObject jsonObject1 = new JSONObject(playerArray.getString(i));
                Player player = new Player(jsonObject1.getString("id"), jsonObject1.getString("player_image"), jsonObject1.getString("player_name"), jsonObject1.getString("player_description"));
                // Same duplicate rule for players as for teams above.
                Variable.playerHashList.put(jsonObject1.getString("id"), player);
                Variable.playerList.add(player);
            }
            // The lists' toString output is written to the debug log only after a full parse.
            Log.d("Sam-list", Variable.teamList.toString());
            Log.d("Sam-list", Variable.playerList.toString());
        } catch (JSONException e) {
            // Unlike the launcher, a parse error here is only printed; no alert is shown.
            e.printStackTrace();
        }
        // Runs after success and after a JSONException, so the spinner stops and the list redraws
        // with whatever was parsed.
        mSwipeRefreshLayout.setRefreshing(false);
        teamListAdapter.notifyDataSetChanged();
    }
}
