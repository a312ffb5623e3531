/*
 * Shows the report menu by placing a MenuFragment, built from ReportMenuFactory's items, into this
 * fragment's menu container, and sets the back arrow on the host's action bar.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.Objects;

import app.helpers.ReportMenuFactory;
import menu.MenuFragment;
import model.MenuItem2;

public class ReportFragment extends Fragment {
    public ReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        // Set the back icon on the action bar
        if (getActivity() != null) {
            ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // Throws NullPointerException if the host has no support action bar; the cast above
            // needs an AppCompatActivity host.
            Objects.requireNonNull(actionbar);
            actionbar.setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        // The cast requires the factory to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<MenuItem2> menuItems = (ArrayList<MenuItem2>) ReportMenuFactory.getReportMenuItems(getContext());

        MenuFragment menuFragment = MenuFragment.newInstance(menuItems);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses replace rather than add, so each new view gets one fresh MenuFragment instead of a
        // stack of copies.
        transaction.replace(R.id.menu_fragment_container, menuFragment);
        transaction.commit();

        return view;
    }
}
