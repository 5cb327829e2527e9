// Stand-in for the app's backend (stubs/): the student portal's Available Courses list, with the
// student's standing for each course (none, requested through Enroll Now, or joined).
package com.vallarex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class PortalCoursesApi {
    private PortalCoursesApi() { }

    static void register() {
        StubBackend.route("/api/offline/student_portal/get_available_courses.php", PortalCoursesApi::availableCourses);
    }

    // The courses of the student's institute with fees after the offer, and the student's status.
    private static void availableCourses(Exchange x) throws Exception {
        String stu = String.valueOf(x.param("stu_id"));
        String institute = String.valueOf(x.param("institute_id"));
        if (PortalApi.where("students", "stu_id", stu, "institute_id", institute).isEmpty()) {
            x.json(PortalApi.fail("Student not found"));
            return;
        }
        JSONObject db = StubBackend.db();
        JSONArray out = new JSONArray();
        synchronized (StubBackend.class) {
            for (JSONObject c : PortalApi.where("courses", "institute_id", institute)) {
                String id = c.getString("course_id");
                JSONObject offer = db.getJSONObject("course_offers").getJSONObject(id);
                JSONArray details = c.getJSONArray("details");
                String type = c.getString("course_exam_type");
                int fees = c.getInt("course_fees");
                String duration = "oneExam".equals(type) ? details.getJSONObject(0).getString("duration")
                        : details.length() + ("semesterExam".equals(type) ? " Semesters" : " Years");
                String note = "oneExam".equals(type) ? "One-time payment"
                        : "Paid in " + details.length() + ("semesterExam".equals(type) ? " semester" : " yearly") + " instalments";
                String status = !PortalApi.where("enrolments", "stu_id", stu, "course_id", id).isEmpty() ? "joined"
                        : !PortalApi.where("enroll_now_requests", "student_id", stu, "course_id", id).isEmpty() ? "requested"
                        : "none";
                out.put(new JSONObject().put("course_id", id).put("course_name", c.get("course_name"))
                        .put("course_code", c.get("course_code"))
                        .put("category", db.getJSONObject("categories").optString(c.getString("coursecategory_id")))
                        .put("duration", duration).put("lessons", offer.get("lessons"))
                        .put("level", offer.get("level")).put("language", offer.get("language"))
                        .put("actual_fees", String.valueOf(fees))
                        .put("discounted_fees", String.valueOf(fees * (100 - offer.getInt("discount_percent")) / 100))
                        .put("fees_note", note).put("photo", c.get("photo")).put("enroll_status", status));
            }
        }
        x.json(new JSONObject().put("status", true).put("courses", out));
    }
}
