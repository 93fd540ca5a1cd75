/*
 * Shows live matches from Variable.liveMatchList in a swipe-to-refresh RecyclerView, swapping in
 * an empty-state layout when that list is empty. Pulling to refresh calls changedData, which
 * queues the match_list request. Its success runs getMatchData, which empties and rebuilds the
 * shared match, team and player collections, and then queues team_list, whose success runs
 * getTeamData to rebuild teams and players and finish the refresh on screen. The adapter receives
 * the shared live list, which getMatchData refills in place, so notifyDataSetChanged in
 * getTeamData is the step that shows fresh rows.
 */
package com.bralalor.circle.MatchList.Live;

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

public class LiveMatch extends Fragment implements MatchListClickListener {
    /**
     * Inflated view tree used for the lookups in onCreateView and returned from it.
     */
    View root;

    /**
     * Static, so one list exists for the class and outlives any single view.
     */
    public static ArrayList<MatchData> matchLists = new ArrayList<MatchData>();
    /**
     * Wraps the shared live list; getTeamData notifies it after a refresh.
     */
    MatchListAdapter matchListAdapter;
    RecyclerView livelist;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreateView and stopped in onDestroyView; both refresh requests run on it.
     */
    private RequestQueue requestQueue;


    /**
     * Only one of these two is shown at a time, chosen by whether the live list has entries.
     */
    NestedScrollView show_data_layout;
    ConstraintLayout no_data_layout;

    /**
     * The first layout choice uses the live list as it stands before any refresh here, so matches
     * loaded earlier show at once; with nothing loaded, the empty-state layout shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_live_match, container, false);

        show_data_layout = root.findViewById(R.id.show_data_layout);
        no_data_layout = root.findViewById(R.id.no_data_layout);

        if (Variable.liveMatchList.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            show_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            show_data_layout.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout = root.findViewById(R.id.mSwipeRefreshLayout);
        // Each new view gets its own queue, which onDestroyView stops.
        requestQueue = Volley.newRequestQueue(getContext());
        livelist = root.findViewById(R.id.livelist);
        livelist.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registering this fragment as the listener sends row taps to OnClick.
        matchListAdapter = new MatchListAdapter(getContext(), Variable.liveMatchList, this);
        livelist.setAdapter(matchListAdapter);
        // Nothing here ends the refresh; the spinner stops in getTeamData or in an error listener.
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
        livelist.setAdapter(null);
        // Stopping halts the queue's dispatchers, so waiting requests are not sent after the view
        // is torn down.
        requestQueue.stop();
        super.onDestroyView();
    }


    @Override
    public void OnClick(MatchData matchData, int position) {
        Intent intent = new Intent(getContext(), MatchDetailsActivity.class);
        // The index is sent as a string, so 0 becomes "0" and the reader converts it back.
        intent.putExtra("position", position + "");
        intent.putExtra("type", "live");
        startActivity(intent);
    }

    /**
     * Two requests on one queue, team_list sent only once match_list is handled. Because
     * getMatchData also empties the team and player collections, they stay filled only if
     * team_list is handled second.
     */
    private void changedData() {
        // The dialog is closed in getTeamData after the team_list response, or when either
        // request fails.
        Variable.openDialog(getContext());
        // Created first but added to the queue only inside the match_list success listener.
        // Callbacks arrive on the main thread, so the listeners update views directly.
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
                        // getMatchData has already run on this path, so the match lists are fresh
                        // while the adapter is not notified.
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
                        // JSON errors are caught inside getMatchData, so team_list is still queued
                        // after a bad match_list body.
                        getMatchData(response);
                        requestQueue.add(stringRequest1);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed match_list request ends the refresh with an alert and leaves the
                        // shared lists untouched.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Variable.closeDialog();
                        Variable.openAlert(getContext());
                    }
                }
        );
        // Starts the chain; the team request is queued later.
        requestQueue.add(stringRequest);
    }

    /**
     * Empties the four team and player collections and refills them from the "teams" and "players"
     * arrays, keeping every entry in a list and in a map keyed by "id". The UI steps after the try
     * block run whether parsing succeeded or not, so each team_list body ends the spinner and
     * dialog.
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
                // Reading the element as a string and parsing it again accepts both nested objects
                // and JSON text.
                JSONObject object = new JSONObject(jsonArray.getString(i));
                // Comma-separated with no trimming: "4,9" gives "4" and "9", while "4, 9" gives "
                // 9".
                String[] teamPlayer = object.getString("team_player").split(",");
                // One entry per line; String.split removes trailing empty strings, so a final
                // newline adds nothing.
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

                // A repeated id leaves the later team in the map, yet both stay in the list.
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

        } catch (JSONException e) {
            // Whatever was parsed before the failing element remains; after the alert, control
            // falls through to the UI steps.
            Variable.openAlert(getContext());
            e.printStackTrace();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        matchListAdapter.notifyDataSetChanged();

        Variable.closeDialog();
        // The live list was refilled by getMatchData, so the layout choice is redone for its new
        // size.
        if (Variable.liveMatchList.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            show_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            show_data_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the seven shared collections and rebuilds the three match lists from the "upcoming",
     * "live" and "completed" values, one identical loop per value, differing only in the target
     * list.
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

            // On Android, org.json getString returns a boolean false as "false" and an array as
            // its JSON text, so the checks below either skip a category or parse the text back
            // into an array.
            String upcoming = jsonObject.getString("upcoming");
            String live = jsonObject.getString("live");
            String completed = jsonObject.getString("completed");

            if (!upcoming.equals("false")) {
                JSONArray upcomingArray = new JSONArray(upcoming);
                Log.d("devlog--liveArray1", upcomingArray.toString());
                for (int i = 0; i < upcomingArray.length(); i++) {
                    JSONObject object = new JSONObject(upcomingArray.getString(i));

                    // "League, Qualifier" yields tour "League" and match "Qualifier"; a title with
                    // no comma fills both, and pieces past the second comma are ignored.
                    String[] titles = object.getString("title").split(",");
                    String tour, match;
                    if (titles.length > 1) {
                        tour = titles[0].trim();
                        match = titles[1].trim();
                    } else {
                        tour = titles[0].trim();
                        match = titles[0].trim();
                    }

                    // The "~~~" separator splits into id, name and image; a value with fewer
                    // pieces throws ArrayIndexOutOfBoundsException, outside what the JSONException
                    // catch handles.
                    String[] team1 = object.getString("team1").split("~~~");
                    String team1id = team1[0];
                    String team1name = team1[1];
                    String team1image = team1[2];

                    String[] team2 = object.getString("team2").split("~~~");
                    String team2id = team2[0];
                    String team2name = team2[1];
                    String team2image = team2[2];

                    // "0" stays when the raw value is empty; otherwise the count of comma pieces
                    // is used, so "x,y" gives "2". MatchData receives both the raw text and this
                    // count.
                    String predictions = "0";
                    if (!object.getString("predictions").equals("")) {
                        predictions = "" + object.getString("predictions").split(",").length;
                    }

                    // Text before the first "T" is the date and text after it the time; without a
                    // "T" the second index throws.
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


            // Same parsing as the upcoming loop, filling the list this screen shows.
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

            // Same parsing again, for the completed list.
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
            // Entries parsed before the error remain and later categories stay empty; the alert is
            // raised here.
            Variable.openAlert(getContext());
            e.printStackTrace();
        }
    }

}
