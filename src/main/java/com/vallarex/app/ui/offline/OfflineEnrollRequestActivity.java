/*
 * Collects a student's offline enrollment details on one screen, checks them, and sends them with
 * an optional photo as a multipart POST to a remote service. onCreate binds the views and sets
 * length limits, takes the course and institute from the launching Intent, and starts loading
 * states. Picking a state runs loadDistricts, which fills the district spinner from HTML option
 * elements. Parallel name and id lists tie each spinner position to its id, with a placeholder at
 * index 0. submitForm validates in a fixed order and stops at the first failure, then queues a
 * request whose overrides read the views and selectedBitmap; on success it opens
 * EnrollSuccessActivity with the returned request number and closes.
 */
package com.vallarex.app.ui.offline;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;
import com.vallarex.app.network.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OfflineEnrollRequestActivity extends AppCompatActivity {

    /**
     * Text inputs; the course and institute fields are filled from the Intent and hidden or
     * disabled rather than typed by the user.
     */
    EditText inputStuName, inputFather, inputMother, inputAadhar, inputDob, inputContact,
            inputAltContact, inputEmail, inputQualification, inputQualifyingYear, inputSubDistrict,
            inputPostOffice, inputArea, inputPincode, inputCourseId, inputCourseName,
            inputInstituteId, inputInstituteName;

    Spinner spinnerGender, spinnerState, spinnerDistrict;
    Button btnSelectPhoto, btnSubmitRequest;
    ImageView imagePreview;

    /**
     * Request code handed to the image chooser and matched in onActivityResult, so only that
     * chooser's result is decoded.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Last decoded gallery image, shown in the preview and compressed at submit time; while it is
     * null the request carries no photo part.
     */
    private Bitmap selectedBitmap;

    /**
     * Each name list pairs with the id list below it by index. Position 0 holds the placeholder
     * name and an empty id, and entry i of a response lands at position i + 1, so a spinner
     * position indexes the id list directly.
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();

    // One queue serves the states, districts and submit requests, and is stopped with the screen.
    RequestQueue queue;

    /**
     * When the institute extra is missing or blank the screen shows a message and finishes before
     * the course and institute fields are locked; the states request has already been queued by
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_enroll_request);

        // Input field bindings
        inputStuName = findViewById(R.id.inputStuName);
        inputFather = findViewById(R.id.inputFather);
        inputMother = findViewById(R.id.inputMother);
        inputAadhar = findViewById(R.id.inputAadhar);

        spinnerGender = findViewById(R.id.spinnerGender);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                new String[]{"Select Gender", "Male", "Female", "Other"}
        );
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(genderAdapter);


        inputDob = findViewById(R.id.inputDob);
        // Not focusable, so a tap opens the date picker instead of the keyboard and the date text
        // only ever comes from the dialog.
        inputDob.setFocusable(false);

        inputDob.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(
                    this,
                    (view, year, month, dayOfMonth) -> {
                        // The picker's month is zero-based, hence month + 1, and both month and
                        // day are padded to two digits: month index 2 and day 7 become "03" and
                        // "07", giving a year-03-07 string. Locale.US keeps the digits ASCII for
                        // the server.
                        String dob = year + "-" + String.format(Locale.US, "%02d", (month + 1)) + "-" + String.format(Locale.US, "%02d", dayOfMonth);
                        inputDob.setText(dob);
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            dialog.show();
        });


        inputContact = findViewById(R.id.inputContact);
        inputAltContact = findViewById(R.id.inputAltContact);
        inputEmail = findViewById(R.id.inputEmail);
        inputQualification = findViewById(R.id.inputQualification);
        inputQualifyingYear = findViewById(R.id.inputQualifyingYear);
        inputSubDistrict = findViewById(R.id.inputSubDistrict);
        inputPostOffice = findViewById(R.id.inputPostOffice);
        inputArea = findViewById(R.id.inputArea);
        inputPincode = findViewById(R.id.inputPincode);
        inputCourseId = findViewById(R.id.inputCourseId);
        inputCourseName = findViewById(R.id.inputCourseName);
        inputInstituteId = findViewById(R.id.inputInstituteId);
        inputInstituteName = findViewById(R.id.inputInstituteName);

        // Input field length limits
        inputStuName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        inputFather.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        inputMother.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // These caps limit typed length only; together with the minimum-length checks in
        // submitForm, Aadhar, contact and pincode must end up exactly 12, 10 and 6 characters
        // long, and the alternate contact either 10 or empty.
        inputAadhar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputContact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        inputAltContact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        inputEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        inputQualification.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        inputQualifyingYear.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        inputSubDistrict.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        inputPostOffice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        inputArea.setFilters(new InputFilter[]{new InputFilter.LengthFilter(45)});
        inputPincode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        spinnerState = findViewById(R.id.spinnerState);
        spinnerDistrict = findViewById(R.id.spinnerDistrict);
        btnSelectPhoto = findViewById(R.id.btnSelectPhoto);
        btnSubmitRequest = findViewById(R.id.btnSubmitRequest);
        imagePreview = findViewById(R.id.imagePreview);

        // The district spinner starts with only its placeholder, so position 0 exists and maps to
        // an empty id before any state is chosen.
        districtNames.clear();
        districtIds.clear();
        districtNames.add("Select District");
        districtIds.add("");

        ArrayAdapter<String> defaultDistrictAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                districtNames
        );
        defaultDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDistrict.setAdapter(defaultDistrictAdapter);

        // Created before loadStates, which adds its request to this queue straight away.
        queue = Volley.newRequestQueue(this);
        loadStates();

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder with an empty id, so selecting it sends no
                // district request and leaves the current district lists as they are.
                if (position > 0) {
                    loadDistricts(stateIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        btnSelectPhoto.setOnClickListener(v -> chooseImageFromGallery());
        btnSubmitRequest.setOnClickListener(v -> submitForm());

        // 👉 get Course ID, Name from Intent and lock them from editing
        String courseId = getIntent().getStringExtra("course_id");
        // The course id goes into a hidden field and is sent as course_id; the name is only shown,
        // read-only, with an empty string when the extra is absent.
        String courseName = getIntent().getStringExtra("course_name");
        inputCourseId.setText(courseId);
        inputCourseId.setVisibility(View.GONE);
        inputCourseName.setText(courseName != null ? courseName : "");
        inputCourseName.setEnabled(false);

        // Read selected institute from intent and hide/lock the field
        String instituteIdExtra = getIntent().getStringExtra("institute_id");
        String instituteNameExtra = getIntent().getStringExtra("institute_name");
        // Without an institute id the request could not name an institute, so the screen refuses
        // to open; a present id is trimmed before it is stored and later sent.
        if (instituteIdExtra == null || instituteIdExtra.trim().isEmpty()) {
            Toast.makeText(this, "Institute not set. Please start enrollment from a course card.", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            inputInstituteId.setText(instituteIdExtra.trim());
            inputInstituteId.setVisibility(View.GONE);
            inputInstituteName.setText(instituteNameExtra != null ? instituteNameExtra : "Selected Institute");
            inputInstituteName.setEnabled(false);
        }
    }

    /**
     * Opens a system chooser for any image type; the picked Uri comes back through
     * onActivityResult with PICK_IMAGE_REQUEST.
     */
    private void chooseImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this chooser that carries a Uri is decoded; a cancelled pick
        // leaves selectedBitmap and the preview unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                // Decodes the whole image into memory. On IOException the exception is only
                // printed and any earlier image stays selected.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                imagePreview.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets both lists to the placeholder, then GETs a JSON array of objects with state_name and
     * state_id and appends them in response order before setting a fresh adapter. A network error
     * only shows a toast.
     */
    private void loadStates() {
        String url = "https://www.training-portal.example/api/offline/get_states.php";
        stateNames.clear();
        stateIds.clear();
        stateNames.add("Select State");
        stateIds.add("");

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // A missing key in any object throws JSONException, caught below: entries
                        // read before it stay in the lists, but no adapter is set.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj = response.getJSONObject(i);
                            stateNames.add(obj.getString("state_name"));
                            stateIds.add(obj.getString("state_id"));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                                android.R.layout.simple_spinner_item, stateNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerState.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(this, "Failed to load states", Toast.LENGTH_SHORT).show());
        queue.add(request);
    }

    /**
     * Sends the chosen state's id as a form POST and expects HTML back rather than JSON; each call
     * replaces the district lists and the spinner adapter.
     */
    private void loadDistricts(String stateId) {
        String url = "https://www.training-portal.example/api/offline/get_districts.php";
        // The lists are reset before the request is sent, so earlier districts do not remain when
        // the state changes. The spinner goes back to the placeholder row until the response
        // rebuilds it, so submitForm never reads past the cut lists.
        districtNames.clear();
        districtIds.clear();
        districtNames.add("Select District");
        districtIds.add("");
        spinnerDistrict.setSelection(0);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // Every option element becomes one entry, its value attribute as id and
                        // its text as name. A response with two options gives lists of size 3 with
                        // districts at positions 1 and 2; an option with no value keeps an empty
                        // id, which submitForm rejects.
                        Elements options = Jsoup.parse(response).select("option");
                        for (Element option : options) {
                            districtIds.add(option.attr("value"));
                            districtNames.add(option.text());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                                android.R.layout.simple_spinner_item, districtNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerDistrict.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(this, "Failed to load districts", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST: the state's id and a fixed type of district.
                Map<String, String> params = new HashMap<>();
                params.put("id", stateId);
                params.put("type", "district");
                return params;
            }
        };
        // Only the last state's districts may fill the lists: an earlier load still running is
        // dropped.
        queue.cancelAll("districts");
        // Tagged so the cancelAll just above, on the next call, can find and drop this request.
        postRequest.setTag("districts");
        queue.add(postRequest);
    }

    /**
     * Runs the checks in order and returns at the first failure with a toast or a field error;
     * only when all pass is the multipart request built and queued.
     */
    private void submitForm() {
        // Spinner positions match the id lists, so position 0 is the placeholder with an empty id.
        if (spinnerState.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select a state", Toast.LENGTH_SHORT).show();
            return;
        }
        // Besides the placeholder, any district with an empty id is refused, such as an option in
        // the response that had no value.
        if (spinnerDistrict.getSelectedItemPosition() == 0 || districtIds.get(spinnerDistrict.getSelectedItemPosition()).isEmpty()) {
            Toast.makeText(this, "Please select a district", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://www.training-portal.example/api/offline/submit_enroll_request.php";

        // This email check runs before the required-field checks, so an empty or malformed email
        // stops here with a toast before any field error below is shown.
        if (!Patterns.EMAIL_ADDRESS.matcher(inputEmail.getText().toString()).matches()) {
            Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            return;
        }

        // --- Individual Required Field Checks ---

        if (inputStuName.getText().toString().trim().isEmpty()) {
            inputStuName.setError("Student Name is required");
            inputStuName.requestFocus();
            return;
        }

        if (inputFather.getText().toString().trim().isEmpty()) {
            inputFather.setError("Father's Name is required");
            inputFather.requestFocus();
            return;
        }

        if (inputMother.getText().toString().trim().isEmpty()) {
            inputMother.setError("Mother's Name is required");
            inputMother.requestFocus();
            return;
        }

        if (inputAadhar.getText().toString().trim().isEmpty()) {
            inputAadhar.setError("Aadhar Number is required");
            inputAadhar.requestFocus();
            return;
        }

        // Gender has a placeholder at index 0 as well; the chosen label itself is what gets sent.
        if (spinnerGender.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select gender", Toast.LENGTH_SHORT).show();
            spinnerGender.requestFocus();
            return;
        }

        if (inputDob.getText().toString().trim().isEmpty()) {
            inputDob.setError("Date of Birth is required");
            inputDob.requestFocus();
            return;
        }

        if (inputContact.getText().toString().trim().isEmpty()) {
            inputContact.setError("Mobile Number is required");
            inputContact.requestFocus();
            return;
        }

        if (inputEmail.getText().toString().trim().isEmpty()) {
            inputEmail.setError("Email is required");
            inputEmail.requestFocus();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(inputEmail.getText().toString()).matches()) {
            inputEmail.setError("Invalid email format");
            inputEmail.requestFocus();
            return;
        }

        if (inputQualification.getText().toString().trim().isEmpty()) {
            inputQualification.setError("Qualification is required");
            inputQualification.requestFocus();
            return;
        }

        if (inputQualifyingYear.getText().toString().trim().isEmpty()) {
            inputQualifyingYear.setError("Passing Year is required");
            inputQualifyingYear.requestFocus();
            return;
        }

        if (inputSubDistrict.getText().toString().trim().isEmpty()) {
            inputSubDistrict.setError("Sub-District is required");
            inputSubDistrict.requestFocus();
            return;
        }

        if (inputPostOffice.getText().toString().trim().isEmpty()) {
            inputPostOffice.setError("Post Office is required");
            inputPostOffice.requestFocus();
            return;
        }

        if (inputArea.getText().toString().trim().isEmpty()) {
            inputArea.setError("Area is required");
            inputArea.requestFocus();
            return;
        }

        if (inputPincode.getText().toString().trim().isEmpty()) {
            inputPincode.setError("Pincode is required");
            inputPincode.requestFocus();
            return;
        }

        // get values
        String contact = inputContact.getText().toString().trim();
        String altContact = inputAltContact.getText().toString().trim();
        String aadhar = inputAadhar.getText().toString().trim();
        String pincode = inputPincode.getText().toString().trim();

// Validate contact
        if (contact.length() < 10) {
            // The filter caps the length at 10 and this rejects anything shorter, so only exactly
            // 10 characters pass: 9 typed characters stop here. Only the length is checked, not
            // the characters.
            Toast.makeText(this, "Mobile number must be 10 digits", Toast.LENGTH_SHORT).show();
            return;
        }

// Validate alternate contact (only if provided)
        if (!altContact.isEmpty() && altContact.length() < 10) {
            // An empty alternate number is allowed; a non-empty one must be exactly 10 characters,
            // as with the main contact.
            Toast.makeText(this, "Alternate mobile number must be 10 digits", Toast.LENGTH_SHORT).show();
            return;
        }

// Validate Aadhar
        if (aadhar.length() < 12) {
            // With the 12-character cap, only exactly 12 characters pass.
            Toast.makeText(this, "Aadhar number must be 12 digits", Toast.LENGTH_SHORT).show();
            return;
        }

// Validate pincode
        if (pincode.length() < 6) {
            // With the 6-character cap, only exactly 6 characters pass.
            Toast.makeText(this, "Pincode must be 6 digits", Toast.LENGTH_SHORT).show();
            return;
        }


        // The anonymous subclass supplies the text fields through getParams and the file part
        // through getByteData; the two callbacks handle the parsed answer and transport errors.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(
                Request.Method.POST,
                url,
                response -> {
                    try {
                        // The body bytes are decoded with the platform default charset and parsed
                        // as one JSON object; a body that is not a JSON object throws and ends in
                        // the catch below.
                        String jsonString = new String(response.data);
                        JSONObject jsonResponse = new JSONObject(jsonString);

                        // Success needs a status field equal to success, ignoring case. message
                        // and request_number must then also be present, because getString throws
                        // when a key is absent, which lands in the catch and shows the generic
                        // error instead of moving on.
                        if (jsonResponse.has("status") && jsonResponse.getString("status").equalsIgnoreCase("success")) {
                            Toast.makeText(this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();


                            // The success screen gets the server's request number; finishing here
                            // keeps Back from returning to the filled form.
                            Intent intent = new Intent(this, EnrollSuccessActivity.class);
                            intent.putExtra("request_number", jsonResponse.getString("request_number"));
                            startActivity(intent);

                            finish();
                        } else {
                            // For any other status the server's message is shown if present, else
                            // a default; the form stays filled so it can be sent again.
                            String message = jsonResponse.optString("message", "Submission failed. Try again.");
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unexpected error occurred!", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // Transport or HTTP errors only show a toast and leave the form as it is.
                    Toast.makeText(this, "Submission failed", Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

                // Only the institute id is trimmed; the other fields are sent as typed, even
                // though the checks above looked at trimmed text.
                params.put("institute_id", inputInstituteId.getText().toString().trim());
        params.put("course_id", inputCourseId.getText().toString());

        params.put("stu_name", inputStuName.getText().toString());
        params.put("stu_father", inputFather.getText().toString());
        params.put("stu_mother", inputMother.getText().toString());
        params.put("stu_aadhar", inputAadhar.getText().toString());
        // Sends the visible label, such as "Female", not its index.
        params.put("stu_gender", spinnerGender.getSelectedItem().toString());
        params.put("stu_dob", inputDob.getText().toString());
        params.put("stu_contact", inputContact.getText().toString());
        params.put("stu_alt_contact", inputAltContact.getText().toString());
        params.put("stu_email", inputEmail.getText().toString());
        params.put("stu_qualification", inputQualification.getText().toString());
        params.put("stu_qualifying_year", inputQualifyingYear.getText().toString());
        // Ids are looked up by the current spinner positions in the parallel lists, so they come
        // from the lists as they stand when the fields are read.
        params.put("stu_state_id", stateIds.get(spinnerState.getSelectedItemPosition()));
        params.put("stu_district_id", districtIds.get(spinnerDistrict.getSelectedItemPosition()));
        params.put("stu_sub_district", inputSubDistrict.getText().toString());
        params.put("stu_postoffice", inputPostOffice.getText().toString());
        params.put("stu_area", inputArea.getText().toString());
        params.put("stu_pincode", inputPincode.getText().toString());

        return params;
    }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The photo is optional: with no selected image the map is empty and only the text
                // fields are sent.
                if (selectedBitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Compressed to JPEG at quality 80 in memory and sent in the photo field with
                    // the file name student.jpg.
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    params.put("photo", new DataPart("student.jpg", byteArrayOutputStream.toByteArray()));
                }
                return params;
            }
        };

        // Added to the shared queue, so onDestroy cancels it if the screen closes before the
        // answer arrives.
        queue.add(multipartRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Answers still on their way are dropped with the screen, and the queue's threads end.
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
