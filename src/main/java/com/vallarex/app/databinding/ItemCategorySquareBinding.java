/*
 * Inflates or wraps the item_category_square layout and exposes its icon ImageView and title
 * TextView beneath a LinearLayout root. Inflation always goes through bind. bind resolves the icon
 * first and then the title, and throws a NullPointerException naming the first id it cannot find.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

/**
 * Fields are public and final, set once in the constructor, and never null once bind returns.
 */
@SuppressWarnings("unused")
public final class ItemCategorySquareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView tvTitle;

    private ItemCategorySquareBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView imgIcon,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategorySquareBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no LayoutParams are built for the root at inflation time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategorySquareBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced to false so inflate returns the item view rather than the parent, and
        // bind receives the view it expects. The parent still supplies the LayoutParams type.
        View root = inflater.inflate(R.layout.item_category_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategorySquareBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.imgIcon;
        // A missing icon is reported before the title is even looked up, so when both are missing
        // the message names imgIcon.
        ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
        if (imgIcon == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw missingId(rootView, id);
        }

        // Cast to LinearLayout after both lookups; any other root type fails here with
        // ClassCastException.
        return new ItemCategorySquareBinding((LinearLayout) rootView, imgIcon, tvTitle);
    }

    /**
     * Builds the exception for the throw at the call site, using the full resource name, for
     * example "com.vallarex.app:id/tvTitle".
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
