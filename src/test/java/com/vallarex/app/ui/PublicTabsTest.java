/*
 * Walks through MainActivity's public tabs (Home, Offline, Institute and Student) as a user would,
 * with StubBackend supplying the data. setUp builds a fresh MainActivity for each test. Views are
 * looked up again after every tab click, and waits check that a view exists before reading it,
 * since a tab's layout may not be in place yet. count() returns -1 when a list or its adapter is
 * missing, so a wait can tell "not loaded" apart from an empty list. volleyQueues() counts live
 * Volley CacheDispatcher threads to show that leaving a tab stops its request queue.
 */
package com.vallarex.app.ui;

import static com.vallarex.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.denzcoskun.imageslider.ImageSlider;
import com.vallarex.app.AppTestSupport;
import com.vallarex.app.MainActivity;
import com.vallarex.app.R;
import com.vallarex.stub.StubBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The public tabs of MainActivity as a user goes through them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublicTabsTest {

    /**
     * A new activity for every test, built in setUp.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    /**
     * The return type is inferred from the caller, so a wrong id type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private int count(int recyclerId) {
        RecyclerView rv = view(recyclerId);
        // -1 means the list or its adapter is absent, and 0 means an empty list is showing.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View item(int recyclerId, int position) {
        ((RecyclerView) view(recyclerId)).scrollToPosition(position);
        waitUntil(() -> ((RecyclerView) view(recyclerId)).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) view(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeFillsSliderCategoriesAndLatestCourses() {
        ImageSlider slider = view(R.id.imageSlider);
        // Both the slider and the latest-courses list load asynchronously, so the test waits for
        // both.
        waitUntil(() -> slider.getImageList().size() == 3 && count(R.id.rvLatest) == 6);
        assertEquals(17, count(R.id.rvCategories));
        // Seventeen categories, so the last one is at index 16.
        assertEquals("Vocational Courses", text(item(R.id.rvCategories, 16), R.id.tvTitle));
        // Newest course first, with its code under the name.
        View first = item(R.id.rvLatest, 0);
        assertEquals("Beauty and Wellness Therapy", text(first, R.id.tvCourseTitle));
        assertEquals("VX-BWT-202", text(first, R.id.tvMeta));
    }

    @Test
    public void categoryTileOpensOfflineTabFilteredAndSeeAllShowsAll() {
        View tile = item(R.id.rvCategories, 0);
        assertEquals("Computer Courses", text(tile, R.id.tvTitle));
        tile.performClick();
        // Tapping a tile switches to the Offline tab with the list filtered to that category.
        waitUntil(() -> count(R.id.recyclerViewOfflineCourses) == 2);
        Spinner spinner = view(R.id.spinnerCategory);
        assertEquals("Computer Courses", spinner.getSelectedItem());
        assertEquals("Diploma in Computer Applications", text(item(R.id.recyclerViewOfflineCourses, 0), R.id.txtFullName));
        assertEquals("Web Design and Development", text(item(R.id.recyclerViewOfflineCourses, 1), R.id.txtFullName));

        // A category with no course is still selected (added to the spinner), with an empty list.
        view(R.id.navigation_home).performClick();
        // Going back to Home, the test waits for the categories list to exist again before using
        // it.
        waitUntil(() -> view(R.id.rvCategories) != null);
        View empty = item(R.id.rvCategories, 4);
        assertEquals("Finance Courses", text(empty, R.id.tvTitle));
        empty.performClick();
        // Waits until the spinner exists and shows Finance Courses.
        waitUntil(() -> view(R.id.spinnerCategory) != null
                && "Finance Courses".equals(((Spinner) view(R.id.spinnerCategory)).getSelectedItem()));
        // 0 rather than -1: the adapter is set but holds no courses.
        assertEquals(0, count(R.id.recyclerViewOfflineCourses));

        view(R.id.navigation_home).performClick();
        waitUntil(() -> view(R.id.tvSeeAll) != null);
        view(R.id.tvSeeAll).performClick();
        waitUntil(() -> count(R.id.recyclerViewOfflineCourses) == 10);
        // See All shows all ten courses and selects "All".
        assertEquals("All", ((Spinner) view(R.id.spinnerCategory)).getSelectedItem());
    }

    @Test
    public void spinnerFiltersTheOfflineList() {
        view(R.id.navigation_offline).performClick();
        waitUntil(() -> count(R.id.recyclerViewOfflineCourses) == 10);
        Spinner spinner = view(R.id.spinnerCategory);
        // Finds the spinner index of Vocational Courses by scanning its items.
        int vocational = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Vocational Courses".equals(spinner.getItemAtPosition(i))) vocational = i;
        }
        // Selecting without animation still fires the spinner's selection listener.
        spinner.setSelection(vocational, false);
        waitUntil(() -> count(R.id.recyclerViewOfflineCourses) == 1);
        View card = item(R.id.recyclerViewOfflineCourses, 0);
        assertEquals("Electrician Training", text(card, R.id.txtFullName));
        assertEquals("(Vocational Courses)", text(card, R.id.txtCategory));
        assertEquals("By: Vallarex Skill Centre", text(card, R.id.txtInstituteName));
    }

    @Test
    public void instituteAndStudentTabsShowTextsAndBenefits() throws Exception {
        int[] tabs = {R.id.navigation_institute, R.id.navigation_student};
        String[] pages = {"institute_page", "student_page"};
        // The Institute tab shows headings without a prefix, and the Student tab shows them with
        // "1) ".
        String[] numbering = {"", "1) "};   // the Student tab numbers its benefit headings
        for (int t = 0; t < tabs.length; t++) {
            // The expected titles are read from StubBackend's own db entry for the page.
            JSONObject details = StubBackend.db().getJSONObject(pages[t]).getJSONObject("details");
            view(tabs[t]).performClick();
            // Waits until the intro title, all eight benefit views and the three slider images are
            // all in place.
            waitUntil(() -> view(R.id.tvIntroTitle) != null
                    && details.optString("intro_title").equals(((TextView) view(R.id.tvIntroTitle)).getText().toString())
                    && ((LinearLayout) view(R.id.containerBenefits)).getChildCount() == 8
                    && ((ImageSlider) view(R.id.imageSlider)).getImageList().size() == 3);
            assertEquals(details.getString("about_title"), ((TextView) view(R.id.tvAboutTitle)).getText().toString());
            assertEquals(details.getString("whyconnect_title"), ((TextView) view(R.id.tvWhyTitle)).getText().toString());
            assertTrue(((TextView) view(R.id.tvWhyText)).getText().toString().contains("Recognised certificates"));
            LinearLayout benefits = view(R.id.containerBenefits);
            // Child 0 is the first heading, and child 1 is its first bullet line.
            assertEquals(numbering[t] + "Learning", ((TextView) benefits.getChildAt(0)).getText().toString());
            assertEquals("• Practical lab sessions", ((TextView) benefits.getChildAt(1)).getText().toString());
        }
    }

    private static long volleyQueues() {
        // Counts live threads that are Volley CacheDispatchers. Each started Volley RequestQueue
        // runs one.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    public void tabsLeftBeforeTheirAnswersCrashNothingAndStopTheirRequests() {
        waitUntil(() -> count(R.id.rvLatest) == 6);
        // The baseline is taken once Home has finished loading.
        long queues = volleyQueues();
        // Without home_sliders in StubBackend's db, the banner request fails.
        StubBackend.db().remove("home_sliders");   // the banner request fails
        // Every tab is opened and left within one turn of the main thread, before any answer.
        int[] tabs = {R.id.navigation_offline, R.id.navigation_institute, R.id.navigation_student,
                R.id.navigation_home, R.id.navigation_offline, R.id.navigation_home};
        // All six clicks run back to back, so no answer can arrive between them.
        for (int tab : tabs) view(tab).performClick();
        // Waits until the final Home tab has loaded its six courses and StubBackend has been quiet
        // for a second.
        waitUntil(() -> count(R.id.rvLatest) == 6 && StubBackend.quietFor(1000));
        // Only the Home tab now showing keeps a request queue: the one of the first Home is gone.
        waitUntil(() -> volleyQueues() <= queues);
    }
}
