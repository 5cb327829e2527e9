/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.vallarex.app.ui.school;

public class SchoolEnrollSuccessActivity {
}
