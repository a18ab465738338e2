/*
 * Shows two radio groups tied to values in the app's private preferences file: a default privacy
 * level and whether to stop asking for a review. Each group is first set from its stored value
 * when that key exists. Only then are the change listeners attached, so restoring a saved choice
 * writes nothing back. Later selections parse the chosen button's tag as an integer and commit it
 * synchronously.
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
import com.melrorel.utils.LLog;

public class PrefKeyFragment extends Fragment{
    private SharedPreferences preferences;
    private RadioGroupWithBouncingCircle statusPrivacyRG;
    private RadioGroupWithBouncingCircle reviewAskRG;
    private View content;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.pref_key, null);
        statusPrivacyRG = content.findViewById(R.id.status_privacy_rg);
        reviewAskRG = content.findViewById(R.id.review_ask_rg);
        preferences = getActivity().getSharedPreferences("tbPreferencesnationalparkprod", Context.MODE_PRIVATE);

        if (preferences.contains("seteDefPrivacy")) {
            int spr = preferences.getInt("seteDefPrivacy", 0);
            // The stored value picks child index value times two, so 0 selects child 0 and 2
            // selects child 4; a value past the last child yields null, and then no button is
            // checked.
            RadioButton rb = (RadioButton) statusPrivacyRG.getChildAt(spr * 2);
            if (rb != null) {
                statusPrivacyRG.check(rb.getId());
            }
            statusPrivacyRG.moveCircle();
        }

        if (preferences.contains("unreviewed_dont_ask_about_review")) {
            boolean bool_unreviewed_dont_ask_about_review = preferences.getBoolean("unreviewed_dont_ask_about_review", false);
            // The boolean becomes 0 or 1 so the same even-index lookup applies: true selects child
            // 2.
            int review_dont_ask = bool_unreviewed_dont_ask_about_review ? 1 : 0;
            LLog.INSTANCE.e("PrefKeyFragment", "Dont ask reviewed: " + (review_dont_ask == 1));

            RadioButton rb = (RadioButton) reviewAskRG.getChildAt(review_dont_ask * 2);
            if (rb != null) {
                reviewAskRG.check(rb.getId());
            }
            reviewAskRG.moveCircle();
        }
        
        // Attached after the restoring check calls so they do not trigger a write; each button's
        // tag must be a numeric string or parseInt throws.
        statusPrivacyRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                View radioButton = group.findViewById(checkedId);
                int pref = Integer.parseInt((String) radioButton.getTag());
                preferencesEditor.putInt("seteDefPrivacy", pref);
                // The same number is also stored under a second key, keeping both keys in step.
                preferencesEditor.putInt("setDefDream", pref);
                preferencesEditor.commit();
            }
        });

        reviewAskRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                View radioButton = group.findViewById(checkedId);
                int pref = Integer.parseInt((String) radioButton.getTag());
                // Only tag value 1 stores true; any other number stores false.
                preferencesEditor.putBoolean("unreviewed_dont_ask_about_review", pref == 1);
                preferencesEditor.commit();
            }
        });

        return content;
    }
}
