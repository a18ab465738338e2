/*
 * Parses one leaderboard row. points and device_id are required and throw JSONException when
 * absent, while a missing username becomes an empty string.
 */
package com.melrorel.entities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One device's total in a set's leaderboard.
 */
public class TriviaLeaderboardEntity implements Serializable {
    private String username;
    /**
     * Whole points: getInt truncates a fractional JSON number, so 12.7 is stored as 12.
     */
    private int points;
    private String device_id;

    public TriviaLeaderboardEntity(JSONObject json) throws JSONException {
        username = json.optString("username");
        points = json.getInt("points");
        device_id = json.getString("device_id");
    }

    public String getUsername() {
        return username;
    }

    public int getPoints() {
        return points;
    }

    public String getDevice_id() {
        return device_id;
    }
}
