/*
 * Built from one JSON answer object. The id is required, so a missing or non-numeric id throws
 * JSONException, while answer and correct fall back to an empty string and false.
 */
package com.melrorel.entities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One answer that a text question shows, marked correct or not.
 */
public class TriviaAnswerEntity implements Serializable {
    private int id;
    private String answer;
    private boolean correct;

    public TriviaAnswerEntity(JSONObject json) throws JSONException {
        id = json.getInt("id");
        answer = json.optString("answer");
        correct = json.optBoolean("correct");
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCorrect() {
        return correct;
    }
}
