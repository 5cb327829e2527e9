// Stand-in for the app's backend (stubs/): the student's exams, admit cards and ID cards,
// as lists and as PDFs (marksheet, admit card, ID card front and back).
package com.vallarex.stub;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class PortalRecordsApi {
    private static final String BASE = "/api/offline/student_portal/";

    private PortalRecordsApi() { }

    static void register() {
        StubBackend.route(BASE + "get_my_exams.php", x -> list(x, "exams", "No exams found"));
        StubBackend.route(BASE + "get_my_admit_cards.php", x -> list(x, "admit_cards", "No admit cards found"));
        StubBackend.route(BASE + "get_my_id_cards.php", x -> list(x, "id_cards", "No ID cards found"));
        StubBackend.route(BASE + "get_exam_marksheet.php", PortalRecordsApi::marksheet);
        StubBackend.route(BASE + "get_admit_card_pdf.php", PortalRecordsApi::admitCard);
        StubBackend.route(BASE + "get_id_card_pdf.php", PortalRecordsApi::idCard);
    }

    // The student's records of one kind, each with the names the cards show.
    private static void list(Exchange x, String key, String none) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : mine(x, key)) {
            out.put(shown(key, r));
        }
        x.json(out.length() == 0 ? PortalApi.fail(none) : new JSONObject().put("status", true).put(key, out));
    }

    // Records of that kind that belong to the posted student and institute.
    private static List<JSONObject> mine(Exchange x, String key) throws Exception {
        return PortalApi.where(key, "stu_id", String.valueOf(x.param("stu_id")),
                "institute_id", String.valueOf(x.param("institute_id")));
    }

    // The posted record of that kind, or null when the student has no such record.
    private static JSONObject one(Exchange x, String key, String idKey) throws Exception {
        for (JSONObject r : mine(x, key)) {
            if (r.getString(idKey).equals(x.param(idKey))) return shown(key, r);
        }
        return null;
    }

    // A copy of the record joined with student, course and exam names; exam marks get percent and grade.
    private static JSONObject shown(String key, JSONObject r) throws Exception {
        JSONObject o = new JSONObject(r.toString());
        JSONObject stu = PortalApi.student(r.getString("stu_id"));
        JSONObject course = PublicApi.course(r.getString("course_id"));
        o.put("stu_name", stu.get("stu_name")).put("stu_profile_id", stu.get("stu_profile_id"))
                .put("course_name", course.get("course_name"))
                .put("institute_name", PublicApi.institute(r.getString("institute_id")).get("institute_name"));
        if ("admit_cards".equals(key)) {
            JSONObject exam = PortalApi.where("exams", "exam_id", r.getString("exam_id")).get(0);
            o.put("exam_name", exam.get("exam_name")).put("exam_code", exam.get("exam_code"));
        }
        if ("exams".equals(key)) {
            JSONArray marks = o.getJSONArray("marks");
            for (int i = 0; i < marks.length(); i++) {
                JSONObject m = marks.getJSONObject(i);
                int got = m.getInt("theory_marks") + m.getInt("practical_marks");
                int percent = got * 100 / m.getInt("max_marks");
                m.put("subject_name", subjectName(m)).put("percentage", percent)
                        .put("grade", PortalApi.grade(percent));
            }
            JSONArray timetable = o.getJSONArray("timetable");
            for (int i = 0; i < timetable.length(); i++) {
                timetable.getJSONObject(i).put("subject_name", subjectName(timetable.getJSONObject(i)));
            }
        }
        return o;
    }

    private static String subjectName(JSONObject row) throws Exception {
        return PortalApi.where("subjects", "subject_id", row.getString("subject_id")).get(0).getString("subject_name");
    }

    private static String who(JSONObject r) throws Exception {
        return "Student: " + r.getString("stu_name") + " (" + r.getString("stu_profile_id") + ")";
    }

    private static void marksheet(Exchange x) throws Exception {
        JSONObject e = one(x, "exams", "exam_id");
        if (e == null) {
            x.json(PortalApi.fail("Marksheet not found"));
            return;
        }
        List<String> lines = new ArrayList<>(List.of(e.getString("institute_name"), who(e),
                "Roll number: " + e.getString("roll_number"), "Course: " + e.getString("course_name"),
                "Exam: " + e.getString("exam_name") + " (" + e.getString("exam_code") + ")"));
        JSONArray marks = e.getJSONArray("marks");
        for (int i = 0; i < marks.length(); i++) {
            JSONObject m = marks.getJSONObject(i);
            lines.add(m.getString("subject_name") + ": theory " + m.get("theory_marks") + ", practical "
                    + m.get("practical_marks") + ", " + m.get("percentage") + "% (" + m.get("grade") + ")");
        }
        lines.add("Result: " + e.getString("result_status"));
        x.bytes("application/pdf", Pdfs.document("Marksheet - " + e.getString("exam_name"), lines));
    }

    private static void admitCard(Exchange x) throws Exception {
        JSONObject a = one(x, "admit_cards", "admit_card_id");
        if (a == null) {
            x.json(PortalApi.fail("Admit card not found"));
            return;
        }
        List<String> lines = new ArrayList<>(List.of(a.getString("institute_name"), who(a),
                "Roll number: " + a.getString("roll_number"), "Course: " + a.getString("course_name"),
                "Batch: " + a.getString("batch_name"), "Exam code: " + a.getString("exam_code")));
        JSONArray timetable = shown("exams", PortalApi.where("exams", "exam_id", a.getString("exam_id")).get(0))
                .getJSONArray("timetable");
        for (int i = 0; i < timetable.length(); i++) {
            JSONObject t = timetable.getJSONObject(i);
            lines.add(t.getString("subject_name") + ": " + t.getString("exam_date") + ", " + t.getString("exam_time"));
        }
        x.bytes("application/pdf", Pdfs.document("Admit Card - " + a.getString("exam_name"), lines));
    }

    // side "front" carries the course details, "back" the student's personal details.
    private static void idCard(Exchange x) throws Exception {
        JSONObject c = one(x, "id_cards", "id_card_id");
        String side = String.valueOf(x.param("side"));
        if (c == null || !(side.equals("front") || side.equals("back"))) {
            x.json(PortalApi.fail("ID card not found"));
            return;
        }
        List<String> lines;
        if (side.equals("front")) {
            lines = List.of(c.getString("institute_name"), who(c), "Course: " + c.getString("course_name"),
                    "Batch: " + c.getString("batch_name"), "Roll number: " + c.getString("roll_number"));
        } else {
            JSONObject stu = PortalApi.student(c.getString("stu_id"));
            lines = List.of("Father's name: " + stu.getString("father_name"), "Date of birth: " + stu.getString("dob"),
                    "Mobile: " + stu.getString("mobile"), "Address: " + stu.getString("address"),
                    "Valid until: " + c.getString("valid_until"));
        }
        x.bytes("application/pdf", Pdfs.document("Student ID Card (" + side + ")", lines));
    }
}
