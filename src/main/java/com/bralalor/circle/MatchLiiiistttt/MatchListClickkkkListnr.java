package com.bralalor.circle.MatchLiiiistttt;

import com.bralalor.circle.Utils.MatchData;

/**
 * Receives the tapped match and its adapter position.
 */
public interface MatchListClickkkkListnr {
    void OnClick(MatchData matchData, int position);
}
