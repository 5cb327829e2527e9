/*
 * Turns the activity_offline_course_detail layout into an object holding typed references to its
 * views. Either inflate overload builds the view tree from that layout and passes its root to
 * bind. bind looks up seven required child views by id and throws a NullPointerException naming
 * the first one absent. Otherwise it passes them, with the root, to the private constructor. The
 * object only holds references and sets no view state; getRoot returns the ScrollView to put on
 * screen.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class ActivityOfflineCourseDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and set once in the constructor, which only bind calls, so a
   * caller can read the fields without null checks.
   */
  @NonNull
  public final Button btnEnrollNow;

  @NonNull
  public final TextView courseCode;

  @NonNull
  public final TextView courseEligibility;

  @NonNull
  public final ImageView courseImage;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView detailsHeading;

  /**
   * Points at the same ScrollView object as rootView, because bind fills both from the one root.
   */
  @NonNull
  public final ScrollView scrollView;

  private ActivityOfflineCourseDetailBinding(@NonNull ScrollView rootView,
      @NonNull Button btnEnrollNow, @NonNull TextView courseCode,
      @NonNull TextView courseEligibility, @NonNull ImageView courseImage,
      @NonNull TextView courseName, @NonNull LinearLayout detailLayout,
      @NonNull TextView detailsHeading, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnEnrollNow = btnEnrollNow;
    this.courseCode = courseCode;
    this.courseEligibility = courseEligibility;
    this.courseImage = courseImage;
    this.courseName = courseName;
    this.detailLayout = detailLayout;
    this.detailsHeading = detailsHeading;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent and is not yet
    // shown anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so it returns
    // the layout's own root rather than the parent, which bind needs. The parent is still passed
    // so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.activity_offline_course_detail, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since parent is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineCourseDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.btnEnrollNow;
      // findChildViewById searches the root's descendants, not the root itself. The checks run in
      // this order, and the first null skips the rest.
      Button btnEnrollNow = ViewBindings.findChildViewById(rootView, id);
      if (btnEnrollNow == null) {
        break missingId;
      }

      id = R.id.courseCode;
      TextView courseCode = ViewBindings.findChildViewById(rootView, id);
      if (courseCode == null) {
        break missingId;
      }

      id = R.id.courseEligibility;
      TextView courseEligibility = ViewBindings.findChildViewById(rootView, id);
      if (courseEligibility == null) {
        break missingId;
      }

      id = R.id.courseImage;
      ImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detailsHeading;
      TextView detailsHeading = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeading == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the child search never matches the root. The
      // cast throws ClassCastException if the layout's root is not a ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      return new ActivityOfflineCourseDetailBinding((ScrollView) rootView, btnEnrollNow, courseCode,
          courseEligibility, courseImage, courseName, detailLayout, detailsHeading, scrollView);
    }
    // Reached only through a break, so id still holds the id whose lookup failed; a missing
    // courseCode, for example, gives a message ending in id/courseCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
