/*
 * Fetches /triviasets/{id}/leaderboard by GET and turns the JSON array into
 * TriviaLeaderboardEntity objects, keeping the server's order. The resulting list goes to the
 * listener on the worker thread that WSBase starts.
 */
package com.melrorel.ws;

import android.app.Activity;

import com.melrorel.entities.TriviaLeaderboardEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * A set's leaderboard, highest first.
 */
public class WSTriviaLeaderboard extends WSBase {
    public interface TriviaLeaderboardResponse {
        void triviaLeaderboardResponse(ArrayList<TriviaLeaderboardEntity> tab);
    }

    private final TriviaLeaderboardResponse listener;

    public WSTriviaLeaderboard(Activity activity, int triviasetId, TriviaLeaderboardResponse listener) {
        super(activity, "/triviasets/" + triviasetId + "/leaderboard", null);
        this.listener = listener;
    }

    @Override
    protected void response(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        ArrayList<TriviaLeaderboardEntity> tab = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            tab.add(new TriviaLeaderboardEntity(array.getJSONObject(i)));
        }
        // The listener is called on WSBase's worker thread, not the UI thread.
        listener.triviaLeaderboardResponse(tab);
    }
}
