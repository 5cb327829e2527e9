/*
 * Binds the item_offline_course layout: a LinearLayout root holding two Buttons for details and
 * enrollment, a course ImageView and three TextViews for category, full name and institute name.
 * Both inflate overloads feed the inflated view into bind. bind is the one path to an instance and
 * checks all six ids before construction. Lookups run in the order btnDetails, btnEnroll,
 * imgCourse, txtCategory, txtFullName, txtInstituteName. The first id not found ends the call with
 * a NullPointerException that carries its resource name.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

/**
 * The fields are public and final, so callers set listeners on the buttons and text on the views
 * directly.
 */
@SuppressWarnings("unused")
public final class ItemOfflineCourseBinding implements ViewBinding {
    /**
     * Private so the root is reached only via getRoot, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDetails;

    @NonNull
    public final Button btnEnroll;

    @NonNull
    public final ImageView imgCourse;

    @NonNull
    public final TextView txtCategory;

    @NonNull
    public final TextView txtFullName;

    @NonNull
    public final TextView txtInstituteName;

    /**
     * Both Button parameters share a type, as do the three TextViews, so the order of arguments in
     * bind is what ties each view to its field.
     */
    private ItemOfflineCourseBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnDetails,
            @NonNull Button btnEnroll,
            @NonNull ImageView imgCourse,
            @NonNull TextView txtCategory,
            @NonNull TextView txtFullName,
            @NonNull TextView txtInstituteName) {
        this.rootView = rootView;
        this.btnDetails = btnDetails;
        this.btnEnroll = btnEnroll;
        this.imgCourse = imgCourse;
        this.txtCategory = txtCategory;
        this.txtFullName = txtFullName;
        this.txtInstituteName = txtInstituteName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOfflineCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root with no parent-built LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOfflineCourseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies the LayoutParams type while attach stays false, so the call returns
        // the item root. With true it would return the parent, and bind would search the wrong
        // tree and cast the wrong view.
        View root = inflater.inflate(R.layout.item_offline_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOfflineCourseBinding bind(@NonNull View rootView) {
        // Updated before each lookup so missingId names exactly the view that could not be found.
        int id;

        // If more than one id is missing, only the first in this sequence is reported; here that
        // would be btnDetails.
        id = R.id.btnDetails;
        Button btnDetails = ViewBindings.findChildViewById(rootView, id);
        if (btnDetails == null) {
            throw missingId(rootView, id);
        }

        id = R.id.btnEnroll;
        Button btnEnroll = ViewBindings.findChildViewById(rootView, id);
        if (btnEnroll == null) {
            throw missingId(rootView, id);
        }

        id = R.id.imgCourse;
        ImageView imgCourse = ViewBindings.findChildViewById(rootView, id);
        if (imgCourse == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtCategory;
        TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
        if (txtCategory == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtFullName;
        TextView txtFullName = ViewBindings.findChildViewById(rootView, id);
        if (txtFullName == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtInstituteName;
        TextView txtInstituteName = ViewBindings.findChildViewById(rootView, id);
        if (txtInstituteName == null) {
            throw missingId(rootView, id);
        }

        // The root cast runs only after all six lookups succeed and throws ClassCastException for
        // a non-LinearLayout root.
        return new ItemOfflineCourseBinding(
                (LinearLayout) rootView,
                btnDetails,
                btnEnroll,
                imgCourse,
                txtCategory,
                txtFullName,
                txtInstituteName);
    }

    /**
     * Example: a missing enroll button gives "Missing required view with ID:
     * com.vallarex.app:id/btnEnroll".
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
