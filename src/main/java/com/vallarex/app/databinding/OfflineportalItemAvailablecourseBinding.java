/*
 * Connects the available-course list item layout to typed fields: a button, an image and six text
 * views under a CardView root. The inflate overloads produce a detached root, attach it when
 * asked, and then call bind. bind checks each child ID in a fixed order and builds the binding
 * only when all eight are found. The first missing ID is turned into its resource name and thrown
 * inside a NullPointerException, so a layout change that drops or renames one of these views fails
 * as soon as the item is bound.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class OfflineportalItemAvailablecourseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnEnrollStatus;

  @NonNull
  public final ImageView imgCourse;

  @NonNull
  public final TextView txtCourseCodeCategory;

  @NonNull
  public final TextView txtCourseDurationLesson;

  @NonNull
  public final TextView txtCourseLevelLang;

  @NonNull
  public final TextView txtCourseTitle;

  @NonNull
  public final TextView txtDiscountedFee;

  @NonNull
  public final TextView txtFeesNote;

  private OfflineportalItemAvailablecourseBinding(@NonNull CardView rootView,
      @NonNull Button btnEnrollStatus, @NonNull ImageView imgCourse,
      @NonNull TextView txtCourseCodeCategory, @NonNull TextView txtCourseDurationLesson,
      @NonNull TextView txtCourseLevelLang, @NonNull TextView txtCourseTitle,
      @NonNull TextView txtDiscountedFee, @NonNull TextView txtFeesNote) {
    this.rootView = rootView;
    this.btnEnrollStatus = btnEnrollStatus;
    this.imgCourse = imgCourse;
    this.txtCourseCodeCategory = txtCourseCodeCategory;
    this.txtCourseDurationLesson = txtCourseDurationLesson;
    this.txtCourseLevelLang = txtCourseLevelLang;
    this.txtCourseTitle = txtCourseTitle;
    this.txtDiscountedFee = txtDiscountedFee;
    this.txtFeesNote = txtFeesNote;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineportalItemAvailablecourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes a null parent with no attaching, for callers that have no
    // container at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineportalItemAvailablecourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. The parent only supplies layout params, and
    // the explicit addView below performs the attach.
    View root = inflater.inflate(R.layout.offlineportal_item_availablecourse, parent, false);
    // If attachToParent is true, parent must not be null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineportalItemAvailablecourseBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error path below can report which ID was being searched
    // for when the block was left.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when more than one is missing. For
      // example, if both imgCourse and txtFeesNote are absent, only imgCourse is named.
      id = R.id.btnEnrollStatus;
      Button btnEnrollStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnEnrollStatus == null) {
        break missingId;
      }

      id = R.id.imgCourse;
      // The lookup result is assigned to ImageView, so a view with this ID of another type fails
      // with ClassCastException instead of the missing-ID error.
      ImageView imgCourse = ViewBindings.findChildViewById(rootView, id);
      if (imgCourse == null) {
        break missingId;
      }

      id = R.id.txtCourseCodeCategory;
      TextView txtCourseCodeCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseCodeCategory == null) {
        break missingId;
      }

      id = R.id.txtCourseDurationLesson;
      TextView txtCourseDurationLesson = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseDurationLesson == null) {
        break missingId;
      }

      id = R.id.txtCourseLevelLang;
      TextView txtCourseLevelLang = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseLevelLang == null) {
        break missingId;
      }

      id = R.id.txtCourseTitle;
      TextView txtCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseTitle == null) {
        break missingId;
      }

      id = R.id.txtDiscountedFee;
      TextView txtDiscountedFee = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountedFee == null) {
        break missingId;
      }

      id = R.id.txtFeesNote;
      TextView txtFeesNote = ViewBindings.findChildViewById(rootView, id);
      if (txtFeesNote == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found. A root that is not a CardView
      // therefore fails here, and only after the lookups succeed.
      return new OfflineportalItemAvailablecourseBinding((CardView) rootView, btnEnrollStatus,
          imgCourse, txtCourseCodeCategory, txtCourseDurationLesson, txtCourseLevelLang,
          txtCourseTitle, txtDiscountedFee, txtFeesNote);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
