/*
 * Holds one match as immutable strings: every field is final and set once by the constructor, and
 * only getters follow. Values are kept as given, with no parsing or checks, so predictionsCount
 * stays text and any reader must parse matchDate and matchTime itself. The constructor takes
 * fifteen strings in a fixed order, so swapped arguments compile but fill the wrong fields.
 */
package com.bralalor.circle.Utils;

/**
 * One match of the match_list response. The title "Tournament, Match" comes in as its two parts,
 * each team as its id, name and logo, the predictions as the raw comma-separated image names with
 * their count, and the start as its date ("yyyy-MM-dd") and time ("HH:mm").
 */
public class MatchData {
    private final String matchId;
    private final String tournmentName;
    private final String details;
    private final String matchstatus;
    private final String team1Id;
    private final String team1Name;
    private final String team1Logo;
    private final String team2Id;
    private final String team2Name;
    private final String team2Logo;
    /**
     * One string of comma-separated names. Splitting is left to the reader, and nothing checks it
     * against predictionsCount.
     */
    private final String predictionsImg;
    private final String predictionsCount;
    private final String matchName;
    private final String matchDate;
    private final String matchTime;

    /**
     * Arguments must follow the field order, with team1 before team2 and each team given as id,
     * name, logo.
     */
    public MatchData(String matchId, String tournmentName, String details, String matchstatus,
                     String team1Id, String team1Name, String team1Logo,
                     String team2Id, String team2Name, String team2Logo,
                     String predictionsImg, String predictionsCount, String matchName,
                     String matchDate, String matchTime) {
        this.matchId = matchId;
        this.tournmentName = tournmentName;
        this.details = details;
        this.matchstatus = matchstatus;
        this.team1Id = team1Id;
        this.team1Name = team1Name;
        this.team1Logo = team1Logo;
        this.team2Id = team2Id;
        this.team2Name = team2Name;
        this.team2Logo = team2Logo;
        this.predictionsImg = predictionsImg;
        this.predictionsCount = predictionsCount;
        this.matchName = matchName;
        this.matchDate = matchDate;
        this.matchTime = matchTime;
    }

    public String getTournmentName() {
        return tournmentName;
    }

    public String getDetails() {
        return details;
    }

    public String getMatchstatus() {
        return matchstatus;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam1Logo() {
        return team1Logo;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam2Logo() {
        return team2Logo;
    }

    public String getPredictionsImg() {
        return predictionsImg;
    }

    public String getPredictionsCount() {
        return predictionsCount;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }
}
