package com.vallarex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.offlinestudentportal.OfflineDashboardActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Student login of the offline portal. The email and password are checked by the server; on
 * success the returned student details are stored in the "student_data" preferences, which every
 * portal screen reads, and the dashboard is opened.
 */
public class LoginActivity extends AppCompatActivity {

    EditText editTextUsername, editTextPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editTextUsername = findViewById(R.id.editTextUsername);
        editTextPassword = findViewById(R.id.editTextPassword);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(v -> loginStudent());
    }

    /**
     * Sends the typed email and password as a POST and handles the reply on the main thread. A
     * status of true saves the session and opens the dashboard. A status of false shows the
     * server's message.
     */
    private void loginStudent() {
        // The email is trimmed so that stray spaces around it do not fail the login. The password
        // is sent exactly as typed.
        String email = editTextUsername.getText().toString().trim();
        String password = editTextPassword.getText().toString();

        // Both fields are required; nothing is sent while either is empty.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://www.studentportal.example/api/offline/student_portal/student_login.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // A reply that is not JSON, or a successful reply missing any of the five
                        // fields, ends in the parsing-error toast. Since getString throws before
                        // apply, nothing is saved in that case.
                        JSONObject res = new JSONObject(response);
                        // A refused login carries only a message, and the stored session is left
                        // untouched.
                        if (res.getBoolean("status")) {
                            SharedPreferences.Editor editor = getSharedPreferences("student_data", MODE_PRIVATE).edit();
                            editor.putString("stu_id", res.getString("stu_id"));
                            editor.putString("stu_name", res.getString("stu_name"));
                            editor.putString("institute_id", res.getString("institute_id"));
                            editor.putString("institute_name", res.getString("institute_name"));
                            editor.putString("stu_profile_id", res.getString("stu_profile_id"));
                            // apply writes to disk in the background, but it updates the in-memory
                            // preferences at once, so the dashboard already reads these keys.
                            editor.apply();

                            // The login screen is closed so Back from the dashboard does not return
                            // to it.
                            startActivity(new Intent(this, OfflineDashboardActivity.class));
                            finish();
                        } else {
                            Toast.makeText(this, res.optString("message", "Login failed"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "Network error, please try again", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };

        Volley.newRequestQueue(this).add(request);
    }
}
