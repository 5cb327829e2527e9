/*
 * Adapter for a spinner-style list of institutes in which each item is a String array of name,
 * code and address. The closed view and the drop-down rows both come from one inflation routine.
 * Position 0 shows only its name, while every other row also shows a formatted code and address
 * line.
 */
package com.vallarex.app.ui.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallarex.app.R;

import java.util.ArrayList;

public class CustomInstituteAdapter extends ArrayAdapter<String[]> {
    Context context;
    ArrayList<String[]> instituteData;

    public CustomInstituteAdapter(Context context, ArrayList<String[]> data) {
        super(context, R.layout.institute_spinner_item, data);
        this.context = context;
        this.instituteData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call and ignores convertView, so no reused view keeps old text
     * or visibility. Position 0 reads only item[0]. Every other row reads item[1] and item[2], so
     * those arrays need at least three entries.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.institute_spinner_item, parent, false);

        TextView name = view.findViewById(R.id.instituteName);
        TextView code = view.findViewById(R.id.instituteCode);
        TextView address = view.findViewById(R.id.instituteAddress);

        String[] item = instituteData.get(position);
        name.setText(item[0]);

        // Visibility is set in both branches, so each row's state depends only on its own
        // position.
        if (position == 0) {
            code.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
        } else {
            code.setText("[Institute Code: " + item[1] + "]");
            address.setText("📍 " + item[2]);
            code.setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
