/*
 * Shows completed matches from a shared static list in a swipe-to-refresh RecyclerView, with an
 * empty-state layout shown instead when that list has no entries. A pull to refresh runs
 * changedData, which fetches the match list and lets getMatchData clear and refill the shared
 * match, team and player collections in Variable. It then fetches teams and players for
 * getTeamData, which ends the refresh: it stops the spinner, closes the dialog, notifies the
 * adapter and picks the visible layout again. The adapter is given Variable.completedMatchList
 * itself, and getMatchData refills that list in place, so notifying the adapter is what brings new
 * rows on screen.
 */
package com.bralalor.circle.MatchList.Completed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralalor.circle.MatchDetail.MatchDetailsActivity;
import com.bralalor.circle.MatchList.MatchListClickListener;
import com.bralalor.circle.MatchList.MatchListAdapter;
import com.bralalor.circle.R;
import com.bralalor.circle.Utils.MatchData;
import com.bralalor.circle.Utils.Player;
import com.bralalor.circle.Utils.TeamData;
import com.bralalor.circle.Utils.Variable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedMatch extends Fragment implements MatchListClickListener {
    /**
     * Inflated layout, kept so the view lookups below and the later visibility changes work on the
     * same tree.
     */
    View root;

    /**
     * Built over Variable.completedMatchList in onCreateView; getTeamData notifies it once a
     * refresh has rebuilt that list.
     */
    MatchListAdapter matchListAdapter;

    RecyclerView completedlist;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One queue per created view: made in onCreateView, stopped in onDestroyView, and used for
     * both refresh requests.
     */
    private RequestQueue requestQueue;


    /**
     * Exactly one of these two is visible: the scroll view when the completed list has entries,
     * the empty-state layout when it has none.
     */
    NestedScrollView show_data_layout;
    ConstraintLayout no_data_layout;

    /**
     * Picks the visible layout from whatever the shared list holds right now, before any refresh,
     * so matches loaded earlier show at once; an empty list shows the empty-state layout until a
     * refresh fills it.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_completed_match, container, false);

        show_data_layout = root.findViewById(R.id.show_data_layout);
        no_data_layout = root.findViewById(R.id.no_data_layout);

        if (Variable.completedMatchList.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            show_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            show_data_layout.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout = root.findViewById(R.id.mSwipeRefreshLayout);
        // Volley.newRequestQueue starts a fresh queue each time the view is created; the matching
        // stop in onDestroyView keeps one running queue per view.
        requestQueue = Volley.newRequestQueue(getContext());
        completedlist = root.findViewById(R.id.completedlist);
        completedlist.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this fragment as the listener routes row taps to OnClick below.
        matchListAdapter = new MatchListAdapter(getContext(), Variable.completedMatchList, this);
        completedlist.setAdapter(matchListAdapter);

        // The spinner started by the pull is turned off only in getTeamData or in either error
        // listener, so it keeps spinning until the second request ends.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                changedData();
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the adapter recycles the rows, which cancels their countdowns.
        completedlist.setAdapter(null);
        // Stopping the queue halts its dispatchers, so refresh requests still waiting are not sent
        // once the view and its widgets are gone.
        requestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void OnClick(MatchData matchData, int position) {
        Intent intent = new Intent(getContext(), MatchDetailsActivity.class);
        // The position travels as text built by concatenation, so row 3 arrives as "3" and the
        // receiver has to parse it back to a number.
        intent.putExtra("position", position + "");
        intent.putExtra("type", "completed");
        startActivity(intent);
    }


    /**
     * Both requests share one queue, and team_list is sent only once match_list is handled.
     * getMatchData also clears the team and player collections, so those stay filled only when
     * team_list is handled after match_list.
     */
    private void changedData() {
        // The dialog opened here is closed in getTeamData, once the team_list response has been
        // handled, or when either request fails.
        Variable.openDialog(getContext());
        // Built here but queued only from the match_list success listener, so team_list is never
        // sent when match_list fails. Volley delivers these callbacks on the main thread, which is
        // why the listeners can touch views directly.
        StringRequest stringRequest1 = new StringRequest(Request.Method.GET, "https://api.example/ipl/api.php?team_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getTeamData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On this path getMatchData has already rebuilt the match lists; it ends
                        // the spinner and dialog without notifying the adapter.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Variable.closeDialog();
                        Variable.openAlert(getContext());
                    }
                }
        );
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/ipl/api.php?match_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // getMatchData catches JSON errors itself, so team_list is queued even
                        // when the match_list body failed to parse.
                        getMatchData(response);
                        requestQueue.add(stringRequest1);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed match_list call ends the refresh with an alert. The shared lists
                        // are left as they were, because nothing is cleared before a response
                        // arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Variable.closeDialog();
                        Variable.openAlert(getContext());
                    }
                }
        );
        // Only the first request is queued here; the second follows from its success listener.
        requestQueue.add(stringRequest);
    }

    /**
     * Empties the team and player collections, then fills them from the "teams" and "players"
     * arrays. Each entry is both appended to a list and stored in a map under its "id". The steps
     * after the try block run on success and on a parse error alike, so the spinner and dialog end
     * whenever a team_list body arrives.
     */
    private void getTeamData(String response) {
        Variable.teamList.clear();
        Variable.playerList.clear();
        Variable.playerHashList.clear();
        Variable.teamHashList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("teams");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as a string and parsed again, which works whether the array
                // holds objects or JSON text.
                JSONObject object = new JSONObject(jsonArray.getString(i));
                // A value like "7,12,30" gives three ids; pieces are not trimmed, so "7, 12"
                // yields " 12".
                String[] teamPlayer = object.getString("team_player").split(",");
                // The pattern splits on newlines, and String.split drops trailing empty pieces, so
                // a value ending in a newline adds no blank entry.
                String[] teamWin = object.getString("team_win_date_time").split("\\n");

                ArrayList<String> teamWinTime = new ArrayList<>();
                for (String j : teamWin) {
                    teamWinTime.add(j);
                }

                TeamData data = new TeamData(object.getString("id")
                        , object.getString("team_name")
                        , object.getString("team_image")
                        , object.getString("team_captain")
                        , teamPlayer
                        , object.getString("team_coach")
                        , object.getString("team_owner")
                        , object.getString("team_venue")
                        , teamWinTime);

                // The map keeps only the last team for a repeated id, while the list keeps every
                // one.
                Variable.teamHashList.put(object.getString("id"), data);
                Variable.teamList.add(data);
            }

            JSONArray jsonArray1 = jsonObject.getJSONArray("players");
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object = new JSONObject(jsonArray1.getString(i));

                Player player = new Player(object.getString("id"), object.getString("player_image"),
                        object.getString("player_name"),
                        object.getString("player_description"));

                Variable.playerHashList.put(object.getString("id"), player);
                Variable.playerList.add(player);
            }

            Log.d("devlog-list", Variable.teamList.toString());
            Log.d("devlog-list", Variable.playerList.toString());
            if (!Variable.playerList.isEmpty()) {
                Variable.playerList.get(0).getPlayerName();
            }
        } catch (JSONException e) {
            // Entries parsed before the bad element stay in the collections; after the alert,
            // execution continues to the UI updates below.
            Variable.openAlert(getContext());
            e.printStackTrace();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        matchListAdapter.notifyDataSetChanged();

        Variable.closeDialog();
        // Re-checks the list that getMatchData refilled, since the completed list may have gone
        // from empty to filled or back.
        if (Variable.completedMatchList.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            show_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            show_data_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the seven shared collections, then builds a MatchData for each entry of the
     * "upcoming", "live" and "completed" values in that order; the three loops differ only in the
     * list they add to.
     */
    public void getMatchData(String response) {
        Variable.liveMatchList.clear();
        Variable.upcomingMatchList.clear();
        Variable.completedMatchList.clear();
        Variable.teamList.clear();
        Variable.playerList.clear();
        Variable.playerHashList.clear();
        Variable.teamHashList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Android's org.json getString turns a boolean false into "false" and an array into
            // its JSON text, so each value is either the skip marker checked below or text that is
            // parsed again as an array.
            String upcoming = jsonObject.getString("upcoming");
            String live = jsonObject.getString("live");
            String completed = jsonObject.getString("completed");


            if (!upcoming.equals("false")) {
                JSONArray upcomingArray = new JSONArray(upcoming);
                Log.d("devlog--liveArray1", upcomingArray.toString());
                for (int i = 0; i < upcomingArray.length(); i++) {
                    JSONObject object = new JSONObject(upcomingArray.getString(i));

                    // A title "Cup, Match 5" gives tour "Cup" and match "Match 5"; a title without
                    // a comma is used for both, and anything after a second comma is dropped.
                    String[] titles = object.getString("title").split(",");
                    String tour, match;
                    if (titles.length > 1) {
                        tour = titles[0].trim();
                        match = titles[1].trim();
                    } else {
                        tour = titles[0].trim();
                        match = titles[0].trim();
                    }
                    Log.d("devlog", tour);
                    Log.d("devlog", match);

                    // Team values hold id, name and image separated by "~~~"; fewer than three
                    // pieces throws ArrayIndexOutOfBoundsException, which the JSONException
                    // handler does not catch.
                    String[] team1 = object.getString("team1").split("~~~");
                    String team1id = team1[0];
                    String team1name = team1[1];
                    String team1image = team1[2];

                    String[] team2 = object.getString("team2").split("~~~");
                    String team2id = team2[0];
                    String team2name = team2[1];
                    String team2image = team2[2];

                    // The count is the number of comma-separated entries: "" gives "0" and "a,b,c"
                    // gives "3". The raw string is also passed to MatchData alongside the count.
                    String predictions = "0";
                    if (!object.getString("predictions").equals("")) {
                        predictions = "" + object.getString("predictions").split(",").length;
                    }

                    // The text before the first "T" becomes the date and the text after it the
                    // time; a value without "T" throws an index error.
                    String[] dateTime = object.getString("match_date_time").split("T");
                    String match_date = dateTime[0];
                    String match_time = dateTime[1];

                    MatchData matchData = new MatchData(object.getString("id"),
                            tour,
                            object.getString("details"),
                            object.getString("status"),
                            team1id,
                            team1name,
                            team1image,
                            team2id,
                            team2name,
                            team2image,
                            object.getString("predictions"),
                            predictions,
                            match,
                            match_date,
                            match_time
                    );
                    Variable.upcomingMatchList.add(matchData);
                }
            }


            // Same steps as the upcoming loop, adding to the live list.
            if (!live.equals("false")) {
                JSONArray liveArray = new JSONArray(live);
                Log.d("devlog--liveArray1", liveArray.toString());
                for (int i = 0; i < liveArray.length(); i++) {
                    JSONObject object = new JSONObject(liveArray.getString(i));

                    String[] titles = object.getString("title").split(",");
                    String tour, match;
                    if (titles.length > 1) {
                        tour = titles[0].trim();
                        match = titles[1].trim();
                    } else {
                        tour = titles[0].trim();
                        match = titles[0].trim();
                    }

                    String[] team1 = object.getString("team1").split("~~~");
                    String team1id = team1[0];
                    String team1name = team1[1];
                    String team1image = team1[2];

                    String[] team2 = object.getString("team2").split("~~~");
                    String team2id = team2[0];
                    String team2name = team2[1];
                    String team2image = team2[2];

                    String predictions = "0";
                    if (!object.getString("predictions").equals("")) {
                        predictions = "" + object.getString("predictions").split(",").length;
                    }

                    String[] dateTime = object.getString("match_date_time").split("T");
                    String match_date = dateTime[0];
                    String match_time = dateTime[1];

                    MatchData matchData = new MatchData(object.getString("id"),
                            tour,
                            object.getString("details"),
                            object.getString("status"),
                            team1id,
                            team1name,
                            team1image,
                            team2id,
                            team2name,
                            team2image,
                            object.getString("predictions"),
                            predictions,
                            match,
                            match_date,
                            match_time
                    );
                    Variable.liveMatchList.add(matchData);
                }
            }

            // Same steps again, filling the list this screen displays.
            if (!completed.equals("false")) {
                JSONArray completedArray = new JSONArray(completed);
                Log.d("devlog--upcomingArray", completedArray.toString());
                for (int i = 0; i < completedArray.length(); i++) {
                    JSONObject object = new JSONObject(completedArray.getString(i));

                    String[] titles = object.getString("title").split(",");
                    String tour, match;
                    if (titles.length > 1) {
                        tour = titles[0].trim();
                        match = titles[1].trim();
                    } else {
                        tour = titles[0].trim();
                        match = titles[0].trim();
                    }

                    String[] team1 = object.getString("team1").split("~~~");
                    String team1id = team1[0];
                    String team1name = team1[1];
                    String team1image = team1[2];

                    String[] team2 = object.getString("team2").split("~~~");
                    String team2id = team2[0];
                    String team2name = team2[1];
                    String team2image = team2[2];

                    String predictions = "0";
                    if (!object.getString("predictions").equals("")) {
                        predictions = "" + object.getString("predictions").split(",").length;
                    }

                    String[] dateTime = object.getString("match_date_time").split("T");
                    String match_date = dateTime[0];
                    String match_time = dateTime[1];

                    MatchData matchData = new MatchData(object.getString("id"),
                            tour,
                            object.getString("details"),
                            object.getString("status"),
                            team1id,
                            team1name,
                            team1image,
                            team2id,
                            team2name,
                            team2image,
                            object.getString("predictions"),
                            predictions,
                            match,
                            match_date,
                            match_time
                    );
                    Variable.completedMatchList.add(matchData);
                }
            }

            Log.d("devlog-list", Variable.liveMatchList.toString());
            Log.d("devlog-list", Variable.upcomingMatchList.toString());
            Log.d("devlog-list", Variable.completedMatchList.toString());

        } catch (JSONException e) {
            // Matches parsed before the bad entry stay in their lists and later categories stay
            // empty; the alert is shown from here.
            Variable.openAlert(getContext());
            e.printStackTrace();
        }
    }

}
