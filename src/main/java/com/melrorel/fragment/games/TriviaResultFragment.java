/*
 * Shows the final result text of a trivia set and lets the player go back, reset local progress,
 * or open the leaderboard when the set has one. The arguments carry the result string and the set
 * entity; onCreate reads them, and createContentView and reset use them.
 */
package com.melrorel.fragment.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrorel.component.TypefacedTextView;
import com.melrorel.entities.TriviaDetailEntity;
import com.melrorel.fragment.BaseFragment;
import com.melrorel.nationalparks.R;

public class TriviaResultFragment extends BaseFragment {
    private String result;
    private TriviaDetailEntity item;

    public static TriviaResultFragment newInstance(String result,TriviaDetailEntity item) {
        TriviaResultFragment fragment = new TriviaResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString("result",result);
        arguments.putSerializable("item",item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getTitle(Resources r) {
        // Falls back to the generic trivia title when no set entity was passed in.
        return item != null?item.getName():getString(R.string.trivia);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("result")) {
                this.result = arguments.getString("result","");
            }
            if (arguments.containsKey("item")) {
                this.item = (TriviaDetailEntity)arguments.getSerializable("item");
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trivia_result, container, false);
        ((TypefacedTextView)v.findViewById(R.id.points)).setText(result);
        // Without an item, the leaderboard view keeps the visibility set in the layout and gets no
        // click listener.
        if (item != null) {
            if (item.hasLeaderboard()) {
                v.findViewById(R.id.leaderboard).setVisibility(View.VISIBLE);
                v.findViewById(R.id.leaderboard).setOnClickListener(view -> leaderboard());
            } else {
                v.findViewById(R.id.leaderboard).setVisibility(View.GONE);
            }
        }
        // Tapping anywhere on the result screen goes back.
        v.setOnClickListener(view -> goBack());
        v.findViewById(R.id.reset).setOnClickListener(view -> reset());
        return v;
    }

    void reset() {
        SharedPreferences preferences = getActivity().getSharedPreferences("TriviaTests",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes this set's last position, done flag and visited list; commit writes them
        // synchronously before goBack leaves the screen.
        editor.remove("last"+item.getId());
        editor.remove("done"+item.getId());
        editor.remove("visited_"+item.getId());
        editor.commit();
        goBack();
    }

    void leaderboard() {
        // Pushes this set's leaderboard on top of the result page.
        addPage(TriviaLeaderboardFragment.newInstance(item));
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
