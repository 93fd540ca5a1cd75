/*
 * Robolectric tests of app start. They cover the launcher fetching the match list and the team
 * list before home opens, and the alert it shows instead when the server is stopped. They also
 * check that the home screen's two buttons open the match list and the team list. The failure test
 * builds SplashActivity by hand, because with the server stopped no home screen is reached.
 */
package com.bralalor.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bralalor.circle.MatchList.MatchListActivity;
import com.bralalor.circle.TeamList.TeamListActivity;
import com.bralalor.circle.Utils.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Api {
    @Test
    public void launcherLoadsBothListsAndOpensHome() throws Exception {
        Api.launch();
        // Two matches in each status group. Teams and players are kept both as lists and as maps
        // keyed by id strings such as "3" and "12".
        assertEquals(2, Variable.upcomingMatchList.size());
        assertEquals(2, Variable.liveMatchList.size());
        assertEquals(2, Variable.completedMatchList.size());
        assertEquals("Harbour Hawks", Variable.upcomingMatchList.get(0).getTeam1Name());
        assertEquals(3, Variable.teamList.size());
        assertEquals("Coast Rangers", Variable.teamHashList.get("3").getTeamName());
        assertEquals(9, Variable.playerList.size());
        assertEquals("Vikram Iyer", Variable.playerHashList.get("12").getPlayerName());
    }

    @Test
    public void launcherShowsTheAlertAndStaysWhenTheApiIsDown() throws Exception {
        Api.stop();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Api.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            assertEquals("Oops...", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            // On failure the splash neither finishes nor starts the next activity, so the user
            // stays on the alert.
            assertFalse(splash.isFinishing());
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            Api.start();
        }
    }

    @Test
    public void homeOpensTheMatchListAndTheTeamList() throws Exception {
        FirstActivity home = Api.launch();
        home.findViewById(R.id.btnMatches).performClick();
        Api.open(home, MatchListActivity.class);
        home.findViewById(R.id.btnTeams).performClick();
        Api.open(home, TeamListActivity.class);
    }
}
