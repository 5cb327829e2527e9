/*
 * Robolectric tests that drive the offline course flow: MainActivity's offline tab opens
 * OfflineCourseDetailActivity, its enrol button opens OfflineEnrollRequestActivity, and a sent
 * request leads to EnrollSuccessActivity. StubBackend is started before each test, and the tests
 * read back what it stored. openAndFillForm builds the form for course 101 and fills every field
 * but state and district. submit then picks a state, a district and an optional photo, sends the
 * form, checks the success screen and returns the stored request for the caller's own assertions.
 */
package com.vallarex.app.ui.offline;

import static com.vallarex.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.AppTestSupport;
import com.vallarex.app.MainActivity;
import com.vallarex.app.R;
import com.vallarex.stub.StubBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Locale;

/** Course details, the enrolment request form and its success screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineEnrollTest {

    /**
     * Set only by openAndFillForm, and type and the tests read it afterwards, so openAndFillForm
     * must run first in any test that touches the form.
     */
    private OfflineEnrollRequestActivity form;

    @Before
    public void setUp() {
        // The tests count on enroll_requests starting empty here: the refusal tests expect length
        // 0, and submit reads index 0 as its own request.
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // As an @After method this runs after every test, including failed ones.
        AppTestSupport.settle();
    }

    @Test
    public void detailsShowFeeRowsAndEnrollOpensTheForm() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_offline).performClick();
        // The list is sorted by course id, so the semester course 102 is the second card.
        waitUntil(() -> main.findViewById(R.id.recyclerViewOfflineCourses) != null);
        RecyclerView rv = main.findViewById(R.id.recyclerViewOfflineCourses);
        // Waits for all 10 cards, because tapping while the list is empty or only partly loaded
        // would find no holder at position 1.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // test scrolls to it and then waits for the holder.
        rv.scrollToPosition(1);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDetails).performClick();

        // Robolectric only records the started intent and does not launch it, so the test builds
        // the detail activity itself from that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("102", open.getStringExtra("course_id"));
        OfflineCourseDetailActivity detail =
                Robolectric.buildActivity(OfflineCourseDetailActivity.class, open).setup().get();
        LinearLayout rows = detail.findViewById(R.id.detailLayout);
        // The four rows appear only once the details have loaded, so reading row 0 any earlier
        // would fail.
        waitUntil(() -> rows.getChildCount() == 4);
        assertEquals("Semester: Semester 1\nSession: 2024-26\nFees: ₹15000",
                ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Code: VX-ADSE-102", ((TextView) detail.findViewById(R.id.courseCode)).getText().toString());
        assertTrue(detail.findViewById(R.id.btnEnrollNow).isEnabled());

        detail.findViewById(R.id.btnEnrollNow).performClick();
        // These extras match the keys that openAndFillForm sets by hand, so the other tests open
        // the form the same way the detail screen does.
        Intent enroll = shadowOf(detail).getNextStartedActivity();
        assertEquals(OfflineEnrollRequestActivity.class.getName(), enroll.getComponent().getClassName());
        assertEquals("102", enroll.getStringExtra("course_id"));
        assertEquals("Advanced Diploma in Software Engineering", enroll.getStringExtra("course_name"));
        assertEquals("1", enroll.getStringExtra("institute_id"));
        assertEquals("Vallarex Institute of Technology", enroll.getStringExtra("institute_name"));
    }

    @Test
    public void submitWithoutStateIsRefused() throws Exception {
        openAndFillForm();
        form.findViewById(R.id.btnSubmitRequest).performClick();
        // The refusal must show the toast, start no activity and store no request.
        assertEquals("Please select a state", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, requests().length());
    }

    @Test
    public void completeRequestReachesSuccessWithTheStandInsNumber() throws Exception {
        JSONObject stored = submit(false);
        // Picking position 2 in both spinners ("Maharashtra", then "Pune") gives state id 2 and
        // district id 202. Gender position 2 gives "Female", and the picker date (2001, month 4,
        // day 9) gives "2001-05-09".
        assertEquals("2", stored.getString("stu_state_id"));
        assertEquals("202", stored.getString("stu_district_id"));
        assertEquals("2001-05-09", stored.getString("stu_dob"));
        assertEquals("Female", stored.getString("stu_gender"));
        // With no photo picked, the request carries no photo key at all.
        assertFalse(stored.has("photo"));
    }

    @Test
    public void requestWithPhotoSendsThePickedPhoto() throws Exception {
        JSONObject stored = submit(true);
        byte[] photo = Base64.getDecoder().decode(stored.getString("photo"));
        // The picked picture goes up recompressed as JPEG.
        assertTrue(photo.length > 2 && photo[0] == (byte) 0xFF && photo[1] == (byte) 0xD8);
    }

    @Test
    public void stateChangedAfterADistrictWasPickedAsksForTheDistrictAgain() throws Exception {
        openAndFillForm();
        Spinner states = form.findViewById(R.id.spinnerState);
        Spinner districts = form.findViewById(R.id.spinnerDistrict);
        // Position 2 loads four districts, and position 2 among them is then picked. The state
        // then changes to position 1 while the district list cannot load.
        states.setSelection(2, false);
        waitUntil(() -> districts.getCount() == 4);
        districts.setSelection(2, false);
        StubBackend.db().remove("districts");   // the next district list fails to load
        states.setSelection(1, false);
        waitUntil(() -> "Failed to load districts".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.btnSubmitRequest).performClick();
        // The earlier district choice must not survive the state change, so the submit is refused
        // with no request stored.
        assertEquals("Please select a district", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests().length());
    }

    @Test
    public void dateOfBirthKeepsLatinDigitsInAnArabicLocale() {
        Locale before = Locale.getDefault();
        // Arabic locales can format numbers with non-Latin digits. The test expects the date field
        // to keep ASCII digits all the same.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            openAndFillForm();
            waitUntil(() -> true);   // the picker's button answers through the main looper
            assertEquals("2001-05-09", ((EditText) form.findViewById(R.id.inputDob)).getText().toString());
        } finally {
            // Restored in finally so that a failure does not leave the Arabic locale on later
            // tests in the same JVM.
            Locale.setDefault(before);
        }
    }

    private static JSONArray requests() throws Exception {
        // getJSONArray throws if the key is missing, so a test can fail here, and not on an empty
        // count, if the store lacks enroll_requests.
        return StubBackend.db().getJSONArray("enroll_requests");
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Opens the form for course 101 as its card would, waits for the states and fills all but the place. */
    private void openAndFillForm() {
        // Uses the same extra keys that the detail screen sends, so the form opens just as it
        // would from a course card.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OfflineEnrollRequestActivity.class)
                .putExtra("course_id", "101").putExtra("course_name", "Diploma in Computer Applications")
                .putExtra("institute_id", "1").putExtra("institute_name", "Vallarex Institute of Technology");
        form = Robolectric.buildActivity(OfflineEnrollRequestActivity.class, open).setup().get();
        Spinner states = form.findViewById(R.id.spinnerState);
        // Waits until the state list has loaded its four entries. submit later selects position 2
        // from this list.
        waitUntil(() -> states.getCount() == 4);
        assertEquals("Maharashtra", states.getItemAtPosition(2));

        type(R.id.inputStuName, "Riya Menon");
        type(R.id.inputFather, "Suresh Menon");
        type(R.id.inputMother, "Lata Menon");
        type(R.id.inputAadhar, "123412341234");
        ((Spinner) form.findViewById(R.id.spinnerGender)).setSelection(2, false);
        // Clicking the date field opens a DatePickerDialog, and getLatestDialog returns it.
        form.findViewById(R.id.inputDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 4 is May. The positive button then writes the chosen date into
        // inputDob.
        picker.updateDate(2001, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(R.id.inputContact, "9876543210");
        type(R.id.inputEmail, "riya@example.com");
        type(R.id.inputQualification, "12th");
        type(R.id.inputQualifyingYear, "2019");
        type(R.id.inputSubDistrict, "Haveli");
        type(R.id.inputPostOffice, "Shivajinagar");
        type(R.id.inputArea, "FC Road");
        type(R.id.inputPincode, "411004");
    }

    /** Fills and sends the form, checks the success screen and returns what the stand-in stored. */
    private JSONObject submit(boolean withPhoto) throws Exception {
        openAndFillForm();
        ((Spinner) form.findViewById(R.id.spinnerState)).setSelection(2, false);
        Spinner districts = form.findViewById(R.id.spinnerDistrict);
        waitUntil(() -> districts.getCount() == 4);
        assertEquals("Pune", districts.getItemAtPosition(2));
        districts.setSelection(2, false);

        if (withPhoto) {
            // An 8x8 red bitmap compressed to PNG serves as the picked file's contents.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri uri = Uri.parse("content://media/external/images/media/7");
            // With this registration, opening an input stream on the uri through the form's
            // content resolver returns these PNG bytes.
            shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            form.findViewById(R.id.btnSelectPhoto).performClick();
            // The recorded request keeps the request code the form used, and receiveResult uses it
            // to deliver the picked uri back to that same request.
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(form).getNextStartedActivity().getAction());
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
            assertTrue(((ImageView) form.findViewById(R.id.imagePreview)).getDrawable() != null);
        }

        form.findViewById(R.id.btnSubmitRequest).performClick();
        // peek leaves the intent queued, so the next line can still take it once the asynchronous
        // submit has started the success screen.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent success = shadowOf(form).getNextStartedActivity();
        // After a successful send the form finishes itself.
        assertTrue(form.isFinishing());
        JSONObject stored = requests().getJSONObject(0);
        String number = stored.getString("request_number");
        // The success screen must show the same request number that the backend stored with the
        // request.
        assertEquals(number, success.getStringExtra("request_number"));

        EnrollSuccessActivity done = Robolectric.buildActivity(EnrollSuccessActivity.class, success).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.successMsg)).getText().toString()
                .contains("Request Number: \n" + number));
        done.findViewById(R.id.btnFinish).performClick();
        // The finish button closes the success screen.
        assertTrue(done.isFinishing());
        assertEquals("101", stored.getString("course_id"));
        assertEquals("Riya Menon", stored.getString("stu_name"));
        return stored;
    }
}
