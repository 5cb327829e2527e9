/*
 * Holds three strings for one school class, set once by the constructor and read back through
 * getters; with no setters, the values cannot change after construction.
 */
package com.vallarex.app.ui.school;

public class SchoolClassModel {

    private String className;
    private String ageGroup;
    private String description;

    public SchoolClassModel(String className, String ageGroup, String description) {
        this.className = className;
        this.ageGroup = ageGroup;
        this.description = description;
    }

    public String getClassName() {
        return className;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getDescription() {
        return description;
    }
}
