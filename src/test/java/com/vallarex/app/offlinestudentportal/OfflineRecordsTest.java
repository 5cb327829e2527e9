/*
 * Checks the exam, admit card and ID card sections of the offline portal. It uses student "1", who
 * has records, and student "2", who has none, plus a marksheet whose exam was removed from
 * StubBackend after being shown. open() logs in, starts the dashboard with the open_fragment extra
 * and keeps the activity in the dashboard field. download() relies on that field, so open() must
 * come first in each test. card() scrolls a list until the item is bound. download() taps a
 * button, checks the viewer intent, reads the saved file back from the app's external Downloads
 * directory and extracts its text with PDFBox. Item views are read through the generated
 * view-binding classes.
 */
package com.vallarex.app.offlinestudentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.R;
import com.vallarex.app.databinding.ItemExamMarkBinding;
import com.vallarex.app.databinding.ItemExamTimetableBinding;
import com.vallarex.app.databinding.OfflineportalItemAdmitCardBinding;
import com.vallarex.app.databinding.OfflineportalItemExamBinding;
import com.vallarex.app.databinding.OfflineportalItemIdCardBinding;
import com.vallarex.stub.StubBackend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** My Exam(s), My Admit Card and My ID Card against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecordsTest {

    /**
     * The dashboard built by the latest open(). download() and the later assertions read it.
     */
    private Activity dashboard;

    @Before
    public void setUp() throws Exception {
        // Each test gets StubBackend started afresh.
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    /** Logs the student in, opens the section as the dashboard's cards do, waits for its list or empty message. */
    private RecyclerView open(String stuId, String section, int listId, int emptyId) throws Exception {
        // Stores the session for stuId before the dashboard is built.
        AppTestSupport.login(RuntimeEnvironment.getApplication(), stuId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineDashboardActivity.class)
                .putExtra("open_fragment", section);
        dashboard = Robolectric.buildActivity(OfflineDashboardActivity.class, intent).setup().get();
        RecyclerView list = dashboard.findViewById(listId);
        // Waits for whichever comes first: a row in the list, or the empty message becoming shown.
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0 || dashboard.findViewById(emptyId).isShown());
        return list;
    }

    /** Taps the button, waits for the viewer intent and returns the text of the saved PDF. */
    private String download(View button, String fileName) throws Exception {
        button.performClick();
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] view = new Intent[1];
        // Each poll takes one intent off the queue, so the intent that ends the wait is the one
        // kept.
        AppTestSupport.waitUntil(() -> (view[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The file is shared through a content URI with the com.vallarex.app.provider authority,
        // and its path ends in the expected file name.
        assertEquals("content", view[0].getData().getScheme());
        assertEquals("com.vallarex.app.provider", view[0].getData().getAuthority());
        assertTrue(view[0].getData().getPath().endsWith("/" + fileName));
        // The file is read from the same Downloads directory under the app's external files
        // directory.
        File pdf = new File(dashboard.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // The first four bytes must be the "%PDF" header.
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        // try-with-resources closes the PDDocument once its text has been read.
        try (PDDocument doc = PDDocument.load(bytes)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /** Scrolls the list to the card at that position, as a user would, and returns it. */
    private static View card(RecyclerView list, int position) {
        // Positions off screen have no view holder until the list scrolls them into view.
        list.scrollToPosition(position);
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void myExamsShowMarksTimetableAndDownloadTheMarksheet() throws Exception {
        RecyclerView list = open("1", "my_exams", R.id.recyclerExamList, R.id.txtExamEmpty);
        // Student "1" has two exams.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the ADSE exam.
        OfflineportalItemExamBinding adse = OfflineportalItemExamBinding.bind(card(list, 1));
        assertTrue(text(adse.txtStudentDetails).contains("Aarav Sharma (VX2024001)\nRoll No: ADSE24-0031"));

        // Marks of the second exam only: theory + practical, percent and grade from the stand-in.
        adse.btnMarks.performClick();
        // The marks dialog opens only after its data arrives, so the test waits for it.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup marks = ShadowDialog.getLatestDialog().findViewById(R.id.marksContainer);
        // Two rows, so only the subjects of the exam whose card was tapped are listed.
        assertEquals(2, marks.getChildCount());
        ItemExamMarkBinding java = ItemExamMarkBinding.bind(marks.getChildAt(0));
        assertEquals("Programming in Java|56|25|81%|A", String.join("|", text(java.txtSubject),
                text(java.txtTheory), text(java.txtPractical), text(java.txtPercent), text(java.txtGrade)));
        // Dismissed so that the next latest dialog is the timetable.
        ShadowDialog.getLatestDialog().dismiss();

        OfflineportalItemExamBinding dca = OfflineportalItemExamBinding.bind(card(list, 0));
        assertTrue(text(dca.txtExamDetails).startsWith("DCA Final Examination (DCA-FE-2024)"));
        assertEquals("Result: Pass", text(dca.txtResultStatus));
        dca.btnTimeTable.performClick();
        // Read right after the click without a wait, so the timetable dialog must already be
        // showing when performClick returns.
        Dialog timetable = ShadowDialog.getLatestDialog();
        ViewGroup papers = timetable.findViewById(R.id.layoutTimetable);
        // Four papers, so the last one is at index 3.
        assertEquals(4, papers.getChildCount());
        ItemExamTimetableBinding last = ItemExamTimetableBinding.bind(papers.getChildAt(3));
        assertEquals("Programming in C|DCA-104|2024-12-20|10:00 AM - 01:00 PM|100", String.join("|",
                text(last.txtSubject), text(last.txtCode), text(last.txtDate), text(last.txtTime), text(last.txtMarks)));
        timetable.dismiss();

        // The saved file is named after exam id 7001.
        String pdf = download(dca.btnDownload, "Marksheet_7001.pdf");
        assertTrue(pdf, pdf.contains("Marksheet - DCA Final Examination"));
        assertTrue(pdf, pdf.contains("Internet and Email: theory 65, practical 26, 91% (A+)"));
    }

    @Test
    public void myAdmitCardDownloadsThatCard() throws Exception {
        RecyclerView list = open("1", "my_admit_card", R.id.recyclerViewAdmitCard, R.id.txtEmpty);
        assertEquals(2, list.getAdapter().getItemCount());
        OfflineportalItemAdmitCardBinding card = OfflineportalItemAdmitCardBinding.bind(card(list, 1));
        assertEquals("ADSE Semester 1 Examination", text(card.txtExam));
        assertEquals("Exam Code: ADSE-S1-2024", text(card.txtExamCode));
        assertEquals("Roll No: ADSE24-0031", text(card.txtRollNumber));

        // The admit card PDF is named after its id, 6011.
        String pdf = download(card.btnDownloadAdmitCard, "AdmitCard_6011.pdf");
        assertTrue(pdf, pdf.contains("Admit Card - ADSE Semester 1 Examination"));
        assertTrue(pdf, pdf.contains("Database Systems: 2024-12-10, 09:30 AM - 12:30 PM"));
    }

    @Test
    public void myIDCardDownloadsFrontAndBack() throws Exception {
        RecyclerView list = open("1", "my_id_card", R.id.recyclerViewIDCard, R.id.txtNoData);
        assertEquals(2, list.getAdapter().getItemCount());
        OfflineportalItemIdCardBinding card = OfflineportalItemIdCardBinding.bind(card(list, 0));
        assertEquals("Diploma in Computer Applications", text(card.txtCourse));
        assertEquals("Batch: DCA Morning Batch", text(card.txtBatch));

        // Both the front and the back PDF come from the same card, id 8001. Each download() call
        // takes its own intent off the queue.
        String front = download(card.btnDownloadFrontIDCard, "IDCard_8001_front.pdf");
        assertTrue(front, front.contains("Student ID Card (front)") && front.contains("Roll number: DCA24-0012"));
        String back = download(card.btnDownloadBackIDCard, "IDCard_8001_back.pdf");
        assertTrue(back, back.contains("Father's name: Rakesh Sharma") && back.contains("Valid until: 2024-12-31"));
    }

    @Test
    public void studentWithoutRecordsSeesTheEmptyMessages() throws Exception {
        // Each entry lists the section name, its list id and its empty-message id.
        Object[][] sections = {{"my_exams", R.id.recyclerExamList, R.id.txtExamEmpty},
                {"my_admit_card", R.id.recyclerViewAdmitCard, R.id.txtEmpty},
                {"my_id_card", R.id.recyclerViewIDCard, R.id.txtNoData}};
        for (Object[] s : sections) {
            // Each pass builds a new dashboard for student "2" and replaces the dashboard field.
            RecyclerView list = open("2", (String) s[0], (int) s[1], (int) s[2]);
            assertTrue((String) s[0], dashboard.findViewById((int) s[2]).isShown());
            // With no records, the list is left without an adapter.
            assertNull(list.getAdapter());
        }
    }

    @Test
    public void marksheetOfAWithdrawnExamShowsTheServersMessage() throws Exception {
        RecyclerView list = open("1", "my_exams", R.id.recyclerExamList, R.id.txtExamEmpty);
        // The institute withdraws the first exam after the list was shown.
        synchronized (StubBackend.class) {
            JSONArray exams = StubBackend.db().getJSONArray("exams");
            exams.remove(0);
        }
        // Taps download on the card of the exam that was removed.
        OfflineportalItemExamBinding.bind(card(list, 0)).btnDownload.performClick();
        AppTestSupport.waitUntil(() -> "Marksheet not found".equals(ShadowToast.getTextOfLatestToast()));
        // The failure starts no viewer and leaves no marksheet file behind.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(new File(dashboard.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Marksheet_7001.pdf").exists());
    }
}
