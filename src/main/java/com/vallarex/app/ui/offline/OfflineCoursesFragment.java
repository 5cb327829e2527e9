/*
 * Shows offline courses fetched from a remote JSON endpoint, with a category spinner that narrows
 * the list. loadCourses fills courseList and a deduplicated categoryList, builds the spinner, then
 * applyFilter copies the matching courses into filteredList, which is the list the RecyclerView
 * adapter displays. A category can be requested in advance through fragment arguments, the hosting
 * activity's intent or the shared navigation view model. It is held in the pending fields, and
 * applyPendingPrefilterIfAny applies it at most once, after the spinner has an adapter. Tapping
 * enroll on a row starts the enrollment activity with that course's details.
 */
package com.vallarex.app.ui.offline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;
import com.vallarex.app.ui.SharedNavViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OfflineCoursesFragment extends Fragment implements OfflineCourseAdapter.OnEnrollClickListener {

    RecyclerView recyclerView;
    Spinner spinnerCategory;
    List<OfflineCourseModel> courseList, filteredList;
    /**
     * Entry 0 is "All"; the rest are course category names in first-seen order, plus any name the
     * prefilter inserts at index 1.
     */
    List<String> categoryList;
    OfflineCourseAdapter adapter;
    String url = "https://www.courses-api.example/api/offline/get_offline_courses.php";

    // Shared VM through which other fragments can pass a category
    private SharedNavViewModel sharedVM;

    // Pending category prefilter, applied once the spinner is populated
    private String pendingCategoryId = null;           // from args / intent / VM
    private String pendingCategoryName = null;         // from args / intent / VM (fallback)
    /**
     * Once true, later pending categories are still stored but never applied for the rest of the
     * fragment's life, and this also holds after an attempt that could not be resolved.
     */
    private boolean prefilterAppliedOnce = false;      // apply only once

    // Keep a reference to adapter for dynamic spinner updates
    private ArrayAdapter<String> spinnerAdapter;

    // The queue of this view's course request, stopped with the view
    private RequestQueue queue;

    /**
     * Fragment arguments take precedence. The intent is read only when neither argument gave a
     * value, and its two extras are adopted together only if at least one of them is present.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Args first
        Bundle args = getArguments();
        if (args != null) {
            pendingCategoryId   = safeTrim(args.getString("prefilter_category_id", null));
            pendingCategoryName = safeTrim(args.getString("prefilter_category_name", null));
        }

        // If not found in args, check hosting Activity intent extras
        if (pendingCategoryId == null && pendingCategoryName == null && getActivity() != null) {
            Intent in = getActivity().getIntent();
            if (in != null) {
                String id = safeTrim(in.getStringExtra("prefilter_category_id"));
                String nm = safeTrim(in.getStringExtra("prefilter_category_name"));
                if (id != null || nm != null) {
                    pendingCategoryId = id;
                    pendingCategoryName = nm;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_courses, container, false);

        recyclerView = view.findViewById(R.id.recyclerViewOfflineCourses);
        spinnerCategory = view.findViewById(R.id.spinnerCategory);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        courseList = new ArrayList<>();
        filteredList = new ArrayList<>();
        categoryList = new ArrayList<>();

        // The adapter holds filteredList itself, which is why applyFilter clears and refills that
        // same list object and then notifies, instead of assigning a new list.
        adapter = new OfflineCourseAdapter(getContext(), filteredList, this);
        recyclerView.setAdapter(adapter);

        // The request is asynchronous, so the view is returned empty and is filled when the
        // response arrives.
        loadCourses(); // populates spinner + applies "All" + then pending prefilter
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listen for a category passed in from other fragments
        sharedVM = new ViewModelProvider(requireActivity()).get(SharedNavViewModel.class);

        // Observe by id and by name
        sharedVM.getSelectedCategoryId().observe(getViewLifecycleOwner(), id -> {
            // Null or blank ids are ignored, so an empty value in the view model changes nothing.
            if (id == null) return;
            String trimmed = id.trim();
            if (trimmed.isEmpty()) return;
            pendingCategoryId = trimmed;
            // The name sent with the id is read now, before clear() resets it, for the name
            // fallback.
            pendingCategoryName = safeTrim(sharedVM.getSelectedCategoryName().getValue());
            // If the spinner is not built yet, this returns without consuming anything, and
            // loadCourses applies the stored values once the course list arrives.
            applyPendingPrefilterIfAny();
            sharedVM.clear();
        });

        sharedVM.getSelectedCategoryName().observe(getViewLifecycleOwner(), nm -> {
            if (nm == null) return;
            String trimmed = nm.trim();
            if (trimmed.isEmpty()) return;
            // A name on its own replaces the pending name but leaves any pending id in place, and
            // the id is still tried first when the prefilter resolves.
            pendingCategoryName = trimmed;
            applyPendingPrefilterIfAny();
            sharedVM.clear();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way would reach a view that is gone: it is dropped, and the
        // queue's threads end.
        queue.cancelAll(request -> true);
        queue.stop();
    }

    private void loadCourses() {
        // One queue per view; loadCourses runs once for each view.
        queue = Volley.newRequestQueue(requireContext());

        StringRequest request = new StringRequest(Request.Method.GET, url,
                responseStr -> {
                    try {
                        // Accept a top-level JSONArray or a JSONObject holding "data", "courses" or "items"
                        JSONArray arr;
                        // nextValue reads only the first JSON value. A string or number root
                        // reaches the else branch, and malformed or empty text throws; both end in
                        // the outer catch, which shows a parse-error toast.
                        Object root = new JSONTokener(responseStr).nextValue();
                        if (root instanceof JSONArray) {
                            arr = (JSONArray) root;
                        } else if (root instanceof JSONObject) {
                            JSONObject obj = (JSONObject) root;
                            arr = obj.optJSONArray("data");
                            if (arr == null) arr = obj.optJSONArray("courses");
                            if (arr == null) arr = obj.optJSONArray("items");
                            // With none of the three arrays present, only the server's message is
                            // shown.
                            if (arr == null) {
                                String msg = obj.optString("message", "Unexpected response");
                                Toast.makeText(getContext(), "Server: " + msg, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            throw new JSONException("Unknown JSON root type");
                        }

                        // The lists are cleared only after a usable array is found, so an unusable
                        // reply leaves the previous courses, spinner and filter as they were.
                        courseList.clear();
                        categoryList.clear();
                        categoryList.add("All");

                        for (int i = 0; i < arr.length(); i++) {
                            // Each item is parsed in its own try, so an element that is not an
                            // object is logged and skipped while the rest still load.
                            try {
                                JSONObject obj = arr.getJSONObject(i);

                                String id   = obj.optString("course_id", "");
                                String fullName = obj.optString("course_name", "");
                                // Dropping these items means every stored course has a non-empty
                                // course_id and course_name.
                                if (id.isEmpty() || fullName.isEmpty()) {
                                    Log.w("OfflineCourses", "Skipping item " + i + " (missing id/name): " + obj.toString());
                                    continue;
                                }

                                String shortName    = obj.optString("course_short_name", "");
                                String rawCatName   = obj.optString("course_category_name", ""); // may be "" or include spaces
                                String category     = rawCatName != null ? rawCatName.trim() : ""; // normalized category
                                String eligibility  = obj.optString("course_eligibility", "");
                                String photo        = obj.optString("photo", "");
                                String code         = obj.optString("course_code", "");
                                String coursecategoryId   = obj.optString("coursecategory_id", "");
                                String instituteId  = obj.optString("institute_id", "");
                                String instituteName= obj.optString("institute_name", "");
                                String ccDate       = obj.optString("cc_date", "");

                                courseList.add(new OfflineCourseModel(
                                        id, shortName, fullName, category, eligibility, photo, code,
                                        coursecategoryId, instituteId, instituteName, ccDate
                                ));

                                // Each kept course adds its trimmed category, including an empty
                                // string when the field is missing, so the spinner can show a
                                // blank entry.
                                categoryList.add(category);

                            } catch (JSONException ex) {
                                Log.e("OfflineCourses", "Item parse failed @ index " + i + ": " + ex.getMessage() + " | item: " + arr.optString(i));
                            }
                        }

                        // Dedup categories, keeping order
                        categoryList = new ArrayList<>(new LinkedHashSet<>(categoryList));

                        // setupSpinner must follow the dedup, because the spinner adapter is built
                        // over the reassigned categoryList. For example, categories A, B, A give
                        // All, A, B, A, which becomes All, A, B.
                        setupSpinner();
                        // Default to "All" then apply pending prefilter (if any)
                        applyFilter("All");
                        adapter.notifyDataSetChanged();
                        // Runs last so the prefilter sees both the full courseList and the
                        // spinner's adapter, the two things it depends on.
                        applyPendingPrefilterIfAny();

                    } catch (Exception e) {
                        // Only the first 200 characters of the payload are logged, with an
                        // ellipsis marking the cut.
                        String preview = responseStr.length() > 200 ? responseStr.substring(0, 200) + "..." : responseStr;
                        Toast.makeText(getContext(), "Parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e("OfflineCourses", "Parse error: " + e.getMessage() + " | payload: " + preview, e);
                    }
                },
                error -> {
                    // When the error carries an HTTP response, its raw bytes are decoded with the
                    // platform charset and shown. Otherwise the toast shows only its prefix.
                    String body = "";
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        body = new String(error.networkResponse.data);
                    }
                    Toast.makeText(getContext(), "Connection error: " + body, Toast.LENGTH_LONG).show();
                    Log.e("OfflineCourses", "Volley error: " + body, error);
                });

        // With two retries and a multiplier of 1, Volley doubles the timeout on each retry, so
        // there are up to three attempts with timeouts of 15, 30 and 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1f));
        queue.add(request);
    }

    private void setupSpinner() {
        // The adapter wraps categoryList itself, so the prefilter can insert into that list and
        // then just notify the adapter.
        spinnerAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, categoryList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(spinnerAdapter);

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into categoryList because the spinner adapter shows that
                // same list.
                String selected = categoryList.get(position);
                applyFilter(selected);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void applyFilter(String selectedCategory) {
        filteredList.clear();
        // Matching ignores case, both for "All" and for category names. Courses with a null
        // category never match a named filter.
        if ("All".equalsIgnoreCase(selectedCategory)) {
            filteredList.addAll(courseList);
        } else {
            for (OfflineCourseModel course : courseList) {
                if (course.getCourse_category_name() != null &&
                        course.getCourse_category_name().equalsIgnoreCase(selectedCategory)) {
                    filteredList.add(course);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void applyPendingPrefilterIfAny() {
        if (prefilterAppliedOnce) return;
        // Without a spinner adapter the course list has not loaded, so the pending values are kept
        // for loadCourses to apply later.
        if (spinnerCategory.getAdapter() == null) return;

        // If nothing pending, skip
        if ((pendingCategoryId == null || pendingCategoryId.trim().isEmpty()) &&
                (pendingCategoryName == null || pendingCategoryName.trim().isEmpty())) {
            return;
        }

        String targetName = null;

        // 1) Prefer ID: look up the category name in courseList
        if (pendingCategoryId != null && !pendingCategoryId.trim().isEmpty()) {
            String id = pendingCategoryId.trim();
            // The first course whose category id matches and whose name is non-blank wins. If
            // every match has a blank name, the name fallback below takes over.
            for (OfflineCourseModel m : courseList) {
                String cid = m.getCoursecategory_id();
                if (cid != null && cid.equalsIgnoreCase(id)) {
                    targetName = m.getCourse_category_name();
                    if (targetName != null && !targetName.trim().isEmpty()) {
                        break;
                    }
                }
            }
        }

        // 2) Fallback → name string
        if ((targetName == null || targetName.trim().isEmpty())
                && pendingCategoryName != null && !pendingCategoryName.trim().isEmpty()) {
            targetName = pendingCategoryName.trim();
        }

        if (targetName != null && !targetName.trim().isEmpty()) {
            int matchIndex = -1;
            // The search ignores case and stops at the first match, so a name that differs only in
            // case selects the existing entry.
            for (int i = 0; i < categoryList.size(); i++) {
                String nm = categoryList.get(i);
                if (nm != null && nm.equalsIgnoreCase(targetName)) {
                    matchIndex = i;
                    break;
                }
            }
            if (matchIndex >= 0) {
                spinnerCategory.setSelection(matchIndex);
                // Filtering here does not wait for the spinner's listener. Both filter by the same
                // name, so the outcome is the same.
                applyFilter(categoryList.get(matchIndex)); // triggers normal filtering & adapter notify
            } else {
                // Category not present in list; add it so user sees “selected” category.
                String displayName = targetName.trim();
                // categoryList starts with "All", so this is index 1. For example, All, A, B with
                // target C becomes All, C, A, B, and C is selected.
                int insertAt = Math.min(1, categoryList.size()); // after "All"
                categoryList.add(insertAt, displayName);
                if (spinnerAdapter != null) spinnerAdapter.notifyDataSetChanged();
                spinnerCategory.setSelection(insertAt);
                applyFilter(displayName);
            }

            // Mark consumed
            prefilterAppliedOnce = true;
            pendingCategoryId = null;
            pendingCategoryName = null;
            return;
        }

        // Something was pending but could not be resolved to a name.
        prefilterAppliedOnce = true; // prevent infinite retry
    }

    private String safeTrim(String s) {
        // Null stays null, so callers can still tell an absent value from a present one. A blank
        // string becomes empty, not null.
        return s == null ? null : s.trim();
    }

    @Override
    public void onEnrollClick(String courseId) {
        // Searches courseList rather than filteredList and stops at the first course with that id.
        // An id that matches no course starts nothing.
        for (OfflineCourseModel course : courseList) {
            if (course.getCourse_id().equals(courseId)) {
                // Only the course id and name and the institute id and name are passed on to the
                // enrollment screen.
                Intent intent = new Intent(getActivity(), OfflineEnrollRequestActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("course_name", course.getCourse_name());
                intent.putExtra("institute_id", course.getInstitute_id());
                intent.putExtra("institute_name", course.getInstitute_name());
                startActivity(intent);
                break;
            }
        }
    }
}
