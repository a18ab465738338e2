/*
 * Shared base for trivia question fragments: it picks the concrete fragment for a question,
 * unpacks its arguments, runs the countdown display and records answers. getQuestionFragment
 * builds the argument Bundle that parseArgs reads back in onCreate, so the keys used in both
 * places must match. sendAnswers marks the question as visited, then either posts the answer to
 * the server when a session is logged in or appends it to local preferences. All persisted state
 * lives in the TriviaTests preferences, under keys suffixed with the trivia set id.
 */
package com.melrorel.fragment.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.google.vr.cardboard.ThreadUtils;
import com.melrorel.component.ProgressLineView;
import com.melrorel.entities.TriviaDetailEntity;
import com.melrorel.entities.TriviaQuestionEntity;
import com.melrorel.fragment.BaseFragment;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.LLog;
import com.melrorel.utils.TBSession;
import com.melrorel.ws.WSTriviaSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public abstract class TriviaQuestionBase extends BaseFragment {
    protected TriviaQuestionEntity question;
    protected boolean answered_before;
    protected boolean has_next;
    protected int triviaset_id;
    protected int trivia_position;
    protected int trivia_count;

    public static BaseFragment getQuestionFragment(TriviaDetailEntity item, int position) {
        // Returns null when the set or its list is missing, when position is past the end, or when
        // the entry at position is null.
        if (item != null && item.getTrivias() != null && position < item.getTrivias().size()) {
            TriviaQuestionEntity questionEntity = item.getTrivias().get(position);
            // For example, with 3 trivias, position 1 gives has_next true and position 2 gives
            // false; the location fragment uses this to label its button.
            boolean has_next = position+1 < item.getTrivias().size();
            Bundle arguments = new Bundle();
            arguments.putSerializable("trivia_question_entity_bundle_key", questionEntity);
            arguments.putBoolean("answered_before", item.isAnswered_before());
            arguments.putBoolean("has_next", has_next);
            arguments.putInt("triviaset_id", item.getId());
            arguments.putInt("trivia_position", position);
            arguments.putInt("trivia_count", item.getTrivias().size());
            if (questionEntity != null) {
                // Type 5 gets the map question; types 2 and 4, and any other type, fall back to
                // the text question.
                switch (questionEntity.getType()) {
                    case 2:
                    case 4:
                        return TriviaTextQuestion.newInstance(arguments);
                    case 5:
                        return TriviaLocationQuestion.newInstance(arguments);
                    default:
                        return TriviaTextQuestion.newInstance(arguments);
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parseArgs(getArguments());
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("TriviaTests",Context.MODE_PRIVATE);
        String key = "last" + triviaset_id;
        // Storing the position whenever a question fragment is created keeps last<setId> pointing
        // at the most recently opened question; TriviaResultFragment.reset removes it.
        preferences.edit().remove(key).putInt(key,trivia_position).apply();
        LLog.INSTANCE.i("TRIVIA","set trivia position " + trivia_position);
    }

    protected void parseArgs(Bundle args) {
        question = (TriviaQuestionEntity) args.getSerializable("trivia_question_entity_bundle_key");
        answered_before = args.getBoolean("answered_before", false);
        has_next = args.getBoolean("has_next", false);
        triviaset_id = args.getInt("triviaset_id");
        trivia_position = args.getInt("trivia_position");
        trivia_count = args.getInt("trivia_count");
    }

    void addQuestionToVisited() {
        SharedPreferences preferences = getActivity().getSharedPreferences("TriviaTests",Context.MODE_PRIVATE);
        String key = "visited_" + triviaset_id;
        try {
            // Starts from an empty array when nothing is stored. Ids are appended without a check,
            // so answering a question again adds its id again. A parse failure is swallowed and
            // leaves the stored list unchanged.
            JSONArray arr = new JSONArray(preferences.getString(key, "[]"));
            arr.put(question.getId());
            preferences.edit().remove(key).putString(key,arr.toString()).apply();
        } catch (Exception e ) {

        }
    }

    /**
     * The countdown only runs when the timer value is positive. The time left is shown in
     * timeContainer.
     */
    void startCountdown(ProgressLineView progressLine, TextView timeContainer, Runnable onEnd) {
        // With a zero or negative timer the progress line is not started, but the listener below
        // is still attached.
        if (question.getTimer_countdown() > 0) {
            progressLine.decreasing(question.getTimer_countdown(), onEnd);
        }
        progressLine.setProgressLineListener((timePassed, timeLeft) -> {
            if (getActivity() != null) {
                // The TextView update is posted to the UI thread, and it is skipped when the
                // fragment has no activity.
                ThreadUtils.runOnUiThread(() -> {
                    // The text is cleared once timePassed is positive. Otherwise, when timeLeft is
                    // 30, it shows the time_left label followed by 30. Nothing changes when both
                    // values are zero.
                    if (timePassed > 0) {
                        timeContainer.setText("");
                    } else if (timeLeft > 0) {
                        timeContainer.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.time_left), timeLeft));
                    }
                });
            }
        });
    }

    /**
     * Sends one question's answers, or stores them locally when nobody is logged in.
     */
    void sendAnswers(JSONArray all_answers, int time_answer, TextView timeContainer) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("trivia_id",question.getId());
        // Payload shape is {triviaset_id, all_answers:[{trivia_id, time_answer, answers}]}, and
        // time_answer is omitted when it is zero or negative.
        if (time_answer > 0) {
            answer.put("time_answer", time_answer);
        }
        answer.put("answers",all_answers);

        JSONArray arr = new JSONArray();
        arr.put(answer);

        JSONObject dat = new JSONObject();
        dat.put("triviaset_id",triviaset_id);
        dat.put("all_answers",arr);
        // The question is marked visited before the send or the local store, whichever branch
        // runs.
        addQuestionToVisited();
        if (TBSession.getInstance(getActivity()).isLoggedIn()) {
            new WSTriviaSet(getActivity(), dat, (correct_answer, totalPoints) -> {
                // The callback stores the set's total, then shows +correct_answer after the points
                // label.
                setTotalPoints(totalPoints);
                runOnUiThread(() -> {
                    timeContainer.setText(String.format(Locale.getDefault(), "%s +%d", getString(R.string.points), correct_answer));
                });
            }
            ).async();
        } else {
            // When logged out, only the per-question answer object, not the dat wrapper, is
            // appended to the local results.
            addQuestionResult(answer);
        }
    }

    void setTotalPoints(int totalPoints) {
        String key = "points" + triviaset_id;
        // Replaces points<setId> with the latest total returned by the server.
        getActivity().getSharedPreferences("TriviaTests",Context.MODE_PRIVATE).edit().remove(key).putInt(key,totalPoints).apply();
    }

    void addQuestionResult(JSONObject result) {
        String key = "result" + triviaset_id;
        SharedPreferences preferences = getActivity().getSharedPreferences("TriviaTests",Context.MODE_PRIVATE);
        try {
            // Appends to result<setId>, starting from an empty array; a failure is swallowed and
            // leaves the stored list as it was.
            JSONArray arr = new JSONArray(preferences.getString(key, "[]"));
            arr.put(result);
            preferences.edit().putString(key,arr.toString()).apply();
        } catch (Exception e ) {

        }
    }

    @Override
    protected int getTopPaddingFragment() {
        return 0;
    }

    @Override
    public boolean setExtraSpace() {
        return true;
    }

    @Override
    public boolean showMenuButton() {
        return false;
    }


}
