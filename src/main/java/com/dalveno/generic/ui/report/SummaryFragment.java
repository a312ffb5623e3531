/*
 * Inflates the report layout and places a MenuFragment holding the summary menu items into its
 * menu_fragment_container.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;

import app.helpers.SummaryMenuItems;
import menu.MenuFragment;
import model.MenuItem2;

/**
 * The "Summary" screen (dest_summary): the summary menu (SummaryMenuItems) listed as ReportFragment
 * lists the report menu.
 */
public class SummaryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        // The cast requires getSummaryMenuItems to return an ArrayList, the type
        // MenuFragment.newInstance takes.
        ArrayList<MenuItem2> menuItems = (ArrayList<MenuItem2>) SummaryMenuItems.getSummaryMenuItems(getContext());
        // Runs on each onCreateView, and replace removes any menu fragment already in the
        // container, so only one is shown.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.menu_fragment_container, MenuFragment.newInstance(menuItems)).commit();
        return view;
    }
}
