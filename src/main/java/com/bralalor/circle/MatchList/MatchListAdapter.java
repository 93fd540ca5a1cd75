/*
 * Turns a list of MatchData into card rows for a RecyclerView and forwards taps to a
 * MatchListClickListener. onBindViewHolder fills text and logos, colors the status, and for
 * "upcoming" matches compares the current time with the match start through
 * Variable.findDifference; a non-negative result starts a CountDownTimer that rewrites the status
 * text. Each ViewHolder keeps its timer so that a rebind or recycling cancels it before the row
 * shows another match. Taps may first show the interstitial held by FirstActivity, with the
 * network read from SplashActivity.prf, and the listener runs after the ad closes or at once.
 */
package com.bralalor.circle.MatchList;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.bralalor.circle.FirstActivity;
import com.bralalor.circle.R;
import com.bralalor.circle.SplashActivity;
import com.bralalor.circle.Utils.MatchData;
import com.bralalor.circle.Utils.Variable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Binds match rows. Rows whose status is "upcoming" get a live countdown, and taps may show an
 * interstitial before the listener is called.
 */
public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, so changes the owner makes to the list appear only after the owner
     * notifies this adapter.
     */
    ArrayList<MatchData> matchLists;
    /**
     * Receives the tapped match together with its adapter position as read at the moment the
     * listener is called.
     */
    MatchListClickListener matchListClickListener;

    public MatchListAdapter(Context context, ArrayList<MatchData> matchLists, MatchListClickListener matchListClickListener) {
        this.context = context;
        this.matchLists = matchLists;
        this.matchListClickListener = matchListClickListener;
    }

    @NonNull
    @Override
    public MatchListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchListAdapter.ViewHolder holder, int position) {
        // a recycled holder may still run the countdown of its previous match
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        // Each value is read through matchLists.get(position) during this bind; position is valid
        // only now, which is why the click handler uses getAdapterPosition instead.
        holder.team1Name.setText(matchLists.get(position).getTeam1Name());
        holder.team2Name.setText(matchLists.get(position).getTeam2Name());
        holder.matchstatus.setText(matchLists.get(position).getMatchstatus());
        // The comparison is case-sensitive, so only the exact value "completed" turns the status
        // green.
        if (matchLists.get(position).getMatchstatus().equals("completed")) {
            holder.matchstatus.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            // statusColors holds the layout's own colors, so a recycled row that was green for a
            // completed match gets its default color back.
            holder.matchstatus.setTextColor(holder.statusColors);
        }
        holder.predictionsCount.setText(matchLists.get(position).getPredictionsCount());
        holder.tournmentName.setText(matchLists.get(position).getTournmentName());
        // Both caches are disabled, so every bind downloads the logo again and the placeholder
        // shows until it arrives.
        Glide.with(context)
                .load("https://www.logohost.example/ipl/" + matchLists.get(position).getTeam1Logo())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.logo_placeholder)
                .into(holder.team1Logo);
        Glide.with(context)
                .load("https://www.logohost.example/ipl/" + matchLists.get(position).getTeam2Logo())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.logo_placeholder)
                .into(holder.team2Logo);

        // Only the exact lowercase value "upcoming" gets a countdown; a live or completed row
        // keeps the status text set above.
        if (matchLists.get(position).getMatchstatus().equals("upcoming")) {

            Date date = Calendar.getInstance().getTime();

// Display a date in day, month, year format
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault());

            // The pattern uses default-locale month abbreviations. The result goes through
            // ChangeMonthLetter before being compared with end_date.
            final String currentTime = Variable.ChangeMonthLetter(formatter.format(date));

            // The match date must have at least three dash-separated parts, or dateParts[2] throws.
            // The parts are reversed, so parts "a", "b", "c" with time "t" give "c-b-a t".
            String dateParts[]=matchLists.get(position).getMatchDate().split("-");
            final String end_date = dateParts[2]+"-"+dateParts[1]+"-"+dateParts[0]+ " " + matchLists.get(position).getMatchTime();
            // Called with false here and with true in onTick: this result is parsed as a number
            // below, while the tick result is shown as text.
            final String diff =Variable.findDifference(currentTime,end_date,false);
            // If the difference contains a minus sign, no timer is started and the row just reads
            // "upcoming..".
            if (diff.contains("-")) {
                holder.matchstatus.setText("upcoming..");
            } else {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
                // The difference string is parsed as a long and used as the countdown length in
                // milliseconds, so a start weeks ahead counts down too. The tick interval of
                // 15000 ms refreshes the status every 15 seconds.
                holder.timer = new CountDownTimer(Long.parseLong(diff), 15000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        Date date = Calendar.getInstance().getTime();

// Display a date in day, month, year format
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault());

                        String currentTime = Variable.ChangeMonthLetter(formatter.format(date));
                        Log.d("ellis-date", currentTime);

                        // The text is recomputed from the wall clock on every tick, and
                        // millisUntilFinished is ignored.
                        String data = Variable.findDifference(currentTime, end_date, true);
                        // Replaces the status text set above, so while the timer runs the row
                        // shows the remaining-time text instead of "upcoming".
                        holder.matchstatus.setText(data);

                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends the row reads "upcoming", without the two dots
                        // used when the difference was already negative at bind time.
                        holder.matchstatus.setText("upcoming");
                    }
                }.start();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Comes straight from the list size, so an empty list shows no rows and starts no timers.
        return matchLists.size();
    }

    @Override
    public void onViewRecycled(@NonNull MatchListAdapter.ViewHolder holder) {
        // Without this cancel, a timer would keep writing into the status view of a row that has
        // left the screen, and a later bind could show another match's countdown.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
    }

    /**
     * Keeps the row's countdown so that a later bind or the row's recycling can cancel it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tournmentName, team1Name, team2Name, predictionsCount, matchstatus;
        ImageView team1Logo, team2Logo;
        CardView itemCard;
        /**
         * Null whenever the row is not counting down; set only in onBindViewHolder when the
         * difference is non-negative.
         */
        CountDownTimer timer;
        /**
         * Captured once from the inflated layout, before any bind changes the color, so it always
         * holds the layout default.
         */
        ColorStateList statusColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tournmentName = itemView.findViewById(R.id.tournmentName);
            team1Logo = itemView.findViewById(R.id.team1Logo);
            team2Logo = itemView.findViewById(R.id.team2Logo);
            team1Name = itemView.findViewById(R.id.team1Name);
            team2Name = itemView.findViewById(R.id.team2Name);
            predictionsCount = itemView.findViewById(R.id.predictionsCount);
            matchstatus = itemView.findViewById(R.id.matchstatus);
            statusColors = matchstatus.getTextColors();
            itemCard = itemView.findViewById(R.id.itemCard);
            // Set once per holder, not on each bind, so the handler finds its match through
            // getAdapterPosition when the tap happens.
            itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The ad network is chosen by the "interstitial" preference. When an ad is
                    // shown, the listener is called only after it is dismissed. Otherwise it is
                    // called at once.
                    if (SplashActivity.prf.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {

                            // canShowAds reads FirstActivity's stored preferences, while the
                            // network choice above reads SplashActivity.prf; both must be set
                            // before a tap.
                            if (FirstActivity.canShowAds()) {
                                if (FirstActivity.mInterstitialAdr.isLoaded()) {
                                    FirstActivity.mInterstitialAdr.show();
                                    // Set on the shared ad object, so it replaces any listener
                                    // another screen attached earlier, such as the back handler in
                                    // MatchListActivity.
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

                                            // A new admob ad object is created and loaded before
                                            // the listener runs, so the next tap on any screen can
                                            // show it.
                                            FirstActivity.requestNewInterstitial();

                                            // The position is read when the ad closes, not at the
                                            // tap, so it reflects any list change made while the
                                            // ad was on screen.
                                            matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());

                                            // Code to be executed when the interstitial ad is closed.
                                        }

                                    });
                                } else {

                                    // The ad is not loaded yet, so the tap goes through at once
                                    // and no new request is made here.
                                    matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());
                                }
                            } else {


                                // Subscribed users never see the ad, and the listener is called at
                                // once.
                                matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());

                            }

                        } catch (Exception e) {
                            // A caught exception is only printed, so that tap opens nothing.
                            e.printStackTrace();
                        }
                    } else if (SplashActivity.prf.getString("interstitial").equalsIgnoreCase("fb")) {


                        // The FB ad must be both loaded and not invalidated before show() is
                        // tried.
                        if (FirstActivity.interstitialAd.isAdLoaded()
                                && !FirstActivity.interstitialAd.isAdInvalidated()) {

                            if (FirstActivity.canShowAds()) {


                                FirstActivity.interstitialAd.show();

                                FirstActivity.interstitialAd.setAdListener(new InterstitialAdListener() {

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // The next ad is reloaded before the listener is called,
                                        // so a later tap can show one.
                                        FirstActivity.interstitialAd.loadAd();
                                        // If the row left the adapter while the ad was shown,
                                        // getAdapterPosition gives -1 and the list lookup throws;
                                        // this branch has no try block around it.
                                        matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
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

                            } else {


                                // Subscribed users skip the loaded FB ad and the listener is
                                // called at once.
                                matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());

                            }
                        } else {

                            // Covers an FB ad that is still loading or already used; the tap is
                            // never held back waiting for it.
                            matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());

                        }


                    } else {

                        // Any other interstitial value sends the tap straight through, with no ad
                        // or subscription check.
                        matchListClickListener.OnClick(matchLists.get(getAdapterPosition()), getAdapterPosition());


                    }


                }
            });
        }
    }
}
