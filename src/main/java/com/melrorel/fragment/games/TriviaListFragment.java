/*
 * Lists the available trivia sets and opens the one the user taps. On view creation WSTriviaSet
 * fetches the list, and triviaListResponse passes it to the adapter. A tap goes through getDetail,
 * which requires a login and, for password-protected sets, a matching stored or newly entered
 * password. It then requests that set's detail. triviaDetailResponse opens either a
 * personality-test page or TriviaDetailFragment, depending on the set's type.
 */
package com.melrorel.fragment.games;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrorel.component.ResourceImageView;
import com.melrorel.component.TypefacedTextView;
import com.melrorel.dialog.GamePassword;
import com.melrorel.dialog.LoginRequiredDialog;
import com.melrorel.entities.TriviaDetailEntity;
import com.melrorel.fragment.BaseFragment;
import com.melrorel.fragment.FragmentHelper;
import com.melrorel.fragment.jointoapp.JoinNowFragment;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.TBSession;
import com.melrorel.ws.WSTriviaSet;

import java.util.ArrayList;

public class TriviaListFragment extends BaseFragment implements WSTriviaSet.WSTriviaListListener, WSTriviaSet.WSTriviaSetListener {
    ScavengerHuntsAdapter adapter;

    public String getTitle(Resources resources) {
        return resources.getString(R.string.trivia);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trivia_list, container, false);
        RecyclerView rv = view.findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter = new ScavengerHuntsAdapter());
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built without a set ID, the request reports through triviaListResponse; the overloads
        // that take an ID lead to triviaDetailResponse.
        new WSTriviaSet(getActivity(), this).async(FragmentHelper.getNewProgress(this));
    }

    /**
     * A logged-out user gets a login dialog instead of the detail request, and choosing to join
     * opens JoinNowFragment.
     */
    void getDetail(TriviaDetailEntity item) {
        if (TBSession.getInstance(getActivity()).isLoggedIn()) {
            // A null or empty password means the set is open, and the detail is fetched directly.
            if (item.getPassword() != null && item.getPassword().length() > 0) {
                String password = ScavengerHuntHelper.getTriviaPassword(item.getId());
                // A password saved by an earlier successful entry lets the user skip the dialog,
                // as long as it still equals the set's current password.
                if (password != null && item.getPassword().contentEquals(password)) {
                    new WSTriviaSet(getActivity(), item.getId(), this).async(FragmentHelper.getNewProgress(this));
                } else {
                    // The dialog gets the expected password. Only a true result saves the entered
                    // password for this set and fetches the detail; otherwise nothing happens.
                    new GamePassword(getActivity(), item.getPassword(), (result, enteredPassword) -> {
                        if (result) {
                            ScavengerHuntHelper.setTriviaPassword(item.getId(), enteredPassword);
                            new WSTriviaSet(getActivity(), item.getId(), TriviaListFragment.this).async(FragmentHelper.getNewProgress(TriviaListFragment.this));
                        }
                    }).show();
                }
            } else {
                new WSTriviaSet(getActivity(), item.getId(), this).async(FragmentHelper.getNewProgress(this));
            }
        } else {
            LoginRequiredDialog dialog = new LoginRequiredDialog(getActivity(), isJoin -> {
                if (isJoin) {
                    addPage(JoinNowFragment.newInstance());
                }
            });
            dialog.show();
        }
    }

    class ScavengerHuntsAdapter extends RecyclerView.Adapter<ScavengerHuntsAdapter.ViewHolder> {
        private ArrayList<TriviaDetailEntity> tab;

        public void refresh(ArrayList<TriviaDetailEntity> tab) {
            this.tab = tab;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return tab != null ? tab.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trivia_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(tab.get(position));
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private TypefacedTextView title;
            private ResourceImageView bgImage;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                bgImage = itemView.findViewById(R.id.bg_image);
                // The listener is attached once per holder and reads the item from the view tag,
                // which bind updates, so a recycled row always opens the item it currently shows.
                itemView.setOnClickListener(v -> {
                    if (v.getTag() == null || !(v.getTag() instanceof TriviaDetailEntity)) {
                        return;
                    }
                    TriviaListFragment.this.getDetail((TriviaDetailEntity) v.getTag());
                });
            }

            void bind(TriviaDetailEntity item) {
                title.setText(item.getName());
                if (item.getIntroImage() != null) {
                    bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bgImage.setFeatureImage(item.getIntroImage());
                } else {
                    // Clearing to a transparent image stops a recycled row from keeping the
                    // previous set's picture.
                    bgImage.setImageResource(R.drawable.transparent);
                }
                itemView.setTag(item);
            }
        }
    }

    @Override
    public void triviaListResponse(final ArrayList<TriviaDetailEntity> tab) {
        if (getActivity() != null) {
            // The adapter is refreshed on the UI thread, and only while the fragment is still
            // attached.
            getActivity().runOnUiThread(() -> adapter.refresh(tab));
        }
    }

    @Override
    public void triviaDetailResponse(final TriviaDetailEntity item) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                String type = item.getType();
                // Only the "personality-test" type gets its own page; every other type opens as a
                // regular trivia set.
                switch (type) {
                    case "personality-test": {
                        addPage(PersonalityTestBaseFragment.newInstance(item));
                        break;
                    }
                    default: {
                        addPage(TriviaDetailFragment.newInstance(item));
                        break;
                    }
                }
            });
        }
    }
}
