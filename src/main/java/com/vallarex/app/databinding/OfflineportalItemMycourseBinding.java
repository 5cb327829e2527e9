/*
 * Connects the my-course list item layout to typed fields: six text views, an image and a nested
 * LinearLayout under a CardView root. The inflate methods create the root, attach it only when
 * asked, and then call bind. bind looks up each of the eight children by ID in a fixed order and
 * constructs the binding only when none is missing. Otherwise it throws a NullPointerException
 * naming the first ID that was not found, so any ID or type change in the layout must be matched
 * here.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class OfflineportalItemMycourseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView courseBatch;

  @NonNull
  public final TextView courseCode;

  @NonNull
  public final TextView courseDuration;

  @NonNull
  public final TextView courseEligibility;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView coursePeriod;

  @NonNull
  public final ImageView imageCourse;

  /**
   * This is a container inside the card, held as a LinearLayout. bind reaches it by ID like the
   * other children, since it is not the root.
   */
  @NonNull
  public final LinearLayout layoutSubjects;

  private OfflineportalItemMycourseBinding(@NonNull CardView rootView,
      @NonNull TextView courseBatch, @NonNull TextView courseCode, @NonNull TextView courseDuration,
      @NonNull TextView courseEligibility, @NonNull TextView courseName,
      @NonNull TextView coursePeriod, @NonNull ImageView imageCourse,
      @NonNull LinearLayout layoutSubjects) {
    this.rootView = rootView;
    this.courseBatch = courseBatch;
    this.courseCode = courseCode;
    this.courseDuration = courseDuration;
    this.courseEligibility = courseEligibility;
    this.courseName = courseName;
    this.coursePeriod = coursePeriod;
    this.imageCourse = imageCourse;
    this.layoutSubjects = layoutSubjects;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineportalItemMycourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineportalItemMycourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, but the inflater never attaches it. The addView
    // below does that, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.offlineportal_item_mycourse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineportalItemMycourseBinding bind(@NonNull View rootView) {
    // Holds whichever ID is being looked up, so the failure message matches the view that was
    // absent.
    int id;
    missingId: {
      // The lookups run in this order. If, for example, both courseCode and imageCourse are
      // missing, only courseCode is reported.
      id = R.id.courseBatch;
      TextView courseBatch = ViewBindings.findChildViewById(rootView, id);
      if (courseBatch == null) {
        break missingId;
      }

      id = R.id.courseCode;
      TextView courseCode = ViewBindings.findChildViewById(rootView, id);
      if (courseCode == null) {
        break missingId;
      }

      id = R.id.courseDuration;
      TextView courseDuration = ViewBindings.findChildViewById(rootView, id);
      if (courseDuration == null) {
        break missingId;
      }

      id = R.id.courseEligibility;
      TextView courseEligibility = ViewBindings.findChildViewById(rootView, id);
      if (courseEligibility == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.coursePeriod;
      TextView coursePeriod = ViewBindings.findChildViewById(rootView, id);
      if (coursePeriod == null) {
        break missingId;
      }

      id = R.id.imageCourse;
      ImageView imageCourse = ViewBindings.findChildViewById(rootView, id);
      if (imageCourse == null) {
        break missingId;
      }

      id = R.id.layoutSubjects;
      // The result is assigned to LinearLayout, so a view with this ID of any other type fails
      // with ClassCastException instead of the missing-ID error.
      LinearLayout layoutSubjects = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubjects == null) {
        break missingId;
      }

      // The root is cast to CardView only after all eight lookups succeed, so a root of another
      // type fails at this point.
      return new OfflineportalItemMycourseBinding((CardView) rootView, courseBatch, courseCode,
          courseDuration, courseEligibility, courseName, coursePeriod, imageCourse, layoutSubjects);
    }
    // Reached only through a break. getResourceName converts the stored ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
