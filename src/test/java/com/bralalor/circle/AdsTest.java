/*
 * Checks that, for each ad network with no interstitial ready, a tap opens the next screen at once
 * and each back press finishes its screen. For "admob" and then "fb", it sets SUBSCRIBED to FALSE
 * and relaunches from the splash screen. It then opens the first upcoming match and the second
 * team, and backs out of each. open() fails if a tap started no screen or started the wrong one.
 */
package com.bralalor.circle;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bralalor.circle.MatchDetail.MatchDetailsActivity;
import com.bralalor.circle.MatchList.MatchListActivity;
import com.bralalor.circle.PlayerList.PlayerActivity;
import com.bralalor.circle.TeamList.TeamListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends Api {
    @Test
    public void tapsAndBackGoOnAtOnceWhenNoInterstitialIsReady() throws Exception {
        Api.setting("SUBSCRIBED", "FALSE");
        Api.setting("app_id_ad_unit_id", "app");
        for (String network : new String[]{"admob", "fb"}) {
            Api.setting("banner", network);
            Api.setting("interstitial", network);
            FirstActivity home = Api.launch();

            home.findViewById(R.id.btnMatches).performClick();
            MatchListActivity matches = Api.open(home, MatchListActivity.class);
            ((RecyclerView) matches.findViewById(R.id.upcominglist)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.itemCard).performClick();
            Api.open(matches, MatchDetailsActivity.class);
            matches.onBackPressed();
            assertTrue(network, matches.isFinishing());

            home.findViewById(R.id.btnTeams).performClick();
            TeamListActivity teams = Api.open(home, TeamListActivity.class);
            ((RecyclerView) teams.findViewById(R.id.teamlist)).findViewHolderForAdapterPosition(1)
                    .itemView.findViewById(R.id.teamCard).performClick();
            PlayerActivity players = Api.open(teams, PlayerActivity.class);
            players.onBackPressed();
            assertTrue(network, players.isFinishing());
            teams.onBackPressed();
            assertTrue(network, teams.isFinishing());
        }
    }
}
