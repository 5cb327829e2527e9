// Stand-in for the app's backend (stubs/): the offline portal's student login.
package com.vallarex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class PortalLoginApi {
    private static final String BASE = "/api/offline/student_portal/";

    static void register() {
        StubBackend.route(BASE + "student_login.php", PortalLoginApi::studentLogin);
    }

    // Checks email and password against the students in the data (as they are now, so a changed
    // password counts) and answers the session fields the app stores, or a message.
    private static void studentLogin(Exchange x) throws Exception {
        String email = x.param("email");
        String password = x.param("password");
        JSONObject answer = new JSONObject();
        synchronized (StubBackend.class) {
            JSONObject db = StubBackend.db();
            JSONObject student = null;
            JSONArray students = db.getJSONArray("students");
            for (int i = 0; i < students.length(); i++) {
                JSONObject s = students.getJSONObject(i);
                if (s.optString("email").equalsIgnoreCase(String.valueOf(email).trim())
                        && s.optString("password").equals(password)) {
                    student = s;
                }
            }
            if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                answer.put("status", false).put("message", "Email and password are required");
            } else if (student == null) {
                answer.put("status", false).put("message", "Invalid email or password");
            } else {
                String instituteId = student.optString("institute_id");
                String instituteName = "";
                JSONArray institutes = db.getJSONArray("institutes");
                for (int i = 0; i < institutes.length(); i++) {
                    if (institutes.getJSONObject(i).optString("institute_id").equals(instituteId)) {
                        instituteName = institutes.getJSONObject(i).optString("institute_name");
                    }
                }
                answer.put("status", true)
                        .put("message", "Login successful")
                        .put("stu_id", student.optString("stu_id"))
                        .put("stu_name", student.optString("stu_name"))
                        .put("institute_id", instituteId)
                        .put("institute_name", instituteName)
                        .put("stu_profile_id", student.optString("stu_profile_id"));
            }
        }
        x.json(answer);
    }
}
