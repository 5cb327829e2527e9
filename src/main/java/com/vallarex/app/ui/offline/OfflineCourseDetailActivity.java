/*
 * Detail screen for the offline course whose id comes in the "course_id" extra. It first shows any
 * course name and institute the caller passed. It then fetches the course as JSON with Volley and
 * fills the name, code, eligibility, photo and one card per detail entry. The enroll button stays
 * disabled until an institute id is known, from the intent or the response. It then opens
 * OfflineEnrollRequestActivity with the course and institute. The request's queue is cancelled and
 * stopped in onDestroy.
 */
package com.vallarex.app.ui.offline;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.vallarex.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineCourseDetailActivity extends AppCompatActivity {

    ImageView courseImage;
    TextView courseName, courseCode, courseEligibility;
    LinearLayout detailLayout;
    String course_id;

    // for enrollment
    Button btnEnrollNow;
    /**
     * These start empty rather than null; the intent fills them first and the response may later
     * replace them.
     */
    String course_name_value = "", institute_id_value = "", institute_name_value = "";

    // The queue of the details request, stopped with the screen
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_detail);

        courseImage = findViewById(R.id.courseImage);
        courseName = findViewById(R.id.courseName);
        courseCode = findViewById(R.id.courseCode);
        courseEligibility = findViewById(R.id.courseEligibility);
        detailLayout = findViewById(R.id.detailLayout);

        // Enroll button inside details page
        btnEnrollNow = findViewById(R.id.btnEnrollNow);
        btnEnrollNow.setEnabled(false); // will enable after we have course+institute data

        course_id = getIntent().getStringExtra("course_id");

        // Optional extra data passed by the caller
        String cn = getIntent().getStringExtra("course_name");
        String instId = getIntent().getStringExtra("institute_id");
        String instName = getIntent().getStringExtra("institute_name");

        // Caller values are trimmed and used only when they are not blank.
        if(cn != null && !cn.trim().isEmpty()) {
            course_name_value = cn.trim();
            courseName.setText(course_name_value);
        }
        // The institute name is taken only together with a non-blank id; a name passed without an
        // id is ignored.
        if(instId != null && !instId.trim().isEmpty()) {
            institute_id_value = instId.trim();
            institute_name_value = (instName != null) ? instName : "";
            btnEnrollNow.setEnabled(true);
        }

        btnEnrollNow.setOnClickListener(v -> {
            // Checked again on click because the button's enabled state depends only on the
            // institute id, not on course_id.
            if(course_id == null || course_id.trim().isEmpty() ||
                    institute_id_value == null || institute_id_value.trim().isEmpty()) {
                Toast.makeText(OfflineCourseDetailActivity.this, "Course/Institute not ready yet.", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent i = new Intent(OfflineCourseDetailActivity.this, OfflineEnrollRequestActivity.class);
            i.putExtra("course_id", course_id);
            i.putExtra("course_name", course_name_value != null ? course_name_value : "");
            i.putExtra("institute_id", institute_id_value);
            i.putExtra("institute_name", institute_name_value != null ? institute_name_value : "");
            startActivity(i);
        });

        loadCourseDetails();
    }

    private void loadCourseDetails() {
        // course_id is appended to the query directly, so a missing extra becomes the text "null".
        String url = "https://www.courses-portal.example/api/offline/get_offline_course_details.php?course_id=" + course_id;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        // Set course info and image
                        course_name_value = response.getString("course_name");
                        courseName.setText(course_name_value);
                        courseCode.setText("Code: " + response.getString("course_code"));

                        courseEligibility.setText("Eligibility: " + response.getString("course_eligibility"));
                        Glide.with(OfflineCourseDetailActivity.this)
                                .load(response.getString("photo"))
                                .into(courseImage);

                        // store institute for enrollment
                        institute_id_value = response.optString("institute_id", institute_id_value);
                        institute_name_value = response.optString("institute_name", institute_name_value);

                        // This only ever enables the button; a button already enabled from the
                        // intent stays enabled even if the response gives a blank id.
                        if(institute_id_value != null && !institute_id_value.trim().isEmpty()) {
                            btnEnrollNow.setEnabled(true);
                        }

                        // Set details dynamically based on course type
                        JSONArray details = response.getJSONArray("details");
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject obj = details.getJSONObject(i);
                            String detailText = "";

                            // Determine type by key
                            if (obj.has("duration")) { // Short-term Course
                                detailText = "Duration: " + obj.getString("duration") + "\n" +
                                        "Session: " + obj.getString("session") + "\n" +
                                        "Fees: ₹" + obj.getString("fees");
                            } else if (obj.has("semester")) { // Semester Course
                                detailText = "Semester: " + obj.getString("semester") + "\n" +
                                        "Session: " + obj.getString("session") + "\n" +
                                        "Fees: ₹" + obj.getString("fees");
                            } else if (obj.has("year")) { // Yearly Course
                                detailText = "Year: " + obj.getString("year") + "\n" +
                                        "Session: " + obj.getString("session") + "\n" +
                                        "Fees: ₹" + obj.getString("fees");
                            }

                            TextView detailItem = new TextView(OfflineCourseDetailActivity.this);
                            detailItem.setText(detailText);
                            // Padding and margins here are raw pixels, not dp, so their size on
                            // screen varies with density.
                            detailItem.setPadding(24, 24, 24, 24);
                            detailItem.setBackgroundResource(R.drawable.card_background);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(0, 12, 0, 12);
                            detailItem.setLayoutParams(params);
                            detailLayout.addView(detailItem);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OfflineCourseDetailActivity.this, "Course details parse error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    error.printStackTrace();
                    Toast.makeText(OfflineCourseDetailActivity.this, "Failed to load course details", Toast.LENGTH_SHORT).show();
                }
        );

        // onDestroy uses this queue; onCreate guarantees it exists by calling loadCourseDetails as
        // its final step.
        queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still on its way is dropped with the screen, and the queue's threads end.
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
