/*
 * Fetches one institute record with a Volley POST and writes its fields into six text views.
 * onCreateView finds the views and creates the request queue before loadInstitute runs, because
 * the response lambda writes to those views and the request goes on that queue. The queue lasts as
 * long as the view: onDestroyView cancels and stops it, and each recreated view gets a new one.
 * Parse and network failures leave the text views as they were and show a short toast.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the details of the institute the logged-in student belongs to.
 */
public class OfflineMyInstituteFragment extends Fragment {

    /**
     * Set only by a successful answer; until then they show whatever the layout gives them.
     */
    TextView tvInstituteName, tvDirectorName, tvAddress, tvContactNumber, tvEmail, tvInstituteWebsite;
    SharedPreferences sharedPreferences;
    // One queue serves the requests of this view, and is stopped with it.
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_myinstitute, container, false);

        tvInstituteName = view.findViewById(R.id.tvInstituteName);
        tvDirectorName = view.findViewById(R.id.tvDirectorName);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvContactNumber = view.findViewById(R.id.tvContactNumber);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvInstituteWebsite = view.findViewById(R.id.tvInstituteWebsite);

        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        // Created here rather than in onCreate so that it pairs with the stop in onDestroyView,
        // which means each view has its own queue.
        requestQueue = Volley.newRequestQueue(requireContext());

        // Needs the text views, sharedPreferences and requestQueue set above; calling it earlier
        // would reach null fields.
        loadInstitute();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way would reach a view that is gone: they are dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    private void loadInstitute() {
        String url = "https://www.studentportal.example/api/offline/student_portal/get_my_institute.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // A body that is not JSON, or one without a status key, throws here and
                        // ends in the parse toast below.
                        JSONObject res = new JSONObject(response);
                        // On a false status the fields keep their labels and the server's message
                        // is shown.
                        if (res.getBoolean("status")) {
                            // getJSONObject throws when the institute key is missing, which also
                            // ends in the parse toast. A missing inner field shows as an empty
                            // value after its label, for example "Email: ".
                            JSONObject inst = res.getJSONObject("institute");
                            tvInstituteName.setText(inst.optString("institute_name"));
                            tvDirectorName.setText("Director: " + inst.optString("director_name"));
                            tvAddress.setText("Address: " + inst.optString("address"));
                            tvContactNumber.setText("Contact: " + inst.optString("contact_number"));
                            tvEmail.setText("Email: " + inst.optString("email"));
                            tvInstituteWebsite.setText("Website: " + inst.optString("website"));
                        } else {
                            Toast.makeText(getContext(), res.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Catches any exception from the block, not only JSON errors, and shows
                        // its message.
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("stu_id", sharedPreferences.getString("stu_id", ""));
                params.put("institute_id", sharedPreferences.getString("institute_id", ""));
                return params;
            }
        };

        // Nothing is sent until the request is queued. Volley delivers both listeners on the main
        // thread, so they can update views directly.
        requestQueue.add(request);
    }
}
