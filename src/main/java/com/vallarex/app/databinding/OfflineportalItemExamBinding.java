/*
 * Connects the exam list item layout to typed fields: an image button, two buttons and four text
 * views under a CardView root. inflate produces the root, attaches it to the parent only on
 * request, and passes it to bind. bind resolves the seven children one after another and returns a
 * binding only if every one is present. Otherwise it throws a NullPointerException whose message
 * carries the resource name of the first absent ID.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class OfflineportalItemExamBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final Button btnMarks;

  @NonNull
  public final Button btnTimeTable;

  @NonNull
  public final TextView txtExamDetails;

  @NonNull
  public final TextView txtExamStatus;

  @NonNull
  public final TextView txtResultStatus;

  @NonNull
  public final TextView txtStudentDetails;

  private OfflineportalItemExamBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnDownload, @NonNull Button btnMarks, @NonNull Button btnTimeTable,
      @NonNull TextView txtExamDetails, @NonNull TextView txtExamStatus,
      @NonNull TextView txtResultStatus, @NonNull TextView txtStudentDetails) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnMarks = btnMarks;
    this.btnTimeTable = btnTimeTable;
    this.txtExamDetails = txtExamDetails;
    this.txtExamStatus = txtExamStatus;
    this.txtResultStatus = txtResultStatus;
    this.txtStudentDetails = txtStudentDetails;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineportalItemExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, which leaves the root
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineportalItemExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, while attaching is left to the check below.
    // Passing true with a null parent would make that addView call throw.
    View root = inflater.inflate(R.layout.offlineportal_item_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineportalItemExamBinding bind(@NonNull View rootView) {
    // Last ID tried, read by the error path after a break.
    int id;
    missingId: {
      // Lookups run in this order, so when several IDs are missing, btnDownload is reported before
      // the text views.
      id = R.id.btnDownload;
      // This view is expected to be an ImageButton while the next two are plain Buttons. A layout
      // that swaps these types fails with ClassCastException on assignment, not with the
      // missing-ID error.
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnMarks;
      Button btnMarks = ViewBindings.findChildViewById(rootView, id);
      if (btnMarks == null) {
        break missingId;
      }

      id = R.id.btnTimeTable;
      Button btnTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeTable == null) {
        break missingId;
      }

      id = R.id.txtExamDetails;
      TextView txtExamDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtExamDetails == null) {
        break missingId;
      }

      id = R.id.txtExamStatus;
      TextView txtExamStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtExamStatus == null) {
        break missingId;
      }

      id = R.id.txtResultStatus;
      TextView txtResultStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtResultStatus == null) {
        break missingId;
      }

      id = R.id.txtStudentDetails;
      TextView txtStudentDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtStudentDetails == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every child has been found.
      return new OfflineportalItemExamBinding((CardView) rootView, btnDownload, btnMarks,
          btnTimeTable, txtExamDetails, txtExamStatus, txtResultStatus, txtStudentDetails);
    }
    // Reached only by a break out of the labelled block, with id set to the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
