/*
 * Drives the offline dashboard's purchases, institute, change-login and feedback sections for a
 * logged-in student. Each test logs the student in and builds the dashboard. It then opens a
 * section by calling its goTo method or by passing an open_fragment extra, and waits for that
 * section's view or list before asserting. In these tests student 1 has two purchases and one
 * feedback entry, while student 2 has no purchases. The change-login test ends by logging in on
 * LoginActivity with the updated details.
 */
package com.vallarex.app.offlinestudentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.LoginActivity;
import com.vallarex.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineAccountSectionsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    /**
     * The login runs before the activity is built, so the dashboard is created with that student's
     * session already stored.
     */
    private OfflineDashboardActivity dashboard(String stuId, Intent intent) throws Exception {
        AppTestSupport.login(ctx, stuId);
        return Robolectric.buildActivity(OfflineDashboardActivity.class, intent).setup().get();
    }

    private OfflineDashboardActivity dashboard(String stuId) throws Exception {
        return dashboard(stuId, new Intent(ctx, OfflineDashboardActivity.class));
    }

    /** Waits for the opened section's view to be on screen. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(OfflineDashboardActivity d, int id) {
        // The cast to T is unchecked, so a wrong type fails only with a ClassCastException where
        // the caller assigns the result.
        AppTestSupport.waitUntil(() -> d.findViewById(id) != null);
        return (T) d.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out, as a frame would, and gives the row at that position. */
    private static View row(RecyclerView rv, int position) {
        // Unlike CoursesScreens.row this does not scroll first, so it only reaches rows that fit
        // in the 1080 by 1920 layout. For any other row, findViewHolderForAdapterPosition returns
        // null and this line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void toastIs(String expected) {
        // String.valueOf turns a missing toast into the text null, so the condition is false
        // rather than throwing before any toast appears. Only the latest toast is compared, so
        // each expected message must be the newest one.
        AppTestSupport.waitUntil(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void purchasesCardShowsTheStudentsPayments() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        // The section openers are passed null because no view is tapped.
        d.goToMyPurchase(null);
        RecyclerView rv = shown(d, R.id.recyclerViewMyPurchases);
        // Student 1 has two purchases, and row 0 is checked field by field.
        AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        View first = row(rv, 0);
        assertEquals("Diploma in Computer Applications", text(first, R.id.txtCourseName));
        assertEquals("Invoice No: INV-2024-0101", text(first, R.id.txtInvoice));
        assertEquals("Payment Date: 2024-06-20", text(first, R.id.txtPaymentDate));
        assertEquals("Transaction ID: TXN84521907", text(first, R.id.txtTransactionId));
        assertEquals("Amount: \u20b9 12000", text(first, R.id.txtAmount));
        assertEquals("Advanced Diploma in Software Engineering", text(row(rv, 1), R.id.txtCourseName));
        assertEquals(View.GONE, d.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void studentWithoutPurchasesSeesTheEmptyMessage() throws Exception {
        // The open_fragment value my_purchase opens the purchases section at start, so no goTo
        // call is needed.
        Intent intent = new Intent(ctx, OfflineDashboardActivity.class).putExtra("open_fragment", "my_purchase");
        OfflineDashboardActivity d = dashboard("2", intent);
        View empty = shown(d, R.id.txtNoData);
        AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With no purchases, the empty message is shown in place of the list, which is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.recyclerViewMyPurchases).getVisibility());
    }

    @Test
    public void instituteCardShowsTheStudentsInstitute() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        d.goToMyInstitute(null);
        TextView name = shown(d, R.id.tvInstituteName);
        // The name field starts empty, so a non-empty length shows that the institute response has
        // been displayed.
        AppTestSupport.waitUntil(() -> name.length() > 0);
        View v = d.getWindow().getDecorView();
        assertEquals("Vallarex Institute of Technology", text(v, R.id.tvInstituteName));
        assertEquals("Director: Dr. Kavita Rao", text(v, R.id.tvDirectorName));
        assertEquals("Address: 12 MG Road, Kochi, Kerala 682016", text(v, R.id.tvAddress));
        assertEquals("Contact: 9847001122", text(v, R.id.tvContactNumber));
        assertEquals("Email: contact@vit.vallarex.example", text(v, R.id.tvEmail));
        assertEquals("Website: https://www.coursesite.example/vit", text(v, R.id.tvInstituteWebsite));
    }

    private static void fill(OfflineDashboardActivity d, String email, String password, String confirm) {
        ((EditText) d.findViewById(R.id.etEmail)).setText(email);
        ((EditText) d.findViewById(R.id.etPassword)).setText(password);
        ((EditText) d.findViewById(R.id.etConfirmPassword)).setText(confirm);
        // Each call replaces all three fields and taps update, so every attempt is judged only on
        // its own values.
        d.findViewById(R.id.btnUpdate).performClick();
    }

    @Test
    public void badLoginChangesAreRefusedAndAGoodOneLetsTheStudentLogInWithIt() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        d.goToChangeLogin(null);
        shown(d, R.id.btnUpdate);

        // The checks run in this order: an email with no dot after the @ is refused first, then an
        // empty password, then a confirmation that does not match.
        fill(d, "aarav.new@vallarex", "secret9", "secret9");
        toastIs("Please enter a valid email");
        fill(d, "aarav.new@vallarex.example", "", "");
        toastIs("Please enter a password");
        fill(d, "aarav.new@vallarex.example", "secret9", "secret8");
        toastIs("Passwords do not match");

        fill(d, "aarav.new@vallarex.example", "secret9", "secret9");
        toastIs("Login details updated successfully");
        // A successful update clears the password field.
        assertEquals("", text(d.getWindow().getDecorView(), R.id.etPassword));

        // Clearing the stored session means the stu_id read at the end can only have been written
        // by the login below.
        ctx.getSharedPreferences("student_data", Context.MODE_PRIVATE).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText("aarav.new@vallarex.example");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("aarav123");
        // The new email with the old password is refused, which shows the new password replaced
        // the old one.
        login.findViewById(R.id.btnLogin).performClick();
        toastIs("Invalid email or password");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("secret9");
        login.findViewById(R.id.btnLogin).performClick();
        // After a successful login the screen finishes, stores stu_id 1 and starts the dashboard.
        AppTestSupport.waitUntil(login::isFinishing);
        assertEquals("1", ctx.getSharedPreferences("student_data", Context.MODE_PRIVATE).getString("stu_id", ""));
        assertEquals(OfflineDashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlertDialog openFeedbackDialog(OfflineDashboardActivity d) {
        // The dialog shown before the tap is remembered so the wait ends only when a different
        // dialog replaces it. Otherwise the second open would match the first dialog at once.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnGiveOrViewFeedback).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackIsAddedOnAChosenCourseAndDeleted() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        d.goToMyFeedback(null);
        RecyclerView rv = shown(d, R.id.recyclerViewFeedback);
        AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);

        // Empty text is refused and nothing is stored.
        AlertDialog dialog = openFeedbackDialog(d);
        Spinner courses = dialog.findViewById(R.id.spinnerCourses);
        // For student 1 the course spinner holds three entries.
        assertEquals(3, courses.getCount());
        // Tapping the positive button with empty text only shows a toast, and no row is added.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastIs("Please write your feedback");
        assertEquals(1, rv.getAdapter().getItemCount());

        AlertDialog second = openFeedbackDialog(d);
        // Each open builds a new dialog instead of reusing the earlier one.
        assertNotSame(dialog, second);
        ((Spinner) second.findViewById(R.id.spinnerCourses)).setSelection(1);
        ((EditText) second.findViewById(R.id.etFeedbackText)).setText("Clear semester plan.");
        // Spinner position 1 picks the course whose name prefixes the new statement checked below.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The new feedback is listed first, at position 0, ahead of the existing entry.
        View newest = row(rv, 0);
        assertEquals("Advanced Diploma in Software Engineering: Clear semester plan.",
                text(newest, R.id.tvFeedbackStatement));
        // The date is shown as a four-digit year, a month and a day, joined by hyphens.
        assertTrue(text(newest, R.id.tvFeedbackDate).matches("\\d{4}-\\d{2}-\\d{2}"));

        // Deleting the new row leaves only the original entry.
        newest.findViewById(R.id.btnDeleteFeedback).performClick();
        AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Diploma in Computer Applications: The practical lab sessions were very helpful.",
                text(row(rv, 0), R.id.tvFeedbackStatement));
    }
}
