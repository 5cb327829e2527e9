/*
 * Turns the activity_success layout, a ScrollView holding a login button and four text views, into
 * an object with typed references to them. inflate builds the tree, and bind checks the five
 * children in the order they are declared. It throws a NullPointerException named after the first
 * one absent; otherwise it keeps all five, with the root, in final fields.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class ActivitySuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * These fields are only references; this class writes no text into the TextViews and sets no
   * click listener on the button.
   */
  @NonNull
  public final Button btnLoginNow;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtPaymentId;

  private ActivitySuccessBinding(@NonNull ScrollView rootView, @NonNull Button btnLoginNow,
      @NonNull TextView txtAmount, @NonNull TextView txtDate, @NonNull TextView txtHeader,
      @NonNull TextView txtPaymentId) {
    this.rootView = rootView;
    this.btnLoginNow = btnLoginNow;
    this.txtAmount = txtAmount;
    this.txtDate = txtDate;
    this.txtHeader = txtHeader;
    this.txtPaymentId = txtPaymentId;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind gets the layout's root. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // The button is checked first, then the TextViews in alphabetical order. If txtDate and
      // txtHeader are both missing, id is R.id.txtDate at the break, so only txtDate is named.
      id = R.id.btnLoginNow;
      Button btnLoginNow = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginNow == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtPaymentId;
      TextView txtPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new ActivitySuccessBinding((ScrollView) rootView, btnLoginNow, txtAmount, txtDate,
          txtHeader, txtPaymentId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
