package com.vallarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.vallarex.stub.StubBackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the app's tests: the stand-in backend, waiting for its answers, and a stored session. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in backend once per JVM and puts its data back to the seed. Also empties
     * FileProvider's static cache, which would keep the first test's folders (each test has new ones).
     */
    public static void startBackend() {
        // start() runs the backend once per JVM. reset() runs on every call, so each test begins
        // from the seed data.
        StubBackend.start();
        StubBackend.reset();
        try {
            // FileProvider's private static field is reached by name. If it were renamed, this
            // would throw, and the test would fail with the AssertionError below.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the stand-in's late answers reach the screens of the test that asked for them: a
     * callback posted after the test would otherwise run at the start of the next one.
     */
    public static void settle() {
        // Waits until the backend has been idle for 300 ms, but no longer than the ten seconds
        // allowed by waitUntil.
        waitUntil(() -> StubBackend.quietFor(300));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock time, so main-looper tasks run during the wait do not stretch the ten-second
        // limit.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the tasks posted to the main looper, including Volley deliveries and
            // runOnUiThread posts, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The loop sleeps 20 ms between checks. A condition that already holds after the
                // first idle returns without sleeping.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the session of a seed student in student_data, under the keys the portal reads. */
    public static void login(Context context, String stuId) throws Exception {
        // find fails the test when the seed has no student with this ID.
        JSONObject student = find(StubBackend.db().getJSONArray("students"), "stu_id", stuId);
        JSONObject institute = find(StubBackend.db().getJSONArray("institutes"),
                "institute_id", student.getString("institute_id"));
        SharedPreferences.Editor editor = context.getSharedPreferences("student_data", Context.MODE_PRIVATE).edit();
        editor.putString("stu_id", stuId);
        editor.putString("stu_name", student.getString("stu_name"));
        editor.putString("institute_id", student.getString("institute_id"));
        editor.putString("institute_name", institute.getString("institute_name"));
        editor.putString("stu_profile_id", student.getString("stu_profile_id"));
        // commit writes synchronously, so the screen under test reads the session as soon as it
        // starts.
        editor.commit();
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            // The first matching row wins.
            if (value.equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + key + " " + value + " in the seed");
    }
}
