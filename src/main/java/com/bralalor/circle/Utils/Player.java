/*
 * Holds four strings, set once in the constructor and never changed. TeamListAdapter reaches it
 * through Variable.playerHashList to show the captain's name.
 */
package com.bralalor.circle.Utils;

/**
 * One player of the team_list response; the description is the role text.
 */
public class Player {
    private final String playerId;
    private final String playerImg;
    private final String playerName;
    private final String playerRole;

    /**
     * Arguments go in the order id, image, name, role.
     */
    public Player(String playerId, String playerImg, String playerName, String playerRole) {
        this.playerId = playerId;
        this.playerImg = playerImg;
        this.playerName = playerName;
        this.playerRole = playerRole;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerImg() {
        return playerImg;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerRole() {
        return playerRole;
    }
}
