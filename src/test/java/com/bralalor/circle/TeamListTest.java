/*
 * Robolectric tests of the team list, reached from the home screen's Teams button. They check each
 * row's team facts and cup years, and pull-to-refresh after the data file is edited or emptied.
 * They also check that a team row opens its players with their roles and captain mark. Edits are
 * made by rewriting Api.DATA from the text of stubs/api/data.txt and then refreshing, or opening a
 * screen, so the new text is fetched.
 */
package com.bralalor.circle;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralalor.circle.PlayerList.PlayerActivity;
import com.bralalor.circle.TeamList.TeamListActivity;
import com.bralalor.circle.Utils.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class TeamListTest extends Api {
    private static TeamListActivity openTeamList() throws Exception {
        FirstActivity home = Api.launch();
        home.findViewById(R.id.btnTeams).performClick();
        return Api.open(home, TeamListActivity.class);
    }

    /**
     * Unlike a plain holder lookup, this scrolls first and waits until the row is bound, so rows
     * off screen can be read instead of the lookup giving null.
     */
    private static String text(RecyclerView list, int position, int id) throws InterruptedException {
        list.scrollToPosition(position);
        Api.loopUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void teamRowsShowTheirPeopleAndCupsAndPullToRefreshReloadsThem() throws Exception {
        TeamListActivity teams = openTeamList();
        RecyclerView list = teams.findViewById(R.id.teamlist);
        assertEquals("Harbour Hawks", text(list, 0, R.id.teamName));
        assertEquals("Arjun Das", text(list, 0, R.id.teamCaptain));
        assertEquals("R. Mehta", text(list, 0, R.id.teamCoach));
        assertEquals("Harbour Sports", text(list, 0, R.id.teamOwner));
        assertEquals("Bay Oval", text(list, 0, R.id.teamVenue));
        // The expected text keeps its separators and trailing space exactly; position 2 is a team
        // with no cup win and shows the fixed no-win text.
        assertEquals("2012 , 2016 ", text(list, 0, R.id.winingYear));
        assertEquals("No Cup Win ", text(list, 2, R.id.winingYear));

        // Swaps one coach name in the data; after a refresh it must appear both in the team map
        // and in row 1.
        Files.write(Api.DATA, new String(Files.readAllBytes(Paths.get("stubs/api/data.txt")))
                .replace("|S. Khan|", "|P. Verma|").getBytes());
        SwipeRefreshLayout swipe = teams.findViewById(R.id.mSwipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The map is polled first because the row can only show the new coach once the reloaded
        // data is in.
        Api.loopUntil(() -> Variable.teamHashList.get("2").getTeamCoach().equals("P. Verma"));
        assertEquals("P. Verma", text(list, 1, R.id.teamCoach));

        // a league with no teams or players yet
        Files.write(Api.DATA, new byte[0]);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // With no teams at all the adapter must drop to zero rows.
        Api.loopUntil(() -> list.getAdapter().getItemCount() == 0);
        Api.serve();
    }

    @Test
    public void aTeamRowOpensItsPlayersWithRolesAndCaptain() throws Exception {
        // Adds player 14, an All-rounder, to the team whose players are 11, 12 and 13, so that
        // team gets a fourth row.
        Files.write(Api.DATA, (new String(Files.readAllBytes(Paths.get("stubs/api/data.txt")))
                .replace("|11,12,13|", "|11,12,13,14|") + "player|14|player.png|Sunil Roy|All-rounder\n").getBytes());
        TeamListActivity teams = openTeamList();
        Api.serve();
        RecyclerView list = teams.findViewById(R.id.teamlist);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.teamCard).performClick();
        PlayerActivity players = Api.open(teams, PlayerActivity.class);
        assertEquals("position", players.getIntent().getStringExtra("findway"));
        RecyclerView rows = players.findViewById(R.id.playerlist);
        // Arjun Das is this team's captain, so only row 0 shows the captain mark. Other rows hide
        // it with INVISIBLE, which keeps its space in the layout.
        assertEquals("Arjun Das", text(rows, 0, R.id.playerName));
        assertEquals("Batsman", text(rows, 0, R.id.playerRoleName));
        assertEquals("Wicket Keeper", text(rows, 1, R.id.playerRoleName));
        assertEquals("Bowler", text(rows, 2, R.id.playerRoleName));
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.captainStatus).getVisibility());
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.captainStatus).getVisibility());

        // the Batsman row bound again, as when recycled, for a role of no known kind
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) rows.getAdapter()).bindViewHolder(first, 3);
        // Position 3 is player 14, the All-rounder, so the role text must be cleared rather than
        // keep "Batsman" from the earlier bind. The double cast lets bindViewHolder be called on
        // an adapter typed with a wildcard.
        assertEquals("", ((TextView) first.itemView.findViewById(R.id.playerRoleName)).getText().toString());
    }
}
