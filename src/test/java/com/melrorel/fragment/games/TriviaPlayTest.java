/*
 * End-to-end tests of playing a trivia set against the stub trivia server. Each test logs in,
 * launches the app, seeds the set's progress in the games preferences and opens the first set. It
 * then waits for the question child fragment inside TriviaDetailFragment. The tests check which
 * questions are skipped, how text and map answers are graded and stored, what the countdown does,
 * what reset clears and when the options menu shows.
 */
package com.melrorel.fragment.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrorel.nationalparks.AppTestBase;
import com.melrorel.nationalparks.R;
import com.melrorel.stub.TriviaServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TriviaPlayTest extends AppTestBase {

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T> T question() {
        TriviaDetailFragment detail = (TriviaDetailFragment) topPage();
        // The cast is unchecked: the type is taken from the caller, so a wrong type fails where
        // the caller uses the result, not here.
        return (T) detail.getChildFragmentManager().findFragmentById(R.id.game_content);
    }

    private TriviaDetailFragment openYellowstone(String visited) throws InterruptedException {
        // visited_1 holds a JSON array of question ids already seen in set 1, and those questions
        // are skipped when the set opens.
        games().edit().putString("visited_1", visited).commit();
        return openSet(0, TriviaDetailFragment.class);
    }

    private int background(View view) {
        // A view without a colour background reads as 0, which is how an untouched answer shows.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    @Test
    public void visitedQuestionsAreSkippedAndARightAnswerScoresOnTheServer() throws Exception {
        login("Ranger");
        launch();
        // With 11 and 13 visited, 12 is the only question left.
        openYellowstone("[11,13]");
        waitFor(() -> question() instanceof TriviaTextQuestion);
        assertEquals("Most of Yellowstone lies in which state?", text(R.id.questionContainer));
        ((LinearLayout) activity.findViewById(R.id.answers)).getChildAt(1).performClick();
        // The result text replaces the timer, and the 5 points are also saved locally under
        // points1.
        waitFor(() -> text(R.id.timeContainer).equals("Points +5"));
        assertEquals(5, games().getInt("points1", -1));

        // With no questions left, the next button leads to the set's result view, which has the
        // reset button and the points total.
        activity.findViewById(R.id.nextTriviaQuestion).performClick();
        waitFor(() -> activity.findViewById(R.id.reset) != null);
        assertEquals("5", text(R.id.points));
    }

    @Test
    public void wrongAnswerWithoutSessionIsKeptLocallyAndOnlyOnce() throws Exception {
        login("Ranger");
        launch();
        openYellowstone("[12,13]");
        waitFor(() -> question() instanceof TriviaTextQuestion);
        // The session is cleared after the question is shown, so the answer has to be graded and
        // stored in result1 without a logged-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("TBSession", Context.MODE_PRIVATE).edit().clear().commit();
        LinearLayout answers = activity.findViewById(R.id.answers);
        answers.getChildAt(1).performClick();
        // A second tap after answering must be ignored, so only one result is stored and the third
        // answer gets no highlight.
        answers.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The right answer (the first) and the tapped wrong one (the second) each get their
        // highlight colour; the ignored third keeps none.
        assertEquals(0xFF66BB6A, background(answers.getChildAt(0)));
        assertEquals(0xFFEF5350, background(answers.getChildAt(1)));
        assertEquals(0, background(answers.getChildAt(2)));
        JSONArray result = new JSONArray(games().getString("result1", "[]"));
        assertEquals(1, result.length());
        assertEquals(112, result.getJSONObject(0).getJSONArray("answers").getJSONObject(0).getInt("answer_id"));
        // The answered question, 11, is appended after the seeded ids.
        assertEquals("[12,13,11]", games().getString("visited_1", ""));
        assertEquals("Next question", text(R.id.nextTriviaQuestion));
    }

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void mapAnswerIsRightOnlyWithinTheSelectionDistance() throws Exception {
        login("Ranger");
        launch();
        for (boolean inside : new boolean[] {true, false}) {
            // Each round uses the same seed, which leaves only question 13, the map question.
            openYellowstone("[11,12]");
            waitFor(() -> question() instanceof TriviaLocationQuestion);
            View map = activity.findViewById(R.id.map_view);
            View check = activity.findViewById(R.id.nextTriviaQuestion);
            // The tap repeats until the check button enables, because the map may not yet be laid
            // out on the first try.
            waitFor(() -> {
                // The map's centre counts as within the selection distance; the corner point (1,1)
                // does not.
                tap(map, inside ? map.getWidth() / 2f : 1, inside ? map.getHeight() / 2f : 1);
                return check.isEnabled();
            });
            check.performClick();
            assertEquals(inside, this.<TriviaLocationQuestion>question().correct);
            waitFor(() -> text(R.id.timeContainer).equals(inside ? "Points +20" : "Points +0"));
            assertEquals("Finish", text(R.id.nextTriviaQuestion));
            // Goes back to the list so the next round opens the set afresh.
            activity.goBack();
        }
        assertEquals(0, games().getInt("points1", -1));
    }

    @Test
    public void aLeftMapPageTakesNoMoreTaps() throws Exception {
        login("Ranger");
        launch();
        openYellowstone("[11,12]");
        waitFor(() -> question() instanceof TriviaLocationQuestion);
        View map = activity.findViewById(R.id.map_view);
        View check = activity.findViewById(R.id.nextTriviaQuestion);
        // Waits for layout so the map has a size before the page is left.
        waitFor(() -> map.getWidth() > 0);
        activity.goBack();
        waitFor(() -> topPage() instanceof TriviaListFragment);
        // A tap on the map of a page that has been left must not enable the check button.
        tap(map, 1, 1);
        assertFalse(check.isEnabled());
    }

    @Test
    public void countdownEndHidesTheLineAndKeepsTheTime() throws Exception {
        // Copies the stub data with a countdown of 2 on the first set's third question, the map
        // one, and restarts the server on that copy.
        Path data = Files.createTempFile("trivia", ".json");
        JSONObject sets = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/trivia_data.json")), "UTF-8"));
        sets.getJSONArray("triviasets").getJSONObject(0).getJSONArray("trivias").getJSONObject(2).put("timer_countdown", 2);
        Files.write(data, sets.toString().getBytes("UTF-8"));
        server.stop();
        // Port 0 leaves the choice of port to the server; the actual port is read back with
        // getPort, and the base URL property is pointed at it.
        server = TriviaServer.start(0, data.toString());
        System.setProperty("trivia.base.url", "http://127.0.0.1:" + server.getPort());
        login("Ranger");
        launch();
        openYellowstone("[11,12]");
        waitFor(() -> question() instanceof TriviaLocationQuestion);
        // The count runs down from 2. When it ends, the progress line hides and time_answer keeps
        // the full 2.
        waitFor(() -> text(R.id.timeContainer).equals("Time left: 1"));
        waitFor(() -> activity.findViewById(R.id.progressLine).getVisibility() == View.GONE);
        assertEquals(2, this.<TriviaLocationQuestion>question().time_answer);
    }

    @Test
    public void resetClearsTheSetsProgressButKeepsItsPoints() throws Exception {
        login("Ranger");
        // Seeds 35 points and a last1 entry; opening with all three ids visited also sets done1.
        games().edit().putInt("points1", 35).putInt("last1", 2).commit();
        launch();
        openYellowstone("[11,12,13]");
        waitFor(() -> activity.findViewById(R.id.reset) != null);
        assertEquals("35", text(R.id.points));
        assertTrue(games().getBoolean("done1", false));

        activity.findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(games().contains("visited_1") || games().contains("last1") || games().contains("done1"));
        assertEquals(35, games().getInt("points1", 0));
        assertTrue(topPage() instanceof TriviaListFragment);
    }

    /** Whether the action bar shows the options menu (its overflow button). */
    private boolean menuShown(View view) {
        // Drains the looper first so a pending menu invalidation takes effect before the views are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        if (view instanceof ActionMenuView) {
            // An ActionMenuView with any child means the overflow button, and with it the menu, is
            // shown.
            return ((ViewGroup) view).getChildCount() > 0;
        }
        // Searches the decor tree depth-first; a view that is not a ViewGroup ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (menuShown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void questionAndResultPagesOfferNoMenu() throws Exception {
        login("Ranger");
        launch();
        View decor = activity.getWindow().getDecorView();
        triviaList();
        // The list page offers the menu, while the question and result pages hide it.
        assertTrue(menuShown(decor));
        openYellowstone("[11,13]");
        waitFor(() -> question() instanceof TriviaTextQuestion);
        assertFalse(menuShown(decor));
        ((LinearLayout) activity.findViewById(R.id.answers)).getChildAt(1).performClick();
        waitFor(() -> text(R.id.timeContainer).equals("Points +5"));
        activity.findViewById(R.id.nextTriviaQuestion).performClick();
        waitFor(() -> activity.findViewById(R.id.leaderboard) != null);
        assertFalse(menuShown(decor));

        activity.findViewById(R.id.leaderboard).performClick();
        waitFor(() -> topPage() instanceof TriviaLeaderboardFragment);
        assertTrue(menuShown(decor));
        // Going back from the leaderboard to the result view hides the menu again.
        activity.goBack();
        assertFalse(menuShown(decor));
        // a child page that offers the menu brings it back, with no change of the back stack
        topPage().getChildFragmentManager().beginTransaction().add(R.id.game_content, new TriviaListFragment()).commit();
        assertTrue(menuShown(decor));
        // Going back leaves the list page on top, and it offers the menu.
        activity.goBack();
        assertTrue(menuShown(decor));
    }
}
