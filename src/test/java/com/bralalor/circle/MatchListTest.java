/*
 * Robolectric tests of the match-list screen, reached from the home screen's Matches button. They
 * cover the three tabs and their rows, the countdowns on upcoming rows, and pull-to-refresh on
 * each tab, including an empty league and an unreachable server. They also follow a row to its
 * details, predictions and a team's players. Every test drives the real views by clicks and pager
 * moves and reads back the text the rows show. Tests that change the served data or stop the
 * server call Api.serve() with no records, or Api.start(), in a finally block, so that call is
 * made even when an assertion fails.
 */
package com.bralalor.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bralalor.circle.MatchDetail.MatchDetailsActivity;
import com.bralalor.circle.MatchList.Completed.CompletedMatch;
import com.bralalor.circle.MatchList.Live.LiveMatch;
import com.bralalor.circle.MatchList.MatchListActivity;
import com.bralalor.circle.MatchList.Upcoming.UpcomingMatch;
import com.bralalor.circle.PlayerList.PlayerActivity;
import com.bralalor.circle.Prediction.PredictionActivity;
import com.bralalor.circle.Utils.Variable;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest extends Api {
    /**
     * Shared start of most tests: it launches the app, clicks the home screen's Matches button and
     * returns the match list activity that click started.
     */
    private static MatchListActivity openMatchList() throws Exception {
        FirstActivity home = Api.launch();
        home.findViewById(R.id.btnMatches).performClick();
        return Api.open(home, MatchListActivity.class);
    }

    /**
     * The position must already be bound and laid out. findViewHolderForAdapterPosition gives null
     * for a row that is not, and the call then throws a NullPointerException; TeamListTest scrolls
     * first for that reason.
     */
    private static View row(MatchListActivity matches, int list, int position) {
        return ((RecyclerView) matches.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a start time in the yyyy-MM-ddTHH:mm form of the match records, in the default time
     * zone. The offset is a long so large offsets don't overflow: 40 d 2 h 30 m is 57750 minutes,
     * or 3,465,000,000 ms, beyond int's 2,147,483,647. Seconds are dropped, so the real gap is up
     * to a minute less than asked: 210 minutes lands between 3 h 29 m and 3 h 30 m from now.
     */
    private static String start(long minutesFromNow) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date(System.currentTimeMillis() + minutesFromNow * 60000));
    }

    @Test
    public void tabsShowTheirMatchesAndFollowSwipesAndTaps() throws Exception {
        MatchListActivity matches = openMatchList();
        TabLayout tabs = matches.findViewById(R.id.matchTabLayout);
        ViewPager pager = matches.findViewById(R.id.viewPager);
        // The tab order Upcoming, Live, Completed is fixed, and the indexes 1 and 2 used below
        // rely on it.
        assertEquals("Upcoming", tabs.getTabAt(0).getText());
        assertEquals("Live", tabs.getTabAt(1).getText());
        assertEquals("Completed", tabs.getTabAt(2).getText());

        View row = row(matches, R.id.upcominglist, 0);
        assertEquals("Harbour Hawks", text(row, R.id.team1Name));
        assertEquals("Valley Lions", text(row, R.id.team2Name));
        assertEquals("Premier Cup", text(row, R.id.tournmentName));
        assertEquals("2", text(row, R.id.predictionsCount));
        // The Live list is read without changing tabs because the pager already holds the page
        // next to the current one; Completed, two pages away, is reached only after the move
        // below.
        assertEquals("Coast Rangers", text(row(matches, R.id.livelist, 0), R.id.team2Name));

        // Both directions are checked: moving the pager by code must select the matching tab, and
        // selecting a tab must move the pager.
        pager.setCurrentItem(2);
        Api.loopUntil(() -> true);
        assertEquals(2, tabs.getSelectedTabPosition());
        View completed = row(matches, R.id.completedlist, 1);
        // A completed row shows the raw status word in this field, not a countdown.
        assertEquals("completed", text(completed, R.id.matchstatus));
        assertEquals("2", text(completed, R.id.predictionsCount));
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void upcomingRowsCountDownAndAnEmptyTabSaysSo() throws Exception {
        // Three upcoming records in the data-file layout
        // id|status|tournament|match|details|team1|team2|predictions|start, with no prediction
        // images. They start in 3 h 30 m, in 40 d 2 h 30 m, and an hour ago. No live or completed
        // records are served, which the empty-tab check below relies on.
        Api.serve("match|1|upcoming|Cup|Match 1|d|1|2||" + start(3 * 60 + 30),
                "match|2|upcoming|Cup|Match 2|d|2|3||" + start(40 * 24 * 60 + 2 * 60 + 30),
                "match|3|upcoming|Cup|Match 3|d|3|1||" + start(-60));
        try {
            FirstActivity home = Api.launch();
            home.findViewById(R.id.btnMatches).performClick();
            // A controller is kept so the screen can later be taken through pause, stop and
            // destroy by hand.
            ActivityController<MatchListActivity> screen = Api.screen(home, MatchListActivity.class);
            MatchListActivity matches = screen.get();
            // The TextView itself is held so its text can still be read after the activity is
            // gone.
            TextView status = row(matches, R.id.upcominglist, 0).findViewById(R.id.matchstatus);
            // 210 minutes less the dropped seconds leaves 3 h 29 m and some seconds, so only the
            // "3h " prefix is fixed; the minutes and seconds vary with the clock.
            assertTrue(status.getText().toString().startsWith("3h "));
            // 57750 minutes splits into 40 days (57600), 2 hours (120) and the remaining 29 to 30
            // minutes, so the count leads with days once a start is over a day away.
            assertTrue(text(row(matches, R.id.upcominglist, 1), R.id.matchstatus).startsWith("40d 2h "));
            // A start already past shows this fixed text instead of a negative count.
            assertEquals("upcoming..", text(row(matches, R.id.upcominglist, 2), R.id.matchstatus));

            // With no live records the Live tab hides its list layout and shows the no-data
            // layout.
            View live = Api.fragment(matches, LiveMatch.class).getView();
            assertEquals(View.VISIBLE, live.findViewById(R.id.no_data_layout).getVisibility());
            assertEquals(View.GONE, live.findViewById(R.id.show_data_layout).getVisibility());

            // closing the screen stops its countdowns: none reaches its end on the closed rows
            String shown = status.getText().toString();
            screen.pause().stop().destroy();
            // Four hours is past the first row's 3 h 30 m start, so a countdown still running
            // would have changed the text by now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
            assertEquals(shown, status.getText().toString());
        } finally {
            Api.serve();
        }
    }

    @Test
    public void pullToRefreshOnEachTabRebuildsTheListsAndShowsTheAlertWhenTheApiIsDown() throws Exception {
        MatchListActivity matches = openMatchList();
        ((ViewPager) matches.findViewById(R.id.viewPager)).setCurrentItem(1);
        Api.loopUntil(() -> matches.findViewById(R.id.completedlist) != null);
        String[] statuses = {"upcoming", "live", "completed"};
        int[] lists = {R.id.upcominglist, R.id.livelist, R.id.completedlist};
        List<Class<? extends Fragment>> tabs = Arrays.asList(UpcomingMatch.class, LiveMatch.class, CompletedMatch.class);
        // Held outside the loop so the empty-league and server-down cases below reuse the last
        // tab's (Completed) listener and layout.
        SwipeRefreshLayout.OnRefreshListener refresh = null;
        SwipeRefreshLayout swipe = null;
        for (int i = 0; i < 3; i++) {
            // One match with this tab's status, team1 id 3 (Coast Rangers in the team list) and
            // one prediction image.
            Api.serve("match|7|" + statuses[i] + "|Cup|Final|d|3|2|p1.png|2027-05-01T19:30");
            swipe = Api.fragment(matches, tabs.get(i)).getView().findViewById(R.id.mSwipeRefreshLayout);
            // A pull is simulated by calling SwipeRefreshLayout's private listener directly, since
            // setRefreshing(true) never calls it.
            refresh = ReflectionHelpers.getField(swipe, "mListener");
            refresh.onRefresh();
            // A refresh shows a loading dialog; waiting for it to close means the reload has
            // finished before the lists are read.
            Api.loopUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The default league has two matches per status, so a count of exactly 1 shows the
            // refresh rebuilds the list rather than adding to it. The team and player counts, 3
            // and 9, must also survive each refresh.
            assertEquals(statuses[i], 1, ((RecyclerView) matches.findViewById(lists[i])).getAdapter().getItemCount());
            assertEquals(statuses[i], "Coast Rangers", text(row(matches, lists[i], 0), R.id.team1Name));
            assertEquals(statuses[i], 3, Variable.teamList.size());
            assertEquals(statuses[i], 9, Variable.playerHashList.size());
        }

        // a league with no teams or players yet
        Files.write(Api.DATA, new byte[0]);
        // An empty data file must give the Completed tab its no-data layout instead of a list.
        refresh.onRefresh();
        Api.loopUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        View completed = Api.fragment(matches, CompletedMatch.class).getView();
        assertEquals(View.VISIBLE, completed.findViewById(R.id.no_data_layout).getVisibility());

        Api.stop();
        try {
            // The spinner is set first so the test can see the failure path turn it off.
            swipe.setRefreshing(true);
            refresh.onRefresh();
            // Taken before the alert appears, this is the loading dialog, which the failure must
            // dismiss.
            Dialog loading = ShadowDialog.getLatestDialog();
            Api.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            assertEquals("Oops...", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            assertFalse(loading.isShowing());
            assertFalse(swipe.isRefreshing());
        } finally {
            Api.serve();
            Api.start();
        }
    }

    @Test
    public void aMatchOpensItsDetailsItsPredictionsAndItsTeamsPlayers() throws Exception {
        MatchListActivity matches = openMatchList();
        // Row 1 of Live opens the details screen; its list position and list type travel as the
        // string extras "1" and "live".
        row(matches, R.id.livelist, 1).findViewById(R.id.itemCard).performClick();
        MatchDetailsActivity details = Api.open(matches, MatchDetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("position"));
        assertEquals("live", details.getIntent().getStringExtra("type"));
        View view = details.getWindow().getDecorView();
        assertEquals("Premier Cup", text(view, R.id.tournmentName));
        assertEquals("Match 13", text(view, R.id.matchName));
        assertEquals("Harbour Hawks", text(view, R.id.team1Name));
        assertEquals("Coast Rangers", text(view, R.id.team2Name));
        // The start field is shown split into a long-form date and a 24-hour time.
        assertEquals("16 December 2026", text(view, R.id.matchDate));
        assertEquals("19:30", text(view, R.id.matchTime));
        assertEquals("Rain delay expected", text(view, R.id.matchDetails));
        assertEquals("3", text(view, R.id.predictionsCount));

        // Three prediction images give three pager pages and three tabs; the back button must
        // finish the prediction screen.
        details.findViewById(R.id.btnPredictions).performClick();
        PredictionActivity predictions = Api.open(details, PredictionActivity.class);
        assertEquals(3, ((ViewPager) predictions.findViewById(R.id.viewPagerMain)).getAdapter().getCount());
        assertEquals(3, ((TabLayout) predictions.findViewById(R.id.tab_layout)).getTabCount());
        predictions.findViewById(R.id.btnBack).performClick();
        assertTrue(predictions.isFinishing());

        // The second team button opens the player screen with that team's three players.
        details.findViewById(R.id.team2).performClick();
        PlayerActivity players = Api.open(details, PlayerActivity.class);
        RecyclerView list = players.findViewById(R.id.playerlist);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Nikhil Bose", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.playerName));
    }

    @Test
    public void aMatchWithoutPredictionsHasNoPages() throws Exception {
        MatchListActivity matches = openMatchList();
        // Row 1 of Upcoming has no prediction images, so the prediction screen must open with an
        // empty pager and no tabs.
        row(matches, R.id.upcominglist, 1).findViewById(R.id.itemCard).performClick();
        MatchDetailsActivity details = Api.open(matches, MatchDetailsActivity.class);
        details.findViewById(R.id.btnPredictions).performClick();
        PredictionActivity predictions = Api.open(details, PredictionActivity.class);
        assertEquals(0, ((ViewPager) predictions.findViewById(R.id.viewPagerMain)).getAdapter().getCount());
        assertEquals(0, ((TabLayout) predictions.findViewById(R.id.tab_layout)).getTabCount());
    }
}
