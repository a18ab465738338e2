/*
 * Robolectric tests of the app's custom controls inside a real MainActivity: the cloud options
 * dialog, the map group dialog and the animated circle option view. Each test shows a control and
 * drains the main looper with idle so that posted show and layout work runs. It then drives the
 * control with clicks or raw touch events and checks reported, the log that every listener appends
 * to.
 */
package com.melrorel.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrorel.component.CircleOneOptionView;
import com.melrorel.entities.MapGroupE;
import com.melrorel.nationalparks.MainActivity;
import com.melrorel.nationalparks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<Object> reported = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 40 px square sender in the activity whose centre is centreY px down the screen. */
    private View sender(int centreY) {
        View sender = new View(activity);
        Rect content = new Rect();
        activity.findViewById(android.R.id.content).getGlobalVisibleRect(content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(40, 40);
        // Measured from the top of the content area to the sender's top edge, so the sender's
        // centre lands at centreY on screen. For example, centreY 100 with content.top 50 gives a
        // margin of 100 - 50 - 20 = 30.
        lp.topMargin = centreY - content.top - 20;
        activity.addContentView(sender, lp);
        idle();
        return sender;
    }

    private CloudOptionsDialog cloud(View sender, Integer... options) {
        // Options go in as a flat list of id, drawable and string triples; the listener logs the
        // id of the tapped option.
        CloudOptionsDialog dialog = new CloudOptionsDialog(activity, sender,
                new ArrayList<>(Arrays.asList(options)), id -> reported.add(id));
        dialog.show();
        idle();
        return dialog;
    }

    /** The box that holds the arrow (child 0) and the options (child 1). */
    private static ViewGroup box(CloudOptionsDialog dialog) {
        // Walks from the content frame to the dialog root to the box by child index, so it depends
        // on the dialog's exact view nesting.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void cloudShowsWholeTriplesAndReportsTap() {
        // Seven values make two whole triples, with ids 11 and 22, and a lone 33 that must produce
        // no row.
        CloudOptionsDialog dialog = cloud(sender(100), 11, R.drawable.circle_thick_icon, R.string.trivia,
                22, R.drawable.circle_thick_icon, R.string.pref_aa_title, 33);
        ViewGroup items = (ViewGroup) box(dialog).getChildAt(1);
        assertEquals(2, items.getChildCount());
        items.getChildAt(1).performClick();
        assertEquals(Arrays.asList(22), reported);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cloudOpensBelowHighSenderAndAboveLowSender() {
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Just above and just below the split at 60% of the screen height.
        for (boolean low : new boolean[]{false, true}) {
            ViewGroup box = box(cloud(sender(h * 6 / 10 + (low ? 10 : -10)), 11, R.drawable.circle_thick_icon, R.string.trivia));
            // A low sender gets bottom gravity and a reversed arrow, so the cloud opens above it;
            // a high sender gets top gravity and an unreversed arrow, so the cloud opens below it.
            int vertical = ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
            assertEquals(low ? Gravity.BOTTOM : Gravity.TOP, vertical);
            assertEquals(low, ((CloudOptionsDialog.TriangleShapeView) box.getChildAt(0)).getReverse());
        }
    }

    private static boolean bold(TextView text) {
        // getStyle compares the whole style, so bold italic does not count as bold.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void mapGroupReportsTappedGroupOnly() {
        // The last argument, 1, marks the second group as current, which is why only that row is
        // bold.
        ArrayList<MapGroupE> groups = new ArrayList<>(Arrays.asList(new MapGroupE("Parks", 0), new MapGroupE("Trails", 1)));
        MapGroupDialog dialog = new MapGroupDialog(activity, (group, context) -> reported.add(group), groups, 1);
        dialog.show();
        idle();
        RecyclerView list = dialog.findViewById(R.id.level_list);
        assertEquals(2, list.getChildCount());
        TextView trails = (TextView) list.getChildAt(1);
        assertEquals("Trails", trails.getText().toString());
        assertTrue("current level in bold", bold(trails));
        assertFalse(bold((TextView) list.getChildAt(0)));

        // A click coming from an unrelated view must neither close the dialog nor report a group.
        dialog.onClick(new View(activity));
        assertTrue(dialog.isShowing());
        trails.performClick();
        assertEquals(Arrays.asList(groups.get(1)), reported);
        assertFalse(dialog.isShowing());
    }

    private static void tap(View view, float x, float y) {
        // Down and up arrive at the same point and time and go straight to onTouchEvent, so no
        // parent can intercept them.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void circleViewAnimatesToFinishThenReportsTaps() {
        // With this stored as 1, the first change the view reports starts from item 1.
        activity.getSharedPreferences("tbPreferencesnationalparkprod", Context.MODE_PRIVATE).edit().putInt("seteDefPrivacy", 1).commit();
        CircleOneOptionView view = new CircleOneOptionView(activity);
        view.setOnItemChangeListener((oldItem, newItem) -> reported.add(oldItem + ">" + newItem));
        activity.addContentView(view, new ViewGroup.LayoutParams(300, 100));
        idle();
        // 5 figures of 60 px: the circles are centred at x 30, 150, 270, a little above y 50.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        // Starts the entrance animation; the loop below keeps drawing frames until the state
        // reaches FINISH, up to 1000 frames.
        view.drawAnimation();
        // This tap arrives during the animation and must be ignored.
        tap(view, 270, 40);
        for (int frame = 0; frame < 1000 && view.getState() != CircleOneOptionView.FINISH; frame++) {
            view.draw(canvas);
        }
        assertEquals(CircleOneOptionView.FINISH, view.getState());
        // made in code, circles and labels take the branding colour, as the tick does, not white
        assertEquals(0xFF2E7D32, shadowOf(canvas).getDrawnArc(0).paint.getColor());
        assertEquals(0xFF2E7D32, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
        assertTrue("no taps while animating", reported.isEmpty());

        // x 270 is item 2 and x 150 is item 1, so starting from item 1 the log reads 1>2 and then
        // 2>1.
        tap(view, 270, 40);
        tap(view, 150, 40);
        view.draw(canvas);
        assertEquals(Arrays.asList("1>2", "2>1"), reported);
    }
}
