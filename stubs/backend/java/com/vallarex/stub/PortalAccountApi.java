// Stand-in for the app's backend (stubs/): the portal's account pages - purchases, institute,
// login details and feedback.
package com.vallarex.stub;

import java.time.LocalDate;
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
            for (JSONObject p : PortalApi.where("purchases", "stu_id", stuId)) {
                list.put(new JSONObject(p.toString()).put("course_name", courseName(p)));
            }
        }
        x.json(new JSONObject().put("status", true).put("purchases", list));
    }

    // The institute named by the session, with the details the app shows.
    private static void myInstitute(Exchange x) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (StubBackend.class) {
            JSONObject inst = PublicApi.institute(x.param("institute_id"));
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
            List<JSONObject> found = PortalApi.where("students", "stu_id", String.valueOf(x.param("stu_id")));
            if (found.isEmpty()) {
                answer.put("status", false).put("message", "Student not found");
            } else if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
                answer.put("status", false).put("message", "Email and password are required");
            } else {
                found.get(0).put("email", email.trim()).put("password", password);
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
            List<JSONObject> mine = PortalApi.where("feedback", "stu_id", stuId);
            for (int i = mine.size() - 1; i >= 0; i--) {
                list.put(new JSONObject(mine.get(i).toString()).put("course_name", courseName(mine.get(i))));
            }
        }
        x.json(new JSONObject().put("status", true).put("feedback", list));
    }

    // The courses the student has joined: the ones feedback can be given on.
    private static void feedbackCourses(Exchange x) throws Exception {
        String stuId = x.param("stu_id");
        JSONArray list = new JSONArray();
        synchronized (StubBackend.class) {
            for (JSONObject e : PortalApi.where("enrolments", "stu_id", stuId)) {
                list.put(new JSONObject().put("course_id", e.optString("course_id")).put("course_name", courseName(e)));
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
            boolean joined = !PortalApi.where("enrolments", "stu_id", stuId, "course_id", String.valueOf(courseId)).isEmpty();
            if (text == null || text.trim().isEmpty()) {
                answer.put("status", false).put("message", "Feedback text is required");
            } else if (!joined) {
                answer.put("status", false).put("message", "You have not joined this course");
            } else {
                int next = 1;
                for (JSONObject f : PortalApi.where("feedback")) {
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

    // The name of the course a row names.
    private static String courseName(JSONObject row) throws Exception {
        JSONObject c = PublicApi.course(row.optString("course_id"));
        return c == null ? "" : c.optString("course_name");
    }
}
