/*
 * Record of one offline course as listed by OfflineCourseAdapter: eleven String fields set once by
 * the constructor and read through getters, with no setters. The adapter uses the id, name,
 * category name, institute name and photo.
 */
package com.vallarex.app.ui.offline;

public class OfflineCourseModel {

    private String course_id;
    private String course_short_name;
    private String course_name;
    private String course_category_name;
    private String course_eligibility;
    private String photo;
    private String course_code;
    private String coursecategory_id;
    private String institute_id;
    private String institute_name;
    private String cc_date;

    /**
     * All eleven parameters are Strings, so the compiler cannot catch two swapped arguments;
     * callers must follow this order exactly.
     */
    public OfflineCourseModel(String course_id, String course_short_name, String course_name,
                              String course_category_name, String course_eligibility, String photo,
                              String course_code, String coursecategory_id, String institute_id,
                              String institute_name, String cc_date) {

        this.course_id = course_id;
        this.course_short_name = course_short_name;
        this.course_name = course_name;
        this.course_category_name = course_category_name;
        this.course_eligibility = course_eligibility;
        this.photo = photo;
        this.course_code = course_code;
        this.coursecategory_id = coursecategory_id;
        this.institute_id = institute_id;
        this.institute_name = institute_name;
        this.cc_date = cc_date;
    }

    // Getters
    public String getCourse_id() { return course_id; }
    public String getCourse_short_name() { return course_short_name; }
    public String getCourse_name() { return course_name; }
    public String getCourse_category_name() { return course_category_name; }
    public String getCourse_eligibility() { return course_eligibility; }
    public String getPhoto() { return photo; }
    public String getCourse_code() { return course_code; }
    public String getCoursecategory_id() { return coursecategory_id; }
    public String getInstitute_id() { return institute_id; }
    public String getInstitute_name() { return institute_name; }
    public String getCc_date() { return cc_date; }
}
