/*
 * Checks the certification section, which lists a student's results with a certificate button and
 * a marksheet button on each row. Each download saves a PDF in the app's downloads folder and
 * opens it through a content URI. opensSavedPdf collects the viewer intents a download starts,
 * then checks the saved file and each of those intents. A student with no results sees the no-data
 * message, and the progress bar is hidden.
 */
package com.vallarex.app.offlinestudentportal;

import static com.vallarex.app.offlinestudentportal.CoursesScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineMyCertificationTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        ctx().getSharedPreferences("student_data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    /** Waits for the viewer intents the download starts, and checks the saved file and each intent. */
    private static void opensSavedPdf(OfflineDashboardActivity d, String name, int intents) throws Exception {
        // Each getNextStartedActivity call removes one intent, so they are gathered in a list
        // across checks until exactly the expected number has arrived.
        List<Intent> started = new ArrayList<>();
        AppTestSupport.waitUntil(() -> {
            Intent i = shadowOf(d).getNextStartedActivity();
            if (i != null) started.add(i);
            return started.size() == intents;
        });
        File pdf = new File(d.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // ISO-8859-1 maps each byte to one character, so the binary file reads without decoding
        // errors and its %PDF header can be compared as text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        for (Intent view : started) {
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // Each viewer intent points at the file under the app provider's downloads path and
            // carries the read-grant flag.
            assertEquals("content://com.vallarex.app.provider/downloads/" + name, view.getDataString());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void certificationListsResultsAndDownloadsTheirPdfs() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        // This test opens the section through the drawer entry, while the other test calls
        // goToMyCertification.
        drawer(d, R.id.nav_cert);
        RecyclerView rv = list(d, R.id.recyclerViewCertification, 4);
        String[] exams = {"DCA Final Examination", "ADSE Semester 1 Examination",
                "ADSE Semester 2 Examination", "ADSE Semester 3 Examination"};
        // The oneExam result and the last result of the semester course carry the certificate.
        boolean[] certificate = {true, false, false, true};
        // Rows 0 and 3 have an enabled Download Certificate button, while rows 1 and 2 show a
        // disabled Not Available button. The marksheet button is enabled on every row.
        for (int i = 0; i < 4; i++) {
            View row = row(rv, i);
            assertEquals(exams[i], text(row, R.id.tvExamName));
            Button cert = row.findViewById(R.id.btnDownloadCertificate);
            assertEquals(certificate[i], cert.isEnabled());
            assertEquals(certificate[i] ? "Download Certificate" : "Not Available", cert.getText().toString());
            assertTrue(row.findViewById(R.id.btnDownloadMarksheet).isEnabled());
        }
        assertEquals("Advanced Diploma in Software Engineering", text(row(rv, 2), R.id.tvCourseName));

        row(rv, 2).findViewById(R.id.btnDownloadMarksheet).performClick();
        opensSavedPdf(d, "Marksheet_9003.pdf", 1);

        // One tap downloads the certificate once and opens one viewer.
        row(rv, 0).findViewById(R.id.btnDownloadCertificate).performClick();
        opensSavedPdf(d, "Certificate_9001.pdf", 1);
        // The sleep and the looper idle give a duplicate viewer time to start, so the null check
        // below shows that the tap opened only one viewer.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void aStudentWithoutResultsSeesNoData() throws Exception {
        OfflineDashboardActivity d = dashboard("2");
        d.goToMyCertification(null);
        AppTestSupport.waitUntil(() -> d.findViewById(R.id.tvNoData) != null
                && d.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // Once the no-data message is visible, the progress bar is expected to be gone.
        assertEquals(View.GONE, d.findViewById(R.id.progressBar).getVisibility());
    }
}
