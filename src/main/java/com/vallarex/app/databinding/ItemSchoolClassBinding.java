/*
 * Binds the item_school_class layout, whose root is a CardView holding three TextViews for age
 * group, class name and description. The card is exposed twice, as the private root behind getRoot
 * and as the public schoolClassCard field, and both are the same object. bind casts the root
 * before any lookup and then checks the three text ids in order. A missing one throws a
 * NullPointerException naming it.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

@SuppressWarnings("unused")
public final class ItemSchoolClassBinding implements ViewBinding {
    /**
     * Identical to schoolClassCard; getRoot and that field return the same CardView instance.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView schoolClassCard;

    @NonNull
    public final TextView txtAgeGroup;

    @NonNull
    public final TextView txtClassName;

    @NonNull
    public final TextView txtDescription;

    /**
     * rootView and schoolClassCard receive the same reference from bind.
     */
    private ItemSchoolClassBinding(
            @NonNull CardView rootView,
            @NonNull CardView schoolClassCard,
            @NonNull TextView txtAgeGroup,
            @NonNull TextView txtClassName,
            @NonNull TextView txtDescription) {
        this.rootView = rootView;
        this.schoolClassCard = schoolClassCard;
        this.txtAgeGroup = txtAgeGroup;
        this.txtClassName = txtClassName;
        this.txtDescription = txtDescription;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSchoolClassBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the card's LayoutParams are not built at
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSchoolClassBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the returned view is the card itself; the parent only shapes
        // LayoutParams, and attaching happens below when requested.
        View root = inflater.inflate(R.layout.item_school_class, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSchoolClassBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the failure message names the right child.
        int id;

        // The root view is the card itself (schoolClassCard).
        CardView schoolClassCard = (CardView) rootView;

        // Because the cast above runs first, a root that is not a CardView fails with
        // ClassCastException before any child id is checked.
        id = R.id.txtAgeGroup;
        TextView txtAgeGroup = ViewBindings.findChildViewById(rootView, id);
        if (txtAgeGroup == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtClassName;
        TextView txtClassName = ViewBindings.findChildViewById(rootView, id);
        if (txtClassName == null) {
            throw missingId(rootView, id);
        }

        id = R.id.txtDescription;
        TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
        if (txtDescription == null) {
            throw missingId(rootView, id);
        }

        // The same card is passed for both the root and the named field.
        return new ItemSchoolClassBinding(schoolClassCard, schoolClassCard, txtAgeGroup, txtClassName, txtDescription);
    }

    /**
     * Example message for a missing description view: "Missing required view with ID:
     * com.vallarex.app:id/txtDescription".
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
