/*
 * Builds its whole view in code: a single large-text TextView showing the label of the nav
 * controller's current destination, or an empty text when there is no destination or no label.
 */
package com.dalveno.generic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The screen of a navigation destination whose content is not in the build: it shows the
 * destination's label.
 */
public class TitleFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // Converts 16 dp to pixels, so at a density of 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextAppearance(android.R.style.TextAppearance_Large);
        NavDestination destination = NavHostFragment.findNavController(this).getCurrentDestination();
        view.setText(destination != null && destination.getLabel() != null ? destination.getLabel() : "");
        return view;
    }
}
