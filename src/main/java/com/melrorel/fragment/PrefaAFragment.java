/*
 * Shows one radio group tied to the integer stored under setAaPref in the app's private
 * preferences file. A saved value, if present, selects the button at child index twice that value
 * before the listener is attached. Each later selection saves the chosen button's tag as the new
 * value.
 */
package com.melrorel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrorel.component.RadioGroupWithBouncingCircle;
import com.melrorel.nationalparks.R;

public class PrefaAFragment extends Fragment {
    private SharedPreferences preferences;
    private RadioGroupWithBouncingCircle radioGroup;
    View content;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.pref_aa, null);
        preferences = getActivity().getSharedPreferences("tbPreferencesnationalparkprod", Context.MODE_PRIVATE);
        radioGroup = content.findViewById(R.id.aa_rg);
        if (preferences.contains("setAaPref")) {
            int spr = preferences.getInt("setAaPref", 0);
            // A stored 1 selects child 2; a value beyond the last child gives null, so no button
            // is checked.
            RadioButton rb = (RadioButton) radioGroup.getChildAt(spr * 2);
            if (rb != null) {
                radioGroup.check(rb.getId());
            }
            radioGroup.moveCircle();
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                View rb = group.findViewById(checkedId);
                // The tag must hold a numeric string; parseInt throws otherwise.
                int pref = Integer.parseInt((String) rb.getTag());
                preferencesEditor.putInt("setAaPref", pref);
                // apply updates the in-memory value at once and saves to disk in the background,
                // so the UI thread does not wait.
                preferencesEditor.apply();

            }
        });
        return content;

    }
}
