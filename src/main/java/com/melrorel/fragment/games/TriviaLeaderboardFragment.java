/*
 * Shows the leaderboard for one trivia set and this device's rank and points. The set entity comes
 * from the arguments, and once the view exists WSTriviaLeaderboard is asked for that set's
 * entries. Its response fills the list and searches for the entry whose device ID matches this
 * device. The matching index becomes my_rank, which the row binder uses to pick a bold typeface
 * for that row.
 */
package com.melrorel.fragment.games;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrorel.component.TypefaceHelper;
import com.melrorel.component.TypefacedTextView;
import com.melrorel.entities.TriviaDetailEntity;
import com.melrorel.entities.TriviaLeaderboardEntity;
import com.melrorel.fragment.BaseFragment;
import com.melrorel.fragment.FragmentHelper;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.DeviceUuidFactory;
import com.melrorel.ws.WSTriviaLeaderboard;

import java.util.ArrayList;
import java.util.Locale;

public class TriviaLeaderboardFragment extends BaseFragment implements WSTriviaLeaderboard.TriviaLeaderboardResponse {
    private TriviaDetailEntity item;
    private TextView points;
    private TextView resultRank;
    private String device_id;
    /**
     * Ranks are 1-based. The value 0 means this device's entry has not been found, so no row is
     * drawn in bold.
     */
    private int my_rank = 0;
    private LeaderboardAdapter adapter;

    public static TriviaLeaderboardFragment newInstance(TriviaDetailEntity trivia_detail) {
        TriviaLeaderboardFragment fragment = new TriviaLeaderboardFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("item", trivia_detail);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getTitle(Resources resources) {
        if (item != null) {
            return item.getName();
        } else {
            return getString(R.string.trivia);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("item")) {
            item = (TriviaDetailEntity) getArguments().getSerializable("item");
        }
    }


    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trivia_leaderboard_intro, container, false);
        points = view.findViewById(R.id.points);
        resultRank = view.findViewById(R.id.result_rank);
        RecyclerView rv = view.findViewById(R.id.leaderboard);
        // Compared with each entry's device ID to find this device's own row in the response.
        device_id = DeviceUuidFactory.getDeviceUuid(getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter = new LeaderboardAdapter());
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The response comes back through triviaLeaderboardResponse; FragmentHelper supplies a
        // progress indicator for the request.
        new WSTriviaLeaderboard(getActivity(), item.getId(), this).async(FragmentHelper.getNewProgress(this));
    }

    @Override
    public void triviaLeaderboardResponse(ArrayList<TriviaLeaderboardEntity> tab) {
        // When the fragment is detached the response is dropped; otherwise all view updates go
        // through the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                adapter.refresh(tab);
                // find this device's entry to show its rank and points
                for (int i = 0; i < tab.size(); i++) {
                    TriviaLeaderboardEntity entity = tab.get(i);
                    if (device_id.contentEquals(entity.getDevice_id())) {
                        my_rank = i + 1;
                        // Formatting follows the device locale, giving text such as "120" followed
                        // by the localized "pts" string.
                        points.setText(String.format(Locale.getDefault(), "%d %s", entity.getPoints(), getString(R.string.pts)));
                        resultRank.setText(String.format(Locale.getDefault(), "%s #%d", getString(R.string.your_current_rank_is), my_rank));
                        break;
                    }
                }
            });
        }
    }

    class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {
        /**
         * Starts empty so getItemCount is 0 until the first response; refresh then swaps in the
         * response list itself.
         */
        private ArrayList<TriviaLeaderboardEntity> tab = new ArrayList<>();

        public void refresh(ArrayList<TriviaLeaderboardEntity> tab) {
            this.tab = tab;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return tab != null ? tab.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trivia_leaderboard_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Row numbers are 1-based so they can be compared directly with my_rank in bind.
            holder.bind(position + 1, tab.get(position));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TypefacedTextView position;
            private TypefacedTextView points;
            private TypefacedTextView name;

            ViewHolder(View itemView) {
                super(itemView);
                position = itemView.findViewById(R.id.position);
                points = itemView.findViewById(R.id.points);
                name = itemView.findViewById(R.id.name);
            }

            void bind(int i, TriviaLeaderboardEntity entity) {
                position.setText(String.valueOf(i));
                name.setText(entity.getUsername());
                points.setText(String.valueOf(entity.getPoints()));
                // Both branches set the typeface because view holders are recycled, and a row that
                // was bold for another position must be reset.
                if (my_rank == i) {
                    position.setTypefaceName(TypefaceHelper.TypefaceName.tf_bold);
                    points.setTypefaceName(TypefaceHelper.TypefaceName.tf_bold);
                    name.setTypefaceName(TypefaceHelper.TypefaceName.tf_bold);
                } else {
                    position.setTypefaceName(TypefaceHelper.TypefaceName.tf_regular);
                    points.setTypefaceName(TypefaceHelper.TypefaceName.tf_regular);
                    name.setTypefaceName(TypefaceHelper.TypefaceName.tf_regular);
                }
            }
        }

    }
}
