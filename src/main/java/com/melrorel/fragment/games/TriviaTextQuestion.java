/*
 * Shows a text trivia question with one button per answer and a countdown line. The first tap
 * stops the countdown, records the elapsed seconds and colours the right answer green and a wrong
 * choice red. It then passes the choice and that time to sendAnswers; the next button then
 * broadcasts NextPage. If the countdown ends first, endTime hides the line and records the time,
 * and the buttons stay tappable.
 */
package com.melrorel.fragment.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrorel.component.ProgressLineView;
import com.melrorel.component.TypefacedButton;
import com.melrorel.component.TypefacedTextView;
import com.melrorel.entities.TriviaAnswerEntity;
import com.melrorel.nationalparks.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text trivia question: one button per answer. A tap grades the chosen answer, shows which one
 * was right, and sends the result; the next button then moves the game on.
 */
public class TriviaTextQuestion extends TriviaQuestionBase {
    private ProgressLineView progressLine;
    private TextView timeContainer;
    private LinearLayout answersContainer;
    private TypefacedButton nextButton;
    /**
     * Seconds elapsed on the progress line when the answer was chosen or the countdown ended; this
     * is the value sendAnswers receives.
     */
    int time_answer;
    /**
     * Set on the first tap, so later taps are ignored and the answer is sent only once.
     */
    boolean checked = false;

    public static TriviaTextQuestion newInstance(Bundle bundle) {
        TriviaTextQuestion fragment = new TriviaTextQuestion();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trivia_text_question, container, false);
        ((TypefacedTextView) v.findViewById(R.id.questionContainer)).setText(question.getQuestion());
        timeContainer = v.findViewById(R.id.timeContainer);
        nextButton = v.findViewById(R.id.nextTriviaQuestion);
        progressLine = v.findViewById(R.id.progressLine);
        answersContainer = v.findViewById(R.id.answers);
        for (TriviaAnswerEntity answer : question.getAnswers()) {
            TypefacedButton button = new TypefacedButton(getActivity());
            button.setText(answer.getAnswer());
            // The tag lets checkAnswer find each button's answer again when colouring.
            button.setTag(answer);
            button.setOnClickListener(view -> checkAnswer(answer));
            answersContainer.addView(button);
        }
        nextButton.setVisibility(View.GONE);
        // has_next chooses only the label; the click always sends the same NextPage broadcast.
        nextButton.setText(has_next ? R.string.next_question : R.string.finish);
        nextButton.setOnClickListener(view -> getActivity().sendBroadcast(new Intent("com.melrorel.Game.NextPage")));
        startCountdown(progressLine, timeContainer, () -> endTime());
        return v;
    }

    void endTime() {
        progressLine.setVisibility(View.GONE);
        time_answer = progressLine.getTime();
    }

    /**
     * Only the first tap counts. The right answer turns green and a wrong choice red.
     */
    void checkAnswer(TriviaAnswerEntity chosen) {
        if (checked) {
            return;
        }
        checked = true;
        // Read before stop(), so the time matches the moment of the tap; the line counts whole
        // ticks, so a tap 4.5 s in sends 4.
        time_answer = progressLine.getTime();
        progressLine.stop();
        progressLine.setVisibility(View.GONE);
        for (int i = 0; i < answersContainer.getChildCount(); i++) {
            View button = answersContainer.getChildAt(i);
            TriviaAnswerEntity answer = (TriviaAnswerEntity) button.getTag();
            // The correct answer is coloured whatever was chosen; when the choice itself is
            // correct it turns only green.
            if (answer.isCorrect()) {
                button.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.answer_right));
            } else if (answer == chosen) {
                button.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.answer_wrong));
            }
        }
        nextButton.setVisibility(View.VISIBLE);
        try {
            JSONArray all_answers = new JSONArray();
            // A one-element array: this question sends only the chosen answer's id and whether it
            // was correct.
            all_answers.put(new JSONObject().put("answer_id", chosen.getId()).put("correct", chosen.isCorrect()));
            sendAnswers(all_answers, time_answer, timeContainer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
