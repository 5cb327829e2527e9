// Stand-in for the app's backend (stubs/): the portal's account pages - purchases, institute,
// login details and feedback.
package com.vallarex.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class PortalAccountApi {
    private static final String BASE = "/api/offline/student_portal/";

    static void register() {
        StubBackend.route(BASE + "get_my_purchases.php", PortalAccountApi::myPurchases);
        StubBackend.route(BASE + "get_my_institute.php", PortalAccountApi::myInstitute);
        StubBackend.route(BASE + "update_login_details.php", PortalAccountApi::updateLoginDetails);
        StubBackend.route(BASE + "get_my_feedback.php", PortalAccountApi::myFeedback);
        StubBackend.route(BASE + "get_feedback_courses.php", PortalAccountApi::feedbackCourses);
        StubBackend.route(BASE + "add_feedback.php", PortalAccountApi::addFeedback);
        StubBackend.route(BASE + "delete_feedback.php", PortalAccountApi::deleteFeedback);
    }

    // The student's purchases, each with its course's name.
    private static void myPurchases(Exchange x) throws Exception {
        String stuId = x.param("stu_id");
        JSONArray list = new JSONArray();
        synchronized (StubBackend.class) {
            JSONObject db = StubBackend.db();
            for (JSONObject p : rows(db.opt("purchases"))) {
                if (p.optString("stu_id").equals(stuId)) {
                    list.put(new JSONObject(p.toString())
                            .put("course_name", courseName(db, p.optString("course_id"))));
                }
            }
        }
        x.json(new JSONObject().put("status", true).put("purchases", list));
    }

    // The institute named by the session, with the details the app shows.
    private static void myInstitute(Exchange x) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (StubBackend.class) {
            JSONObject inst = find(StubBackend.db().opt("institutes"), "institute_id", x.param("institute_id"));
            if (inst == null) {
                answer.put("status", false).put("message", "Institute not found");
            } else {
                answer.put("status", true).put("institute", new JSONObject(inst.toString()));
            }
        }
        x.json(answer);
    }

    // Stores the new email and password on the student, so the next login must use them.
    private static void updateLoginDetails(Exchange x) throws Exception {
        String email = x.param("email");
        String password = x.param("password");
        JSONObject answer = new JSONObject();
        synchronized (StubBackend.class) {
            JSONObject student = find(StubBackend.db().opt("students"), "stu_id", x.param("stu_id"));
            if (student == null) {
                answer.put("status", false).put("message", "Student not found");
            } else if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
                answer.put("status", false).put("message", "Email and password are required");
            } else {
                student.put("email", email.trim()).put("password", password);
                answer.put("status", true).put("message", "Login details updated successfully");
            }
        }
        x.json(answer);
    }

    // The student's feedback, newest first, each with its course's name.
    private static void myFeedback(Exchange x) throws Exception {
        String stuId = x.param("stu_id");
        JSONArray list = new JSONArray();
        synchronized (StubBackend.class) {
            JSONObject db = StubBackend.db();
            List<JSONObject> all = rows(db.opt("feedback"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject f = all.get(i);
                if (f.optString("stu_id").equals(stuId)) {
                    list.put(new JSONObject(f.toString())
                            .put("course_name", courseName(db, f.optString("course_id"))));
                }
            }
        }
        x.json(new JSONObject().put("status", true).put("feedback", list));
    }

    // The courses the student has joined: the ones feedback can be given on.
    private static void feedbackCourses(Exchange x) throws Exception {
        String stuId = x.param("stu_id");
        JSONArray list = new JSONArray();
        synchronized (StubBackend.class) {
            JSONObject db = StubBackend.db();
            for (JSONObject e : rows(db.opt("enrolments"))) {
                if (e.optString("stu_id").equals(stuId)) {
                    list.put(new JSONObject().put("course_id", e.optString("course_id"))
                            .put("course_name", courseName(db, e.optString("course_id"))));
                }
            }
        }
        x.json(new JSONObject().put("status", true).put("courses", list));
    }

    // Stores a new feedback entry dated today, on one of the student's courses.
    private static void addFeedback(Exchange x) throws Exception {
        String stuId = x.param("stu_id");
        String courseId = x.param("course_id");
        String text = x.param("feedback");
        JSONObject answer = new JSONObject();
        synchronized (StubBackend.class) {
            JSONObject db = StubBackend.db();
            boolean joined = false;
            for (JSONObject e : rows(db.opt("enrolments"))) {
                joined |= e.optString("stu_id").equals(stuId) && e.optString("course_id").equals(courseId);
            }
            if (text == null || text.trim().isEmpty()) {
                answer.put("status", false).put("message", "Feedback text is required");
            } else if (!joined) {
                answer.put("status", false).put("message", "You have not joined this course");
            } else {
                int next = 1;
                for (JSONObject f : rows(db.opt("feedback"))) {
                    next = Math.max(next, f.optInt("feedback_id") + 1);
                }
                db.getJSONArray("feedback").put(new JSONObject()
                        .put("feedback_id", String.valueOf(next))
                        .put("stu_id", stuId)
                        .put("institute_id", x.param("institute_id"))
                        .put("course_id", courseId)
                        .put("feedback", text.trim())
                        .put("feedback_date", LocalDate.now().toString()));
                answer.put("status", true).put("message", "Feedback submitted successfully");
            }
        }
        x.json(answer);
    }

    // Removes one of the student's own feedback entries.
    private static void deleteFeedback(Exchange x) throws Exception {
        String stuId = x.param("stu_id");
        String feedbackId = x.param("feedback_id");
        boolean removed = false;
        synchronized (StubBackend.class) {
            JSONArray all = StubBackend.db().getJSONArray("feedback");
            for (int i = 0; i < all.length(); i++) {
                JSONObject f = all.getJSONObject(i);
                if (f.optString("feedback_id").equals(feedbackId) && f.optString("stu_id").equals(stuId)) {
                    all.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        x.json(removed
                ? new JSONObject().put("status", true).put("message", "Feedback deleted successfully")
                : new JSONObject().put("status", false).put("message", "Feedback not found"));
    }

    private static String courseName(JSONObject db, String courseId) throws Exception {
        JSONObject c = find(db.opt("courses"), "course_id", courseId);
        return c == null ? "" : c.optString("course_name");
    }

    private static JSONObject find(Object table, String key, String value) throws Exception {
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    // The rows of a table, whether the data holds it as a list or as an object keyed by id.
    private static List<JSONObject> rows(Object table) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        if (table instanceof JSONArray) {
            JSONArray a = (JSONArray) table;
            for (int i = 0; i < a.length(); i++) {
                out.add(a.getJSONObject(i));
            }
        } else if (table instanceof JSONObject) {
            JSONObject o = (JSONObject) table;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                out.add(o.getJSONObject(it.next()));
            }
        }
        return out;
    }
}
