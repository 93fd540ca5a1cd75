/*
 * TeamListAdapter calls its one method on every path of a card tap, whether or not an ad is shown
 * first.
 */
package com.bralalor.circle.TeamList;

import com.bralalor.circle.Utils.TeamData;

/**
 * Receives a tapped team row and the adapter position read when the tap is forwarded.
 */
public interface TeamListClickListener {
    void OnClick(TeamData teamData,int position);
}
