package com.melrorel.fragment.jointoapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melrorel.fragment.BaseFragment;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.TBSession;

/**
 * Stand-in for the account sign-in service, which is not rebuilt here: joining keeps the entered
 * name as the session on this device and goes back.
 */
public class JoinNowFragment extends BaseFragment {

    public static JoinNowFragment newInstance() {
        return new JoinNowFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_now, container, false);
        EditText name = view.findViewById(R.id.name);
        view.findViewById(R.id.join).setOnClickListener(v -> {
            String username = name.getText().toString().trim();
            if (username.isEmpty()) {
                name.setError(getString(R.string.name_empty));
                return;
            }
            TBSession.getInstance(getActivity()).login(username);
            goBack();
        });
        return view;
    }
}
