package com.bralalor.circle.TeamListttt;

import com.bralalor.circle.Utils.TeamData;

/**
 * Receives a tapped team row and the adapter position read when the tap is forwarded.
 */
public interface TeamLsttttClickListnr {
    void OnClick(TeamData teamList,int position);
}
