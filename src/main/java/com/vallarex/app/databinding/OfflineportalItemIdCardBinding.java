/*
 * Connects the ID-card list item layout to typed fields: front and back download buttons, four
 * text views, and the CardView root, which is exposed both as rootView and as card. inflate
 * creates a detached root, attaches it on request, and calls bind. bind searches for each child by
 * ID in order and builds the binding only when all six are found. Otherwise it reports the first
 * missing ID by resource name in a NullPointerException.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

public final class OfflineportalItemIdCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnDownloadBackIDCard;

  @NonNull
  public final Button btnDownloadFrontIDCard;

  /**
   * This is the root itself, cast by bind, and the same object as rootView.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView txtBatch;

  @NonNull
  public final TextView txtCourse;

  @NonNull
  public final TextView txtRollNumber;

  @NonNull
  public final TextView txtStudentName;

  private OfflineportalItemIdCardBinding(@NonNull CardView rootView,
      @NonNull Button btnDownloadBackIDCard, @NonNull Button btnDownloadFrontIDCard,
      @NonNull CardView card, @NonNull TextView txtBatch, @NonNull TextView txtCourse,
      @NonNull TextView txtRollNumber, @NonNull TextView txtStudentName) {
    this.rootView = rootView;
    this.btnDownloadBackIDCard = btnDownloadBackIDCard;
    this.btnDownloadFrontIDCard = btnDownloadFrontIDCard;
    this.card = card;
    this.txtBatch = txtBatch;
    this.txtCourse = txtCourse;
    this.txtRollNumber = txtRollNumber;
    this.txtStudentName = txtStudentName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineportalItemIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineportalItemIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.offlineportal_item_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineportalItemIdCardBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the exception can name the view that failed.
    int id;
    missingId: {
      // Because the back-card button is looked up first, it is the ID reported when both download
      // buttons are missing.
      id = R.id.btnDownloadBackIDCard;
      Button btnDownloadBackIDCard = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadBackIDCard == null) {
        break missingId;
      }

      id = R.id.btnDownloadFrontIDCard;
      Button btnDownloadFrontIDCard = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadFrontIDCard == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here before the text views are
      // searched.
      CardView card = (CardView) rootView;

      id = R.id.txtBatch;
      TextView txtBatch = ViewBindings.findChildViewById(rootView, id);
      if (txtBatch == null) {
        break missingId;
      }

      id = R.id.txtCourse;
      TextView txtCourse = ViewBindings.findChildViewById(rootView, id);
      if (txtCourse == null) {
        break missingId;
      }

      id = R.id.txtRollNumber;
      TextView txtRollNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtRollNumber == null) {
        break missingId;
      }

      id = R.id.txtStudentName;
      TextView txtStudentName = ViewBindings.findChildViewById(rootView, id);
      if (txtStudentName == null) {
        break missingId;
      }

      return new OfflineportalItemIdCardBinding((CardView) rootView, btnDownloadBackIDCard,
          btnDownloadFrontIDCard, card, txtBatch, txtCourse, txtRollNumber, txtStudentName);
    }
    // The resource name replaces the numeric ID, so the message names the missing view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
