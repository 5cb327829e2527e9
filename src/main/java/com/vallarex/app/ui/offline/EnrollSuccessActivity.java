/*
 * Confirmation screen shown after an enrollment request. It shows the request number passed in the
 * "request_number" extra and closes when its button is pressed. If that extra is absent, string
 * concatenation prints "null" in its place.
 */
package com.vallarex.app.ui.offline;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.app.R;

public class EnrollSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enroll_success);

        TextView successMsg = findViewById(R.id.successMsg);
        Button btnFinish = findViewById(R.id.btnFinish);

        // Get data from intent
        String requestNumber = getIntent().getStringExtra("request_number");

        // Set text dynamically
        successMsg.setText(
                "Enrollment Request Submitted!\n\nRequest Number: \n" + requestNumber + "\n\nPlease Check Your Mail."
        );

        // Close screen on finish
        btnFinish.setOnClickListener(v -> {
            finish();  // closes activity and removes from stack
        });
    }
}
