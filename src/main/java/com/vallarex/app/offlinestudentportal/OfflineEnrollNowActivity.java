/*
 * Shows a confirmation screen for a single course enrollment and posts it when the submit button
 * is pressed. onCreate reads the student and institute ids from student_data and the course fields
 * from the launching intent, fills in the labels, and stamps today's date. getParams later sends
 * that date as request_date, taken from the label text. submitEnrollment checks the two stored
 * ids, shows a progress dialog that cannot be cancelled, and queues a Volley POST. A true status
 * closes the screen; anything else leaves it open with a toast. onDestroy cancels pending requests
 * and stops the queue.
 */
package com.vallarex.app.offlinestudentportal;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineEnrollNowActivity extends AppCompatActivity {

    TextView txtCourseName, txtStudentName, txtRequestDate, txtEnrollmentId;
    Button btnSubmitEnroll;

    SharedPreferences preferences;
    /**
     * These strings are read once in onCreate. getParams captures them later, so they keep the
     * values from when the screen opened.
     */
    String studentId, instituteId, studentName, enrollmentId, courseId, courseName, courseFees;

    ProgressDialog progressDialog;
    // One queue serves every submit of this screen, and is stopped with it.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlineportal_activity_enrollnow);

        // Initialize views
        txtCourseName = findViewById(R.id.txtCourseName);
        txtStudentName = findViewById(R.id.txtStudentName);
        txtRequestDate = findViewById(R.id.txtRequestDate);
        txtEnrollmentId = findViewById(R.id.txtEnrollmentId);
        btnSubmitEnroll = findViewById(R.id.btnSubmitEnroll);

        // SharedPreferences
        preferences = getSharedPreferences("student_data", MODE_PRIVATE);
        // A missing stored id stays empty, and submitEnrollment then sends nothing.
        studentId = preferences.getString("stu_id", "");
        instituteId = preferences.getString("institute_id", "");
        studentName = preferences.getString("stu_name", "Student Name");
        // stu_profile_id is only displayed on screen and is never part of the request.
        enrollmentId = preferences.getString("stu_profile_id", "123");

        // Get data from Intent
        courseId = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");
        courseFees = getIntent().getStringExtra("course_fees");

        // Set UI
        txtCourseName.setText(courseName);
        txtStudentName.setText(studentName);
        txtEnrollmentId.setText(enrollmentId);

        // Current date
        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(Calendar.getInstance().getTime());
        txtRequestDate.setText(currentDate);

        // Debug log for IDs
        Log.d("EnrollDebug", "stu_id=" + studentId +
                ", institute_id=" + instituteId + ", course_id=" + courseId);

        // Submit Button Click
        btnSubmitEnroll.setOnClickListener(v -> {
            submitEnrollment();
        });
        // requestQueue is assigned before onCreate returns, and a click cannot be handled until
        // then, so submitEnrollment always finds it set.
        requestQueue = Volley.newRequestQueue(this);
    }

    private void submitEnrollment() {
        if (studentId.isEmpty() || instituteId.isEmpty()) {
            Toast.makeText(this, "Session Error: Missing student or institute ID", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new dialog is made for each submit. It cannot be cancelled, so the user cannot dismiss
        // it with back while the request runs, and both response branches dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting request...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "https://www.studentportal.example/api/offline/student_portal/submit_enroll_now.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    progressDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean status = json.getBoolean("status");
                        String message = json.getString("message");

                        Toast.makeText(this, (status ? "\u2705 " : "\u274c ") + message, Toast.LENGTH_LONG).show();

                        // On a false status the screen stays open with the server's message shown,
                        // so the user can submit again.
                        if (status) {
                            finish(); // Simply close this activity and return
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "\u274c Response parsing error", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // A timeout or HTTP error comes here. error.getMessage() can be null, and the
                    // toast then ends with the text null.
                    progressDialog.dismiss();
                    Toast.makeText(this, "\u274c Network Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so request_date is read
                // from the label at send time.
                Map<String, String> params = new HashMap<>();
                params.put("student_id", studentId);
                params.put("institute_id", instituteId);
                params.put("course_id", courseId);
                params.put("request_date", txtRequestDate.getText().toString());
                return params;
            }
        };

        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still on its way is dropped with the screen, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
