/*
 * Holds one team's values in final fields, set once by the constructor, and TeamListAdapter reads
 * them for each row. The array and the list are stored and returned as they are, not copied, so a
 * caller that changes them changes this team too.
 */
package com.bralalor.circle.Utils;

import java.util.ArrayList;

/**
 * One team of the team_list response: its captain is a player id, its players a list of player
 * ids, and its winning years one entry per year.
 */
public class TeamData {
    private final String teamId;
    private final String teamName;
    private final String teamLogo;
    private final String teamCaptain;
    private final String[] teamPlayer;
    private final String teamCoach;
    private final String teamOwner;
    private final String teamVenue;
    /**
     * TeamListAdapter always reads the last index, so the list needs at least one entry. A single
     * empty string is shown as no cup win.
     */
    private final ArrayList<String> winingYear;

    public TeamData(String teamId, String teamName, String teamLogo, String teamCaptain, String[] teamPlayer,
                    String teamCoach, String teamOwner, String teamVenue, ArrayList<String> winingYear) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.teamLogo = teamLogo;
        this.teamCaptain = teamCaptain;
        this.teamPlayer = teamPlayer;
        this.teamCoach = teamCoach;
        this.teamOwner = teamOwner;
        this.teamVenue = teamVenue;
        this.winingYear = winingYear;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamCaptain() {
        return teamCaptain;
    }

    public String[] getTeamPlayer() {
        return teamPlayer;
    }

    public String getTeamCoach() {
        return teamCoach;
    }

    public String getTeamOwner() {
        return teamOwner;
    }

    public String getTeamVenue() {
        return teamVenue;
    }

    public ArrayList<String> getWiningYear() {
        return winingYear;
    }
}
