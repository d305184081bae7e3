/*
 * Shows one preview image. The bundle's type picks a PNG under assets/preview; a missing or empty
 * type falls back to the app icon.
 */
package com.zenlanor.cma.clauncher.theme;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.theme.app.R;

import java.io.IOException;

public class PreviewFragment extends Fragment {

    /**
     * Setting arguments here is what lets onCreateView read type without a null check.
     */
    static PreviewFragment newInstance(Bundle bundle) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(getActivity());
        String type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            view.setImageResource(R.drawable.ic_launcher);
        } else {
            try {
                view.setImageDrawable(Drawable.createFromStream(
                        getActivity().getAssets().open("preview/" + type + ".png"), type));
            } catch (IOException e) {
                // A missing asset leaves the ImageView empty rather than failing the fragment.
                e.printStackTrace();
            }
        }
        return view;
    }
}
