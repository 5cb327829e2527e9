/*
 * Plain data holder for one course row. Every value, the fees and counts included, is kept as the
 * string it was given, and nothing is parsed or checked.
 */
package com.vallarex.app.offlinestudentportal;

/**
 * One course the student's institute offers, with its fees and where the student stands with it:
 * "none" (free to ask for), "requested" (an Enroll Now request is waiting) or "joined".
 */
public class OfflineAvailableCourseModel {

    /**
     * Set only by the constructor and with no setters, so an instance never changes; showing a new
     * enroll status takes a new instance.
     */
    private String course_id, course_name, course_code, category, duration, lessons, level, language;
    private String actual_fees, discounted_fees, fees_note, photo, enroll_status;

    /**
     * Takes the thirteen values in field order. Because all of them are strings, two swapped
     * arguments still compile, so each call site must follow this order exactly.
     */
    public OfflineAvailableCourseModel(String course_id, String course_name, String course_code, String category,
                                       String duration, String lessons, String level, String language,
                                       String actual_fees, String discounted_fees, String fees_note, String photo,
                                       String enroll_status) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_code = course_code;
        this.category = category;
        this.duration = duration;
        this.lessons = lessons;
        this.level = level;
        this.language = language;
        this.actual_fees = actual_fees;
        this.discounted_fees = discounted_fees;
        this.fees_note = fees_note;
        this.photo = photo;
        this.enroll_status = enroll_status;
    }

    public String getCourseId() { return course_id; }
    public String getCourseName() { return course_name; }
    public String getCourseCode() { return course_code; }
    public String getCategory() { return category; }
    public String getDuration() { return duration; }
    public String getLessons() { return lessons; }
    public String getLevel() { return level; }
    public String getLanguage() { return language; }
    public String getActualFees() { return actual_fees; }
    public String getDiscountedFees() { return discounted_fees; }
    public String getFeesNote() { return fees_note; }
    public String getPhoto() { return photo; }
    /**
     * The adapter compares this with "joined" and "requested"; any other value, null included,
     * leaves the course open to Enroll Now.
     */
    public String getEnrollStatus() { return enroll_status; }
}
