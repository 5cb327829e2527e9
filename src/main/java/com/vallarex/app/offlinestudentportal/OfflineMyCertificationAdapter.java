/*
 * Shows one row per exam result, with the exam and course names and two buttons that download PDFs
 * from the portal server. Binding decides whether the certificate button is live: one-exam courses
 * always get it, and semester and yearly courses get it only on the last row for the same student,
 * course, session and exam type. Any other type gets a disabled "Not Available" button. Each click
 * posts the row's nine id fields through one shared OkHttp client, and the callback checks the
 * answer, streams the body into the app's external Downloads directory and opens it with a PDF
 * viewer.
 */
package com.vallarex.app.offlinestudentportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OfflineMyCertificationAdapter extends RecyclerView.Adapter<OfflineMyCertificationAdapter.ViewHolder> {

    /**
     * Used to inflate rows, show toasts, find the Downloads directory and start the viewer. The
     * callbacks cast it to Activity to post toasts to the main thread, so the context passed in
     * must be an Activity.
     */
    private Context context;
    /**
     * Held by reference and read by index in binding, in getItemCount and in isLastOfGroup, so its
     * order decides which row counts as the last of a group.
     */
    private List<OfflineMyCertificationModel> certificationList;
    /**
     * One client serves every click on every row, so all downloads share its connection pool and
     * dispatcher threads.
     */
    private final OkHttpClient http = new OkHttpClient();
    public OfflineMyCertificationAdapter(Context context, List<OfflineMyCertificationModel> certificationList) {
        this.context = context;
        this.certificationList = certificationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.offlineportal_item_mycertification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The click lambdas below capture this item, so a click downloads for the row as it was
        // bound.
        OfflineMyCertificationModel item = certificationList.get(position);

        holder.tvExamName.setText(item.getExamName());
        holder.tvCourseName.setText(item.getCourseName());

        // For example, a "oneExam" row is true, a "semesterExam" row followed later by another
        // semester row of the same student, course and session is false, and a row with an empty
        // or unknown type is false.
        boolean showCert = shouldShowCertificate(item, position);

        if (showCert) {

            // Every property is set here, and the else branch sets them back, because holders are
            // recycled: a holder that last showed "Not Available" must get its text, enabled state
            // and full alpha back.
            holder.btnDownloadCertificate.setText("Download Certificate");
            holder.btnDownloadCertificate.setEnabled(true);
            holder.btnDownloadCertificate.setAlpha(1f);
            holder.btnDownloadCertificate.setVisibility(View.VISIBLE);
            holder.btnDownloadMarksheet.setVisibility(View.VISIBLE);


            holder.btnDownloadCertificate.setOnClickListener(v -> {

                Toast.makeText(context, "Downloading certificate...", Toast.LENGTH_SHORT).show();

                // Nine fields taken straight from the row, the same set the marksheet request
                // sends.
                RequestBody formBody = new FormBody.Builder()
                        .add("admission_id", item.getAdmissionId())
                        .add("exam_id", item.getExamId())
                        .add("stu_id", item.getStuId())
                        .add("examresults_id", item.getExamResultsId())
                        .add("course_id", item.getCourseId())
                        .add("coursesession_id", item.getCourseSessionId())
                        .add("batch_id", item.getBatchId())
                        .add("institute_id", item.getInstituteId())
                        .add("course_exam_type", item.getCourseExamType())
                        .build();
                Request request = new Request.Builder()
                        .url("https://www.portal-host.example/api/offline/student_portal/get_certificate_for_android.php")
                        .post(formBody)
                        .build();
                // enqueue returns at once and the callbacks run on an OkHttp background thread,
                // which is why toasts go through runOnUiThread.
                http.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                        e.printStackTrace();
                        ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show());
                    }

                    @Override
                    public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {
                        // Any non-2xx status shows its code, and closing the response releases the
                        // connection.
                        if (!response.isSuccessful()) {
                            ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show());
                            response.close();
                            return;
                        }
                        // A missing Content-Type header gives "", which fails the check below.
                        String contentType = response.body().contentType() != null ? response.body().contentType().toString() : "";

                        // "application/pdf" and "application/octet-stream" pass; an HTML error
                        // page such as "text/html; charset=UTF-8" is rejected and its type shown.
                        if (!contentType.contains("pdf") && !contentType.contains("octet-stream")) {
                            ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Invalid file type: " + contentType, Toast.LENGTH_LONG).show());
                            response.close();
                            return;
                        }

                        File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        // With examresults_id "57" this is Certificate_57.pdf. FileOutputStream
                        // truncates an existing file, so downloading again replaces the same file.
                        File pdfFile = new File(downloadsDir, "Certificate_" + item.getExamResultsId() + ".pdf");
                        // A failed copy closes the file and deletes what was written of it.
                        try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                            // Reads 4 KB at a time until read returns -1 at the end of the body,
                            // writing only the bytesRead bytes of each chunk.
                            byte[] buffer = new byte[4096];
                            int bytesRead;

                            while ((bytesRead = response.body().byteStream().read(buffer)) != -1) {
                                fos.write(buffer, 0, bytesRead);
                            }
                            fos.flush();
                        } catch (IOException e) {
                            pdfFile.delete();
                            throw e;
                        }

                        // The authority must match a FileProvider declared with this name whose
                        // paths cover this directory, or getUriForFile throws
                        // IllegalArgumentException. A content URI is used because another app
                        // cannot open a raw file path here.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/pdf");
                        // The read grant lets the viewer open the content URI, and NO_HISTORY
                        // keeps the viewer off the back stack once the user leaves it.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        context.startActivity(intent);
                    }
                });
            });
        }
        else {
            holder.btnDownloadCertificate.setText("Not Available");
            holder.btnDownloadCertificate.setEnabled(false);
            holder.btnDownloadCertificate.setAlpha(0.6f);
            // Clearing the listener stops a recycled holder from downloading for a row it no
            // longer shows.
            holder.btnDownloadCertificate.setOnClickListener(null);
        }
        // Set on every row whatever showCert is. The flow matches the certificate download: only
        // the endpoint, the file prefix and the toast text differ.
        holder.btnDownloadMarksheet.setOnClickListener(v -> {

            Toast.makeText(context, "Downloading marksheet...", Toast.LENGTH_SHORT).show();

            RequestBody formBody = new FormBody.Builder()
                    .add("admission_id", item.getAdmissionId())
                    .add("exam_id", item.getExamId())
                    .add("stu_id", item.getStuId())
                    .add("examresults_id", item.getExamResultsId())
                    .add("course_id", item.getCourseId())
                    .add("coursesession_id", item.getCourseSessionId())
                    .add("batch_id", item.getBatchId())
                    .add("institute_id", item.getInstituteId())
                    .add("course_exam_type", item.getCourseExamType())
                    .build();
            Request request = new Request.Builder()
                    .url("https://www.portal-host.example/api/offline/student_portal/get_marksheet_for_android.php")
                    .post(formBody)
                    .build();
            // Enqueued on the shared client, so the callbacks run on a background thread as above.
            http.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show());
                }
                @Override
                public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {

                    if (!response.isSuccessful()) {
                        ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show());
                        response.close();
                        return;
                    }

                    String contentType = response.body().contentType() != null ? response.body().contentType().toString() : "";

                    // Same accept rule as the certificate: "pdf" or "octet-stream" anywhere in the
                    // type.
                    if (!contentType.contains("pdf") && !contentType.contains("octet-stream")) {
                        ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Invalid file type: " + contentType, Toast.LENGTH_LONG).show());
                        response.close();
                        return;
                    }

                    File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    // With examresults_id "57" this is Marksheet_57.pdf, so a certificate and a
                    // marksheet for one result do not overwrite each other.
                    File pdfFile = new File(downloadsDir, "Marksheet_" + item.getExamResultsId() + ".pdf");
                    try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                        byte[] buffer = new byte[4096];

                        int bytesRead;
                        while ((bytesRead = response.body().byteStream().read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        fos.flush();
                    } catch (IOException e) {
                        pdfFile.delete();
                        throw e;
                    }

                    // Needs the same FileProvider authority and path setup as the certificate.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(intent);
                }
            });
        });
    }

    private void downloadCertificate(OfflineMyCertificationModel item) {

        Toast.makeText(context, "Downloading certificate...", Toast.LENGTH_SHORT).show();

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("admission_id", item.getAdmissionId())
                .add("exam_id", item.getExamId())
                .add("stu_id", item.getStuId())
                .add("examresults_id", item.getExamResultsId())
                .add("course_id", item.getCourseId())
                .add("coursesession_id", item.getCourseSessionId())
                .add("batch_id", item.getBatchId())
                .add("institute_id", item.getInstituteId())
                .add("course_exam_type", item.getCourseExamType())
                .build();

        Request request = new Request.Builder()
                .url("https://www.portal-host.example/api/offline/student_portal/get_certificate_for_android.php")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                e.printStackTrace();
                ((Activity) context).runOnUiThread(() ->
                        Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show()
                );
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) throws IOException {

                if (!response.isSuccessful()) {
                    ((Activity) context).runOnUiThread(() ->
                            Toast.makeText(context,
                                    "Server error: " + response.code(),
                                    Toast.LENGTH_SHORT).show()
                    );
                    response.close();
                    return;
                }

                String contentType = response.body().contentType() != null ? response.body().contentType().toString() : "";

                if (!contentType.contains("pdf")) {
                    ((Activity) context).runOnUiThread(() ->
                            Toast.makeText(context,
                                    "Invalid PDF file. Server returned: " + contentType,
                                    Toast.LENGTH_LONG).show()
                    );
                    response.close();
                    return;
                }

                // Success: save file
                File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File pdfFile = new File(downloadsDir, "Certificate_" + item.getExamResultsId() + ".pdf");
                try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = response.body().byteStream().read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.flush();
                } catch (IOException e) {
                    pdfFile.delete();
                    throw e;
                }

                // OPEN PDF INTENT
                Uri uri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        pdfFile
                );

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);

                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count is the list's current size; the list is filled before the adapter is
        // built.
        return certificationList.size();
    }
    /**
     * Types are compared ignoring case, so "OneExam" also counts. A null type becomes "" through
     * safe and falls to false.
     */
    private boolean shouldShowCertificate(OfflineMyCertificationModel item, int position) {

        String type = safe(item.getCourseExamType());
        if ("oneExam".equalsIgnoreCase(type)) {
            return true;
        }
        if (!"semesterExam".equalsIgnoreCase(type) &&
                !"yearlyExam".equalsIgnoreCase(type)) {
            return false;
        }
        // Only semester and yearly rows reach here, and they show the button only when no later
        // row continues the same group.
        return isLastOfGroup(item, position);
    }

    /**
     * Scans only later positions, comparing student, course, session and exam type; batch and exam
     * ids are not compared. With rows 0 and 1 both "semesterExam" for student 9, course 3, session
     * 2, and row 2 "yearlyExam" for the same ids, row 0 is false because row 1 matches, and row 1
     * is true because row 2 differs in type. Each bind walks the rest of the list.
     */
    private boolean isLastOfGroup(OfflineMyCertificationModel item, int position) {

        String stu = safe(item.getStuId());
        String course = safe(item.getCourseId());
        String session = safe(item.getCourseSessionId());
        String type = safe(item.getCourseExamType());

        for (int i = position + 1; i < certificationList.size(); i++) {
            OfflineMyCertificationModel next = certificationList.get(i);

            // The ids must match exactly, while the type ignores case, so "semesterexam" and
            // "semesterExam" fall into one group.
            if (stu.equals(safe(next.getStuId())) &&
                    course.equals(safe(next.getCourseId())) &&
                    session.equals(safe(next.getCourseSessionId())) &&
                    type.equalsIgnoreCase(safe(next.getCourseExamType()))) {

                return false;
            }
        }
        return true;
    }

    private String safe(String s) {
        // Maps null to "" so equals never sees null. Two rows with null ids therefore compare as
        // equal.
        return s == null ? "" : s;
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvExamName, tvCourseName;
        Button btnDownloadCertificate, btnDownloadMarksheet;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvExamName = itemView.findViewById(R.id.tvExamName);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            btnDownloadCertificate = itemView.findViewById(R.id.btnDownloadCertificate);
            btnDownloadMarksheet = itemView.findViewById(R.id.btnDownloadMarksheet);
        }
    }
}
