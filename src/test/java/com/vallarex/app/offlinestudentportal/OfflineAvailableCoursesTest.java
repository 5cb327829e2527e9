/*
 * Tests the available-courses list in the offline dashboard and the enroll-now screen it opens. A
 * course row's enroll button starts OfflineEnrollNowActivity with that course's id and fee.
 * Submitting there sends a request, after which a refreshed list shows the course as requested and
 * a second submit is refused. setUp clears the student_data preferences so no session carries over
 * from another test. One test holds the StubBackend class lock to see the list while it is still
 * loading.
 */
package com.vallarex.app.offlinestudentportal;

import static com.vallarex.app.offlinestudentportal.CoursesScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.R;
import com.vallarex.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OfflineAvailableCoursesTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        ctx().getSharedPreferences("student_data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    private static OfflineEnrollNowActivity submit(Intent open) {
        OfflineEnrollNowActivity e = Robolectric.buildActivity(OfflineEnrollNowActivity.class, open).setup().get();
        // Toasts are reset after setup and before the tap, so the wait below ends on this submit's
        // toast, not one from creation or from an earlier submit.
        ShadowToast.reset();
        e.findViewById(R.id.btnSubmitEnroll).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return e;
    }

    @Test
    public void enrollNowRequestsACourseOnce() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        d.goToAvailableCourses(null);
        // Student 1 sees eight courses.
        RecyclerView rv = list(d, R.id.recyclerAvailableCourses, 8);

        View joined = row(rv, 0);
        assertEquals("Diploma in Computer Applications", text(joined, R.id.txtCourseTitle));
        assertEquals("Enrolled", text(joined, R.id.btnEnrollStatus));
        // A course the student already has shows Enrolled, and its button is disabled.
        assertFalse(joined.findViewById(R.id.btnEnrollStatus).isEnabled());

        View tally = row(rv, 3);
        assertEquals("Tally Prime with GST", text(tally, R.id.txtCourseTitle));
        assertEquals("Code: VX-TPG-104  |  Accounting Courses", text(tally, R.id.txtCourseCodeCategory));
        assertEquals("Duration: 3 Months  |  Lessons: 30", text(tally, R.id.txtCourseDurationLesson));
        // The fee line shows the discounted fee, while the note names the actual fee, here 5200
        // against 6500.
        assertEquals("Fees: \u20b95200", text(tally, R.id.txtDiscountedFee));
        assertEquals("Actual fees \u20b96500 \u2022 One-time payment", text(tally, R.id.txtFeesNote));
        tally.findViewById(R.id.btnEnrollStatus).performClick();
        Intent open = nextStarted(d);
        assertEquals(OfflineEnrollNowActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the course id and the discounted fee as strings.
        assertEquals("104", open.getStringExtra("course_id"));
        assertEquals("5200", open.getStringExtra("course_fees"));

        OfflineEnrollNowActivity e = Robolectric.buildActivity(OfflineEnrollNowActivity.class, open).setup().get();
        assertEquals("Tally Prime with GST", text(e, R.id.txtCourseName));
        assertEquals("Aarav Sharma", text(e, R.id.txtStudentName));
        assertEquals("VX2024001", text(e, R.id.txtEnrollmentId));
        // The request date is today's date in the default locale, formatted as day, month and
        // year.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), text(e, R.id.txtRequestDate));
        // submit builds a fresh activity from the same intent. The activity built above is used
        // only to check the details it shows.
        e = submit(open);
        assertEquals("\u2705 Enrollment request sent successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isFinishing());

        // The pull runs the refresh listener, which reloads the list. Row 3 then changes to a
        // disabled Requested button, while the next course still shows Enroll Now.
        pull(d.findViewById(R.id.swipeRefreshLayoutAvailable));
        AppTestSupport.waitUntil(() -> "Requested".equals(text(row(rv, 3), R.id.btnEnrollStatus)));
        assertFalse(row(rv, 3).findViewById(R.id.btnEnrollStatus).isEnabled());
        assertEquals("Enroll Now", text(row(rv, 4), R.id.btnEnrollStatus));

        // Submitting the same course again is refused, and the screen stays open.
        e = submit(open);
        assertEquals("\u274c You have already requested this course", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
    }

    @Test
    public void enrollNowWithoutAStoredInstituteSendsNothing() throws Exception {
        AppTestSupport.login(ctx(), "1");
        // Only institute_id is removed, so the session error comes from the missing institute
        // while the student id is still stored.
        ctx().getSharedPreferences("student_data", Context.MODE_PRIVATE).edit().remove("institute_id").commit();
        OfflineEnrollNowActivity e = submit(new Intent(ctx(), OfflineEnrollNowActivity.class)
                .putExtra("course_id", "104").putExtra("course_name", "Tally Prime with GST"));
        assertEquals("Session Error: Missing student or institute ID", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        AppTestSupport.settle();
        // The enroll_now_requests array is read after settle, and its length of 0 shows that no
        // request was sent.
        assertEquals(0, StubBackend.db().getJSONArray("enroll_now_requests").length());
    }

    @Test
    public void openedToRefreshItLoadsWithTheSpinnerShowing() throws Exception {
        Intent intent = new Intent(ctx(), OfflineDashboardActivity.class)
                .putExtra("open_fragment", "available_courses").putExtra("refresh_courses", true);
        AppTestSupport.login(ctx(), "1");
        ActivityController<OfflineDashboardActivity> c = Robolectric.buildActivity(OfflineDashboardActivity.class, intent);
        // The stand-in answers only once this lock is free, so the list is seen while it loads.
        synchronized (StubBackend.class) {
            // Only create and start run inside the lock, so the refresh started by refresh_courses
            // can be checked while its request is still waiting.
            c.create().start();
            assertTrue(((SwipeRefreshLayout) c.get().findViewById(R.id.swipeRefreshLayoutAvailable)).isRefreshing());
        }
        // Resuming after the lock is released lets the answer arrive. The list then reaches eight
        // rows and the spinner stops.
        OfflineDashboardActivity d = c.resume().visible().get();
        SwipeRefreshLayout swipe = d.findViewById(R.id.swipeRefreshLayoutAvailable);
        list(d, R.id.recyclerAvailableCourses, 8);
        assertFalse(swipe.isRefreshing());
    }
}
