/*
 * Builds the student page from three Volley GET requests started in onCreateView, which returns
 * the inflated root before any reply arrives. Each reply is parsed from JSON in its own callback
 * and written into the view binding or, for the banners, into the ImageSlider passed in. The
 * details and benefits callbacks check isAdded() and a non-null binding before writing views,
 * because onDestroyView clears the binding after cancelling every request. Failures show only as
 * stack traces and short toasts.
 */
package com.vallarex.app.ui.student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.vallarex.app.databinding.FragmentStudentBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the student page from three independent GET requests, each of which may finish in any
 * order; answers that come after the view is gone are dropped.
 */
public class StudentFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; callbacks test it before touching any view.
     */
    private FragmentStudentBinding binding;
    // One queue serves the requests of this view, and is stopped with it.
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Created before the fetch calls below, which all add to it; a queue stopped in an earlier
        // onDestroyView is never reused.
        requestQueue = Volley.newRequestQueue(requireContext());
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentStudentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // 1) Slider
        initSlider(binding.imageSlider);

        // 2) Intro / about / why-connect
        fetchStudentPageDetails();

        // 3) Benefits
        fetchStudentBenefits();

        return root;
    }

    /**
     * Expects a JSON array of image URL strings, each becoming one centre-cropped slide; for
     * example ["a.jpg","b.jpg"] gives two slides, advancing every 2500 ms.
     */
    private void initSlider(ImageSlider slider) {
        List<SlideModel> slideModels = new ArrayList<>();

        StringRequest req = new StringRequest(
                Request.Method.GET,
                "https://www.school-portal.example/api/offline/get_student_page_slider.php",
                response -> {
                    try {
                        JSONArray arr = new JSONArray(response);
                        for (int i = 0; i < arr.length(); i++) {
                            String imgUrl = arr.getString(i);
                            slideModels.add(new SlideModel(imgUrl, ScaleTypes.CENTER_CROP));
                        }
                        // The list reaches the slider only after the whole array has parsed, so a
                        // reply that fails partway throws to the catch and leaves the slider as it
                        // was.
                        slider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                        slider.startSliding(2500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // isAdded() guards the toast, as in the other callbacks.
                        if (isAdded())
                            Toast.makeText(getContext(), "Slider parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Volley calls this on a network failure, a timeout or an HTTP error status.
                    if (isAdded())
                        Toast.makeText(getContext(), "Failed to load banners", Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(req);
    }

    /**
     * Reads one JSON object holding three title and detail pairs; any absent key falls back to the
     * built-in text, so a reply of {} still fills all six views with the defaults.
     */
    private void fetchStudentPageDetails() {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                "https://www.school-portal.example/api/offline/get_student_page_details.php",
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);

                        String introTitle = obj.optString("intro_title", "Introduction");
                        String introDetails = obj.optString("intro_details",
                                "A modern learning platform designed to make education simple, flexible and accessible for every student.");

                        String aboutTitle = obj.optString("about_title", "About Student");
                        String aboutDetails = obj.optString("about_details",
                                "Our students are at the heart of everything we do. With personalized learning paths, progress tracking, and dedicated support, every student can achieve their goals.");

                        String whyTitle = obj.optString("whyconnect_title", "Why Connect With Our Institute");
                        String whyDetails = obj.optString("whyconnect_details",
                                "We provide quality education, recognized certifications, and a complete LMS solution — helping students learn anytime, anywhere and prepare for a brighter future.");

                        // Placed after parsing and before the first view write: once onDestroyView
                        // has run the binding is null, and writing through it would throw.
                        if (!isAdded() || binding == null) return;

                        binding.tvIntroTitle.setText(introTitle);
                        binding.tvIntroText.setText(introDetails);

                        binding.tvAboutTitle.setText(aboutTitle);
                        binding.tvAboutText.setText(aboutDetails);

                        binding.tvWhyTitle.setText(whyTitle);
                        binding.tvWhyText.setText(whyDetails);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the body is not a JSON object, for example an array or an
                        // HTML error page, since the JSONObject constructor then throws.
                        if (isAdded())
                            Toast.makeText(getContext(), "Details parse error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    if (isAdded())
                        Toast.makeText(getContext(), "Failed to load details", Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(request);
    }

    /**
     * Expects {"status":"success","benefits":[{"heading":...,"lines":[...]}]} and renders each
     * benefit in code inside containerBenefits as a numbered bold heading followed by one bullet
     * per non-blank line.
     */
    private void fetchStudentBenefits() {
        StringRequest req = new StringRequest(
                Request.Method.GET,
                "https://www.school-portal.example/api/offline/get_student_page_benefits.php",
                response -> {
                    try {
                        JSONObject root = new JSONObject(response);
                        // An absent status reads as an empty string, which fails the check below,
                        // as does any value other than success in any letter case.
                        String status = root.optString("status");
                        if (!"success".equalsIgnoreCase(status)) {
                            if (isAdded())
                                Toast.makeText(getContext(), "No benefits found", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Null when the key is absent or holds something other than an array, so
                        // both cases show the same toast as an empty list.
                        JSONArray benefits = root.optJSONArray("benefits");
                        if (benefits == null || benefits.length() == 0) {
                            if (isAdded())
                                Toast.makeText(getContext(), "No benefits available", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!isAdded() || binding == null) return;

                        // Clears the container before adding rows, so views from the layout or an
                        // earlier fill are replaced rather than added to.
                        binding.containerBenefits.removeAllViews();

                        for (int i = 0; i < benefits.length(); i++) {
                            // Entries that are not objects are skipped but still use up their
                            // index, so numbering follows array position: [obj, 5, obj] gives
                            // headings "1)" and "3)".
                            JSONObject b = benefits.optJSONObject(i);
                            if (b == null) continue;

                            String heading = b.optString("heading", "");
                            JSONArray lines = b.optJSONArray("lines");

                            // heading
                            TextView tvHeading = new TextView(requireContext());
                            tvHeading.setText((i + 1) + ") " + heading);
                            tvHeading.setTextSize(16);
                            tvHeading.setTypeface(tvHeading.getTypeface(), android.graphics.Typeface.BOLD);
                            LinearLayout.LayoutParams lpH = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // Only headings after the first get a gap above them, so the list
                            // starts flush with the top of the container.
                            if (i > 0) lpH.topMargin = dp(10);
                            tvHeading.setLayoutParams(lpH);
                            binding.containerBenefits.addView(tvHeading);

                            // bullets
                            if (lines != null) {
                                for (int j = 0; j < lines.length(); j++) {
                                    // Trimmed so a line of only spaces counts as blank and is
                                    // skipped; skipped lines add no bullet and leave heading
                                    // numbers unchanged.
                                    String line = lines.optString(j, "").trim();
                                    if (line.isEmpty()) continue;

                                    TextView tvLine = new TextView(requireContext());
                                    tvLine.setText("• " + line);
                                    tvLine.setTextSize(14);

                                    LinearLayout.LayoutParams lpL = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    lpL.topMargin = dp(4);
                                    tvLine.setLayoutParams(lpL);

                                    binding.containerBenefits.addView(tvLine);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isAdded())
                            Toast.makeText(getContext(), "Benefits parse error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    if (isAdded())
                        Toast.makeText(getContext(), "Failed to load benefits", Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(req);
    }

    /**
     * Converts dp to whole pixels by scaling with screen density and rounding: at density 2.75,
     * dp(10) is round(27.5) = 28 and dp(4) is 11.
     */
    private int dp(int v) {
        float d = getResources().getDisplayMetrics().density;
        return Math.round(v * d);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way would reach a view that is gone: they are dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Cleared after the requests are cancelled, so a details or benefits callback that still
        // runs stops at its binding check, and the old view tree is no longer held by this
        // fragment.
        binding = null;
    }
}
