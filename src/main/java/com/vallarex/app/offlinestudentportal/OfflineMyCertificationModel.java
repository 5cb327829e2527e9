/*
 * Holds one exam-result row as twelve strings, set once by the constructor and read through
 * getters, with no setters. The fragment fills it from one JSON item. The adapter shows the exam
 * and course names, sends the id fields as download form fields, and uses the exam type with the
 * student, course and session ids for its certificate rule.
 */
package com.vallarex.app.offlinestudentportal;

public class OfflineMyCertificationModel {
    private String admission_id;
    private String exam_id;
    private String stu_id;
    /**
     * Also names the saved files, as in Certificate_57.pdf and Marksheet_57.pdf.
     */
    private String examresults_id;
    private String course_id;
    private String coursesession_id;
    private String batch_id;
    private String institute_id;
    /**
     * The adapter compares this ignoring case against "oneExam", "semesterExam" and "yearlyExam".
     */
    private String course_exam_type;
    private String exam_name;
    private String course_name;
    private String batch_name;

    /**
     * All twelve parameters are Strings, so the compiler cannot catch two arguments passed in the
     * wrong order; callers must follow the field order.
     */
    public OfflineMyCertificationModel(String admission_id, String exam_id, String stu_id, String examresults_id, String course_id,
                                       String coursesession_id, String batch_id, String institute_id, String course_exam_type,
                                       String exam_name, String course_name, String batch_name) {
        this.admission_id = admission_id;
        this.exam_id = exam_id;
        this.stu_id = stu_id;
        this.examresults_id = examresults_id;
        this.course_id = course_id;
        this.coursesession_id = coursesession_id;
        this.batch_id = batch_id;
        this.institute_id = institute_id;
        this.course_exam_type = course_exam_type;
        this.exam_name = exam_name;
        this.course_name = course_name;
        this.batch_name = batch_name;
    }

    public String getAdmissionId() { return admission_id; }
    public String getExamId() { return exam_id; }
    public String getStuId() { return stu_id; }
    public String getExamResultsId() { return examresults_id; }
    public String getCourseId() { return course_id; }
    public String getCourseSessionId() { return coursesession_id; }
    public String getBatchId() { return batch_id; }
    public String getInstituteId() { return institute_id; }
    public String getCourseExamType() { return course_exam_type; }
    public String getExamName() { return exam_name; }
    public String getCourseName() { return course_name; }
    public String getBatchName() { return batch_name; }

}
