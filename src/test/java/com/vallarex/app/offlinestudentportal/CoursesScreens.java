package com.vallarex.app.offlinestudentportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** What the My Courses, My Certification and Available Courses tests do on screen. */
final class CoursesScreens {

    private CoursesScreens() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the student in and opens the dashboard, optionally with extras. */
    static OfflineDashboardActivity dashboard(String stuId, Intent intent) throws Exception {
        AppTestSupport.login(ctx(), stuId);
        return Robolectric.buildActivity(OfflineDashboardActivity.class, intent).setup().get();
    }

    static OfflineDashboardActivity dashboard(String stuId) throws Exception {
        return dashboard(stuId, new Intent(ctx(), OfflineDashboardActivity.class));
    }

    /** Taps a drawer entry. */
    static void drawer(Activity a, int itemId) {
        com.google.android.material.navigation.NavigationView nav = a.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // The condition holds at once, so this returns after waitUntil's first pass without
        // waiting for any state.
        AppTestSupport.waitUntil(() -> true);
    }

    /** Waits until the list shows that many rows. */
    static RecyclerView list(Activity a, int id, int rows) {
        // The section's fragment and adapter may not exist yet, so missing views count as not
        // ready.
        AppTestSupport.waitUntil(() -> {
            RecyclerView rv = a.findViewById(id);
            // The count must match exactly: a list that is still short or has grown too long keeps
            // the wait going until it times out.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        return a.findViewById(id);
    }

    /** Lays the list out, as a frame would, and gives the row at that position. */
    static View row(RecyclerView rv, int position) {
        // Off-screen positions have no view holder and would give null below, so the list scrolls
        // to the position first.
        rv.scrollToPosition(position);
        // Views here are not laid out on their own, so an exact 1080x1920 measure and layout is
        // done to make the list create and bind its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A pull on the list: the spinner shows and the layout's refresh listener runs. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout exposes no getter for its listener, so the private field is read by
        // reflection. Renaming that field in the library breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing does not call the listener, so the listener is invoked directly after the
        // spinner is shown.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static Intent nextStarted(Activity a) {
        // Peeking first means the intent is taken off the queue only once it exists.
        AppTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
