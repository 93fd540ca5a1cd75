/*
 * Reads the match once in onCreate and fills every view from it. The click handlers later reuse
 * the same matchData, type and position fields instead of reading the intent again. Only the date
 * is reshaped for display; the other fields are shown as the strings MatchData returns.
 */
package com.bralalor.circle.MatchDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralalor.circle.PlayerList.PlayerActivity;
import com.bralalor.circle.Prediction.PredictionActivity;
import com.bralalor.circle.R;
import com.bralalor.circle.Utils.MatchData;
import com.bralalor.circle.Utils.Variable;

/**
 * Shows one match, taken like PredictionActivity takes it: "type" names the shared list and
 * "position" the index in it. It opens the prediction pages and each team's players.
 */
public class MatchDetailsActivity extends AppCompatActivity {
    MatchData matchData;
    String type;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);
        // The position arrives as a string extra, so it is parsed here and must be a plain decimal
        // number, or parseInt throws and the screen does not open.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        type = getIntent().getStringExtra("type");
        // Only these three exact, case-sensitive values select a list; any other type leaves
        // matchData null, and the first setText below then throws. An index past the end of the
        // chosen list throws in get().
        if (type.equals("live")) {
            matchData = Variable.liveMatchList.get(position);
        }
        if (type.equals("upcoming")) {
            matchData = Variable.upcomingMatchList.get(position);
        }
        if (type.equals("completed")) {
            matchData = Variable.completedMatchList.get(position);
        }

        ((TextView) findViewById(R.id.tournmentName)).setText(matchData.getTournmentName());
        ((TextView) findViewById(R.id.matchName)).setText(matchData.getMatchName());
        ((TextView) findViewById(R.id.team1Name)).setText(matchData.getTeam1Name());
        ((TextView) findViewById(R.id.team2Name)).setText(matchData.getTeam2Name());
        // Both logos go through the same helper, so they share its base path, caching rules and
        // placeholder.
        loadLogo(matchData.getTeam1Logo(), (ImageView) findViewById(R.id.team1Logo));
        loadLogo(matchData.getTeam2Logo(), (ImageView) findViewById(R.id.team2Logo));
        // "2020-03-12" is shown as "12 March 2020"; the month number loses its leading zero first.
        String[] date = matchData.getMatchDate().split("-");
        ((TextView) findViewById(R.id.matchDate)).setText(date[2] + " "
                + Variable.ChangeMonthNumber(Integer.parseInt(date[1]) + "") + " " + date[0]);
        ((TextView) findViewById(R.id.matchTime)).setText(matchData.getMatchTime());
        ((TextView) findViewById(R.id.matchstatus)).setText(matchData.getMatchstatus());
        ((TextView) findViewById(R.id.matchDetails)).setText(matchData.getDetails());
        ((TextView) findViewById(R.id.predictionsCount)).setText(matchData.getPredictionsCount());

        findViewById(R.id.btnPredictions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchDetailsActivity.this, PredictionActivity.class);
                // Sent back as a string, the same form read above, so the next screen can parse it
                // the same way and pick from the same shared list.
                intent.putExtra("position", position + "");
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        findViewById(R.id.team1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matchData is read when the card is tapped, but it is never reassigned after
                // onCreate, so this is always the match shown on screen.
                openTeam(matchData.getTeam1Id());
            }
        });
        findViewById(R.id.team2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTeam(matchData.getTeam2Id());
            }
        });
    }

    /**
     * The logo value is appended to a fixed base path. With the disk cache off and the memory
     * cache skipped, each opening of this screen downloads both logos again, and the placeholder
     * stays until each download completes.
     */
    private void loadLogo(String logo, ImageView imageView) {
        Glide.with(this)
                .load("https://www.logohost.example/ipl/" + logo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.logo_placeholder)
                .into(imageView);
    }

    /**
     * PlayerActivity finds the team by its id when "findway" is not "position".
     */
    private void openTeam(String teamId) {
        // No "position" extra is sent with this findway, so the team id is the only key
        // PlayerActivity receives.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("findway", "teamId");
        intent.putExtra("teamId", teamId);
        startActivity(intent);
    }
}
