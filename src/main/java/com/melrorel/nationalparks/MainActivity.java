/*
 * Hosts every page in one container, starting with the trivia list, and keeps the title and
 * options menu in step with whichever fragment is on top. Menu items push a page with addPage,
 * which replaces the container's fragment and records the step on the back stack, so goBack
 * returns to the previous page. Each back-stack change and each resumed fragment, child fragments
 * included, invalidates the menu. onPrepareOptionsMenu then hides the items when the top
 * BaseFragment declines the menu.
 */
package com.melrorel.nationalparks;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melrorel.fragment.BaseFragment;
import com.melrorel.fragment.PrefKeyFragment;
import com.melrorel.fragment.PrefaAFragment;
import com.melrorel.fragment.games.TriviaListFragment;

/**
 * The start: one page container, first page the trivia list. Pages are pushed on the back stack;
 * the title follows the top page.
 */
public class MainActivity extends FragmentActivity {
    /**
     * These are menu item ids; onOptionsItemSelected switches on them and tests open pages by
     * clicking them, so they must stay distinct.
     */
    public static final int MENU_TRIVIA = 1;
    public static final int MENU_PREF_KEY = 2;
    public static final int MENU_PREF_AA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().addOnBackStackChangedListener(this::pageChanged);
        // A child page that shows (the next question, the result) asks the menu again too.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                invalidateOptionsMenu();
            }
        }, true);
        // This runs only on a fresh start. After a restore the fragment manager brings back the
        // earlier pages itself, and a replace here would drop them. commitNow makes the list the
        // top page before pageChanged reads it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.page_container, new TriviaListFragment()).commitNow();
        }
        pageChanged();
    }

    public void addPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void goBack() {
        getSupportFragmentManager().popBackStack();
    }

    private Fragment topPage() {
        return getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private void pageChanged() {
        // A top page that is not a BaseFragment leaves the title as it was.
        if (topPage() instanceof BaseFragment) {
            setTitle(((BaseFragment) topPage()).getTitle(getResources()));
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_TRIVIA, Menu.NONE, R.string.trivia);
        menu.add(Menu.NONE, MENU_PREF_KEY, Menu.NONE, R.string.pref_key_title);
        menu.add(Menu.NONE, MENU_PREF_AA, Menu.NONE, R.string.pref_aa_title);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hidden items rather than false: the action bar would not take the menu back after a false.
        menu.setGroupVisible(Menu.NONE, !(topPage() instanceof BaseFragment) || ((BaseFragment) topPage()).offersMenu());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_TRIVIA:
                addPage(new TriviaListFragment());
                break;
            case MENU_PREF_KEY:
                addPage(new PrefKeyFragment());
                break;
            case MENU_PREF_AA:
                addPage(new PrefaAFragment());
                break;
            default:
                // Unknown ids go to the platform's handling and skip the title change below.
                return super.onOptionsItemSelected(item);
        }
        // The commit in addPage runs later, so the title is set from the item now and set again
        // from the page once the back stack changes.
        setTitle(item.getTitle());
        return true;
    }
}
