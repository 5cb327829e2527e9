/*
 * Builds several screens and helpers directly and checks what they show: the school dashboard
 * activity, the marksheet web viewer, the institute spinner adapter and the generated view
 * bindings. Each test creates its own activity, adapter or inflater. The adapter and binding tests
 * share one themed context.
 */
package com.vallarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.vallarex.app.databinding.*;
import com.vallarex.app.offlinestudentportal.OfflineMarksheetWebViewActivity;
import com.vallarex.app.schoolstudentportal.SchoolDashboardActivity;
import com.vallarex.app.ui.offline.CustomInstituteAdapter;
import com.vallarex.app.ui.school.SchoolClassesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnjoinedScreensTest {

    /**
     * Adapter rows and binding layouts are inflated through this wrapper so that theme attributes
     * in them resolve against the app's theme.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_LMSMobileApp);

    @Test
    public void schoolDashboardShowsTitleAndComingSoon() {
        SchoolDashboardActivity a = Robolectric.buildActivity(SchoolDashboardActivity.class).setup().get();
        assertEquals("School Dashboard", a.getTitle().toString());
        assertEquals("School Dashboard", ((TextView) a.findViewById(R.id.txtSchoolDashboardHeading)).getText().toString());
        // The classes fragment is found by its container id. Its root view is itself a TextView,
        // whose text holds the coming-soon message.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.school_class_fragment_root);
        assertTrue(f instanceof SchoolClassesFragment);
        assertTrue(((TextView) f.getView()).getText().toString().contains("Coming Soon"));
    }

    @Test
    public void marksheetScreenLoadsViewerWithEncodedExtras() {
        // The extras include a space and an ampersand so that the expected URL checks how each of
        // them is encoded.
        Intent i = new Intent(ctx, OfflineMarksheetWebViewActivity.class)
                .putExtra("onlinestu_id", "1").putExtra("olsfp_id", "7 a")
                .putExtra("onlineexam_id", "3&x").putExtra("onlinecourse_id", "101");
        OfflineMarksheetWebViewActivity a = Robolectric.buildActivity(OfflineMarksheetWebViewActivity.class, i).setup().get();
        WebView web = a.findViewById(R.id.webViewMarksheet);
        // The marksheet URL is built from the extras and then encoded again as the viewer's url
        // parameter. For example, olsfp_id 7 a becomes 7+a in the marksheet query and 7%2Ba in the
        // outer URL. Exam id 3&x becomes 3%26x and then 3%2526x, and each separator & of the inner
        // query becomes %26.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fwww.studentportal.example"
                + "%2Fapi%2Fonline%2Fstudent_portal%2Fmarksheet.php%3Fstuid%3D1%26olsfp_id%3D7%2Ba"
                + "%26exmid%3D3%2526x%26crsid%3D101", shadowOf(web).getLastLoadedUrl());
        // JavaScript is checked as enabled on the WebView's settings.
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void instituteAdapterShowsNameOnlyInFirstRow() {
        // Each entry is a String array of name, code and address. The first entry has only a name,
        // and that row hides both its code and address views.
        CustomInstituteAdapter adapter = new CustomInstituteAdapter(ctx, new ArrayList<>(Arrays.asList(
                new String[]{"Select Institute"},
                new String[]{"Vallarex Institute of Technology", "VIT01", "Pune"})));
        FrameLayout parent = new FrameLayout(ctx);

        View first = adapter.getView(0, null, parent);
        assertEquals("Select Institute", ((TextView) first.findViewById(R.id.instituteName)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.instituteCode).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.instituteAddress).getVisibility());

        // The second row goes through getDropDownView, so both the closed view and the drop-down
        // view are covered. Its code is wrapped as [Institute Code: …] and its address gets a pin
        // prefix.
        View second = adapter.getDropDownView(1, null, parent);
        assertEquals("Vallarex Institute of Technology", ((TextView) second.findViewById(R.id.instituteName)).getText().toString());
        assertEquals("[Institute Code: VIT01]", ((TextView) second.findViewById(R.id.instituteCode)).getText().toString());
        assertEquals("📍 Pune", ((TextView) second.findViewById(R.id.instituteAddress)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.instituteAddress).getVisibility());
    }

    @Test
    public void everyBindingInflatesAndBindsItsLayout() {
        LayoutInflater in = LayoutInflater.from(ctx);
        // inflate() binds every required view and casts the root, so a wrong layout throws here.
        assertNotNull(ActivityOfflineCourseDetailBinding.inflate(in).getRoot());
        assertNotNull(ActivityOfflineEnrollRequestBinding.inflate(in).getRoot());
        // Where the test asserts a binding field instead of the root, it also shows that the
        // layout contains a view with that id of the field's type.
        assertNotNull(ActivityPaymentWebviewBinding.inflate(in).webView);
        assertNotNull(ActivityPdfFullscreenViewerBinding.inflate(in).photoViewPdfImage);
        assertNotNull(ActivitySuccessBinding.inflate(in).btnLoginNow);
        assertNotNull(DialogAddFeedbackBinding.inflate(in).getRoot());
        assertNotNull(FragmentHomeBinding.inflate(in).getRoot());
        assertNotNull(FragmentInstituteBinding.inflate(in).getRoot());
        assertNotNull(FragmentStudentBinding.inflate(in).getRoot());
        assertNotNull(InstituteSpinnerItemBinding.inflate(in).instituteName);
        assertNotNull(ItemCategorySquareBinding.inflate(in).getRoot());
        assertNotNull(ItemCourseHorizontalBinding.inflate(in).getRoot());
        assertNotNull(ItemExamMarkBinding.inflate(in).getRoot());
        assertNotNull(ItemExamTimetableBinding.inflate(in).getRoot());
        assertNotNull(ItemOfflineCourseBinding.inflate(in).getRoot());
        assertNotNull(ItemSchoolClassBinding.inflate(in).txtClassName);
        assertNotNull(OfflineportalActivityCertificateWebviewBinding.inflate(in).webViewCertificate);
        assertNotNull(OfflineportalActivityContainerBinding.inflate(in).navigationView);
        assertNotNull(OfflineportalItemAdmitCardBinding.inflate(in).getRoot());
        assertNotNull(OfflineportalItemAvailablecourseBinding.inflate(in).getRoot());
        assertNotNull(OfflineportalItemExamBinding.inflate(in).getRoot());
        assertNotNull(OfflineportalItemIdCardBinding.inflate(in).getRoot());
        assertNotNull(OfflineportalItemMycertificationBinding.inflate(in).getRoot());
        assertNotNull(OfflineportalItemMycourseBinding.inflate(in).getRoot());
        // bind() also works on a layout inflated some other way.
        View root = in.inflate(R.layout.item_school_class, new FrameLayout(ctx), false);
        // The root of this layout is the card itself, so bind must map schoolClassCard to that
        // same view.
        assertEquals(root, ItemSchoolClassBinding.bind(root).schoolClassCard);
    }
}
