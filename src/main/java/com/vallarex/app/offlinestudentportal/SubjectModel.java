package com.vallarex.app.offlinestudentportal;

/**
 * One subject of a course, with what its syllabus screen shows: the details text (HTML),
 * a video link and a file link.
 */
public class SubjectModel {

    /**
     * All fields are stored as given, with no null checks or validation.
     */
    private String subjectId, subjectName, courseDetails, courseVideoUrl, courseFile;

    /**
     * Every parameter is a String, so swapping the order of details, video and file still
     * compiles.
     */
    public SubjectModel(String subjectId, String subjectName, String courseDetails, String courseVideoUrl, String courseFile) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.courseDetails = courseDetails;
        this.courseVideoUrl = courseVideoUrl;
        this.courseFile = courseFile;
    }

    public String getSubjectId() { return subjectId; }
    public String getSubjectName() { return subjectName; }
    public String getCourseDetails() { return courseDetails; }
    public String getCourseVideoUrl() { return courseVideoUrl; }
    public String getCourseFile() { return courseFile; }
}
