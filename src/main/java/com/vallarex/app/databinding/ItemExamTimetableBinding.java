/*
 * Binds the item_exam_timetable layout, a LinearLayout root holding five TextViews for a subject
 * code, date, marks, subject and time. inflate always goes through bind, whether or not a parent
 * is supplied. bind looks up txtCode, txtDate, txtMarks, txtSubject and txtTime in that order, so
 * when several are absent the error names the earliest. Each public field is final and non-null
 * after a successful bind.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

/**
 * Instances exist only through bind; getRoot is the one accessor and returns the LinearLayout
 * root.
 */
@SuppressWarnings("unused")
public final class ItemExamTimetableBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtCode;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtMarks;

    @NonNull
    public final TextView txtSubject;

    @NonNull
    public final TextView txtTime;

    /**
     * All five text parameters are the same type, so their order must stay aligned with the
     * arguments passed from bind.
     */
    private ItemExamTimetableBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView txtCode,
            @NonNull TextView txtDate,
            @NonNull TextView txtMarks,
            @NonNull TextView txtSubject,
            @NonNull TextView txtTime) {
        this.rootView = rootView;
        this.txtCode = txtCode;
        this.txtDate = txtDate;
        this.txtMarks = txtMarks;
        this.txtSubject = txtSubject;
        this.txtTime = txtTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExamTimetableBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach; the root then carries no
        // LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExamTimetableBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is fixed at false so the inflater returns the inflated item itself while still
        // using the parent to build matching LayoutParams. The addView below performs the attach.
        View root = inflater.inflate(R.layout.item_exam_timetable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExamTimetableBinding bind(@NonNull View rootView) {
        // One variable for the current id keeps each failure message tied to the lookup that
        // produced it.
        int id;

        id = R.id.txtCode;
        TextView txtCode = ViewBindings.findChildViewById(rootView, id);
        if (txtCode == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtDate;
        TextView txtDate = ViewBindings.findChildViewById(rootView, id);
        if (txtDate == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtMarks;
        TextView txtMarks = ViewBindings.findChildViewById(rootView, id);
        if (txtMarks == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtSubject;
        TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
        if (txtSubject == null) {
            throw missingId(rootView, id);
        }

        // The last lookup; reaching the constructor call means every one of the five ids resolved
        // under the root.
        id = R.id.txtTime;
        TextView txtTime = ViewBindings.findChildViewById(rootView, id);
        if (txtTime == null) {
            throw missingId(rootView, id);
        }

        // Casting after the lookups means a missing child is reported before a wrong root type,
        // which surfaces as ClassCastException.
        return new ItemExamTimetableBinding(
                (LinearLayout) rootView,
                txtCode,
                txtDate,
                txtMarks,
                txtSubject,
                txtTime);
    }

    /**
     * For example, a missing date view yields "Missing required view with ID:
     * com.vallarex.app:id/txtDate".
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
