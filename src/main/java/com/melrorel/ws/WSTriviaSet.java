/*
 * Covers three calls to the trivia service, chosen by constructor: a GET of all sets, a GET of one
 * set by id, or a POST of answers to /answers. Each constructor sets exactly one of the three
 * listener fields. response checks them in order to decide how to parse the text: an array of
 * sets, a single set object, or an object holding the correct_answer and total_points integers.
 */
package com.melrorel.ws;

import android.app.Activity;

import com.melrorel.entities.TriviaDetailEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The trivia sets: the list, one set's detail, or a question's answers sent for grading.
 */
public class WSTriviaSet extends WSBase {
    public interface WSTriviaListListener {
        void triviaListResponse(ArrayList<TriviaDetailEntity> tab);
    }

    public interface WSTriviaSetListener {
        void triviaDetailResponse(TriviaDetailEntity item);
    }

    public interface WSTriviaAnswersListener {
        void triviaAnswersResponse(int correct_answer, int totalPoints);
    }

    private WSTriviaListListener listListener;
    private WSTriviaSetListener setListener;
    private WSTriviaAnswersListener answersListener;

    public WSTriviaSet(Activity activity, WSTriviaListListener listener) {
        super(activity, "/triviasets", null);
        listListener = listener;
    }

    public WSTriviaSet(Activity activity, int id, WSTriviaSetListener listener) {
        super(activity, "/triviasets/" + id, null);
        setListener = listener;
    }

    public WSTriviaSet(Activity activity, JSONObject answers, WSTriviaAnswersListener listener) {
        super(activity, "/answers", answers);
        answersListener = listener;
    }

    @Override
    protected void response(String response) throws JSONException {
        if (listListener != null) {
            JSONArray array = new JSONArray(response);
            ArrayList<TriviaDetailEntity> tab = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                tab.add(new TriviaDetailEntity(array.getJSONObject(i)));
            }
            listListener.triviaListResponse(tab);
        } else if (setListener != null) {
            setListener.triviaDetailResponse(new TriviaDetailEntity(new JSONObject(response)));
        } else {
            JSONObject result = new JSONObject(response);
            answersListener.triviaAnswersResponse(result.getInt("correct_answer"), result.getInt("total_points"));
        }
    }
}
