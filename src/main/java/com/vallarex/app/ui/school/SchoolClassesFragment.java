/*
 * Builds its whole view in code as one centred TextView with a fixed message in the purple_500
 * colour, without inflating a layout; the inflater, container and saved state go unused.
 */
package com.vallarex.app.ui.school;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallarex.app.R;

public class SchoolClassesFragment extends Fragment {

    public SchoolClassesFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        TextView tv = new TextView(getContext());
        tv.setText("📢 Coming Soon in This Month");
        tv.setTextSize(24);
        tv.setTextColor(getResources().getColor(R.color.purple_500));
        tv.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp, so the space they take varies with screen
        // density.
        tv.setPadding(20,200,20,200);

        return tv;
    }
}
