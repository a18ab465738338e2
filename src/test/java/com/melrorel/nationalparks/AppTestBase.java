/*
 * Gives each test a new TriviaServer loaded from stubs/trivia_data.json and stops it afterwards,
 * so no server outlives its test. Subclasses launch MainActivity and then use the helpers, which
 * move the app forward only by idling the main looper: triviaList waits through waitFor, tapRow
 * builds on triviaList, and openSet builds on both.
 */
package com.melrorel.nationalparks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrorel.stub.TriviaServer;
import com.melrorel.utils.TBSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the trivia server stand-in on a free port, points Config at it, and drives MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected TriviaServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = TriviaServer.start(0, "stubs/trivia_data.json");
        // Config.getBaseUrl reads this property on every call, so it must be set before launch()
        // for the activity's web calls to reach this test's server.
        System.setProperty("trivia.base.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void login(String name) {
        TBSession.getInstance(RuntimeEnvironment.getApplication()).login(name);
    }

    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Runs the main looper until the condition holds (background calls answer meanwhile). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all. The condition is checked after each idle, so it gets one last check
        // before the timeout fails the test. The 20 ms sleep gives background threads time to
        // deliver answers that the next idle then runs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected Fragment topPage() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /** The trivia list's rows once the list has arrived. */
    protected RecyclerView triviaList() throws InterruptedException {
        // Three rows is the number of sets in the served data. getChildCount counts only rows
        // already laid out, so this also waits for layout.
        waitFor(() -> activity.findViewById(R.id.list) != null
                && ((RecyclerView) activity.findViewById(R.id.list)).getChildCount() == 3);
        return activity.findViewById(R.id.list);
    }

    protected void tapRow(int position) throws InterruptedException {
        View row = triviaList().getChildAt(position);
        row.performClick();
        // Idling runs whatever the click posted to the main thread before the caller looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and waits for the page that the fetched set opens. */
    protected <T extends Fragment> T openSet(int position, Class<T> page) throws InterruptedException {
        tapRow(position);
        waitFor(() -> page.isInstance(topPage()));
        return page.cast(topPage());
    }

    /** The game's own store of progress. */
    protected SharedPreferences games() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TriviaTests", Context.MODE_PRIVATE);
    }
}
