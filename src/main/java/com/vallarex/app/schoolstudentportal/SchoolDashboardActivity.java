/*
 * Shows the school dashboard screen: on creation it inflates the dashboard layout and sets the
 * window title, and it keeps no state of its own.
 */
package com.vallarex.app.schoolstudentportal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.app.R;

public class SchoolDashboardActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolportal_activity_dashboard);
        setTitle("School Dashboard");
    }
}
