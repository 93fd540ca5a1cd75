/*
 * Shows each team of a shared list as a card, and when a card is tapped it hands the team and its
 * adapter position to a TeamListClickListener. onBindViewHolder fills the card from TeamData. It
 * resolves the captain id through Variable.playerHashList and joins the winning years into one
 * line. The logo is fetched by Glide from a fixed base URL plus the logo name, with both caches
 * off. The click handler set in ViewHolder reads the "interstitial" preference from
 * SplashActivity.prf. It may first show an interstitial held by FirstActivity and then forward the
 * tap only when that ad is dismissed.
 */
package com.bralalor.circle.TeamList;

import android.content.Context;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.bralalor.circle.FirstActivity;
import com.bralalor.circle.R;
import com.bralalor.circle.SplashActivity;
import com.bralalor.circle.Utils.TeamData;
import com.bralalor.circle.Utils.Variable;

import java.util.ArrayList;

/**
 * Binds the shared team list and forwards card taps to the listener, sometimes only after an
 * interstitial ad closes.
 */
public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and as Glide's context.
     */
    Context context;
    /**
     * Stored by reference, so every index the adapter reads comes from the caller's own list as it
     * stands at that moment.
     */
    ArrayList<TeamData> teamLists;
    /**
     * Receives every forwarded tap, whichever ad path runs.
     */
    TeamListClickListener teamListClickListener;

    public TeamListAdapter(Context context, ArrayList<TeamData> teamLists, TeamListClickListener teamListClickListener) {
        this.context = context;
        this.teamLists = teamLists;
        this.teamListClickListener = teamListClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.teamName.setText(teamLists.get(position).getTeamName());
        // With DiskCacheStrategy.NONE and skipMemoryCache(true), every bind downloads the logo
        // again, and the placeholder shows while it loads.
        Glide.with(context).load("https://www.ipl-data.example/ipl/"+teamLists.get(position).getTeamLogo()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.team_logo_placeholder).into(holder.teamLogo);
        // The captain field holds a player id resolved through Variable.playerHashList, so every
        // captain id must be a key there when rows are bound.
        holder.teamCaptain.setText(Variable.playerHashList.get(teamLists.get(position).getTeamCaptain()).getPlayerName());
        holder.teamCoach.setText(teamLists.get(position).getTeamCoach());
        holder.teamOwner.setText(teamLists.get(position).getTeamOwner());
        holder.teamVenue.setText(teamLists.get(position).getTeamVenue());
        // Years are joined with " , ", and the last one is appended after the loop so there is no
        // trailing separator. For example, ["2010","2011"] gives "2010 , 2011".
        String str="";
        // The loop stops one entry short of the end, so a one-entry list skips it entirely. The
        // list must hold at least one entry, because the next line always reads index size()-1.
        for (int i = 0; i <teamLists.get(position).getWiningYear().size()-1 ; i++) {
               str=str+teamLists.get(position).getWiningYear().get(i)+" , ";
        }
         str=str+teamLists.get(position).getWiningYear().get(teamLists.get(position).getWiningYear().size()-1);
                   // The text is empty only when the last entry is an empty string, as with [""],
                   // and then "No Cup Win " is shown.
                   if(str.equals(""))
            holder.winingYear.setText("No Cup Win ");
                   else
                       holder.winingYear.setText(str+" ");




    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the time of the call.
        return teamLists.size();
    }

    /**
     * Looks up its views once and sets the card's click handler in the constructor. Each holder
     * keeps that one handler for its whole life, while the row bound to it changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView teamName, teamCaptain, teamCoach, teamOwner, teamVenue,winingYear;
        ImageView teamLogo;
        CardView teamCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            teamName = itemView.findViewById(R.id.teamName);
            teamCaptain = itemView.findViewById(R.id.teamCaptain);
            teamCoach = itemView.findViewById(R.id.teamCoach);
            teamOwner = itemView.findViewById(R.id.teamOwner);
            teamVenue = itemView.findViewById(R.id.teamVenue);
            winingYear = itemView.findViewById(R.id.winingYear);
            teamLogo = itemView.findViewById(R.id.teamLogo);
            teamCard = itemView.findViewById(R.id.teamCard);
            // The "interstitial" preference picks the ad network. On every path the listener
            // finally receives the team and its adapter position.
            teamCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // AdMob path: the ad shows only if canShowAds() passes and an ad is loaded.
                    // Otherwise the tap is forwarded at once.
                    if (SplashActivity.prf.getString("interstitial").equalsIgnoreCase("admob")) {
                        // Any exception inside, including one thrown by the listener, is printed
                        // and the tap goes no further.
                        try {

                            // canShowAds() is checked before isLoaded(), so a loaded ad stays
                            // unused for a later tap when ads are not allowed now.
                            if (FirstActivity.canShowAds()) {

                                if (FirstActivity.mInterstitialAdr.isLoaded()) {

                                    FirstActivity.mInterstitialAdr.show();
                                    // The tap is forwarded from onAdClosed, after the next ad is
                                    // requested, so getAdapterPosition() is read when the ad
                                    // closes, not when the card was tapped.
                                    FirstActivity.mInterstitialAdr.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            FirstActivity.requestNewInterstitial();
                                                teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());
                                        }

                                        // Nothing here forwards the tap; onAdClosed is the only
                                        // method of this listener that does.
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError i) {
                                        }
                                    });
                                } else {
                                        // Ads are allowed but none is loaded, so the tap goes on
                                        // with no ad.
                                        teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());
                                }

                            } else {
                                    // canShowAds() refused, so the tap goes on with no ad.
                                    teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (SplashActivity.prf.getString("interstitial").equalsIgnoreCase("fb")) {


                        // Facebook path: the ad must be loaded, not invalidated, and allowed by
                        // canShowAds(). Otherwise the tap is forwarded at once.
                        if (FirstActivity.interstitialAd.isAdLoaded() && !FirstActivity.interstitialAd.isAdInvalidated()) {
                            // Unlike the AdMob path, the load state is checked here before
                            // canShowAds().
                            if (FirstActivity.canShowAds()) {
                                FirstActivity.interstitialAd.show();

                                FirstActivity.interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // The identity check limits the log line to loads of the
                                        // shared FirstActivity ad.
                                        if (ad == FirstActivity.interstitialAd) {
                                            System.out.println("Alex_interstrialAd loaded. Click show to present!");
                                        }

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // The next interstitial is requested before navigating so
                                        // a fresh ad can be ready for the following tap.
                                        FirstActivity.interstitialAd.loadAd();
                                        teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());

                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }





                                    // Does not forward the tap; onInterstitialDismissed is the
                                    // only method here that does.
                                    public void onError(Ad ad, AdError adError) {

                                    }
                                });
                            } else {
                                // An ad is ready but canShowAds() refused, so the tap is forwarded
                                // now.
                                teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());
                            }

                        } else {
                            // No usable ad, so the tap is forwarded now.
                            teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());
                        }
                    } else {
                        // Any other preference value forwards the tap with no ad.
                        teamListClickListener.OnClick(teamLists.get(getAdapterPosition()),getAdapterPosition());
                    }

                }
            });

        }
    }
}
