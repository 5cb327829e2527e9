/*
 * Checks the My Courses section of the offline portal under Robolectric, using the dashboard, list
 * and row helpers imported from CoursesScreens and data served by StubBackend. Each test starts
 * from empty "student_data" preferences and builds whatever session it needs. The tests read back
 * what the course cards, the syllabus screen and the adapter show. StubBackend's in-memory db can
 * be edited in the middle of a test, which changes what the next request returns. subjects()
 * flattens a card's subject area into one pipe-joined string, so a whole card can be compared in a
 * single assertion.
 */
package com.vallarex.app.offlinestudentportal;

import static com.vallarex.app.offlinestudentportal.CoursesScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.R;
import com.vallarex.stub.StubBackend;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineMyCoursesTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // Clears the session so nothing from an earlier test carries over. A test that needs a
        // logged-in student creates one again.
        ctx().getSharedPreferences("student_data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        AppTestSupport.settle();
    }

    /** The texts of the hand-built rows inside a course card. */
    private static String subjects(View card) {
        // Each piece ends with '|'. A card with subjects A and B therefore gives "A|B|", and the
        // expected strings below all end with a bar.
        StringBuilder all = new StringBuilder();
        ViewGroup box = card.findViewById(R.id.layoutSubjects);
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            // A child that is itself a TextView, such as a semester heading or a batch and period
            // line, adds its whole text, newline included.
            if (v instanceof TextView) all.append(((TextView) v).getText()).append('|');
            // A child holding a txtSubjectName view is a subject row, and only the name is taken
            // from it. Other views in that row, such as its buttons, add nothing.
            if (v.findViewById(R.id.txtSubjectName) != null) all.append(text(v, R.id.txtSubjectName)).append('|');
        }
        return all.toString();
    }

    @Test
    public void myCoursesShowsEachKindOfCourseAndOpensASubjectsSyllabus() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        d.goToMyCourses(null);
        // Waits for exactly three cards: a plain course, a course split into semesters and a
        // course split into years.
        RecyclerView rv = list(d, R.id.recyclerViewMyCourses, 3);

        View flat = row(rv, 0);
        assertEquals("Diploma in Computer Applications", text(flat, R.id.courseName));
        assertEquals("Duration: 6 Months", text(flat, R.id.courseDuration));
        assertEquals("Batch: DCA Morning Batch", text(flat, R.id.courseBatch));
        assertEquals("Period: 01 July 2024 - 31 December 2024", text(flat, R.id.coursePeriod));
        // The plain course lists its subject rows directly, with no heading rows between them.
        assertEquals("Fundamentals of Computers|MS Office|Internet and Email|Programming in C|", subjects(flat));

        View semesters = row(rv, 1);
        // A course split into semesters hides the duration and leaves the card-level batch empty.
        // Batch and period move into each semester's block inside layoutSubjects, as the next
        // assertion shows.
        assertEquals(View.GONE, semesters.findViewById(R.id.courseDuration).getVisibility());
        assertEquals("", text(semesters, R.id.courseBatch));
        assertTrue(subjects(semesters).startsWith("Semester 1|Batch: ADSE Sem 1 Batch A\nPeriod: 01 July 2024 - 15 December 2024|"
                + "Programming in Java|Database Systems|Semester 2|"));
        // The third course's groups are years rather than semesters, and each year carries its own
        // batch line.
        assertTrue(subjects(row(rv, 2)).contains("|Year 3|Batch: BVIT Year 3 Batch"));

        // MS Office has a file but no video.
        ViewGroup rows = row(rv, 0).findViewById(R.id.layoutSubjects);
        // Index 1 is MS Office, because the plain card holds only subject rows in the order
        // checked above.
        rows.getChildAt(1).findViewById(R.id.btnSubjectSyllabus).performClick();
        Intent open = nextStarted(d);
        assertEquals(OfflineSyllabusActivity.class.getName(), open.getComponent().getClassName());
        // The subject id travels as a string extra, and the syllabus screen loads its data from
        // that extra.
        assertEquals("1002", open.getStringExtra("subject_id"));

        // Builds the syllabus activity from the captured intent, as the system would when that
        // intent is started.
        OfflineSyllabusActivity s = Robolectric.buildActivity(OfflineSyllabusActivity.class, open).setup().get();
        assertEquals("Diploma in Computer Applications", text(s, R.id.txtCourseName));
        assertEquals("MS Office", text(s, R.id.txtSubjectName));
        WebView details = s.findViewById(R.id.webLessonDetails);
        // The WebView content is read from the shadow's last loadDataWithBaseURL call, because
        // Robolectric renders no HTML.
        assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.startsWith("<h3>MS Office</h3>"));
        // This subject has no video, so the Start Learning button is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.btnStartLearning).getVisibility());
        s.findViewById(R.id.btnOpenPdf).performClick();
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open PDF hands the subject file URL, with the same subject id, to an ACTION_VIEW intent.
        assertEquals("https://www.coursesite.example/api/offline/subject_file.php?subject_id=1002", view.getDataString());
    }

    @Test
    public void pullToRefreshReloadsTheCourses() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        // Opens the same section through the drawer rather than through goToMyCourses.
        drawer(d, R.id.nav_courses);
        list(d, R.id.recyclerViewMyCourses, 3);
        // Removes the last enrolment while holding the StubBackend.class monitor. The list on
        // screen still shows three courses until it is refreshed.
        synchronized (StubBackend.class) {
            JSONArray enrolments = StubBackend.db().getJSONArray("enrolments");
            enrolments.remove(enrolments.length() - 1);
        }
        pull(d.findViewById(R.id.swipeRefreshLayout));
        // Two cards remain, and the second is ADSE, so the dropped enrolment was the third course.
        RecyclerView rv = list(d, R.id.recyclerViewMyCourses, 2);
        assertEquals("Advanced Diploma in Software Engineering", text(row(rv, 1), R.id.courseName));
        // Waits for the refresh spinner to stop, so the refresh has finished before tearDown runs.
        AppTestSupport.waitUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                d.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aSessionWithoutInstituteShowsTheSessionError() throws Exception {
        AppTestSupport.login(ctx(), "1");
        // Removes only institute_id after logging in, leaving the student id in place.
        ctx().getSharedPreferences("student_data", Context.MODE_PRIVATE).edit().remove("institute_id").commit();
        OfflineDashboardActivity d = Robolectric.buildActivity(OfflineDashboardActivity.class).setup().get();
        d.goToMyCourses(null);
        // Waits for the fragment's view to exist before checking what it did.
        AppTestSupport.waitUntil(() -> d.findViewById(R.id.recyclerViewMyCourses) != null);
        assertEquals("Session Error: Missing student or institute ID", ShadowToast.getTextOfLatestToast());
        // With the session error, the list never receives an adapter.
        assertNull(((RecyclerView) d.findViewById(R.id.recyclerViewMyCourses)).getAdapter());
    }

    @Test
    public void aCardReusedForACourseWithoutImageKeepsThePlaceholder() throws Exception {
        OfflineDashboardActivity d = dashboard("1");
        List<OfflineMyCourseModel> courses = new ArrayList<>();
        // Builds two models that are the same except for the image: the first has a StubBackend
        // URL and the second an empty string.
        for (String image : new String[]{StubBackend.imageUrl("course-101"), ""}) {
            courses.add(new OfflineMyCourseModel("101", "Course", "C", "oneExam", "12th", "1", image,
                    "", "", "", new ArrayList<>()));
        }
        OfflineMyCoursesAdapter adapter = new OfflineMyCoursesAdapter(d, courses);
        // Creates the holder directly with view type 0 and a throwaway FrameLayout as parent,
        // outside any RecyclerView.
        OfflineMyCoursesAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(d), 0);
        // Measuring at 1080 px wide and at most 1920 px high, then laying out, gives the card and
        // its image view a non-zero size, as they would have on screen.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        holder.itemView.layout(0, 0, 1080, holder.itemView.getMeasuredHeight());
        // The card starts loading the first course's image, then is bound to the second course
        // while that load is still running, as a fast scroll does.
        adapter.onBindViewHolder(holder, 0);
        // Rebinds the same holder before the first course's image has arrived.
        adapter.onBindViewHolder(holder, 1);
        // Waits until StubBackend has been quiet for a second, giving the first image load time to
        // finish.
        AppTestSupport.waitUntil(() -> StubBackend.quietFor(1000));
        // The placeholder must still be shown. A late result from the first bind must not
        // overwrite the second course's card.
        assertEquals(R.drawable.ic_placeholder, shadowOf(holder.imageCourse.getDrawable()).getCreatedFromResId());
    }
}
