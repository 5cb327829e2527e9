package com.vallarex.app.offlinestudentportal;

import java.util.List;

/**
 * One semester (or one year) of a student's course: its label, the batch the student sits in,
 * and the subjects taught in it. Yearly courses reuse this class, with the year's label stored as
 * the semester value.
 */
public class SemesterModel {

    private int semesternumber_id;
    private String semester_number_value;
    private String admission_id, batch_id;
    private String batch_name, batch_start_date, batch_end_date;
    private List<SubjectModel> subjects;

    /**
     * The values are stored as given, with no null checks. The dates stay in whatever text form
     * the server sent.
     */
    public SemesterModel(int semesternumber_id, String semester_number_value, String admission_id, String batch_id,
                         String batch_name, String batch_start_date, String batch_end_date, List<SubjectModel> subjects) {
        this.semesternumber_id = semesternumber_id;
        this.semester_number_value = semester_number_value;
        this.admission_id = admission_id;
        this.batch_id = batch_id;
        this.batch_name = batch_name;
        this.batch_start_date = batch_start_date;
        this.batch_end_date = batch_end_date;
        this.subjects = subjects;
    }

    public String getSemester_number_value() { return semester_number_value; }
    public String getBatch_name() { return batch_name; }
    public String getBatch_start_date() { return batch_start_date; }
    public String getBatch_end_date() { return batch_end_date; }
    /**
     * Returns the list that was passed in, so changes made through it are seen by this model.
     */
    public List<SubjectModel> getSubjects() { return subjects; }
}
