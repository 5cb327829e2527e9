/*
 * Runs the student dashboard. onCreate first sends anyone without a stored stu_id to
 * LoginActivity, then sets up the content layout, opens at most one fragment named by the
 * open_fragment extra, and wires the drawer menu. Every destination, whether reached from the
 * intent, the drawer listener or a goTo click handler, hides the dashboard ScrollView, shows the
 * fragment frame and replaces its content. onBackPressed reverses this by checking which of the
 * two views is visible. The student_data preferences feed the session check, the greeting, both
 * network fetches (which post institute_id) and the two logout paths that clear them.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.navigation.NavigationView;
import com.vallarex.app.LoginActivity;
import com.vallarex.app.MainActivity;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDashboardActivity extends BaseOfflineActivity {

    TextView txtWelcome;
    /**
     * Opened on the student_data file in onCreate and kept for the drawer listener, the back-press
     * dialog and both fetch methods, which all run after onCreate has returned.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // OfflineEnrollNowActivity opens this same file name with the same keys, so both screens
        // see the same stored session.
        sharedPreferences = getSharedPreferences("student_data", MODE_PRIVATE);
        String stuId = sharedPreferences.getString("stu_id", "");
        // A missing key and a stored empty string are both treated as no session. The return right
        // after finish() stops the rest of onCreate, which expects the layout set just below, from
        // running at all.
        if (stuId.isEmpty()) {
            // No student login, redirect to LoginActivity
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return; // stop execution
        }

        // The view lookups below come after this call so that the content layout is in place when
        // findViewById runs.
        setContentLayout(R.layout.offlineportal_activity_dashboard_content, "Dashboard");

        // These four lookups are plain locals. The drawer lambda below captures them, which is why
        // showFragment and onBackPressed have to look the views up again on their own.
        ScrollView dashboardScrollView = findViewById(R.id.dashboardScrollView);
        FrameLayout fragmentFrame = findViewById(R.id.content_frame_fragment);
        NavigationView navigationView = findViewById(R.id.navigationView);
        DrawerLayout drawer = findViewById(R.id.drawerLayout);

        // Opened with open_fragment = my_purchase
        if ("my_purchase".equals(getIntent().getStringExtra("open_fragment"))) {

            // Hide dashboard content, show fragment
            dashboardScrollView.setVisibility(View.GONE);
            // None of the five open_fragment cases adds its transaction to the back stack, unlike
            // the drawer and goTo paths. The fragment opened here is therefore the frame's base
            // content, and only one case can match because the extra holds a single string.
            fragmentFrame.setVisibility(View.VISIBLE);

            // Replace fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame_fragment, new OfflineMyPurchasesFragment())
                    .commit();

            // Set toolbar title properly
            setToolbarTitle("My Purchases");

            // Highlight "My Purchases" item in drawer menu
            navigationView.setCheckedItem(R.id.nav_purchase);
        }

        // Opened with open_fragment = my_id_card
        if ("my_id_card".equals(getIntent().getStringExtra("open_fragment"))) {

            // Hide dashboard content, show fragment
            dashboardScrollView.setVisibility(View.GONE);
            fragmentFrame.setVisibility(View.VISIBLE);

            // Replace fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame_fragment, new OfflineMyIDCardFragment())
                    .commit();

            // Set toolbar title properly
            setToolbarTitle("My ID Card");

            // Highlight "My ID Card" item in drawer menu
            navigationView.setCheckedItem(R.id.nav_id_card);
        }

        // Opened with open_fragment = my_exams
        if ("my_exams".equals(getIntent().getStringExtra("open_fragment"))) {

            // Hide dashboard content, show fragment
            dashboardScrollView.setVisibility(View.GONE);
            fragmentFrame.setVisibility(View.VISIBLE);

            // Replace fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame_fragment, new OfflineMyExamFragment())
                    .commit();

            // Set toolbar title properly
            setToolbarTitle("My Exam(s)");

            // Highlight "My Exam(s)" item in drawer menu
            navigationView.setCheckedItem(R.id.nav_exams);
        }
        // Opened with open_fragment = my_admit_card
        if ("my_admit_card".equals(getIntent().getStringExtra("open_fragment"))) {

            // Hide dashboard content, show fragment
            dashboardScrollView.setVisibility(View.GONE);
            fragmentFrame.setVisibility(View.VISIBLE);

            // Replace fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame_fragment, new OfflineMyAdmitCardFragment())
                    .commit();

            // Set toolbar title properly
            setToolbarTitle("My Admit Card");

            // Highlight "My Admit Card" item in drawer menu
            navigationView.setCheckedItem(R.id.nav_admit_card);
        }

        // Opened with open_fragment = available_courses
        if ("available_courses".equals(getIntent().getStringExtra("open_fragment"))) {

            // Hide dashboard content, show fragment
            dashboardScrollView.setVisibility(View.GONE);
            // The refresh_courses extra is read only in this branch; it has no effect when
            // open_fragment names any other screen.
            fragmentFrame.setVisibility(View.VISIBLE);

            // getIntent() ka flag le lo
            boolean shouldRefresh = getIntent().getBooleanExtra("refresh_courses", false);

            // Fragment me pass karo
            OfflineAvailableCoursesFragment fragment = new OfflineAvailableCoursesFragment();
            // When refresh_courses is false or absent, setArguments is never called, so
            // getArguments() returns null inside the fragment rather than a bundle with
            // auto_refresh set to false.
            if (shouldRefresh) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("auto_refresh", true);
                fragment.setArguments(bundle);
            }

            // The drawer branch and goToAvailableCourses both build this fragment without
            // arguments, so only this intent path can ask it to refresh automatically.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame_fragment, fragment)
                    .commit();

            // Set toolbar title properly
            setToolbarTitle("Available Courses");

            // Highlight "Available Courses" item in drawer menu
            navigationView.setCheckedItem(R.id.nav_available_courses);
        }


        // =========================
        // Handle Navigation Clicks
        // =========================
        navigationView.setNavigationItemSelectedListener(item -> {
            // The listener runs on the UI thread for each tap. The dashboard item shows the
            // ScrollView, logout leaves the screen, and every other matched item shows the
            // fragment frame with a new fragment instance.
            int itemId = item.getItemId();

            // DEBUG: Item ID ko resource name me convert karo
            Log.d("NAVIGATION_CLICK", "Clicked menu item ID: " + getResources().getResourceEntryName(itemId));


            // Going back to the dashboard only flips visibility and the title. The fragment
            // currently in the frame and any back-stack entries stay where they are.
            if (itemId == R.id.nav_dashboard) {
                // Show default dashboard content
                dashboardScrollView.setVisibility(View.VISIBLE);
                fragmentFrame.setVisibility(View.GONE);
                setToolbarTitle("Dashboard");

            } else if (itemId == R.id.nav_courses) {
                dashboardScrollView.setVisibility(View.GONE);

                // Show fragment
                fragmentFrame.setVisibility(View.VISIBLE);
                // Each drawer pick pushes one back-stack entry, so picking several items in a row
                // stacks several entries. onBackPressed pops only one entry per press.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineMyCoursesFragment())
                        .addToBackStack(null)
                        .commit();
                setToolbarTitle("My Courses");

            } else if (itemId == R.id.nav_purchase) {
                dashboardScrollView.setVisibility(View.GONE);

                fragmentFrame.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineMyPurchasesFragment())
                        .addToBackStack(null)
                        .commit();
                setToolbarTitle("My Purchases");
            }
            else if (itemId == R.id.nav_id_card) {
                dashboardScrollView.setVisibility(View.GONE);

                fragmentFrame.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineMyIDCardFragment())
                        .addToBackStack(null)
                        .commit();
                setToolbarTitle("My ID Card");
            }
            else if (itemId == R.id.nav_available_courses) {
                dashboardScrollView.setVisibility(View.GONE);

                fragmentFrame.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineAvailableCoursesFragment())
                        .addToBackStack(null)
                        .commit();
                setToolbarTitle("Available Courses");
            }

            else if (itemId == R.id.nav_exams) {
                dashboardScrollView.setVisibility(View.GONE);

                fragmentFrame.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineMyExamFragment())
                        .addToBackStack(null)
                        .commit();
                setToolbarTitle("My Exam(s)");
            }

            else if (itemId == R.id.nav_admit_card) {
                dashboardScrollView.setVisibility(View.GONE);

                fragmentFrame.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineMyAdmitCardFragment())
                        .addToBackStack(null)
                        .commit();
                setToolbarTitle("My Admit Card");
            }

            else if (itemId == R.id.nav_cert) {
                // The certification branch follows the same hide, show, replace and back-stack
                // steps as the branches above it.
                dashboardScrollView.setVisibility(View.GONE);
                fragmentFrame.setVisibility(View.VISIBLE);

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineMyCertificationFragment())
                        .addToBackStack(null)
                        .commit();

                setToolbarTitle("My Certification");

            }
            else if (itemId == R.id.nav_feedback) {
                // Hide the default dashboard layout
                dashboardScrollView.setVisibility(View.GONE);

                // Show fragment container
                fragmentFrame.setVisibility(View.VISIBLE);

                // Directly load new Feedback Fragment
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.content_frame_fragment,
                                new OfflineMyFeedbackFragment(),
                                "MyFeedbackFragment"
                        )
                        .addToBackStack(null)
                        .commit();

                // Set Toolbar title
                setToolbarTitle("My Feedback");
            }


            // Institute
            else if (itemId == R.id.nav_institute) {
                // Hide the default dashboard layout
                dashboardScrollView.setVisibility(View.GONE);

                // Show the fragment container
                fragmentFrame.setVisibility(View.VISIBLE);

                // Directly open OfflineMyInstituteFragment
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.content_frame_fragment,
                                new OfflineMyInstituteFragment(),
                                "MyInstituteFragment"
                        )
                        .addToBackStack(null)
                        .commit();

                // Set correct title
                setToolbarTitle("My Institute");
            }

            // Change Login
            else if (itemId == R.id.nav_change_login) {
                // Hide dashboard UI
                dashboardScrollView.setVisibility(View.GONE);
                // Like the feedback and institute branches, this replace registers a tag. The tag
                // lets the instance be found by name in the fragment manager, which the untagged
                // showFragment path does not allow.
                fragmentFrame.setVisibility(View.VISIBLE);

                // Load Login Details Fragment
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame_fragment, new OfflineLoginDetailsFragment(), "LoginDetailsFragment")
                        .addToBackStack(null)
                        .commit();

                // Toolbar title update
                setToolbarTitle("Change Login Details");
            } else if (itemId == R.id.nav_logout) {
                // SharedPreferences clear karo
                sharedPreferences.edit().clear().apply();

                // LoginActivity me redirect karo
                startActivity(new Intent(OfflineDashboardActivity.this, LoginActivity.class));
                // Drawer logout clears every key in student_data, not just stu_id, and opens
                // LoginActivity without clearing the task. The back-press logout instead opens
                // MainActivity on a fresh task. The closeDrawer and return below still run after
                // finish().
                finish();
            }


            // Close drawer
            drawer.closeDrawer(GravityCompat.START);
            // Returning true tells NavigationView to show the tapped item as checked. That is why
            // the drawer branches, unlike showFragment and the intent cases, never call
            // setCheckedItem themselves.
            return true;
        });

        // Student label
        TextView txtStudentName = findViewById(R.id.txtStudentName);

        // Both labels are filled from preferences further down, after the two network fetches have
        // been started.
        TextView txtInstituteLabel = findViewById(R.id.txtInstituteLabel);
        TextView txtInstituteName = findViewById(R.id.txtInstituteName);

        TextView txtMarquee = findViewById(R.id.txtMarquee);
        // Both fetches return at once and complete later on OkHttp threads, so the greeting below
        // is set before any marquee text or slide arrives.
        fetchMarqueeNotifications(txtMarquee);

        fetchInstituteSlider();

        // Retrieve student details
        // The fallback text shows up when the key is missing, for example after the stored data
        // was cleared.
        String studentName = sharedPreferences.getString("stu_name", "Student");
        // institute_name is used only for this label; the network calls identify the institute by
        // institute_id.
        String instituteName = sharedPreferences.getString("institute_name", "Your Institute");

        // Update text fields
        txtStudentName.setText("Dear " + studentName);
        // The greeting reads as three parts: "Dear" plus the name, a fixed label, then the
        // institute name. With nothing stored, this shows "Dear Student" and "Your Institute".
        txtInstituteLabel.setText("Welcome To");
        txtInstituteName.setText(instituteName);
    }


    /**
     * Each goTo method takes a View it never uses and passes showFragment the same title and menu
     * id as the matching drawer branch, so both routes end in the same visible state.
     */
    public void goToMyCourses(View view) {
        showFragment(new OfflineMyCoursesFragment(), "My Courses", R.id.nav_courses);
    }

    public void goToMyPurchase(View view) {
        showFragment(new OfflineMyPurchasesFragment(), "My Purchases", R.id.nav_purchase);
    }

    public void goToMyIDCard(View view) {
        showFragment(new OfflineMyIDCardFragment(), "My ID Card", R.id.nav_id_card);
    }

    public void goToAvailableCourses(View view) {
        showFragment(new OfflineAvailableCoursesFragment(), "Available Courses", R.id.nav_available_courses);
    }

    public void goToMyExams(View view) {
        showFragment(new OfflineMyExamFragment(), "My Exam(s)", R.id.nav_exams);
    }

    public void goToMyAdmitCard(View view) {
        showFragment(new OfflineMyAdmitCardFragment(), "My Admit Card", R.id.nav_admit_card);
    }

    public void goToMyCertification(View view) {
        showFragment(new OfflineMyCertificationFragment(), "My Certification", R.id.nav_cert);
    }

    public void goToMyFeedback(View view) {
        showFragment(new OfflineMyFeedbackFragment(), "My Feedback", R.id.nav_feedback);
    }

    public void goToMyInstitute(View view) {
        showFragment(new OfflineMyInstituteFragment(), "My Institute", R.id.nav_institute);
    }

    public void goToChangeLogin(View view) {
        showFragment(new OfflineLoginDetailsFragment(), "Change Login Details", R.id.nav_change_login);
    }

    // ===== Helper Function to Show Fragment =====
    private void showFragment(Fragment fragment, String title, int navMenuId) {
        // The views are looked up again on every call, because the references found in onCreate
        // are locals and are not kept in fields.
        ScrollView dashboardScrollView = findViewById(R.id.dashboardScrollView);
        FrameLayout fragmentFrame = findViewById(R.id.content_frame_fragment);
        NavigationView navigationView = findViewById(R.id.navigationView);

        dashboardScrollView.setVisibility(View.GONE);
        fragmentFrame.setVisibility(View.VISIBLE);

        // Unlike the intent cases, this replace is added to the back stack, so onBackPressed has
        // an entry to pop.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame_fragment, fragment)
                .addToBackStack(null)
                .commit();

        // This call sets the same title string that the drawer listener uses for the same menu
        // item.
        setToolbarTitle(title);

        // Navigation highlight update
        navigationView.setCheckedItem(navMenuId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragment se wapas aane par drawer automatically close karega
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        // The check uses the START edge, which is the same edge the drawer listener closes after
        // each tap.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Visibility of the frame, not the back-stack depth, decides what back does. A visible
        // frame is hidden and one entry is popped. Otherwise back never leaves the screen directly
        // and asks about logging out instead.
        FrameLayout fragmentFrame = findViewById(R.id.content_frame_fragment);
        ScrollView dashboardScroll = findViewById(R.id.dashboardScrollView);

        if (fragmentFrame.getVisibility() == View.VISIBLE) {
            // Fragment open hai -> wapas dashboard show kar do
            fragmentFrame.setVisibility(View.GONE);
            // After an intent-opened fragment, the back stack is empty, so the pop below returns
            // false and only the visibility change takes effect.
            dashboardScroll.setVisibility(View.VISIBLE);

            // Optional: Title update karna
            setToolbarTitle("Dashboard");

            // Kyunki aapke paas addToBackStack(null) laga hai,
            // toh fragment back stack se pop karna zaruri hai
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            // Normal logout dialog
            new AlertDialog.Builder(this)
                    .setTitle("Logout Confirmation")
                    .setMessage("Do you really want to logout?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // Logout logic
                        sharedPreferences.edit().clear().apply();
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task
                        // before MainActivity starts, so pressing back there cannot return to this
                        // dashboard.
                        Intent intent = new Intent(OfflineDashboardActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    })
                    .setNegativeButton("No", (dialog, which) -> {
                        dialog.dismiss(); // Cancel Logout
                    })
                    .show();
        }
    }

    private void fetchMarqueeNotifications(TextView marqueeView) {
        // An empty institute_id is still posted, as an empty form field, so the request goes out
        // even without a stored id.
        String instituteId = sharedPreferences.getString("institute_id", "");

        String url = "https://www.studentportal.example/api/offline/student_portal/fetch_notifications.php";

        // A new OkHttpClient is built on each call, and fetchInstituteSlider does the same; the
        // two clients share no connection pool.
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("institute_id", instituteId)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // enqueue runs the call off the UI thread, so both callbacks run on an OkHttp worker
        // thread and may not touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the marquee view keeps whatever text it
                // already had.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory; the body can be read only once.
                    String responseData = response.body().string();
                    try {
                        JSONObject json = new JSONObject(responseData);
                        // getBoolean throws JSONException when status is missing or cannot be read
                        // as a boolean, and that lands in the catch below. A false status leaves
                        // the view unchanged.
                        if (json.getBoolean("status")) {
                            JSONArray notifs = json.getJSONArray("notifications");
                            StringBuilder marqueeText = new StringBuilder();

                            // For two notifications A and B, the result is a prefix, bold A in the
                            // font colour, a colon and A's statement, then the separator, and the
                            // same again for B. Every entry, including the last, is followed by
                            // the separator.
                            for (int i = 0; i < notifs.length(); i++) {
                                JSONObject notif = notifs.getJSONObject(i);
                                String title = notif.getString("title");
                                // getString throws if either key is missing from any entry. The
                                // whole marquee is then skipped, not just that one entry.
                                String statement = notif.getString("statement");

                                // Use HTML tags for colored title
                                marqueeText.append("\ud83d\udce2 ")
                                        .append("<b><font color='#FF0000'>")
                                        .append(title)
                                        .append("</font></b>")
                                        .append(": ")
                                        .append(statement)
                                        .append("     \u26a1     ");
                            }

                            // setText must run on the main thread. marqueeText is fully built
                            // before this point and never changed after it, so the lambda can
                            // safely capture it.
                            runOnUiThread(() -> {
                                // Html.fromHtml turns the b and font tags built above into styled
                                // spans instead of showing them as literal text.
                                marqueeView.setText(Html.fromHtml(marqueeText.toString()));
                                marqueeView.setSelected(true); // Marquee start karega
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the body, which a non-success answer leaves unread.
                response.close();
            }
        });
    }


    private void fetchInstituteSlider() {
        String instituteId = sharedPreferences.getString("institute_id", "");

        String url = "https://www.studentportal.example/api/offline/student_portal/get_institute_sliders.php";

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("institute_id", instituteId)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read once here, on the worker thread, before any parsing starts.
                    String responseData = response.body().string();
                    try {
                        JSONObject json = new JSONObject(responseData);
                        // As with the marquee, a false or missing status leaves the slider
                        // untouched. A parse error is only logged.
                        if (json.getBoolean("status")) {
                            // slider_images is read as an array of plain strings, and each string
                            // is used directly as an image URL.
                            JSONArray sliderArray = json.getJSONArray("slider_images");
                            ArrayList<SlideModel> instituteSlides = new ArrayList<>();

                            // An empty array produces an empty list, which is still handed to the
                            // slider on the UI thread.
                            for (int i = 0; i < sliderArray.length(); i++) {
                                String imgUrl = sliderArray.getString(i);
                                instituteSlides.add(new SlideModel(imgUrl, ScaleTypes.FIT));
                            }

                            runOnUiThread(() -> {
                                // The slider is looked up inside the UI-thread block, since views
                                // may only be touched there.
                                ImageSlider imageSliderInstitute = findViewById(R.id.imageSliderInstitute);
                                imageSliderInstitute.setImageList(instituteSlides, ScaleTypes.FIT);
                                imageSliderInstitute.startSliding(3000);
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the body, which a non-success answer leaves unread.
                response.close();
            }
        });
    }
}
