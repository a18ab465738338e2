/*
 * Parses one question of a set from JSON. Only id and type are required. Text and whole-number
 * fields default to an empty string or 0, and the coordinates and distances default to 0. Each
 * element of an optional answers array becomes a TriviaAnswerEntity, and one malformed answer
 * makes the constructor throw.
 */
package com.melrorel.entities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a set. Type 5 is a map question; the others show their answers.
 */
public class TriviaQuestionEntity implements Serializable {
    private int id;
    private int type;
    private String question;
    private int points;
    private int timer_countdown;
    private double lat;
    private double lon;
    private double random_distance;
    private double zoom_distance;
    private double selection_distance;
    /**
     * Starts empty and is only appended to, never set to null here, unlike TriviaDetailEntity's
     * trivias.
     */
    private ArrayList<TriviaAnswerEntity> answers = new ArrayList<>();

    public TriviaQuestionEntity(JSONObject json) throws JSONException {
        id = json.getInt("id");
        type = json.getInt("type");
        question = json.optString("question");
        points = json.optInt("points");
        timer_countdown = json.optInt("timer_countdown");
        // With a fallback of 0, an absent or non-numeric value also reads as 0, so a missing point
        // becomes 0, 0.
        lat = json.optDouble("lat", 0);
        lon = json.optDouble("lon", 0);
        random_distance = json.optDouble("random_distance", 0);
        zoom_distance = json.optDouble("zoom_distance", 0);
        selection_distance = json.optDouble("selection_distance", 0);
        JSONArray array = json.optJSONArray("answers");
        // The null check sits in the loop condition, so a missing or non-array answers key simply
        // leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            answers.add(new TriviaAnswerEntity(array.getJSONObject(i)));
        }
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public int getPoints() {
        return points;
    }

    public int getTimer_countdown() {
        return timer_countdown;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getRandom_distance() {
        return random_distance;
    }

    public double getZoom_distance() {
        return zoom_distance;
    }

    public double getSelection_distance() {
        return selection_distance;
    }

    public ArrayList<TriviaAnswerEntity> getAnswers() {
        return answers;
    }
}
