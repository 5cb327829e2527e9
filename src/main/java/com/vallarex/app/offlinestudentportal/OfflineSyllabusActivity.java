package com.vallarex.app.offlinestudentportal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.app.R;

/**
 * Shows one subject of a course: the course and subject names, the subject's details (HTML), and
 * buttons that open the course file and the video in the system's viewer. Everything comes from
 * the intent extras set by the My Courses list; nothing is fetched here.
 */
public class OfflineSyllabusActivity extends AppCompatActivity {

    TextView txtCourseName, txtSubjectName;
    WebView webLessonDetails;
    Button btnOpenPdf, btnStartLearning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlineportal_activity_syllabus);

        txtCourseName = findViewById(R.id.txtCourseName);
        txtSubjectName = findViewById(R.id.txtSubjectName);
        webLessonDetails = findViewById(R.id.webLessonDetails);
        btnOpenPdf = findViewById(R.id.btnOpenPdf);
        btnStartLearning = findViewById(R.id.btnStartLearning);

        // extra() never returns null, so showOpenButton can trim without a null check.
        String subjectName = extra("subject_name");
        String courseDetails = extra("course_details");
        String courseFile = extra("course_file");
        String videoUrl = extra("course_video_url");

        txtCourseName.setText(extra("course_name"));
        txtSubjectName.setText(subjectName);

        // The details are HTML written by the institute, so they are rendered as a page.
        webLessonDetails.loadDataWithBaseURL(null, courseDetails, "text/html", "UTF-8", null);

        // A subject without a file or a video has no button for it.
        showOpenButton(btnOpenPdf, courseFile);
        showOpenButton(btnStartLearning, videoUrl);
    }

    /**
     * Hides the button when the link is empty; otherwise a tap hands the link to whichever app on
     * the device views it (a PDF viewer, a browser or a video player).
     */
    private void showOpenButton(Button button, String link) {
        // A link that is only whitespace counts as empty, and its button is hidden.
        if (link.trim().isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }
        // Trimmed again here so that stray spaces around the link do not reach Uri.parse.
        button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()))));
    }

    /**
     * Reads a text extra, giving "" when it is absent.
     */
    private String extra(String name) {
        // getStringExtra gives null both when the extra is absent and when it is not a string.
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }
}
