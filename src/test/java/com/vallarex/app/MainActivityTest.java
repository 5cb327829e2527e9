/*
 * Checks that the main screen starts on the home fragment and that each bottom-navigation tab puts
 * its own fragment in the navigation host. The login tab instead starts LoginActivity and leaves
 * the selected tab and the shown fragment as they were. Each test calls
 * AppTestSupport.startBackend before it and AppTestSupport.settle after it. The shown helper reads
 * whichever fragment currently fills the host.
 */
package com.vallarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallarex.app.ui.home.HomeFragment;
import com.vallarex.app.ui.institute.InstituteFragment;
import com.vallarex.app.ui.offline.OfflineCoursesFragment;
import com.vallarex.app.ui.student.StudentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
    }

    @Test
    public void startOpensHomeAndEachTabShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_offline);
        assertTrue(shown(activity) instanceof OfflineCoursesFragment);
        RecyclerView courses = activity.findViewById(R.id.recyclerViewOfflineCourses);
        // The test leaves the offline tab only after its course list has at least one row, so it
        // also checks that this tab loads its list.
        AppTestSupport.waitUntil(() -> courses.getAdapter().getItemCount() > 0);
        nav.setSelectedItemId(R.id.navigation_institute);
        assertTrue(shown(activity) instanceof InstituteFragment);
        nav.setSelectedItemId(R.id.navigation_student);
        assertTrue(shown(activity) instanceof StudentFragment);

        // The login tab opens the login screen and leaves the shown tab as it was.
        nav.setSelectedItemId(R.id.navigation_login);
        // getNextStartedActivity removes the recorded intent, so a later call would return the
        // next start rather than this one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.id.navigation_student, nav.getSelectedItemId());
        assertTrue(shown(activity) instanceof StudentFragment);
    }

    /**
     * Pending transactions run first because a tab switch may not have committed its replacement
     * yet, and findFragmentById would then still return the previous tab's fragment.
     */
    private static Fragment shown(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }
}
