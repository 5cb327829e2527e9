/*
 * Describes one course of the student in one of three shapes, chosen by the constructor. The first
 * is batch-wise, with admission and batch ids, a duration and subjects. The second has subjects
 * without those ids, and the third has semester and year lists with empty batch strings. Fields a
 * constructor does not set stay null, so callers must null-check lists and ids according to the
 * shape. Getters return values as stored, except the course image, which is normalized to "".
 */
package com.vallarex.app.offlinestudentportal;

import java.util.List;

public class OfflineMyCourseModel {

    /**
     * course_image is read only through getCourse_image, which turns its placeholder values into
     * "".
     */
    private String course_id, course_name, course_code, course_exam_type, course_eligibility, totaldurationtype_id, course_image;
    private String batch_name, batch_start_date, batch_end_date;

    private String admission_id, batch_id;   //batch wise data

    /**
     * Set only by the batch-wise constructor; the other two leave it null.
     */
    private String duration_value;
    /**
     * subjects belongs to the first two shapes, and semesters and years to the third; the lists a
     * shape does not use stay null.
     */
    private List<SubjectModel> subjects;
    private List<SemesterModel> semesters;
    private List<SemesterModel> years;
    /**
     * Batch-wise shape: it sets everything except semesters and years, which stay null.
     */
    public OfflineMyCourseModel(String course_id, String course_name, String course_code, String course_exam_type, String course_eligibility,
                                String totaldurationtype_id, String course_image, String batch_name, String batch_start_date, String batch_end_date, String admission_id,
                                String batch_id, String duration_value, List<SubjectModel> subjects) {

        this.course_id = course_id;
        this.course_name = course_name;
        this.course_code = course_code;
        this.course_exam_type = course_exam_type;
        this.course_eligibility = course_eligibility;
        this.totaldurationtype_id = totaldurationtype_id;
        this.course_image = course_image;
        this.batch_name = batch_name;
        this.batch_start_date = batch_start_date;
        this.batch_end_date = batch_end_date;
        this.admission_id = admission_id;
        this.batch_id = batch_id;
        this.duration_value = duration_value;
        this.subjects = subjects;
    }

    public OfflineMyCourseModel(String course_id, String course_name, String course_code, String course_exam_type, String course_eligibility,
                                String totaldurationtype_id, String course_image, String batch_name, String batch_start_date, String batch_end_date, List<SubjectModel> subjects) {

        this.course_id = course_id;
        this.course_name = course_name;
        this.course_code = course_code;
        this.course_exam_type = course_exam_type;
        this.course_eligibility = course_eligibility;
        this.totaldurationtype_id = totaldurationtype_id;
        this.course_image = course_image;
        this.batch_name = batch_name;
        this.batch_start_date = batch_start_date;
        this.batch_end_date = batch_end_date;
        // These explicit nulls match the defaults; they spell out that this shape has no ids or
        // duration.
        this.admission_id = null;
        this.batch_id = null;
        this.duration_value = null;
        this.subjects = subjects;
        semesters = null;
        years = null;
    }
    //Semester/Yearly Exam
    public OfflineMyCourseModel(String course_id,String course_name, String course_code,String course_exam_type,String course_eligibility,
                                        String totaldurationtype_id,String course_image,List<SemesterModel> semesters,List<SemesterModel> years
    )
    {
        // Semester/yearly shape: subjects, admission_id, batch_id and duration_value are left null
        // here.
        this.course_id=course_id;
        this.course_name=course_name;
        this.course_code=course_code;
        this.course_exam_type=course_exam_type;
        this.course_eligibility=course_eligibility;
        this.totaldurationtype_id=totaldurationtype_id;
        this.course_image=course_image;

        // Both lists are stored as given, so either may be null or empty depending on the caller.
        this.semesters=semesters;
        this.years=years;

        // No single batch
        batch_name="";
        // Empty strings rather than null, so the batch getters return "" for this shape.
        batch_start_date="";
        batch_end_date="";
    }

    public List<SubjectModel> getSubjects() { return subjects; }
    public List<SemesterModel> getSemesters() {
        return semesters;
    }

    public List<SemesterModel> getYears() {
        return years;
    }
    public String getCourse_id() { return course_id; }
    public String getCourse_name() { return course_name; }



    public String getCourse_code() { return course_code; }
    public String getCourse_exam_type() { return course_exam_type; }
    public String getCourse_eligibility() { return course_eligibility; }
    public String getTotaldurationtype_id() { return totaldurationtype_id; }
    public String getCourse_image() {
        // Blank text or the literal "null" in any case counts as no image. For example, "null" and
        // "  " give "", while " a.png " is returned with its spaces, since the trim is only used
        // for the check.
        if (course_image == null || course_image.trim().isEmpty() || course_image.equalsIgnoreCase("null")) {
            return "";

        }
        return course_image;
    }
    public String getBatch_name() { return batch_name; }
    public String getBatch_start_date() { return batch_start_date; }
    public String getBatch_end_date() { return batch_end_date; }
    public String getAdmission_id() { return admission_id; }
    public String getBatch_id() { return batch_id; }
    public String getDuration_value() { return duration_value; }
}
