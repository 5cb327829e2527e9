/*
 * Drives the offline portal's shell end to end. LoginActivity writes the session into
 * "student_data", and OfflineDashboardActivity reads it to decide whether to show the dashboard or
 * send the user to login. The drawer, the dashboard cards, the back button and the open_fragment
 * extra then switch between two exclusive states. In a section, dashboardScrollView is gone and
 * content_frame_fragment is visible; on the dashboard it is the reverse. SECTIONS ties each drawer
 * item to its toolbar title and fragment class, and it drives both the navigation test and the
 * leave-early test. Tests that only need a session get one through AppTestSupport.login for
 * student "1", not through the login screen.
 */
package com.vallarex.app.offlinestudentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.navigation.NavigationView;
import com.vallarex.app.AppTestSupport;
import com.vallarex.app.LoginActivity;
import com.vallarex.app.MainActivity;
import com.vallarex.app.R;
import com.vallarex.stub.StubBackend;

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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfflinePortalShellTest {

    // Each section: drawer item, the title the dashboard gives it, the fragment it shows.
    private static final Object[][] SECTIONS = {
            {R.id.nav_courses, "My Courses", OfflineMyCoursesFragment.class},
            {R.id.nav_purchase, "My Purchases", OfflineMyPurchasesFragment.class},
            {R.id.nav_id_card, "My ID Card", OfflineMyIDCardFragment.class},
            {R.id.nav_available_courses, "Available Courses", OfflineAvailableCoursesFragment.class},
            {R.id.nav_exams, "My Exam(s)", OfflineMyExamFragment.class},
            {R.id.nav_admit_card, "My Admit Card", OfflineMyAdmitCardFragment.class},
            {R.id.nav_cert, "My Certification", OfflineMyCertificationFragment.class},
            {R.id.nav_feedback, "My Feedback", OfflineMyFeedbackFragment.class},
            {R.id.nav_institute, "My Institute", OfflineMyInstituteFragment.class},
            {R.id.nav_change_login, "Change Login Details", OfflineLoginDetailsFragment.class},
    };

    /**
     * The Robolectric application context, set in setUp before any helper reads the session.
     */
    private Context ctx;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        ctx = RuntimeEnvironment.getApplication();
        // Every test starts with no stored session.
        session().edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    private SharedPreferences session() {
        return ctx.getSharedPreferences("student_data", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted work such as a fragment pop
        // or a dialog click finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String nextStarted(android.app.Activity a) {
        // Takes the next intent off the shadow's queue. A second call looks at the intent after
        // it, and a call when nothing was started throws NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private LoginActivity logIn(String email, String password) {
        // Fills both fields and taps Login, then returns without waiting. Callers wait for the
        // toast or for the activity to finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private OfflineDashboardActivity openDashboard(Intent intent) throws Exception {
        // The session must exist before the dashboard is built, because the dashboard sends the
        // user to login when there is none.
        AppTestSupport.login(ctx, "1");
        return Robolectric.buildActivity(OfflineDashboardActivity.class, intent).setup().get();
    }

    private static void assertSection(OfflineDashboardActivity d, String title, Object fragmentClass) {
        // The user looks at the section for a moment, long enough for its data to arrive.
        long until = System.currentTimeMillis() + 500;
        // A fixed 500 ms of wall-clock time, not a condition: the asserts below must hold even
        // after the section's data has arrived and been shown.
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > until);
        // The title must be the one the dashboard sets for this section, read from the support
        // action bar.
        assertEquals(title, d.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, d.findViewById(R.id.dashboardScrollView).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.content_frame_fragment).getVisibility());
        // The fragment in the frame must be exactly this class, not a subclass.
        assertEquals(fragmentClass,
                d.getSupportFragmentManager().findFragmentById(R.id.content_frame_fragment).getClass());
    }

    private static void assertDashboardShown(OfflineDashboardActivity d) {
        // Lets a back press or menu action that was just posted take effect before the checks.
        idle();
        assertEquals("Dashboard", d.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.dashboardScrollView).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.content_frame_fragment).getVisibility());
    }

    @Test
    public void portalWithoutSessionGoesToLogin() {
        // No session was stored, so the dashboard gives up during setup.
        OfflineDashboardActivity d = Robolectric.buildActivity(OfflineDashboardActivity.class).setup().get();
        assertTrue(d.isFinishing());
        // It must have started LoginActivity in its place.
        assertEquals(LoginActivity.class.getName(), nextStarted(d));
    }

    @Test
    public void goodLoginOpensDashboardWithWelcomeNotificationsAndSlider() {
        LoginActivity login = logIn("aarav@vallarex.example", "aarav123");
        // Login runs asynchronously, so the test waits for LoginActivity to finish itself.
        AppTestSupport.waitUntil(login::isFinishing);
        // The student id and profile id come from the backend's answer for this email.
        assertEquals("1", session().getString("stu_id", ""));
        assertEquals("VX2024001", session().getString("stu_profile_id", ""));

        // The dashboard is built from the very intent LoginActivity started.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OfflineDashboardActivity.class.getName(), next.getComponent().getClassName());
        OfflineDashboardActivity d = Robolectric.buildActivity(OfflineDashboardActivity.class, next).setup().get();
        assertDashboardShown(d);
        assertEquals("Dear Aarav Sharma", text(d, R.id.txtStudentName));
        assertEquals("Welcome To", text(d, R.id.txtInstituteLabel));
        assertEquals("Vallarex Institute of Technology", text(d, R.id.txtInstituteName));

        TextView marquee = d.findViewById(R.id.txtMarquee);
        // The marquee starts empty and fills once the notifications answer arrives.
        AppTestSupport.waitUntil(() -> marquee.getText().length() > 0);
        // A TextView marquee only scrolls while selected, so the dashboard must select it.
        assertTrue(marquee.isSelected());
        assertTrue(marquee.getText().toString().contains("Admissions Open: Admissions for the 2025 batches"));
        assertTrue(marquee.getText().toString().contains("Exam Schedule"));
        // Not every notification in the backend data reaches the marquee: the Workshop entry is
        // left out.
        assertFalse(marquee.getText().toString().contains("Workshop"));
        ImageSlider slider = d.findViewById(R.id.imageSliderInstitute);
        AppTestSupport.waitUntil(() -> !slider.getImageList().isEmpty());
        // Three slider images, the first ending in vit-slide-1.png.
        assertEquals(3, slider.getImageList().size());
        assertTrue(slider.getImageList().get(0).getImageUrl().endsWith("vit-slide-1.png"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefusedAndNothingStored() {
        LoginActivity login = logIn("aarav@vallarex.example", "wrong-password");
        // The rejection comes back asynchronously, so the test waits for a toast.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen open and writes no stu_id.
        assertFalse(login.isFinishing());
        assertFalse(session().contains("stu_id"));

        ((EditText) login.findViewById(R.id.editTextPassword)).setText("");
        // With an empty password, the toast is checked without waiting. The empty-field check
        // therefore runs on the click itself, before any request is sent.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        assertFalse(session().contains("stu_id"));
    }

    @Test
    public void drawerItemsAndCardsOpenTheirSectionsAndBackReturns() throws Exception {
        OfflineDashboardActivity d = openDashboard(new Intent(ctx, OfflineDashboardActivity.class));
        DrawerLayout drawer = d.findViewById(R.id.drawerLayout);
        NavigationView nav = d.findViewById(R.id.navigationView);
        View scroll = d.findViewById(R.id.dashboardScrollView);

        // The toolbar's hamburger opens the drawer.
        androidx.appcompat.widget.Toolbar toolbar = d.findViewById(R.id.toolbar);
        ArrayList<View> hamburger = new ArrayList<>();
        // Finds the hamburger by its content description, the navigation_drawer_open string, and
        // taps the first match.
        toolbar.findViewsWithText(hamburger, ctx.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        hamburger.get(0).performClick();
        // The drawer slides in over a few frames.
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        // Advances the looper in 50 ms steps, at most 40 of them (2 s), and draws the decor view
        // each step so the drawer's slide animation can progress.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            d.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        for (Object[] s : SECTIONS) {
            // performIdentifierAction fires the menu item's listener as a tap would.
            nav.getMenu().performIdentifierAction((int) s[0], 0);
            assertSection(d, (String) s[1], s[2]);
            // Back from a section returns to the dashboard rather than asking to log out.
            d.onBackPressed();
            assertDashboardShown(d);

            // The dashboard card of the same section.
            ArrayList<View> labels = new ArrayList<>();
            // Finds the dashboard view whose text is the section title; the first match is taken
            // to be the card's label.
            scroll.findViewsWithText(labels, (String) s[1], View.FIND_VIEWS_WITH_TEXT);
            View card = labels.get(0);
            // Climbs from the label to its first clickable ancestor, which is the card itself.
            while (!card.isClickable()) {
                card = (View) card.getParent();
            }
            // The card must open the same title and fragment as the drawer item.
            card.performClick();
            assertSection(d, (String) s[1], s[2]);
            d.onBackPressed();
            assertDashboardShown(d);
        }

        // The Dashboard item brings the dashboard back from a section.
        nav.getMenu().performIdentifierAction(R.id.nav_cert, 0);
        // From any section, the Dashboard drawer item restores the dashboard without a back press.
        nav.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        assertDashboardShown(d);
    }

    @Test
    public void sectionsLeftBeforeTheirAnswersCrashNothing() throws Exception {
        OfflineDashboardActivity d = openDashboard(new Intent(ctx, OfflineDashboardActivity.class));
        JSONArray keys = StubBackend.db().names();
        // Removing every key from StubBackend's db makes every later request fail.
        for (int i = 0; i < keys.length(); i++) StubBackend.db().remove(keys.getString(i));   // every answer fails
        NavigationView nav = d.findViewById(R.id.navigationView);
        for (Object[] s : SECTIONS) {
            // Back pops the section as soon as it has opened and sent its request.
            nav.getMenu().performIdentifierAction((int) s[0], 0);
            // Back is pressed right after each open, so every section's answer arrives after its
            // fragment is gone.
            d.onBackPressed();
        }
        // Waits until StubBackend has been quiet for a second, so every failed answer has been
        // delivered.
        AppTestSupport.waitUntil(() -> StubBackend.quietFor(1000));
        // The test passes if the dashboard is still showing and nothing has crashed.
        assertDashboardShown(d);
    }

    @Test
    public void openFragmentExtraOpensThatSection() throws Exception {
        // "my_exams" names the section to open instead of the dashboard.
        Intent intent = new Intent(ctx, OfflineDashboardActivity.class).putExtra("open_fragment", "my_exams");
        OfflineDashboardActivity d = openDashboard(intent);
        assertSection(d, "My Exam(s)", OfflineMyExamFragment.class);
        // The drawer must mark the matching item as checked too.
        assertEquals(R.id.nav_exams,
                ((NavigationView) d.findViewById(R.id.navigationView)).getCheckedItem().getItemId());
    }

    @Test
    public void backOnDashboardAsksToLogOutAndYesClearsSession() throws Exception {
        OfflineDashboardActivity d = openDashboard(new Intent(ctx, OfflineDashboardActivity.class));
        // Back on the dashboard itself opens a confirmation dialog instead of leaving.
        d.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the session and the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isFinishing());
        assertTrue(session().contains("stu_id"));

        d.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button removes stu_id, starts MainActivity and finishes the dashboard.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(session().contains("stu_id"));
        assertEquals(MainActivity.class.getName(), nextStarted(d));
        assertTrue(d.isFinishing());
    }

    @Test
    public void drawerLogoutClearsSessionAndOpensLogin() throws Exception {
        OfflineDashboardActivity d = openDashboard(new Intent(ctx, OfflineDashboardActivity.class));
        ((NavigationView) d.findViewById(R.id.navigationView)).getMenu()
                .performIdentifierAction(R.id.nav_logout, 0);
        // The drawer's Logout empties the whole preferences file, not just stu_id, and opens
        // LoginActivity instead of MainActivity.
        assertTrue(session().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted(d));
        assertTrue(d.isFinishing());
    }
}
