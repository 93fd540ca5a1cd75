package com.bralalor.circle;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bralalor.circle.MatchDetailActtttttt.MatchDetaillllsActtttt;
import com.bralalor.circle.MatchLiiiistttt.MatchListtttActtttt;
import com.bralalor.circle.PlayrActttt.PlayrActttt;
import com.bralalor.circle.TeamListttt.TeamLstActttt;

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
            FrstActttt home = Api.launch();

            home.findViewById(R.id.btnMatches).performClick();
            MatchListtttActtttt matches = Api.open(home, MatchListtttActtttt.class);
            ((RecyclerView) matches.findViewById(R.id.upcominglist)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.itemCard).performClick();
            Api.open(matches, MatchDetaillllsActtttt.class);
            matches.onBackPressed();
            assertTrue(network, matches.isFinishing());

            home.findViewById(R.id.btnTeams).performClick();
            TeamLstActttt teams = Api.open(home, TeamLstActttt.class);
            ((RecyclerView) teams.findViewById(R.id.teamlist)).findViewHolderForAdapterPosition(1)
                    .itemView.findViewById(R.id.teamCard).performClick();
            PlayrActttt players = Api.open(teams, PlayrActttt.class);
            players.onBackPressed();
            assertTrue(network, players.isFinishing());
            teams.onBackPressed();
            assertTrue(network, teams.isFinishing());
        }
    }
}
