/*
 * Loads the logged-in student's certification list from the portal server and shows it through
 * OfflineMyCertificationAdapter. onCreateView reads stu_id from the "student_data" preferences,
 * creates a Volley queue and sends one GET. The response fills certificationList, and only then is
 * the adapter set. The progress bar shows while the request is out. The no-data text shows on an
 * empty list, a non-success status, a parse failure or a network error.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMyCertificationFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView tvNoData;
    /**
     * Filled once from the response, and the adapter receives this same list object.
     */
    List<OfflineMyCertificationModel> certificationList;
    SharedPreferences sharedPreferences;
    // The queue of this view's request, stopped with the view
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.offlineportal_fragment_mycertification, container, false);

        recyclerView = view.findViewById(R.id.recyclerViewCertification);
        progressBar = view.findViewById(R.id.progressBar);
        tvNoData = view.findViewById(R.id.tvNoData);

        certificationList = new ArrayList<>();

        // Get student ID from SharedPreferences
        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        // With no id saved this is "", and the URL then ends in "stu_id=".
        String stu_id = sharedPreferences.getString("stu_id", "");

        // A vertical linear list, set before any adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // One queue per view, created here and paired with stop in onDestroyView.
        requestQueue = Volley.newRequestQueue(requireContext());
        loadCertificationList(stu_id);

        return view;
    }

    private void loadCertificationList(String stu_id) {

        progressBar.setVisibility(View.VISIBLE);

        // The id is appended as stored, without URL encoding.
        String url = "https://www.portal-host.example/api/offline/student_portal/get_my_certification_list.php?stu_id=" + stu_id;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    // This runs on the main thread, and only while the view is there:
                    // onDestroyView drops a later answer.
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject obj = new JSONObject(response);

                        // getString throws JSONException when "status" is missing, which lands in
                        // the catch below.
                        if (obj.getString("status").equals("success")) {

                            JSONArray array = obj.getJSONArray("certification_list");

                            // An empty array leaves the list without an adapter and shows the
                            // no-data text.
                            if (array.length() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                return;
                            }

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);

                                // Arguments follow the model constructor's order. A missing key in
                                // any item throws, and the catch then shows no data without
                                // setting an adapter, even for items already added.
                                certificationList.add(new OfflineMyCertificationModel(
                                        item.getString("admission_id"),
                                        item.getString("exam_id"),
                                        item.getString("stu_id"),
                                        item.getString("examresults_id"),
                                        item.getString("course_id"),
                                        item.getString("coursesession_id"),
                                        item.getString("batch_id"),
                                        item.getString("institute_id"),
                                        item.getString("course_exam_type"),
                                        item.getString("exam_name"),
                                        item.getString("course_name"),
                                        item.getString("batch_name")
                                ));
                            }

                            // Built after the loop, so the adapter's first count covers the whole
                            // list.
                            OfflineMyCertificationAdapter adapter =
                                    new OfflineMyCertificationAdapter(getContext(), certificationList);
                            // The adapter needs an Activity for its callbacks.
                            recyclerView.setAdapter(adapter);

                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        // Any exception while parsing or building rows ends here.
                        e.printStackTrace();
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    // A Volley error, such as no network or an HTTP error status, hides the
                    // spinner and shows the no-data text.
                    progressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                });

        requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way would reach a view that is gone: it is dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        // Stopping after cancelling ends the queue's dispatcher threads for this view.
        requestQueue.stop();
    }
}
