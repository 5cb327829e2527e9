/*
 * Holds typed references for the item_course_horizontal layout, whose root is a MaterialCardView
 * containing a thumbnail image and two text views for the course title and a meta line. Both
 * inflate overloads inflate without attaching, optionally add the root to the given parent, and
 * then hand it to bind. bind checks imgThumb, tvCourseTitle and tvMeta in that order. The first
 * missing id ends binding with a NullPointerException carrying its resource name.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.vallarex.app.R;

@SuppressWarnings("unused")
public final class ItemCourseHorizontalBinding implements ViewBinding {
    /**
     * The card is the root itself, kept private and returned typed by getRoot.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView imgThumb;

    @NonNull
    public final TextView tvCourseTitle;

    @NonNull
    public final TextView tvMeta;

    /**
     * Only bind calls this, and only after all three children have been found.
     */
    private ItemCourseHorizontalBinding(
            @NonNull MaterialCardView rootView,
            @NonNull ImageView imgThumb,
            @NonNull TextView tvCourseTitle,
            @NonNull TextView tvMeta) {
        this.rootView = rootView;
        this.imgThumb = imgThumb;
        this.tvCourseTitle = tvCourseTitle;
        this.tvMeta = tvMeta;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCourseHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the card gets no parent-derived
        // LayoutParams here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCourseHorizontalBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the card itself; with true the inflater
        // would return the parent and the cast in bind would fail. The parent is used only to
        // build LayoutParams.
        View root = inflater.inflate(R.layout.item_course_horizontal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCourseHorizontalBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved so the single error path names the right view.
        int id;

        id = R.id.imgThumb;
        ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
        if (imgThumb == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tvCourseTitle;
        TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvCourseTitle == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tvMeta;
        TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
        if (tvMeta == null) {
            throw missingId(rootView, id);
        }

        // The root must be a MaterialCardView; the cast runs after the three lookups, so a missing
        // child is reported before a wrong root type.
        return new ItemCourseHorizontalBinding((MaterialCardView) rootView, imgThumb, tvCourseTitle, tvMeta);
    }

    /**
     * Example message: "Missing required view with ID: com.vallarex.app:id/tvMeta". Unknown ids
     * make getResourceName throw Resources.NotFoundException instead.
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
