package com.melrorel.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrorel.nationalparks.MainActivity;
import com.melrorel.nationalparks.R;

import java.util.List;

/**
 * A page of MainActivity: the content comes from createContentView, padded on top and, where
 * setExtraSpace() is true, given room at the bottom.
 */
public abstract class BaseFragment extends Fragment {

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        int bottom = setExtraSpace() ? getResources().getDimensionPixelSize(R.dimen.extra_space) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getTopPaddingFragment(),
                view.getPaddingRight(), view.getPaddingBottom() + bottom);
        return view;
    }

    public String getTitle(Resources resources) {
        return resources.getString(R.string.app_name);
    }

    protected int getTopPaddingFragment() {
        return getResources().getDimensionPixelSize(R.dimen.top_padding_fragment);
    }

    public boolean setExtraSpace() {
        return false;
    }

    public boolean showMenuButton() {
        return true;
    }

    /**
     * Whether the options menu is offered while this page shows: its own showMenuButton(), and that
     * of the child page it shows last in its own container, if any.
     */
    public boolean offersMenu() {
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i) instanceof BaseFragment) {
                return showMenuButton() && ((BaseFragment) children.get(i)).offersMenu();
            }
        }
        return showMenuButton();
    }

    public void addPage(Fragment fragment) {
        ((MainActivity) requireActivity()).addPage(fragment);
    }

    public void goBack() {
        ((MainActivity) requireActivity()).goBack();
    }

    /**
     * Runs on the UI thread, and only if this page is still attached by then.
     */
    public void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (isAdded()) {
                    runnable.run();
                }
            });
        }
    }
}
