/*
 * Turns the dialog_add_feedback layout, a LinearLayout with a text input and a course spinner,
 * into an object that holds both. inflate builds the tree, and bind looks up the two children. It
 * throws a NullPointerException naming the first one absent, or returns a binding that holds them
 * and the root.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class DialogAddFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFeedbackText;

  /**
   * No adapter is set here, so the spinner has no entries from this class; any entries must come
   * from the layout or from other code.
   */
  @NonNull
  public final Spinner spinnerCourses;

  private DialogAddFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etFeedbackText, @NonNull Spinner spinnerCourses) {
    this.rootView = rootView;
    this.etFeedbackText = etFeedbackText;
    this.spinnerCourses = spinnerCourses;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind gets the layout's root. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFeedbackBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.etFeedbackText;
      EditText etFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackText == null) {
        break missingId;
      }

      // Checked only after etFeedbackText is found, so if both are missing the message names
      // etFeedbackText.
      id = R.id.spinnerCourses;
      Spinner spinnerCourses = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCourses == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogAddFeedbackBinding((LinearLayout) rootView, etFeedbackText, spinnerCourses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
