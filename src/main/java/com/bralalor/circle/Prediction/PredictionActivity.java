/*
 * Reads a "position" and a "type" extra, uses them to take one MatchData from the shared live,
 * upcoming or completed list, splits its prediction image names and hands them to
 * ViewPagerAdapter, whose pages the TabLayout then mirrors.
 */
package com.bralalor.circle.Prediction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bralalor.circle.R;
import com.bralalor.circle.Utils.MatchData;
import com.bralalor.circle.Utils.Variable;

/**
 * Shows the prediction images for one match as swipeable pages, with one tab per page.
 */
public class PredictionActivity extends AppCompatActivity {
    ViewPager mViewPager;
    ViewPagerAdapter mViewPagerAdapter;
    MatchData matchData;
    ImageView btnBack;
    String type;
    String[] images;
    /**
     * Index into whichever shared list the type names.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction);
        // The position extra arrives as text and is parsed to an int that indexes the list chosen
        // by type.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        // Compared case-sensitively below; the three checks are separate, and at most one of them
        // matches.
        type = getIntent().getStringExtra("type");
        // Type picks which shared match list position indexes. For example, "upcoming" with "2"
        // takes the third entry of Variable.upcomingMatchList.
        if (type.equals("live")) {
            matchData = Variable.liveMatchList.get(position);
        }
        if (type.equals("upcoming")) {
            matchData = Variable.upcomingMatchList.get(position);
        }
        if (type.equals("completed")) {
            matchData = Variable.completedMatchList.get(position);
        }
        // An empty string is mapped to zero pages because "".split(",") returns [""], which would
        // give one page with an empty name. For example, "a.png,b.png" gives two pages.
        if(matchData.getPredictionsImg().equals(""))
            images = new String[]{};
        else
            images=matchData.getPredictionsImg().split(",");
        mViewPager = findViewById(R.id.viewPagerMain);
        // The activity is the adapter's context for inflating pages and for Glide.
        mViewPagerAdapter = new ViewPagerAdapter(this, images);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Tab labels come from the adapter's page titles; ViewPagerAdapter does not override
        // getPageTitle, so the tabs carry no text.
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // With false, the tabs do not follow later adapter data changes; the image array here is
        // fixed for the life of the screen.
        tabLayout.setupWithViewPager(mViewPager, false);
        // Back button in the layout; its click runs the same back handling as the system back key.
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }
}
