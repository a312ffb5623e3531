/*
 * Builds a fragment that only prints a coordinate pair as text. newInstance stores each coordinate
 * only when it is non-null. onCreateView prints them only when both keys exist, so a missing
 * coordinate leaves the view empty rather than showing 0.0.
 */
package com.dalveno.generic.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The smallest map view: shows the point it is given as "latitude, longitude".
 */
public class MapFragment extends Fragment {
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";

    public static MapFragment newInstance(Double latitude, Double longitude) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        if (latitude != null) args.putDouble(LATITUDE, latitude);
        if (longitude != null) args.putDouble(LONGITUDE, longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView point = new TextView(inflater.getContext());
        Bundle args = getArguments();
        if (args != null && args.containsKey(LATITUDE) && args.containsKey(LONGITUDE)) {
            // Example: 23.8 and 90.4 appear as "23.8, 90.4", in Java's default double-to-string
            // form.
            point.setText(args.getDouble(LATITUDE) + ", " + args.getDouble(LONGITUDE));
        }
        return point;
    }
}
