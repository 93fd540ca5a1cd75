/*
 * Shows the upcoming matches held in the shared static lists of Variable, and reloads all shared
 * match, team and player data when the user swipes to refresh. A refresh sends the match_list
 * request through Volley and sends the team_list request only from its success callback.
 * getMatchData then rebuilds the live, upcoming and completed lists, and getTeamData rebuilds the
 * team and player collections. getTeamData also redraws the list and closes the spinner and
 * dialog. Tapping a row opens MatchDetailsActivity with the row position and the type "upcoming".
 */
package com.bralalor.circle.MatchList.Upcoming;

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

/**
 * Passes itself to MatchListAdapter as the click listener, so row taps arrive in OnClick.
 */
public class UpcomingMatch extends Fragment implements MatchListClickListener {

    /**
     * Inflated view, kept so the visibility toggles in getTeamData can reach the layouts after
     * creation.
     */
    View root;
    ConstraintLayout no_data_layout;
    NestedScrollView show_data_layout;
    RecyclerView upcominglist;
    /**
     * Created in onCreateView and stopped in onDestroyView, so each view gets its own queue.
     */
    private RequestQueue requestQueue;
    /**
     * Its spinner is stopped on every ending of a refresh: in getTeamData, or in either request's
     * error listener.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    MatchListAdapter matchListAdapter;

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public UpcomingMatch() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_upcoming_match, container, false);

        show_data_layout = root.findViewById(R.id.show_data_layout);
        no_data_layout = root.findViewById(R.id.no_data_layout);

        // Chooses the empty-state layout or the list layout from whatever
        // Variable.upcomingMatchList holds when the view is built; getTeamData repeats this check
        // after a refresh.
        if (Variable.upcomingMatchList.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            show_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            show_data_layout.setVisibility(View.VISIBLE);

        }

        mSwipeRefreshLayout = root.findViewById(R.id.mSwipeRefreshLayout);
        // Volley.newRequestQueue starts a queue at once; it is stopped again in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());

        upcominglist = root.findViewById(R.id.upcominglist);
        upcominglist.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives Variable.upcomingMatchList itself rather than a new list, and
        // getTeamData calls notifyDataSetChanged after that list is refilled.
        matchListAdapter = new MatchListAdapter(getContext(), Variable.upcomingMatchList, UpcomingMatch.this);
        upcominglist.setAdapter(matchListAdapter);

        // A swipe does nothing but call changedData; the refresh indicator stays on until a
        // response or an error comes back.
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
        upcominglist.setAdapter(null);
        // Stops the queue's dispatchers so no more requests from this view are processed after it
        // is torn down.
        requestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void OnClick(MatchData matchData, int position) {
        // The detail screen gets only the position and the list type, not the MatchData object.
        Intent intent = new Intent(getContext(), MatchDetailsActivity.class);
        // The position is sent as a String, so the receiver must read it with getStringExtra; for
        // example, position 2 becomes "2".
        intent.putExtra("position", ""+position);
        intent.putExtra("type", "upcoming");
        startActivity(intent);
    }

    /**
     * Sends the match_list request, and the team_list request once match_list is handled:
     * getMatchData clears the team and player collections as well as the match lists, so
     * team_list must come second to fill them again.
     */
    private void changedData() {

        // Closed at the end of getTeamData, or when either request fails.
        Variable.openDialog(getContext());

        // This team_list request is built here but not queued yet; the match_list success listener
        // adds it.
        StringRequest stringRequest1 = new StringRequest(Request.Method.GET, "https://www.appserver.example/ipl/api.php?team_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getTeamData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner and dialog are closed and an alert is shown, with
                        // no retry.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Variable.closeDialog();
                        Variable.openAlert(getContext());
                    }
                });

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.appserver.example/ipl/api.php?match_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getMatchData(response);
                        // Added after getMatchData returns, even if it caught a JSONException.
                        // Because getMatchData clears the team collections, sending this request
                        // first would leave them empty.
                        requestQueue.add(stringRequest1);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Variable.closeDialog();
                        Variable.openAlert(getContext());
                    }
                });

        // Only the match_list request is queued here, which sets the order of the two calls.
        requestQueue.add(stringRequest);
    }

    private void getTeamData(String response) {
        // The collections are cleared before parsing, so a JSONException partway through leaves
        // only the entries parsed up to that point.
        Variable.teamList.clear();
        Variable.playerList.clear();
        Variable.playerHashList.clear();
        Variable.teamHashList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray teamsLits = jsonObject.getJSONArray("teams");

            for (int i = 0; i < teamsLits.length(); i++) {
                // Each array element is read as a string and parsed again into its own JSONObject.
                JSONObject team_data = new JSONObject(teamsLits.getString(i));

                // Comma-separated player ids; for example, "3,7,9" gives {"3","7","9"}.
                String[] team_player = team_data.getString("team_player").split(",");
                // Each newline-separated line of team_win_date_time becomes one entry of the list;
                // for example, "2010\n2012" gives two entries.
                String[] strings = team_data.getString("team_win_date_time").split("\\n");
                ArrayList<String> alTitles = new ArrayList<>();

                for (String str : strings) {
                    alTitles.add(str);
                }

                TeamData teamData = new TeamData(
                        team_data.getString("id"),
                        team_data.getString("team_name"),
                        team_data.getString("team_image"),
                        team_data.getString("team_captain"),
                        team_player,
                        team_data.getString("team_coach"),
                        team_data.getString("team_owner"),
                        team_data.getString("team_venue"),
                        alTitles
                );

                // The same TeamData object goes into both the map keyed by id and the ordered
                // list. PlayerActivity reads one or the other depending on how it is opened.
                Variable.teamHashList.put(team_data.getString("id"), teamData);
                Variable.teamList.add(teamData);
            }

            // Players are read from the same response once every team has been read.
            JSONArray palyerList = jsonObject.getJSONArray("players");

            for (int i = 0; i < palyerList.length(); i++) {
                JSONObject palyer_data = new JSONObject(palyerList.getString(i));

                Player player = new Player(
                        palyer_data.getString("id"),
                        palyer_data.getString("player_image"),
                        palyer_data.getString("player_name"),
                        palyer_data.getString("player_description")
                );

                // A duplicate id replaces the earlier entry in the map, but the list keeps both
                // players.
                Variable.playerHashList.put(palyer_data.getString("id"), player);
                Variable.playerList.add(player);
            }

            Log.d("appdev-list", Variable.teamList.toString());
            Log.d("appdev-list", Variable.playerList.toString());
        } catch (JSONException e) {
            Variable.openAlert(getContext());
            e.printStackTrace();
        }
        // Runs whether parsing succeeded or not, so the spinner and dialog always close once this
        // method is reached.
        mSwipeRefreshLayout.setRefreshing(false);
        matchListAdapter.notifyDataSetChanged();
        Variable.closeDialog();

        // Re-evaluated because the match list may have gone from empty to filled, or the reverse,
        // during the refresh.
        if (Variable.upcomingMatchList.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            show_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            show_data_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all three match lists and the team and player collections, then fills the match lists
     * from the response; the team data must be loaded afterwards.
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

            // Each key holds either the text "false", meaning no matches of that kind, or a JSON
            // array kept as a string that is parsed below.
            String upcoming = jsonObject.getString("upcoming");
            String live = jsonObject.getString("live");
            String completed = jsonObject.getString("completed");

            if (!upcoming.equals("false")) {
                JSONArray upcomingArray = new JSONArray(upcoming);
                Log.d("appdev--liveArray1", upcomingArray.toString());
                for (int i = 0; i < upcomingArray.length(); i++) {
                    JSONObject jsonObject1 = new JSONObject(upcomingArray.getString(i));
                    // "title" is split on commas; for example, "Final, Mumbai" gives title1
                    // "Final" and title2 "Mumbai". With no comma, both get the whole trimmed
                    // title, and parts after the second are dropped.
                    String[] titles = jsonObject1.getString("title").split(",");

                    String title1;
                    String title2;

                    if (titles.length > 1) {
                        title1 = titles[0].trim();
                        title2 = titles[1].trim();
                    } else {
                        title1 = titles[0].trim();
                        title2 = titles[0].trim();
                    }

                    Log.d("appdev", title1);
                    Log.d("appdev", title2);

                    // Each team string is split on "~~~" and must give at least three parts. Fewer
                    // makes team1[2] or team2[2] throw ArrayIndexOutOfBoundsException, which the
                    // JSONException handler does not catch.
                    String[] team1 = jsonObject1.getString("team1").split("~~~");
                    String[] team2 = jsonObject1.getString("team2").split("~~~");
                    String pridiction_count = "";
                    // The prediction count is the number of comma-separated entries; for example,
                    // "4,9,12" gives "3", and an empty string gives "0" rather than the 1 that
                    // split would return.
                    if (jsonObject1.getString("predictions").equals("")) {
                        pridiction_count = "0";
                    } else {
                        pridiction_count = "" + jsonObject1.getString("predictions").split(",").length;
                    }
                    // Date and time are the text before and after the first "T"; a value without a
                    // "T" makes dateTime[1] throw.
                    String[] dateTime = jsonObject1.getString("match_date_time").split("T");

                    MatchData upcomingMatchData = new MatchData(jsonObject1.getString("id"),
                            title1, jsonObject1.getString("details"), jsonObject1.getString("status"),
                            team1[0], team1[1], team1[2],
                            team2[0], team2[1], team2[2],
                            jsonObject1.getString("predictions"),
                            pridiction_count, title2, dateTime[0], dateTime[1]
                    );
                    Variable.upcomingMatchList.add(upcomingMatchData);
                }
            }
            // Live matches go through the same parsing as upcoming ones, with the same title,
            // team, count and date rules, and are stored in Variable.liveMatchList.
            if (!live.equals("false")) {
                JSONArray liveArray = new JSONArray(live);
                Log.d("appdev--liveArray1", liveArray.toString());
                for (int i = 0; i < liveArray.length(); i++) {
                    JSONObject jsonObject1 = new JSONObject(liveArray.getString(i));
                    String[] titles = jsonObject1.getString("title").split(",");

                    String title1;
                    String title2;

                    if (titles.length > 1) {
                        title1 = titles[0].trim();
                        title2 = titles[1].trim();
                    } else {
                        title1 = titles[0].trim();
                        title2 = titles[0].trim();
                    }

                    String[] team1 = jsonObject1.getString("team1").split("~~~");
                    String[] team2 = jsonObject1.getString("team2").split("~~~");
                    String pridiction_count = "";
                    if (jsonObject1.getString("predictions").equals("")) {
                        pridiction_count = "0";
                    } else {
                        pridiction_count = "" + jsonObject1.getString("predictions").split(",").length;
                    }
                    String[] dateTime = jsonObject1.getString("match_date_time").split("T");

                    MatchData liveMatchData = new MatchData(jsonObject1.getString("id"),
                            title1, jsonObject1.getString("details"), jsonObject1.getString("status"),
                            team1[0], team1[1], team1[2],
                            team2[0], team2[1], team2[2],
                            jsonObject1.getString("predictions"),
                            pridiction_count, title2, dateTime[0], dateTime[1]
                    );
                    Variable.liveMatchList.add(liveMatchData);
                }
            }

            // Completed matches use the same parsing again and go into
            // Variable.completedMatchList.
            if (!completed.equals("false")) {
                JSONArray completedArray = new JSONArray(completed);
                Log.d("appdev--upcomingArray", completedArray.toString());
                for (int i = 0; i < completedArray.length(); i++) {
                    JSONObject jsonObject1 = new JSONObject(completedArray.getString(i));
                    String[] titles = jsonObject1.getString("title").split(",");
                    String title1;
                    String title2;

                    if (titles.length > 1) {
                        title1 = titles[0].trim();
                        title2 = titles[1].trim();
                    } else {
                        title1 = titles[0].trim();
                        title2 = titles[0].trim();
                    }

                    String[] team1 = jsonObject1.getString("team1").split("~~~");
                    String[] team2 = jsonObject1.getString("team2").split("~~~");
                    String pridiction_count = "";
                    if (jsonObject1.getString("predictions").equals("")) {
                        pridiction_count = "0";
                    } else {
                        pridiction_count = "" + jsonObject1.getString("predictions").split(",").length;
                    }
                    String[] dateTime = jsonObject1.getString("match_date_time").split("T");

                    MatchData completedMatchData = new MatchData(jsonObject1.getString("id"),
                            title1, jsonObject1.getString("details"), jsonObject1.getString("status"),
                            team1[0], team1[1], team1[2],
                            team2[0], team2[1], team2[2],
                            jsonObject1.getString("predictions"),
                            pridiction_count, title2, dateTime[0], dateTime[1]
                    );
                    Variable.completedMatchList.add(completedMatchData);
                }
            }

            Log.d("appdev-list", Variable.liveMatchList.toString());
            Log.d("appdev-list", Variable.upcomingMatchList.toString());
            Log.d("appdev-list", Variable.completedMatchList.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
            Variable.openAlert(getContext());
        }
    }
}
