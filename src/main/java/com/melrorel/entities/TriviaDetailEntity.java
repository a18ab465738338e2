/*
 * Parses one trivia set from a JSON object, requiring only its id; other fields fall back to empty
 * strings, false or null. When a trivias array is present, each element becomes a
 * TriviaQuestionEntity, so one malformed question makes the whole constructor throw.
 */
package com.melrorel.entities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A trivia set as the web service sends it; the list leaves out answered_before and trivias.
 */
public class TriviaDetailEntity implements Serializable {
    private int id;
    private String name;
    private String type;
    private String password;
    private ResourceEntity intro_image;
    private boolean has_leaderboard;
    private boolean answered_before;
    private ArrayList<TriviaQuestionEntity> trivias;

    public TriviaDetailEntity(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.optString("name");
        type = json.optString("type");
        password = json.optString("password");
        // intro_image is built only when the key exists; it must then be an object holding a url
        // string, or JSONException is thrown.
        if (json.has("intro_image")) {
            intro_image = new ResourceEntity(json.getJSONObject("intro_image").getString("url"));
        }
        has_leaderboard = json.optBoolean("has_leaderboard");
        answered_before = json.optBoolean("answered_before");
        JSONArray array = json.optJSONArray("trivias");
        // Without a trivias array the list stays null rather than empty, so callers of getTrivias
        // must check for null.
        if (array != null) {
            trivias = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                trivias.add(new TriviaQuestionEntity(array.getJSONObject(i)));
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }

    public ResourceEntity getIntroImage() {
        return intro_image;
    }

    public boolean hasLeaderboard() {
        return has_leaderboard;
    }

    public boolean isAnswered_before() {
        return answered_before;
    }

    public ArrayList<TriviaQuestionEntity> getTrivias() {
        return trivias;
    }
}
