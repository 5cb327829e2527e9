package com.vallarex.app.offlinestudentportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests of My Exam(s), My Admit Card and My ID Card: loading the logged-in student's list of
 * records, and fetching the PDF of one record (exam marksheet, admit card, ID card side), which is
 * saved in the app's download folder and handed to a viewer app the same way the certification
 * list does.
 */
final class OfflineRecordRequests {

    /**
     * Only static helpers, so instances are never made.
     */
    private OfflineRecordRequests() {
    }

    /**
     * Posts the stored student and institute IDs to the portal endpoint and hands the records under
     * key to show. A false status means the student has none, and the empty message is shown.
     */
    static void loadList(Fragment fragment, String endpoint, String key, ProgressBar progressBar,
                         TextView emptyView, Consumer<List<JSONObject>> show) {
        // Held here so that an answer arriving after the user has left still has a context for its Toast.
        Context context = fragment.requireContext();
        // The IDs are read once, when the request is built. If no session is stored, both are
        // empty strings.
        SharedPreferences prefs = context.getSharedPreferences("student_data", Context.MODE_PRIVATE);
        String stuId = prefs.getString("stu_id", "");
        String instituteId = prefs.getString("institute_id", "");

        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, 
                "https://www.studentportal.example/api/offline/student_portal/" + endpoint,
                response -> {
                    // Hidden before parsing, so it is gone whatever the answer turns out to be.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject res = new JSONObject(response);
                        if (!res.getBoolean("status")) {
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // getJSONArray throws when key is missing, and getJSONObject throws on a
                        // row that is not an object. Either one drops the whole list with a
                        // parsing error.
                        JSONArray rows = res.getJSONArray(key);
                        List<JSONObject> records = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            records.add(rows.getJSONObject(i));
                        }
                        // Volley delivers answers on the main thread, so show may touch views. An
                        // empty array calls show with an empty list, and the empty message is not
                        // shown.
                        show.accept(records);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Network error", Toast.LENGTH_LONG).show();
                }) {
            // The IDs are sent as form-encoded POST parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("stu_id", stuId);
                params.put("institute_id", instituteId);
                return params;
            }
        };

        // A new queue is made for each call, and nothing cancels it when the fragment goes.
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Posts the given fields to the portal endpoint. A PDF answer is written to fileName (a second
     * download of the same record overwrites it); any other answer is shown as a toast, with the
     * server's message when it sent one.
     */
    static void download(Activity activity, String endpoint, Map<String, String> fields, String fileName) {

        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();

        // The fields are sent in the map's iteration order. The endpoint reads them by name, so
        // the order does not matter.
        FormBody.Builder formBody = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            formBody.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder()
                .url("https://www.studentportal.example/api/offline/student_portal/" + endpoint)
                .post(formBody.build())
                .build();

        // Enqueued, so the answer arrives on a background thread; toasts and the viewer are
        // posted back to the main thread.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {
                // For example, a 404 answer shows "Server error: 404". The response is closed here
                // because its body is never read.
                if (!response.isSuccessful()) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Server error: " + response.code(), Toast.LENGTH_SHORT).show());
                    response.close();
                    return;
                }
                // With no Content-Type header the type is "", which goes down the message path
                // below.
                String contentType = response.body().contentType() != null ? response.body().contentType().toString() : "";

                // When the server has no such record it answers JSON with a message instead of a PDF.
                if (!contentType.contains("pdf")) {
                    String message;
                    try {
                        // string() reads and closes the body. A body that is not JSON, or JSON
                        // without a message, ends in "Invalid file type: <type>".
                        message = new JSONObject(response.body().string()).getString("message");
                    } catch (JSONException e) {
                        message = "Invalid file type: " + contentType;
                    }
                    // Copied into a final local so the lambda can use it.
                    String shown = message;
                    activity.runOnUiThread(() -> Toast.makeText(activity, shown, Toast.LENGTH_LONG).show());
                    return;
                }

                // App-specific external storage: no storage permission is needed.
                File downloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File pdfFile = new File(downloadsDir, fileName);
                // A failed write closes the file and deletes what was written of it.
                try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                    // The whole PDF is held in memory before it is written.
                    fos.write(response.body().bytes());
                    fos.flush();
                } catch (IOException e) {
                    pdfFile.delete();
                    // Rethrown, so no viewer is started for a partial file.
                    throw e;
                }

                // The authority is the FileProvider declared in the manifest: package name plus
                // ".provider". The read grant lets the viewer app open the content URI.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", pdfFile);
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.runOnUiThread(() -> activity.startActivity(intent));
            }
        });
    }
}
