/*
 * Plain data holder with public fields that mirror a course detail response: course and institute
 * fields plus a list of Detail entries. Each Detail entry carries a session and fees, plus one of
 * duration, semester or year. OfflineCourseDetailActivity reads the same keys directly from the
 * JSON.
 */
package com.vallarex.app.ui.offline;

import java.util.List;

public class OfflineCourseDetailModel {

    public String course_id;
    public String course_name;
    public String course_short_name;
    public String course_exam_type;
    public String course_eligibility;
    public String course_code;
    public String institute_id;
    public String institute_name;
    public String photo;
    public List<Detail> details;

    public static class Detail {
        public String session;
        public String duration; // for Short-term Course
        public String semester; // for Semester Course
        public String year;     // for Yearly Course
        public String fees;
    }
}
