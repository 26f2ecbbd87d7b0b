/*
 * Shows the static fragment_retro layout and has no fields, listeners or requests of its own.
 */
package com.dornenix.dolphin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dornenix.dolphin.R;

public class RetroFragment extends Fragment {


    public RetroFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       // Inflated with attachToRoot false, because the fragment manager adds the returned view to
       // the container itself.
       View view= inflater.inflate(R.layout.fragment_retro, container, false);
        return view;
    }
}
