/*
 * Calls AppTestSupport.startBackend, builds MainActivity and waits until the latest-items list has
 * rows. It then prints a heading with the app name and a depth-first dump of every visible text
 * and list in the window.
 */
package com.vallarex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the stand-in backend and MainActivity under Robolectric, waits for the
 * first screen's requests, then prints what it shows. Not part of the test suite (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppTestSupport.startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.rvLatest);
        // The adapter is null-checked because the list may not have one until after the first
        // response arrives.
        AppTestSupport.waitUntil(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0);
        System.out.println("=== " + activity.getString(R.string.app_name) + ": first screen ===");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * A view that is not VISIBLE returns at once, so GONE and INVISIBLE subtrees print nothing,
     * and each level of nesting adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass with text is printed here, including buttons and edit fields.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // A RecyclerView prints its item count. Because it is also a ViewGroup, the rows it has
        // laid out are then printed beneath that line.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            System.out.println(indent + "[list of " + (adapter == null ? 0 : adapter.getItemCount()) + " items]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
