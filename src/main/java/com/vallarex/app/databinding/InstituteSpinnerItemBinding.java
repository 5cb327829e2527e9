/*
 * Builds a view holder for the institute_spinner_item layout: a LinearLayout root and three
 * TextViews for an institute's address, code and name. Both inflate overloads end in bind, and
 * bind is the only place an instance is created. bind looks up each required id under the root in
 * a fixed order and stops at the first one it cannot find. It throws a NullPointerException that
 * names that id, so a layout change surfaces at bind time rather than when a field is used.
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
 * ViewBinding implementation for {@code R.layout.institute_spinner_item}.
 */
public final class InstituteSpinnerItemBinding implements ViewBinding {
    /**
     * Private so callers reach the root only through getRoot, which returns it already typed as
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView instituteAddress;

    @NonNull
    public final TextView instituteCode;

    @NonNull
    public final TextView instituteName;

    /**
     * Private so every instance passes through bind, which checks each reference for null before
     * this runs.
     */
    private InstituteSpinnerItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView instituteAddress,
            @NonNull TextView instituteCode,
            @NonNull TextView instituteName) {
        this.rootView = rootView;
        this.instituteAddress = instituteAddress;
        this.instituteCode = instituteCode;
        this.instituteName = instituteName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate layout only.
     */
    @NonNull
    public static InstituteSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent type to build layout params from, so the
        // root's layout_ attributes are not applied here.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout and optionally attach to a parent.
     */
    @NonNull
    public static InstituteSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing the parent but forcing attach to false still lets the inflater turn the root's
        // layout_ attributes into the parent's LayoutParams type. It also makes inflate return the
        // inflated view itself rather than the parent, which bind needs. Attaching is then done by
        // hand just below.
        View root = inflater.inflate(R.layout.institute_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds views from an existing root layout.
     */
    @NonNull
    public static InstituteSpinnerItemBinding bind(@NonNull View root) {
        // Reused for each lookup so the throw site reports whichever id was being resolved at the
        // moment of failure.
        int id;

        id = R.id.instituteAddress;
        TextView instituteAddress = ViewBindings.findChildViewById(root, id);
        if (instituteAddress == null) {
            throw missingId(root, id);
        }

        id = R.id.instituteCode;
        TextView instituteCode = ViewBindings.findChildViewById(root, id);
        if (instituteCode == null) {
            throw missingId(root, id);
        }

        id = R.id.instituteName;
        TextView instituteName = ViewBindings.findChildViewById(root, id);
        if (instituteName == null) {
            throw missingId(root, id);
        }

        // The cast throws ClassCastException if the layout's root is not a LinearLayout; it is
        // reached only after all three lookups succeed.
        return new InstituteSpinnerItemBinding((LinearLayout) root, instituteAddress, instituteCode, instituteName);
    }

    /**
     * Returns rather than throws, so each caller writes "throw missingId(...)". For
     * R.id.instituteCode the message reads "Missing required view with ID:
     * com.vallarex.app:id/instituteCode". getResourceName throws Resources.NotFoundException for
     * an id the root's resources do not know.
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
