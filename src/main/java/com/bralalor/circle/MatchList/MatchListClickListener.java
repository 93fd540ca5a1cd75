/*
 * Callback a match list calls to hand a tapped row to its implementer.
 */
package com.bralalor.circle.MatchList;

import com.bralalor.circle.Utils.MatchData;

/**
 * Receives the tapped match and its adapter position.
 */
public interface MatchListClickListener {
    void OnClick(MatchData matchData, int position);
}
