package com.melrorel.fragment.games;

import com.melrorel.entities.TriviaDetailEntity;

/**
 * A personality test runs its questions through the same pages as a trivia set.
 */
public class PersonalityTestBaseFragment extends TriviaDetailFragment {

    public static PersonalityTestBaseFragment newInstance(TriviaDetailEntity item) {
        PersonalityTestBaseFragment fragment = new PersonalityTestBaseFragment();
        fragment.setArguments(TriviaDetailFragment.newInstance(item).getArguments());
        return fragment;
    }
}
