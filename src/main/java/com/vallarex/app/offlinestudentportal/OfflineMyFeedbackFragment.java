/*
 * Loads the student's feedback entries into a list, opens a dialog to write feedback on one of the
 * student's courses, and deletes an entry from its row. Every request goes through post, which
 * adds the student and institute IDs from the "student_data" preferences and runs on this view's
 * own Volley queue. Adding and deleting both end in showMessageAndReload, which refetches the
 * whole list only when the server reports success. The list is one JSONObject list shared by
 * reference with FeedbackAdapter, so loadFeedback refills it in place and notifies the adapter.
 * Writing feedback takes two steps: the course list is fetched first, then the dialog opens.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;
import com.vallarex.app.databinding.DialogAddFeedbackBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the feedback the student has given, lets them write new feedback on one of their courses
 * and delete an entry. Every change reloads the list from the server.
 */
public class OfflineMyFeedbackFragment extends Fragment {

    /**
     * Base path of the student portal API; each call appends an endpoint, e.g. API +
     * "add_feedback.php".
     */
    private static final String API = "https://www.studentportal.example/api/offline/student_portal/";

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    Button btnGiveOrViewFeedback;
    /**
     * The same list object is given to FeedbackAdapter, so it has to be refilled in place, never
     * reassigned.
     */
    List<JSONObject> feedbackList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    // One queue serves the requests of this view, and is stopped with it.
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_myfeedback, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutFeedback);
        recyclerView = view.findViewById(R.id.recyclerViewFeedback);
        btnGiveOrViewFeedback = view.findViewById(R.id.btnGiveOrViewFeedback);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is set once over an empty list; loadFeedback fills that list later and
        // notifies it.
        recyclerView.setAdapter(new FeedbackAdapter(feedbackList, this::deleteFeedback));

        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(requireContext());

        swipeRefreshLayout.setOnRefreshListener(this::loadFeedback);
        // The button does not open the dialog straight away; it first fetches the courses to
        // choose from.
        btnGiveOrViewFeedback.setOnClickListener(v -> loadCoursesAndShowDialog());

        loadFeedback();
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

    /**
     * Adds the session's student and institute to the given form fields and posts them.
     */
    private void post(String endpoint, Map<String, String> fields, Response.Listener<String> onResponse,
                      Runnable onError) {
        // On a request error, onError runs first so callers can reset their own state, and then a
        // toast shows the error's message.
        StringRequest request = new StringRequest(Request.Method.POST, API + endpoint, onResponse,
                error -> {
                    onError.run();
                    Toast.makeText(getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's fields are copied first and the session IDs put in after, so a
                // caller's own "stu_id" or "institute_id" would be overwritten.
                Map<String, String> params = new HashMap<>(fields);
                params.put("stu_id", sharedPreferences.getString("stu_id", ""));
                params.put("institute_id", sharedPreferences.getString("institute_id", ""));
                return params;
            }
        };
        requestQueue.add(request);
    }

    private void loadFeedback() {
        // Set here too so that a load started by code, not by a pull, shows the spinner; both the
        // reply path and the error path turn it off.
        swipeRefreshLayout.setRefreshing(true);
        post("get_my_feedback.php", new HashMap<>(), response -> {
            swipeRefreshLayout.setRefreshing(false);
            try {
                JSONObject res = new JSONObject(response);
                // Cleared before the status is read, so a reply with a false status shows an empty
                // list rather than stale entries.
                feedbackList.clear();
                // A false status leaves the list empty.
                if (res.getBoolean("status")) {
                    JSONArray items = res.getJSONArray("feedback");
                    for (int i = 0; i < items.length(); i++) {
                        feedbackList.add(items.getJSONObject(i));
                    }
                }
                // The adapter holds feedbackList itself, so notifying it is enough to show the new
                // entries.
                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, () -> swipeRefreshLayout.setRefreshing(false));
    }

    /**
     * Fetches the student's courses first, so the dialog opens with its course list already filled.
     */
    private void loadCoursesAndShowDialog() {
        post("get_feedback_courses.php", new HashMap<>(), response -> {
            try {
                JSONObject res = new JSONObject(response);
                JSONArray courses = res.optJSONArray("courses");
                // A false status, a missing "courses" array and an empty one all give the same
                // toast and no dialog.
                if (!res.getBoolean("status") || courses == null || courses.length() == 0) {
                    Toast.makeText(getContext(), "No courses found to give feedback on", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Two parallel lists filled in the same order, so a spinner position picks the
                // matching course ID.
                List<String> courseIds = new ArrayList<>();
                List<String> courseNames = new ArrayList<>();
                for (int i = 0; i < courses.length(); i++) {
                    // getString throws if a course lacks either key; that lands in the catch, and
                    // no dialog opens.
                    courseIds.add(courses.getJSONObject(i).getString("course_id"));
                    courseNames.add(courses.getJSONObject(i).getString("course_name"));
                }
                showAddFeedbackDialog(courseIds, courseNames);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, () -> { });
    }

    private void showAddFeedbackDialog(List<String> courseIds, List<String> courseNames) {
        DialogAddFeedbackBinding binding = DialogAddFeedbackBinding.inflate(getLayoutInflater());

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, courseNames);
        // The closed spinner and its drop-down use the platform's stock row layouts.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerCourses.setAdapter(spinnerAdapter);

        new AlertDialog.Builder(requireContext())
                .setTitle("Give Feedback")
                .setView(binding.getRoot())
                .setPositiveButton("Submit", (dialog, which) -> {
                    String text = binding.etFeedbackText.getText().toString().trim();
                    // Empty feedback is not sent; the dialog closes and nothing changes.
                    if (text.isEmpty()) {
                        Toast.makeText(getContext(), "Please write your feedback", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> fields = new HashMap<>();
                    // The spinner shows courseNames, so its selected position indexes courseIds.
                    // It always has at least one entry, because an empty course list never reaches
                    // this dialog.
                    fields.put("course_id", courseIds.get(binding.spinnerCourses.getSelectedItemPosition()));
                    fields.put("feedback", text);
                    // A network error here only shows post's toast; a reply goes to
                    // showMessageAndReload.
                    post("add_feedback.php", fields, this::showMessageAndReload, () -> { });
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteFeedback(JSONObject item) {
        Map<String, String> fields = new HashMap<>();
        // Deletes at once, with no confirmation; besides the session IDs, only the entry's ID is
        // sent.
        fields.put("feedback_id", item.optString("feedback_id"));
        post("delete_feedback.php", fields, this::showMessageAndReload, () -> { });
    }

    /**
     * Shows the server's message after an add or delete, and reloads the list when it succeeded.
     */
    private void showMessageAndReload(String response) {
        try {
            JSONObject res = new JSONObject(response);
            Toast.makeText(getContext(), res.optString("message"), Toast.LENGTH_SHORT).show();
            // Only a successful add or delete reloads the list; otherwise the server's message is
            // all the user sees.
            if (res.getBoolean("status")) {
                loadFeedback();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One row per feedback entry: its date, its text and a delete button.
     */
    static class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
        /**
         * The fragment's own feedbackList, not a copy, so the fragment's changes show after
         * notifyDataSetChanged.
         */
        private final List<JSONObject> items;
        /**
         * Called with the row's record when its delete button is tapped.
         */
        private final Consumer<JSONObject> onDelete;

        FeedbackAdapter(List<JSONObject> items, Consumer<JSONObject> onDelete) {
            this.items = items;
            this.onDelete = onDelete;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.offlineportal_item_myfeedback, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject item = items.get(position);
            holder.tvFeedbackDate.setText(item.optString("feedback_date"));
            // Course name and text on one line, e.g. "Maths: Clear explanations".
            holder.tvFeedbackStatement.setText(item.optString("course_name") + ": " + item.optString("feedback"));
            // The listener is replaced on each bind, so a recycled row deletes the record it
            // currently shows.
            holder.btnDeleteFeedback.setOnClickListener(v -> onDelete.accept(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvFeedbackDate, tvFeedbackStatement;
            ImageButton btnDeleteFeedback;

            /**
             * Views are looked up once per row view and reused on every bind.
             */
            ViewHolder(View itemView) {
                super(itemView);
                tvFeedbackDate = itemView.findViewById(R.id.tvFeedbackDate);
                tvFeedbackStatement = itemView.findViewById(R.id.tvFeedbackStatement);
                btnDeleteFeedback = itemView.findViewById(R.id.btnDeleteFeedback);
            }
        }
    }
}
