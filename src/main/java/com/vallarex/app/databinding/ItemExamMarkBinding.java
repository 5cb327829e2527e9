/*
 * Binds the item_exam_mark layout: a LinearLayout root with five TextViews for grade, percentage,
 * practical mark, subject and theory mark. Every instance is produced by bind, which either
 * inflate overload reaches after inflating the layout. bind resolves the five ids in alphabetical
 * field order: txtGrade, txtPercent, txtPractical, txtSubject, then txtTheory. It halts at the
 * first one absent with a NullPointerException naming it. Callers fill the rows by writing to the
 * public fields and put getRoot into their container.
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
 * ViewBinding for {@code R.layout.item_exam_mark}.
 */
public final class ItemExamMarkBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtGrade;

    @NonNull
    public final TextView txtPercent;

    @NonNull
    public final TextView txtPractical;

    @NonNull
    public final TextView txtSubject;

    @NonNull
    public final TextView txtTheory;

    /**
     * Argument order matches the lookup order in bind; a swap here would silently wire a field to
     * the wrong TextView, since all five share one type.
     */
    private ItemExamMarkBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView txtGrade,
            @NonNull TextView txtPercent,
            @NonNull TextView txtPractical,
            @NonNull TextView txtSubject,
            @NonNull TextView txtTheory) {
        this.rootView = rootView;
        this.txtGrade = txtGrade;
        this.txtPercent = txtPercent;
        this.txtPractical = txtPractical;
        this.txtSubject = txtSubject;
        this.txtTheory = txtTheory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExamMarkBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so no LayoutParams are derived for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExamMarkBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only so LayoutParams of its type are built; with attach false the
        // call returns the item root that bind requires, and adding to the parent follows only
        // when asked.
        View root = inflater.inflate(R.layout.item_exam_mark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExamMarkBinding bind(@NonNull View rootView) {
        // Holds the id under lookup so missingId reports the one that failed.
        int id;

        // The first check; if several ids are missing, only the earliest in this sequence is
        // reported.
        id = R.id.txtGrade;
        TextView txtGrade = ViewBindings.findChildViewById(rootView, id);
        if (txtGrade == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtPercent;
        TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
        if (txtPercent == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtPractical;
        TextView txtPractical = ViewBindings.findChildViewById(rootView, id);
        if (txtPractical == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtSubject;
        TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
        if (txtSubject == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtTheory;
        TextView txtTheory = ViewBindings.findChildViewById(rootView, id);
        if (txtTheory == null) {
            throw missingId(rootView, id);
        }

        // The cast fails with ClassCastException if the root is not a LinearLayout, after all five
        // children were found.
        return new ItemExamMarkBinding(
                (LinearLayout) rootView,
                txtGrade,
                txtPercent,
                txtPractical,
                txtSubject,
                txtTheory);
    }

    /**
     * Example: a missing txtTheory gives "Missing required view with ID:
     * com.vallarex.app:id/txtTheory".
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
