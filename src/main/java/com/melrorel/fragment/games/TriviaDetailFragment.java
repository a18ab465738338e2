/*
 * Runs one trivia set as a sequence of child question pages, then a result page. The set arrives
 * as a serialized entity in the arguments, and progress lives in the "TriviaTests" shared
 * preferences: answered question IDs under "visited_" plus the set ID, a finished flag under
 * "done" plus the ID, and a score under "points" plus the ID. Each "com.melrorel.Game.NextPage"
 * broadcast reloads the answered IDs and calls nextPage. nextPage skips answered questions and
 * shows either the next unanswered one or the result page. Showing the result page also sets the
 * finished flag, so reopening the set goes straight to the result.
 */
package com.melrorel.fragment.games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrorel.entities.TriviaDetailEntity;
import com.melrorel.entities.TriviaQuestionEntity;
import com.melrorel.fragment.BaseFragment;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.LLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriviaDetailFragment extends BaseFragment {
    private TriviaDetailEntity trivia_detail = null;
    /**
     * Index into the set's question list; -1 means nothing is shown yet, so the first nextPage
     * call lands on index 0.
     */
    private int position = -1;
    /**
     * Question IDs already answered; readVisited only adds to this set and nothing here removes
     * from it, so it grows across broadcasts.
     */
    private HashSet<Integer> visited_questions = new HashSet<>();
    private int points;
    private int max_points;

    /**
     * The entity travels in the arguments under "entity" so it is still there when the system
     * recreates the fragment; onCreate reads it back under the same key.
     */
    public static TriviaDetailFragment newInstance(TriviaDetailEntity trivia_detail) {
        TriviaDetailFragment fragment = new TriviaDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("entity", trivia_detail);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getTitle(Resources resources) {
        if (trivia_detail != null) {
            return trivia_detail.getName();
        } else {
            return getString(R.string.trivia);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an "entity" argument trivia_detail stays null and the answered set stays empty.
        if (getArguments() != null && getArguments().containsKey("entity")) {
            trivia_detail = (TriviaDetailEntity) getArguments().getSerializable("entity");
            readVisited();
        }
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trivia_detail, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is only built here and is registered in onResume, which runs after this
        // method. Reloading the answered IDs before advancing lets nextPage skip the question
        // whose answer triggered the broadcast.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.contentEquals("com.melrorel.Game.NextPage")) {
                    readVisited();
                    nextPage();
                }
            }
        };
        // The first page is shown only on a fresh start; after recreation the child fragment
        // manager restores the page it held. position is not saved, so the next broadcast scans
        // again from index 0 and relies on the answered set to skip past finished questions.
        if (savedInstanceState == null) {
            nextPage();
        }
    }

    private BroadcastReceiver mReceiver;

    /**
     * Registering here and unregistering in onPause keeps the receiver active only while the
     * fragment is resumed, so broadcasts sent while paused are not seen.
     */
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melrorel.Game.NextPage");

        getActivity().registerReceiver(mReceiver, filter);
    }

    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * The stored value is a JSON array of question IDs, defaulting to "[]". If parsing fails, or
     * an entry is not an int, reading stops there, and IDs added before that point stay in the
     * set.
     */
    void readVisited() {
        SharedPreferences sp = getActivity().getSharedPreferences("TriviaTests", Context.MODE_PRIVATE);
        String key = "visited_" + trivia_detail.getId();
        String value = sp.getString(key, "[]");
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                visited_questions.add(array.getInt(i));
            }
        } catch (Exception e) {

        }
    }

    private void nextPage() {
        LLog.INSTANCE.i("nextPage", "position " + position);
        SharedPreferences sp = getActivity().getSharedPreferences("TriviaTests", Context.MODE_PRIVATE);
        // showFinish sets this flag, and once it is set every later call goes straight to the
        // result page.
        String key = "done" + trivia_detail.getId();
        if (sp.getBoolean(key, false)) {
            showFinish();
            return;
        }
        if (trivia_detail == null || trivia_detail.getTrivias() == null) {
            return;
        }
        int size = trivia_detail.getTrivias().size();
        // Example: 3 questions, with the IDs of questions 0 and 1 answered. position goes from -1
        // to 0, the loop skips 0 and 1, and it stops at 2, which is shown. If all three are
        // answered, position reaches 3, which equals size, and the result page is shown.
        position++;
        // skip questions that were already answered
        while (position >= 0 && position < size) {
            int id = trivia_detail.getTrivias().get(position).getId();
            if (visited_questions.contains(id)) {
                position++;
            } else {
                break;
            }
        }

        if (position < size) {
            showPage();
        } else {
            showFinish();
        }
    }

    private void showPage() {
        LLog.INSTANCE.i("showPage", "position " + position);
        if (trivia_detail == null
                || trivia_detail.getTrivias() == null
                || position >= trivia_detail.getTrivias().size()) {
            showFinish();
            return;
        }
        // TriviaQuestionBase picks the question fragment for this index; setChildPage does nothing
        // when it returns null.
        Fragment fragment = TriviaQuestionBase.getQuestionFragment(trivia_detail, position);
        setChildPage(fragment);
    }

    private void sendAndCalcPoints() {
        SharedPreferences sp = getActivity().getSharedPreferences("TriviaTests", Context.MODE_PRIVATE);
        String str = sp.getString("test" + trivia_detail.getId(), "{\"triviaset_id\"=" + trivia_detail.getId() + "}");
        LLog.INSTANCE.i("TRIVIA", "read " + str);
        JSONObject outObject = null;
        try {
            outObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (outObject != null) {
            Set<Integer> corrects = new HashSet<>();
            if (outObject.has("all_answers")) {
                try {
                    JSONArray all_answers = outObject.getJSONArray("all_answers");
                    for (int i = 0; i < all_answers.length(); i++) {
                        JSONObject answ = all_answers.getJSONObject(i);
                        if (!answ.has("correct")) {
                            continue;
                        }
                        if (answ.getInt("correct") > 0) {
                            corrects.add(answ.getInt("trivia_id"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (trivia_detail == null || trivia_detail.getTrivias() == null)
                return;

            for (TriviaQuestionEntity question : trivia_detail.getTrivias()) {
                max_points += question.getPoints();
                if (corrects.contains(question.getId())) {
                    points += question.getPoints();
                }
            }
        }
    }

    /**
     * The score shown is whatever is stored under "points" plus the set ID, or 0 if nothing is
     * stored; this method does not compute it.
     */
    private void showFinish() {
        SharedPreferences sp = getActivity().getSharedPreferences("TriviaTests", Context.MODE_PRIVATE);
        int points = sp.getInt("points" + trivia_detail.getId(), 0);
        sp.edit().putBoolean("done" + trivia_detail.getId(), true).apply();
        // Added on top of the current child rather than replacing it, so the last question page
        // stays underneath.
        addChildPage(TriviaResultFragment.newInstance(String.valueOf(points), trivia_detail));
    }

    private void setChildPage(Fragment f) {
        if (f == null) {
            return;
        }
        // Replace keeps a single question page in the container. commitAllowingStateLoss avoids an
        // exception when a broadcast arrives after state has been saved, but such a transaction
        // can be lost on restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.game_content, f)
                .commitAllowingStateLoss();
    }

    private void addChildPage(Fragment f) {
        if (f == null) {
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.game_content, f)
                .commitAllowingStateLoss();
    }

}
