/*
 * Fills an institute information screen from three independent GET requests sent through one
 * Volley queue. One request returns image addresses for an auto-advancing slider, one returns
 * three title and body pairs, and one returns benefit groups that become headings and bullet
 * lines. Responses may arrive in any order, and each fills only its own part of the layout.
 * onCreateView creates the queue and binding before queuing anything, since every handler uses
 * them. onDestroyView cancels pending requests, stops the queue and clears the binding, which the
 * detail and benefit handlers test before touching views.
 */
package com.vallarex.app.ui.institute;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.vallarex.app.databinding.FragmentInstituteBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstituteFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; the detail and benefit handlers test it for
     * null before writing to any view.
     */
    private FragmentInstituteBinding binding;
    // One queue serves the requests of this view, and is stopped with it.
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Must run before the three fetch calls below, since each of them calls requestQueue.add;
        // a new queue is made every time the view is created, matching the stop in onDestroyView.
        requestQueue = Volley.newRequestQueue(requireContext());
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentInstituteBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // 1) Slider
        initSlider(binding.imageSlider);

        // 2) Dynamic content
        fetchInstitutePageDetails();

        // 3) Benefits
        fetchInstituteBenefits();

        return root;
    }

    // ---------------- Slider ----------------
    private void initSlider(ImageSlider slider) {
        // Filled only inside the success callback, so the slider stays empty until the request
        // answers.
        List<SlideModel> slideModels = new ArrayList<>();

        StringRequest req = new StringRequest(
                Request.Method.GET,
                "https://www.courses-portal.example/api/offline/get_institute_page_slider.php",
                response -> {
                    try {
                        // The body must be a bare JSON array of strings, each an image address;
                        // any other shape throws and ends in the catch below.
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            String imgUrl = array.getString(i);
                            slideModels.add(new SlideModel(imgUrl, ScaleTypes.CENTER_CROP));
                        }
                        slider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                        // Advances every 2500 ms, so each slide shows for 2.5 seconds.
                        slider.startSliding(2500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // isAdded is checked so that getContext is not null when the toast is
                        // built after the fragment has left its activity.
                        if (isAdded())
                            Toast.makeText(getContext(), "Slider parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    if (isAdded())
                        Toast.makeText(getContext(), "Failed to load banners", Toast.LENGTH_SHORT).show();
                }
        );

        // Volley delivers both callbacks on the main thread by default, which is why they can set
        // views directly.
        requestQueue.add(req);
    }

    // ---------------- Dynamic headings + text ----------------
    private void fetchInstitutePageDetails() {
        StringRequest req = new StringRequest(
                Request.Method.GET,
                "https://www.courses-portal.example/api/offline/get_institute_page_details.php",
                response -> {
                    try {
                        // optString returns the given fallback whenever a key is missing, so a
                        // response of {} still fills all six views with the built-in texts.
                        JSONObject obj = new JSONObject(response);

                        String introTitle = obj.optString("intro_title", "Introduction");
                        String introDetails = obj.optString("intro_details",
                                "A modern learning platform designed to make education simple, flexible and accessible for every Institute.");

                        String aboutTitle = obj.optString("about_title", "About Institute");
                        String aboutDetails = obj.optString("about_details",
                                "Our Institutes are at the heart of everything we do. With personalized learning paths, progress tracking, and dedicated support, every Institute can achieve their goals.");

                        String whyTitle = obj.optString("whyconnect_title", "Why Connect With Our Institute");
                        String whyDetails = obj.optString("whyconnect_details",
                                "We provide quality education, recognized certifications, and a complete LMS solution \u2014 helping Institutes learn anytime, anywhere and prepare for a brighter future.");

                        // onDestroyView drops answers still on their way and nulls binding; this
                        // guard also stops writes to a dead view. Parsing above runs
                        // first because it touches no view.
                        if (!isAdded() || binding == null) return;

                        // Titles are set as plain text, while the three bodies go through the HTML
                        // helper so tags and links in them are rendered.
                        binding.tvIntroTitle.setText(introTitle);
                        binding.tvAboutTitle.setText(aboutTitle);
                        binding.tvWhyTitle.setText(whyTitle);

                        setHtmlWithoutUnderline(binding.tvIntroText, introDetails);
                        setHtmlWithoutUnderline(binding.tvAboutText, aboutDetails);
                        setHtmlWithoutUnderline(binding.tvWhyText, whyDetails);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isAdded())
                            Toast.makeText(getContext(), "Details parse error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    if (isAdded())
                        Toast.makeText(getContext(), "Failed to load details", Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(req);
    }

    // ---------------- Benefits ----------------
    private void fetchInstituteBenefits() {
        StringRequest req = new StringRequest(
                Request.Method.GET,
                "https://www.courses-portal.example/api/offline/get_institute_page_benefits.php",
                response -> {
                    try {
                        JSONObject root = new JSONObject(response);

                        // A status other than "success", compared ignoring case, ends here and
                        // leaves the old container contents; a missing status reads as an empty
                        // string and also ends here.
                        if (!"success".equalsIgnoreCase(root.optString("status"))) {
                            if (isAdded())
                                Toast.makeText(getContext(), "No benefits found", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Null when the key is absent or not an array. Both that case and an empty
                        // array return before the container is cleared.
                        JSONArray benefits = root.optJSONArray("benefits");
                        if (benefits == null || benefits.length() == 0) {
                            if (isAdded())
                                Toast.makeText(getContext(), "No benefits available", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The toasts above carry their own isAdded checks, but from here on views
                        // are built, so the binding must still exist too.
                        if (!isAdded() || binding == null) return;

                        // Build UI: heading then bullet lines
                        binding.containerBenefits.removeAllViews();

                        // Example: [{"heading":"A","lines":["x"," ","y"]},{"heading":"B"}] gives
                        // heading A, "• x", "• y", then heading B with 10 dp above it and no
                        // lines.
                        for (int i = 0; i < benefits.length(); i++) {
                            JSONObject b = benefits.optJSONObject(i);
                            // Entries that are not JSON objects are skipped and add no view.
                            if (b == null) continue;

                            // A missing heading still adds a heading TextView, with empty text.
                            String heading = b.optString("heading", "");
                            JSONArray lines = b.optJSONArray("lines");

                            // heading TextView
                            TextView tvHeading = new TextView(requireContext());
                            tvHeading.setText(heading);
                            tvHeading.setTextSize(16f);
                            // Keeps the current typeface family and only adds bold.
                            tvHeading.setTypeface(tvHeading.getTypeface(), Typeface.BOLD);
                            LinearLayout.LayoutParams lpH = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // The first heading sits flush with the top of the container; each
                            // later group is set off by 10 dp.
                            if (i > 0) lpH.topMargin = dp(10);
                            tvHeading.setLayoutParams(lpH);
                            binding.containerBenefits.addView(tvHeading);

                            // lines TextViews
                            if (lines != null) {
                                for (int j = 0; j < lines.length(); j++) {
                                    // Each line is trimmed first, so a missing or whitespace-only
                                    // entry becomes empty and is skipped below.
                                    String line = lines.optString(j, "").trim();
                                    if (line.isEmpty()) continue;

                                    TextView tvLine = new TextView(requireContext());
                                    tvLine.setText("• " + line);
                                    tvLine.setTextSize(14f);
                                    LinearLayout.LayoutParams lpL = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    // Each bullet gets 4 dp above it, less than the 10 dp used
                                    // before a new heading.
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

    // dp helper
    private int dp(int v) {
        // Converts dp to pixels with the screen density. For example, at density 2.0, dp(10) gives
        // 20 and dp(4) gives 8. The product is rounded to the nearest pixel.
        float d = getResources().getDisplayMetrics().density;
        return Math.round(v * d);
    }

    // ---------------- HTML + blue + no-underline helper ----------------
    private void setHtmlWithoutUnderline(TextView textView, String html) {
        // A null body becomes empty text; legacy mode separates block elements such as paragraphs
        // with blank lines.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        textView.setText(spanned);

        // Without a LinkMovementMethod, taps on links in the text do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Spans are swapped on the text the view now holds; only a Spannable one allows removeSpan
        // and setSpan, so otherwise the links keep their default look.
        if (textView.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                // The new span covers the same range and keeps the address, so a tap still opens
                // the link. Flags 0 applies the default span behaviour.
                spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
            }
        }
    }

    /**
     * Opens its address like URLSpan but draws the link in blue without an underline.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) { super(url); }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super runs first so the link color and underline it sets are then overridden.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.BLUE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way would reach a view that is gone: they are dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Cleared last, after the queue has stopped; the detail and benefit handlers return early
        // when they find it null.
        binding = null;
    }
}
