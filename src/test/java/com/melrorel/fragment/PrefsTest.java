/*
 * Robolectric tests of the two preference pages opened from MainActivity's menu. Each test seeds
 * the preferences file, builds a fresh activity and clicks the menu item. It then checks that the
 * radio groups restore the stored values and that clicks write new ones. Robolectric gives each
 * test a fresh application, so seeds from one test do not reach the next.
 */
package com.melrorel.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioGroup;

import com.melrorel.nationalparks.MainActivity;
import com.melrorel.nationalparks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    /**
     * The file comes from the application, so it is the same one the activity's pages read and
     * write.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("tbPreferencesnationalparkprod", Context.MODE_PRIVATE);
    private MainActivity activity;

    private void open(int menuItem) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int checked(int group) {
        return ((RadioGroup) activity.findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void keyPrefsRestoreChild2nAndSave() {
        prefs.edit().putInt("seteDefPrivacy", 1).putBoolean("unreviewed_dont_ask_about_review", true).commit();
        open(MainActivity.MENU_PREF_KEY);
        assertEquals(R.id.privacy_friends_rb, checked(R.id.status_privacy_rg));
        assertEquals(R.id.review_dont_ask_rb, checked(R.id.review_ask_rg));
        // setDefDream was never seeded, so its absence shows that restoring the groups does not
        // trigger their save listeners.
        assertFalse("restoring writes nothing", prefs.contains("setDefDream"));

        activity.findViewById(R.id.privacy_private_rb).performClick();
        activity.findViewById(R.id.review_ask_rb).performClick();
        // Clicking private writes 2 to both seteDefPrivacy and setDefDream, and asking again
        // clears the don't-ask flag.
        assertEquals(2, prefs.getInt("seteDefPrivacy", -1));
        assertEquals(2, prefs.getInt("setDefDream", -1));
        assertFalse(prefs.getBoolean("unreviewed_dont_ask_about_review", true));
    }

    @Test
    public void storedValueWithoutButtonLeavesGroupAsItWas() {
        // 7 matches no button, so the group keeps its layout default, the public button.
        prefs.edit().putInt("seteDefPrivacy", 7).commit();
        open(MainActivity.MENU_PREF_KEY);
        assertEquals(R.id.privacy_public_rb, checked(R.id.status_privacy_rg));
    }

    @Test
    public void aaPrefRestoresAndSaves() {
        prefs.edit().putInt("setAaPref", 2).commit();
        open(MainActivity.MENU_PREF_AA);
        assertEquals(R.id.aa_large_rb, checked(R.id.aa_rg));
        activity.findViewById(R.id.aa_small_rb).performClick();
        assertEquals(0, prefs.getInt("setAaPref", -1));
    }
}
