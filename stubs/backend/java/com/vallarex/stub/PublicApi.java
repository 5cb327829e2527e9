// Stand-in for the app's backend (stubs/): the public endpoints (home, course list and details,
// institute and student pages, states, districts and enrolment requests).
package com.vallarex.stub;

import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class PublicApi {
    private static final String[] REQUIRED = {"institute_id", "course_id", "stu_name", "stu_father", "stu_mother",
            "stu_aadhar", "stu_gender", "stu_dob", "stu_contact", "stu_email", "stu_qualification",
            "stu_qualifying_year", "stu_state_id", "stu_district_id", "stu_sub_district", "stu_postoffice",
            "stu_area", "stu_pincode"};

    private PublicApi() { }

    static void register() {
        StubBackend.route("/api/common/get_sliders.php", x -> x.json(db().getJSONArray("home_sliders")));
        StubBackend.route("/api/offline/get_offline_home_courses.php", PublicApi::homeCourses);
        StubBackend.route("/api/offline/get_offline_courses.php", x -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : courses()) out.put(listed(c));
            x.json(out);
        });
        StubBackend.route("/api/offline/get_offline_course_details.php", PublicApi::courseDetails);
        for (String who : new String[] {"institute", "student"}) {
            String base = "/api/offline/get_" + who + "_page_";
            StubBackend.route(base + "slider.php", x -> x.json(page(who).getJSONArray("sliders")));
            StubBackend.route(base + "details.php", x -> x.json(page(who).getJSONObject("details")));
            StubBackend.route(base + "benefits.php", x -> x.json(new JSONObject()
                    .put("status", "success").put("benefits", page(who).getJSONArray("benefits"))));
        }
        StubBackend.route("/api/offline/get_states.php", x -> x.json(db().getJSONArray("states")));
        StubBackend.route("/api/offline/get_districts.php", PublicApi::districts);
        StubBackend.route("/api/offline/submit_enroll_request.php", PublicApi::submitEnrollRequest);
    }

    static JSONObject db() {
        return StubBackend.db();
    }

    static List<JSONObject> courses() throws Exception {
        return PortalApi.where("courses");
    }

    static JSONObject course(String id) throws Exception {
        List<JSONObject> found = PortalApi.where("courses", "course_id", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    static JSONObject institute(String id) throws Exception {
        List<JSONObject> found = PortalApi.where("institutes", "institute_id", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    // A course as the lists show it: its own fields plus the category and institute names.
    private static JSONObject listed(JSONObject c) throws Exception {
        JSONObject o = new JSONObject(c.toString());
        o.remove("details");
        o.put("course_category_name", db().getJSONObject("categories").optString(c.optString("coursecategory_id")));
        JSONObject inst = institute(c.optString("institute_id"));
        o.put("institute_name", inst == null ? "" : inst.optString("institute_name"));
        return o;
    }

    private static JSONObject page(String who) throws Exception {
        return db().getJSONObject(who + "_page");
    }

    // The newest six courses by creation date.
    private static void homeCourses(Exchange x) throws Exception {
        List<JSONObject> list = courses();
        list.sort((a, b) -> b.optString("cc_date").compareTo(a.optString("cc_date")));
        JSONArray out = new JSONArray();
        for (JSONObject c : list.subList(0, Math.min(6, list.size()))) {
            out.put(new JSONObject().put("course_id", c.get("course_id")).put("course_name", c.get("course_name"))
                    .put("course_short_name", c.get("course_short_name")).put("course_code", c.get("course_code"))
                    .put("photo", c.get("photo")));
        }
        x.json(out);
    }

    private static void courseDetails(Exchange x) throws Exception {
        JSONObject c = course(x.param("course_id"));
        if (c == null) {
            x.json(new JSONObject().put("status", false).put("message", "Course not found"));
            return;
        }
        JSONObject o = listed(c);
        o.put("details", c.getJSONArray("details"));
        x.json(o);
    }

    // Answers the districts of one state as HTML option rows.
    private static void districts(Exchange x) throws Exception {
        StringBuilder html = new StringBuilder();
        if ("district".equals(x.param("type"))) {
            JSONArray all = db().getJSONArray("districts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = all.getJSONObject(i);
                if (d.getString("state_id").equals(x.param("id"))) {
                    html.append("<option value=\"").append(d.getString("district_id")).append("\">")
                            .append(d.getString("district_name")).append("</option>\n");
                }
            }
        }
        x.text("text/html; charset=utf-8", html.toString());
    }

    // Checks the form, stores it (with its photo, if any) and gives it a request number.
    private static void submitEnrollRequest(Exchange x) throws Exception {
        for (String field : REQUIRED) {
            String v = x.param(field);
            if (v == null || v.trim().isEmpty()) {
                x.json(new JSONObject().put("status", "error").put("message", "Missing field: " + field));
                return;
            }
        }
        JSONObject c = course(x.param("course_id"));
        if (c == null || !c.getString("institute_id").equals(x.param("institute_id"))) {
            x.json(new JSONObject().put("status", "error").put("message", "This course is not offered by the institute"));
            return;
        }
        JSONObject req = new JSONObject();
        for (String field : REQUIRED) req.put(field, x.param(field));
        req.put("stu_alt_contact", x.param("stu_alt_contact") == null ? "" : x.param("stu_alt_contact"));
        byte[] photo = x.file("photo");
        if (photo != null) req.put("photo", Base64.getEncoder().encodeToString(photo));
        String number;
        synchronized (StubBackend.class) {
            JSONArray all = db().getJSONArray("enroll_requests");
            number = String.format("VXR-%d-%04d", LocalDate.now().getYear(), all.length() + 1);
            all.put(req.put("request_number", number).put("request_date", LocalDate.now().toString()));
        }
        x.json(new JSONObject().put("status", "success")
                .put("message", "Enrollment request submitted successfully").put("request_number", number));
    }
}
