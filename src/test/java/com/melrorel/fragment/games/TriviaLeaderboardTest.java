/*
 * End-to-end tests of the leaderboard page against the trivia server whose address is in the
 * trivia.base.url property. Answers are posted straight to /answers for chosen devices, and then
 * the app is launched and taken to the first set's leaderboard. Each row is read back as text with
 * a star after every bold field. That lets the tests check which row belongs to this device and
 * what rank and points the page shows.
 */
package com.melrorel.fragment.games;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrorel.nationalparks.AppTestBase;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.DeviceUuidFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TriviaLeaderboardTest extends AppTestBase {

    /** One text answer of a device, as the app sends it. */
    private void answer(String device, String username, int triviaId, int answerId) throws Exception {
        // Builds the same body shape the app posts: set 1, one trivia and one chosen answer id.
        JSONObject body = new JSONObject().put("triviaset_id", 1).put("device_id", device).put("username", username)
                .put("all_answers", new JSONArray().put(new JSONObject().put("trivia_id", triviaId)
                        .put("answers", new JSONArray().put(new JSONObject().put("answer_id", answerId)))));
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("trivia.base.url") + "/answers").openConnection();
        // HttpURLConnection switches to POST once output is enabled and the stream is opened.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private RecyclerView openLeaderboard() throws Exception {
        login("Ranger");
        // With all three question ids marked visited, the set opens on its result view, where the
        // leaderboard button is.
        games().edit().putString("visited_1", "[11,12,13]").commit();
        launch();
        openSet(0, TriviaDetailFragment.class);
        waitFor(() -> activity.findViewById(R.id.leaderboard) != null);
        activity.findViewById(R.id.leaderboard).performClick();
        // R.id.leaderboard names both the result view's button and the leaderboard page's list;
        // the wait ends once the list has rows.
        waitFor(() -> topPage() instanceof TriviaLeaderboardFragment
                && ((RecyclerView) activity.findViewById(R.id.leaderboard)).getChildCount() > 0);
        return activity.findViewById(R.id.leaderboard);
    }

    private String row(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.position, R.id.name, R.id.points}) {
            TextView text = row.findViewById(id);
            // The check compares against the shared DEFAULT_BOLD instance, so only fields set to
            // exactly that typeface get a star.
            shown.append(text.getText()).append(text.getTypeface() == Typeface.DEFAULT_BOLD ? "*" : "").append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void thisDevicesRowIsBoldWithItsRankAndPoints() throws Exception {
        answer("other-device", "Scout", 11, 111);
        // This uses the app's own device id, so the answer belongs to the device under test.
        answer(DeviceUuidFactory.getDeviceUuid(RuntimeEnvironment.getApplication()), "Ranger", 12, 122);
        RecyclerView list = openLeaderboard();
        // The expected rows show answer 111 scoring 10 and answer 122 scoring 5, so the other
        // device ranks first.
        assertEquals("1 Scout 10", row(list, 0));
        assertEquals("2* Ranger* 5*", row(list, 1));
        assertEquals("5 pts", ((TextView) activity.findViewById(R.id.points)).getText().toString());
        assertEquals("Your current rank is #2", ((TextView) activity.findViewById(R.id.result_rank)).getText().toString());
    }

    @Test
    public void aDeviceWithoutAnswersHasNoBoldRow() throws Exception {
        answer("other-device", "Scout", 11, 111);
        RecyclerView list = openLeaderboard();
        assertEquals(1, list.getChildCount());
        assertEquals("1 Scout 10", row(list, 0));
        // With no row for this device, the rank line stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.result_rank)).getText().toString());
    }
}
