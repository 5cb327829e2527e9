/*
 * Fetches the institute's course catalogue for the logged-in student by a form POST and shows it
 * as a list. Each course becomes an OfflineAvailableCourseModel, and the list is handed to
 * OfflineAvailableCoursesAdapter. loadCourses is the one path for the first load and for every
 * pull-to-refresh: it reads the student and institute IDs from the "student_data" preferences each
 * time, and any reply or error that arrives turns the refresh spinner off. The Volley queue made
 * in onCreateView is the one cancelled and stopped in onDestroyView, so a request still pending
 * when the view goes never reaches it.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the courses of the student's institute with their fees, and whether the student may still
 * ask to join each one. Pull-to-refresh reloads the list, for example after an Enroll Now request.
 */
public class OfflineAvailableCoursesFragment extends Fragment {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Kept across loads and cleared only when a reply with a true status arrives, so a failed
     * reload leaves the previous courses in it.
     */
    ArrayList<OfflineAvailableCourseModel> courseList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    // One queue serves the requests of this view, and is stopped with it.
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_availablecourses, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutAvailable);
        recyclerView = view.findViewById(R.id.recyclerAvailableCourses);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        // The queue lives only as long as this view; onDestroyView cancels and stops it, so each
        // created view gets its own.
        requestQueue = Volley.newRequestQueue(requireContext());

        // A pull runs the same load again; the spinner it shows is turned off by the reply handler
        // or the error handler.
        swipeRefreshLayout.setOnRefreshListener(this::loadCourses);

        // The dashboard passes auto_refresh when it is asked to show fresh data: the list then
        // loads with the refresh spinner showing, just as after a pull. Without arguments it
        // simply loads.
        Bundle args = getArguments();
        if (args != null && args.getBoolean("auto_refresh", false)) {
            swipeRefreshLayout.setRefreshing(true);
        }
        loadCourses();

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

    private void loadCourses() {
        String url = "https://www.studentportal.example/api/offline/student_portal/get_available_courses.php";
        // Missing IDs are sent as empty strings rather than stopping the request; both are read
        // here, at call time, and captured for getParams.
        String stuId = sharedPreferences.getString("stu_id", "");
        String instituteId = sharedPreferences.getString("institute_id", "");

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject res = new JSONObject(response);
                        // A true status replaces the whole list. A false one keeps the list and
                        // shows the server's message; if the "message" key is missing, that read
                        // throws and lands in the catch below.
                        if (res.getBoolean("status")) {
                            JSONArray courses = res.getJSONArray("courses");
                            courseList.clear();
                            for (int i = 0; i < courses.length(); i++) {
                                JSONObject c = courses.getJSONObject(i);
                                // optString yields an empty string for any key the course lacks,
                                // so a partial record still becomes a row.
                                courseList.add(new OfflineAvailableCourseModel(
                                        c.optString("course_id"),
                                        c.optString("course_name"),
                                        c.optString("course_code"),
                                        c.optString("category"),
                                        c.optString("duration"),
                                        c.optString("lessons"),
                                        c.optString("level"),
                                        c.optString("language"),
                                        c.optString("actual_fees"),
                                        c.optString("discounted_fees"),
                                        c.optString("fees_note"),
                                        c.optString("photo"),
                                        c.optString("enroll_status")
                                ));
                            }
                            // A fresh adapter is set over the same list on every successful load;
                            // for example, an empty "courses" array gives a list with no rows.
                            recyclerView.setAdapter(new OfflineAvailableCoursesAdapter(getContext(), courseList));
                        } else {
                            Toast.makeText(getContext(), res.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Placed after the try/catch so the spinner stops whether parsing worked, the
                    // status was false or an exception was caught.
                    swipeRefreshLayout.setRefreshing(false);
                },
                error -> {
                    Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields in the POST body.
                params.put("stu_id", stuId);
                params.put("institute_id", instituteId);
                return params;
            }
        };

        requestQueue.add(request);
    }
}
