package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lets the student change the email and password used to log in. The form is checked here first;
 * only a well-formed email with a password typed the same twice is sent.
 */
public class OfflineLoginDetailsFragment extends Fragment {

    EditText etEmail, etPassword, etConfirmPassword;
    Button btnUpdate;
    SharedPreferences sharedPreferences;
    // One queue serves the requests of this view, and is stopped with it.
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_logindetails, container, false);

        etEmail = view.findViewById(R.id.etEmail);
        etPassword = view.findViewById(R.id.etPassword);
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword);
        btnUpdate = view.findViewById(R.id.btnUpdate);

        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(requireContext());

        btnUpdate.setOnClickListener(v -> updateLoginDetails());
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
     * Validates the form, then posts the new email and password with the stored student and
     * institute IDs.
     */
    private void updateLoginDetails() {
        // Only the email is trimmed. The passwords are taken exactly as typed, so spaces count,
        // and both must match to the character.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        // The checks run in this order and only the first failing one is reported.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getContext(), "Please enter a valid email", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()) {
            Toast.makeText(getContext(), "Please enter a password", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(getContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://www.studentportal.example/api/offline/student_portal/update_login_details.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject res = new JSONObject(response);
                        // The server's message is shown either way; the password fields are
                        // cleared only when the change went through.
                        Toast.makeText(getContext(), res.optString("message"), Toast.LENGTH_SHORT).show();
                        // A missing "status" key throws after the message has already been shown,
                        // so the fields keep their text.
                        if (res.getBoolean("status")) {
                            etPassword.setText("");
                            etConfirmPassword.setText("");
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The IDs are read when the request is sent, not when the button was pressed.
                params.put("stu_id", sharedPreferences.getString("stu_id", ""));
                params.put("institute_id", sharedPreferences.getString("institute_id", ""));
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };

        requestQueue.add(request);
    }
}
