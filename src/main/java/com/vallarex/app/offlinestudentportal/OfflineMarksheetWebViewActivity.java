/*
 * Builds a marksheet address from four ids passed in the intent and opens it in a WebView through
 * the gview document viewer, which receives the marksheet address as its url parameter. Each id is
 * URL-encoded on its own, and then the whole address is encoded again so that its own ? and & stay
 * inside the viewer's single url value.
 */
package com.vallarex.app.offlinestudentportal;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OfflineMarksheetWebViewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlineportal_activity_mymarksheet_webview);

        // Get parameters from Intent
        String stuid = getIntent().getStringExtra("onlinestu_id");
        String olsfpId = getIntent().getStringExtra("olsfp_id");
        String exmId = getIntent().getStringExtra("onlineexam_id");
        String crsId = getIntent().getStringExtra("onlinecourse_id");

        // A missing extra is null, and URLEncoder.encode throws NullPointerException on null,
        // which this catch does not cover.
        try {
            // Encode query parameters
            String marksheetUrl = "https://www.studentportal.example/api/online/student_portal/marksheet.php?"
                    + "stuid=" + URLEncoder.encode(stuid, "UTF-8")
                    + "&olsfp_id=" + URLEncoder.encode(olsfpId, "UTF-8")
                    + "&exmid=" + URLEncoder.encode(exmId, "UTF-8")
                    + "&crsid=" + URLEncoder.encode(crsId, "UTF-8");

            // Encode full URL again as query param for Google Docs Viewer
            String encodedUrl = URLEncoder.encode(marksheetUrl, "UTF-8");

            // Google Docs viewer URL
            String marksheetViewerUrl = "https://docs.google.com/gview?embedded=true&url=" + encodedUrl;
            // For stuid 7 and olsfp_id "a b", the inner query holds stuid=7&olsfp_id=a+b. The
            // outer encode then turns that = into %3D, & into %26 and + into %2B.
            Log.d("CertificateViewerURL", marksheetViewerUrl);

            // Initialize WebView
            webView = findViewById(R.id.webViewMarksheet);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigations inside this WebView instead of handing
            // them to an outside browser.
            webView.setWebViewClient(new WebViewClient());

            // Load URL
            try {
                // loadUrl starts loading asynchronously, so this catch sees only errors thrown by
                // the call itself, never page-load failures.
                webView.loadUrl(marksheetViewerUrl);
            } catch (Exception e) {
                Toast.makeText(this, "Error opening certificate", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch exists only to satisfy the checked
            // exception.
            Toast.makeText(this, "Encoding error", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
