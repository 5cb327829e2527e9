// Stand-in for the app's backend (stubs/): the student portal endpoints of the first commit
// (notifications, institute sliders, my courses, certification list with its PDFs, enroll now).
package com.vallarex.stub;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class PortalApi {
    private static final String BASE = "/api/offline/student_portal/";
    private static final String[] RESULT_IDS = {"admission_id", "exam_id", "stu_id", "examresults_id", "course_id",
            "coursesession_id", "batch_id", "institute_id", "course_exam_type"};

    private PortalApi() { }

    static void register() {
        StubBackend.route(BASE + "fetch_notifications.php", PortalApi::notifications);
        StubBackend.route(BASE + "get_institute_sliders.php", x -> {
            JSONArray slides = db().getJSONObject("institute_sliders").optJSONArray(String.valueOf(x.param("institute_id")));
            x.json(slides == null ? fail("No slider images") : new JSONObject().put("status", true).put("slider_images", slides));
        });
        StubBackend.route(BASE + "get_mycourses.php", PortalApi::myCourses);
        StubBackend.route(BASE + "get_my_certification_list.php", PortalApi::certificationList);
        StubBackend.route(BASE + "get_certificate_for_android.php", x -> resultPdf(x, true));
        StubBackend.route(BASE + "get_marksheet_for_android.php", x -> resultPdf(x, false));
        StubBackend.route(BASE + "submit_enroll_now.php", PortalApi::enrollNow);
        StubBackend.route("/api/offline/subject_file.php", PortalApi::subjectFile);
    }

    static JSONObject db() {
        return StubBackend.db();
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", false).put("message", message);
    }

    static JSONObject student(String id) throws Exception {
        return where("students", "stu_id", id).get(0);
    }

    // The objects of a list in db() whose fields equal the given key/value pairs.
    static List<JSONObject> where(String list, String... keyValues) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = db().getJSONArray(list);
        next:
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            for (int k = 0; k < keyValues.length; k += 2) {
                if (!o.optString(keyValues[k]).equals(keyValues[k + 1])) continue next;
            }
            out.add(o);
        }
        return out;
    }

    private static void notifications(Exchange x) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject n : where("notifications", "institute_id", String.valueOf(x.param("institute_id")))) {
            out.put(new JSONObject().put("title", n.get("title")).put("statement", n.get("statement")));
        }
        x.json(out.length() == 0 ? fail("No notifications") : new JSONObject().put("status", true).put("notifications", out));
    }

    // Each joined course, shaped by its exam type: flat with one batch, or semesters / years each with a batch.
    private static void myCourses(Exchange x) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject e : where("enrolments", "stu_id", String.valueOf(x.param("stu_id")),
                "institute_id", String.valueOf(x.param("institute_id")))) {
            JSONObject c = PublicApi.course(e.getString("course_id"));
            String type = c.getString("course_exam_type");
            JSONObject o = new JSONObject().put("course_id", c.get("course_id")).put("course_name", c.get("course_name"))
                    .put("course_code", c.get("course_code")).put("course_exam_type", type)
                    .put("course_eligibility", c.get("course_eligibility"))
                    .put("totaldurationtype_id", c.get("totaldurationtype_id")).put("course_image", c.get("photo"));
            JSONArray batches = e.getJSONArray("batches");
            if ("oneExam".equals(type)) {
                JSONObject b = batches.getJSONObject(0);
                copyBatch(b, o).put("admission_id", e.get("admission_id"))
                        .put("duration_value", c.getJSONArray("details").getJSONObject(0).optString("duration"))
                        .put("subjects", subjects(c, 0));
            } else {
                boolean sem = "semesterExam".equals(type);
                JSONArray parts = new JSONArray();
                for (int i = 0; i < batches.length(); i++) {
                    JSONObject b = batches.getJSONObject(i);
                    int n = b.getInt("part");
                    parts.put(copyBatch(b, new JSONObject())
                            .put(sem ? "semesternumber_id" : "yearnumber_id", n)
                            .put(sem ? "semester_number_value" : "year_number_value", (sem ? "Semester " : "Year ") + n)
                            .put("admission_id", e.get("admission_id")).put("subjects", subjects(c, n)));
                }
                o.put(sem ? "semesters" : "years", parts);
            }
            out.put(o);
        }
        x.json(out.length() == 0 ? new JSONObject().put("status", "error").put("message", "No courses found")
                : new JSONObject().put("status", "success").put("courses", out));
    }

    private static JSONObject copyBatch(JSONObject b, JSONObject to) throws Exception {
        for (String k : new String[] {"batch_id", "batch_name", "batch_start_date", "batch_end_date"}) to.put(k, b.get(k));
        return to;
    }

    private static JSONArray subjects(JSONObject course, int part) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject s : where("subjects", "course_id", course.getString("course_id"), "part", String.valueOf(part))) {
            JSONObject o = new JSONObject(s.toString());
            o.remove("course_id");
            o.remove("part");
            o.put("course_file", "https://www.coursesite.example/api/offline/subject_file.php?subject_id=" + s.get("subject_id"));
            out.put(o);
        }
        return out;
    }

    private static void certificationList(Exchange x) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : where("exam_results", "stu_id", String.valueOf(x.param("stu_id")))) {
            JSONObject o = new JSONObject();
            for (String k : RESULT_IDS) o.put(k, r.getString(k));
            o.put("exam_name", r.get("exam_name")).put("course_name", PublicApi.course(r.getString("course_id")).get("course_name"));
            out.put(o.put("batch_name", batch(r).optString("batch_name")));
        }
        x.json(new JSONObject().put("status", "success").put("certification_list", out));
    }

    private static JSONObject batch(JSONObject result) throws Exception {
        for (JSONObject e : where("enrolments", "admission_id", result.getString("admission_id"))) {
            for (JSONObject b : where(e.getJSONArray("batches"), "batch_id", result.getString("batch_id"))) return b;
        }
        return new JSONObject();
    }

    private static List<JSONObject> where(JSONArray all, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) out.add(all.getJSONObject(i));
        }
        return out;
    }

    // The certificate or marksheet of the result record all nine ids point to.
    private static void resultPdf(Exchange x, boolean certificate) throws Exception {
        JSONObject r = null;
        for (JSONObject o : where("exam_results", "examresults_id", String.valueOf(x.param("examresults_id")))) {
            boolean same = true;
            for (String k : RESULT_IDS) same &= o.getString(k).equals(x.param(k));
            if (same) r = o;
        }
        if (r == null) {
            x.json(fail("Result not found"));
            return;
        }
        JSONObject stu = student(r.getString("stu_id"));
        JSONObject course = PublicApi.course(r.getString("course_id"));
        String institute = PublicApi.institute(r.getString("institute_id")).getString("institute_name");
        JSONArray marks = r.getJSONArray("marks");
        int got = 0;
        int max = 0;
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < marks.length(); i++) {
            JSONObject m = marks.getJSONObject(i);
            got += m.getInt("obtained_marks");
            max += m.getInt("max_marks");
            String subject = where("subjects", "subject_id", m.getString("subject_id")).get(0).getString("subject_name");
            lines.add(subject + ": " + m.getString("obtained_marks") + " / " + m.getString("max_marks"));
        }
        int percent = max == 0 ? 0 : got * 100 / max;
        String grade = grade(percent);
        String who = stu.getString("stu_name") + " (" + stu.getString("stu_profile_id") + ")";
        if (certificate) {
            lines = List.of(institute, "This is to certify that " + who, "has completed " + course.getString("course_name"),
                    "Batch: " + batch(r).optString("batch_name"), "with grade " + grade + " (" + percent + "%).",
                    "Date: " + r.getString("exam_date"));
            x.bytes("application/pdf", Pdfs.document("Certificate of Completion", lines));
        } else {
            lines.add(0, who + " - " + course.getString("course_name"));
            lines.add(1, r.getString("exam_name") + ", " + r.getString("exam_date"));
            lines.add("Total: " + got + " / " + max + " (" + percent + "%), grade " + grade);
            x.bytes("application/pdf", Pdfs.document(institute + " - Marksheet", lines));
        }
    }

    static String grade(int percent) {
        return percent >= 85 ? "A+" : percent >= 70 ? "A" : percent >= 55 ? "B" : percent >= 40 ? "C" : "F";
    }

    // Stores a request to join a course; one request per student and course.
    private static void enrollNow(Exchange x) throws Exception {
        String stu = String.valueOf(x.param("student_id"));
        String course = String.valueOf(x.param("course_id"));
        synchronized (StubBackend.class) {
            if (!where("enroll_now_requests", "student_id", stu, "course_id", course).isEmpty()) {
                x.json(fail("You have already requested this course"));
                return;
            }
            db().getJSONArray("enroll_now_requests").put(new JSONObject().put("student_id", stu)
                    .put("institute_id", x.param("institute_id")).put("course_id", course)
                    .put("request_date", x.param("request_date")));
        }
        x.json(new JSONObject().put("status", true).put("message", "Enrollment request sent successfully"));
    }

    // The study material of a subject as a PDF.
    private static void subjectFile(Exchange x) throws Exception {
        List<JSONObject> found = where("subjects", "subject_id", String.valueOf(x.param("subject_id")));
        if (found.isEmpty()) {
            x.json(fail("Subject not found"));
            return;
        }
        JSONObject s = found.get(0);
        List<String> lines = new ArrayList<>();
        for (String line : s.getString("course_details").split("<[^>]+>")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        x.bytes("application/pdf", Pdfs.document(s.getString("subject_name"), lines));
    }
}
