/*
 * Chains two GET requests on one Volley queue: the match-list response is passed to
 * UpcomingMatch.getMatchData and then queues the team request, whose response is parsed by
 * getTeamData before FirstActivity starts and this activity finishes. Either request's failure
 * shows Variable.openAlert.
 */
package com.bralalor.circle;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralalor.circle.MatchList.Upcoming.UpcomingMatch;
import com.bralalor.circle.Utils.Player;
import com.bralalor.circle.Utils.TeamData;
import com.bralalor.circle.Utils.Variable;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. It loads the match list, then the team list, into the shared Variable
 * collections and opens the home screen; a failed request shows the alert and stays here.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Public and static; set again on every launch from the application context.
     */
    public static PrefManager prf;
    /**
     * One queue per activity instance, stopped in onDestroy so no queued request is dispatched
     * after the screen is gone.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prf = new PrefManager(getApplicationContext());
        requestQueue = Volley.newRequestQueue(this);

        // Final so the match listener below can queue it; it is built now but not queued until
        // then.
        final StringRequest teamRequest = new StringRequest(Request.Method.GET, "https://www.appserver.example/ipl/api.php?team_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getTeamData(response);
                        // getTeamData catches its own JSONException, so this runs even after a
                        // parse error and the app moves on with whatever was stored.
                        startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Variable.openAlert(SplashActivity.this);
                    }
                });

        // match_list clears the team collections, so team_list is asked for only once it is in.
        StringRequest matchRequest = new StringRequest(Request.Method.GET, "https://www.appserver.example/ipl/api.php?match_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Responses arrive on the main thread, so this parse finishes before the
                        // team request is queued.
                        new UpcomingMatch().getMatchData(response);
                        requestQueue.add(teamRequest);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Variable.openAlert(SplashActivity.this);
                    }
                });
        // Only the match request is queued at start; the team request follows from its listener.
        requestQueue.add(matchRequest);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Fills the team and player collections from the "teams" and "players" arrays, as the screens
     * that refresh them do.
     */
    private void getTeamData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray teams = jsonObject.getJSONArray("teams");
            for (int i = 0; i < teams.length(); i++) {
                JSONObject team = teams.getJSONObject(i);
                // Player ids are split on commas into an array, and win dates are split on
                // newlines into a mutable list, so "x\ny" gives two entries.
                TeamData teamData = new TeamData(team.getString("id"), team.getString("team_name"),
                        team.getString("team_image"), team.getString("team_captain"),
                        team.getString("team_player").split(","), team.getString("team_coach"),
                        team.getString("team_owner"), team.getString("team_venue"),
                        new ArrayList<>(Arrays.asList(team.getString("team_win_date_time").split("\\n"))));
                // A repeated id replaces the map entry but adds a second list entry, so the two
                // collections can differ in size.
                Variable.teamHashList.put(team.getString("id"), teamData);
                Variable.teamList.add(teamData);
            }
            // A missing "players" array jumps to the catch after all teams are already stored.
            JSONArray players = jsonObject.getJSONArray("players");
            for (int i = 0; i < players.length(); i++) {
                JSONObject player = players.getJSONObject(i);
                Player playerData = new Player(player.getString("id"), player.getString("player_image"),
                        player.getString("player_name"), player.getString("player_description"));
                // Same rule for players: a repeated id overwrites the map entry and grows the
                // list.
                Variable.playerHashList.put(player.getString("id"), playerData);
                Variable.playerList.add(playerData);
            }
        } catch (JSONException e) {
            Variable.openAlert(this);
            e.printStackTrace();
        }
    }
}
