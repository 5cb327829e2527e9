/*
 * Loads the signed-in student's courses from a web service and shows them in a pull-to-refresh
 * list. The student and institute IDs come from the "student_data" preferences and are sent as
 * POST form fields. A successful JSON reply is parsed into course models, each holding semesters,
 * years, or a flat subject list with its batch data, and a new adapter is attached. Failures show
 * a toast and leave the previous list on screen. The request queue is made with each view and
 * cancelled and stopped in onDestroyView; the refresh spinner is turned off on every path a load
 * ends on.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views, preferences and queue are all created in onCreateView and must not be used before it
 * runs.
 */
public class OfflineMyCoursesFragment extends Fragment {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    OfflineMyCoursesAdapter adapter;
    /**
     * The list built by the last successful load; the attached adapter holds a reference to it.
     */
    ArrayList<OfflineMyCourseModel> courseList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    // One queue serves every load of this view, and is stopped with it.
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_mycourses, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerViewMyCourses);
        // A vertical list with one card per course.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is recreated whenever the view is recreated. Each successful response fills a
        // new one before a new adapter is attached.
        courseList = new ArrayList<>();
        // IDs are read from these preferences each time a load starts, so a refresh picks up
        // changed values.
        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);

        // The queue and preferences must exist before the first load below, which reads both.
        requestQueue = Volley.newRequestQueue(requireContext());
        // Pull-to-refresh runs the same load, which clears the spinner when it ends.
        swipeRefreshLayout.setOnRefreshListener(this::loadCourses);
        loadCourses();
        // The title is set only when the host activity is of the base portal type; other hosts are
        // left as they are.
        if (requireActivity() instanceof BaseOfflineActivity) {
            ((BaseOfflineActivity) requireActivity()).setToolbarTitle("My Courses");
        }

        return view;
    }

    /**
     * Posts the IDs and, on success, replaces the list and the adapter; the response and error
     * callbacks run on the main thread, as Volley delivers them there.
     */
    private void loadCourses() {
        String url = "https://api.portal.example/api/offline/student_portal/get_mycourses.php";
        // An ID missing from the preferences comes back as an empty string, which the check below
        // turns away.
        String stuId = sharedPreferences.getString("stu_id", "");
        String instituteId = sharedPreferences.getString("institute_id", "");

        // Without both IDs no request is sent, and the spinner is stopped here because no callback
        // will.
        if (stuId.isEmpty() || instituteId.isEmpty()) {
            Toast.makeText(getContext(), "Session Error: Missing student or institute ID", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Volley sends the map from getParams as a form-encoded POST body.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject res = new JSONObject(response);
                        // A missing "status" field throws here and ends in the parsing-error
                        // toast.
                        if (res.getString("status").equals("success")) {
                            JSONArray courses = res.getJSONArray("courses");
                            // A new list is filled only after a success status, and the shown
                            // adapter keeps the old one, so a failed or malformed response leaves
                            // the previous list on screen.
                            courseList = new ArrayList<>();

                            for (int i = 0; i < courses.length(); i++) {
                                JSONObject c = courses.getJSONObject(i);

                                // optInt gives 0 for a missing or non-numeric field, so such a
                                // course gets the ID "0".
                                String course_id = String.valueOf(c.optInt("course_id"));
                                // optString gives an empty string when a field is missing; a JSON
                                // null comes back as the text "null", which the adapter's checks
                                // treat as empty.
                                String course_name = c.optString("course_name");
                                String course_code = c.optString("course_code");
                                String course_exam_type = c.optString("course_exam_type");
                                String course_eligibility = c.optString("course_eligibility");
                                String totaldurationtype_id = String.valueOf(c.optInt("totaldurationtype_id"));
                                String course_image = c.optString("course_image");

                                List<SemesterModel> semesters = new ArrayList<>();
                                // If "semesters" is present but not an array, getJSONArray throws
                                // and the whole reply is dropped, so no course of it is shown.
                                if (c.has("semesters")) {
                                    JSONArray semesterArray = c.getJSONArray("semesters");
                                    for (int s = 0; s < semesterArray.length(); s++) {
                                        JSONObject sem = semesterArray.getJSONObject(s);

                                        // Semester objects use the "semesternumber_id" and
                                        // "semester_number_value" keys.
                                        int semesternumber_id = sem.optInt("semesternumber_id");
                                        String sem_value = sem.optString("semester_number_value");
                                        String admission_id = String.valueOf(sem.optInt("admission_id"));
                                        String batch_id = String.valueOf(sem.optInt("batch_id"));
                                        String batchName = sem.optString("batch_name");
                                        String batchStartDate = sem.optString("batch_start_date");
                                        String batchEndDate = sem.optString("batch_end_date");

                                        List<SubjectModel> subjectList = new ArrayList<>();
                                        if (sem.has("subjects")) {
                                            JSONArray subjectArray = sem.getJSONArray("subjects");
                                            for (int j = 0; j < subjectArray.length(); j++) {
                                                JSONObject subject = subjectArray.getJSONObject(j);
                                                subjectList.add(new SubjectModel(
                                                        String.valueOf(subject.optInt("subject_id")),
                                                        subject.optString("subject_name"),
                                                        subject.optString("course_details"),
                                                        subject.optString("course_video_url"),
                                                        subject.optString("course_file")
                                                ));
                                            }
                                        }

                                        semesters.add(new SemesterModel(
                                                semesternumber_id,
                                                sem_value,
                                                admission_id,
                                                batch_id,
                                                batchName,
                                                batchStartDate,
                                                batchEndDate,
                                                subjectList
                                        ));
                                    }
                                }

                                List<SemesterModel> years = new ArrayList<>();
                                if (c.has("years")) {
                                    JSONArray yearArray = c.getJSONArray("years");
                                    for (int y = 0; y < yearArray.length(); y++) {
                                        JSONObject yearObj = yearArray.getJSONObject(y);

                                        // Year objects use "yearnumber_id" and "year_number_value"
                                        // but are stored in the same model type as semesters, so
                                        // the adapter draws both the same way.
                                        int yearnumber_id = yearObj.optInt("yearnumber_id");
                                        String year_value = yearObj.optString("year_number_value");
                                        String admission_id = String.valueOf(yearObj.optInt("admission_id"));
                                        String batch_id = String.valueOf(yearObj.optInt("batch_id"));
                                        String batchName = yearObj.optString("batch_name");
                                        String batchStartDate = yearObj.optString("batch_start_date");
                                        String batchEndDate = yearObj.optString("batch_end_date");

                                        List<SubjectModel> subjectList = new ArrayList<>();
                                        if (yearObj.has("subjects")) {
                                            JSONArray subjectArray = yearObj.getJSONArray("subjects");
                                            for (int j = 0; j < subjectArray.length(); j++) {
                                                JSONObject subject = subjectArray.getJSONObject(j);
                                                subjectList.add(new SubjectModel(
                                                        String.valueOf(subject.optInt("subject_id")),
                                                        subject.optString("subject_name"),
                                                        subject.optString("course_details"),
                                                        subject.optString("course_video_url"),
                                                        subject.optString("course_file")
                                                ));
                                            }
                                        }

                                        years.add(new SemesterModel(
                                                yearnumber_id,
                                                year_value,
                                                admission_id,
                                                batch_id,
                                                batchName,
                                                batchStartDate,
                                                batchEndDate,
                                                subjectList
                                        ));
                                    }
                                }

                                OfflineMyCourseModel model;

                                // A course with semesters or years gets both lists, and the
                                // adapter picks semesters first; only a course with neither falls
                                // through to the flat layout.
                                if (!semesters.isEmpty()) {
                                    model = new OfflineMyCourseModel(
                                            course_id,
                                            course_name,
                                            course_code,
                                            course_exam_type,
                                            course_eligibility,
                                            totaldurationtype_id,
                                            course_image,
                                            semesters,
                                            years
                                    );
                                } else if (!years.isEmpty()) {
                                    model = new OfflineMyCourseModel(
                                            course_id,
                                            course_name,
                                            course_code,
                                            course_exam_type,
                                            course_eligibility,
                                            totaldurationtype_id,
                                            course_image,
                                            semesters,
                                            years
                                    );
                                } else {
                                    // Flat courses keep their subjects and batch data on the
                                    // course object itself.
                                    List<SubjectModel> subjectList = new ArrayList<>();
                                    if (c.has("subjects")) {
                                        JSONArray subjectArray = c.getJSONArray("subjects");
                                        for (int j = 0; j < subjectArray.length(); j++) {
                                            JSONObject subject = subjectArray.getJSONObject(j);
                                            subjectList.add(new SubjectModel(
                                                    String.valueOf(subject.optInt("subject_id")),
                                                    subject.optString("subject_name"),
                                                    subject.optString("course_details"),
                                                    subject.optString("course_video_url"),
                                                    subject.optString("course_file")
                                            ));
                                        }
                                    }

                                    String batch_name = c.optString("batch_name");
                                    String batch_start_date = c.optString("batch_start_date");
                                    String batch_end_date = c.optString("batch_end_date");

                                    // Here admission_id is taken as text, not as a number as in
                                    // the groups above.
                                    String admission_id = c.optString("admission_id");
                                    String batch_id = c.optString("batch_id");
                                    String duration_value = c.optString("duration_value");

                                    // The longer constructor, which also carries admission, batch
                                    // ID and duration, is used when the reply has either the
                                    // admission or the duration key; only then can a duration
                                    // reach the card.
                                    if (c.has("admission_id") || c.has("duration_value")) {
                                        model = new OfflineMyCourseModel(
                                                course_id,
                                                course_name,
                                                course_code,
                                                course_exam_type,
                                                course_eligibility,
                                                totaldurationtype_id,
                                                course_image,
                                                batch_name,
                                                batch_start_date,
                                                batch_end_date,
                                                admission_id,
                                                batch_id,
                                                duration_value,
                                                subjectList
                                        );
                                    } else {
                                        model = new OfflineMyCourseModel(
                                                course_id,
                                                course_name,
                                                course_code,
                                                course_exam_type,
                                                course_eligibility,
                                                totaldurationtype_id,
                                                course_image,
                                                batch_name,
                                                batch_start_date,
                                                batch_end_date,
                                                subjectList
                                        );
                                    }
                                }

                                courseList.add(model);
                            }

                            // The adapter is rebuilt on each success with the new list;
                            // getContext() is read here, at the time the reply arrives.
                            adapter = new OfflineMyCoursesAdapter(getContext(), courseList);
                            recyclerView.setAdapter(adapter);

                        } else {
                            // A non-success status shows the server's message; if that field is
                            // missing the call throws and the parsing-error toast shows instead.
                            Toast.makeText(getContext(), "Error: " + res.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        // Parsing errors leave courseList and the adapter as they were before this
                        // reply.
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Runs after success, server error and parse failure alike, so the spinner
                    // never stays on after a reply.
                    swipeRefreshLayout.setRefreshing(false);
                },
                error -> {
                    // Network and HTTP errors also keep the previous list and stop the spinner.
                    error.printStackTrace();
                    Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }) {
            // Both IDs were checked as non-empty before the request was built, so both fields are
            // always sent with a value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("stu_id", stuId);
                params.put("institute_id", instituteId);
                return params;
            }
        };

        // The request is queued on the queue of the current view, so onDestroyView's cancelAll can
        // reach it.
        requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way would reach a view that is gone: they are dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
