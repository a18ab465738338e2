/*
 * Launches the app and checks that the first screen is titled Trivia and lists the three served
 * sets by title, in the order served.
 */
package com.melrorel.nationalparks;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class TriviaListTest extends AppTestBase {

    @Test
    public void firstScreenShowsTheServedSets() throws Exception {
        launch();
        RecyclerView list = triviaList();
        assertEquals("Trivia", activity.getTitle().toString());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append('\n');
        }
        // Printing the titles lets a test run show what the screen held.
        System.out.print("First screen, " + activity.getTitle() + ":\n" + shown);
        assertEquals("Yellowstone trivia\nYosemite trivia\nWhich park are you?\n", shown.toString());
    }
}
