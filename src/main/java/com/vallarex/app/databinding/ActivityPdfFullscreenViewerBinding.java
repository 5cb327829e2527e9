/*
 * Turns the activity_pdf_fullscreen_viewer layout into an object holding typed references to its
 * views: a close button, a title, a header bar and a PhotoView, all inside a FrameLayout root.
 * inflate builds the tree and hands it to bind. bind checks four required children in order and
 * throws a NullPointerException naming the first one absent; otherwise it builds the binding. The
 * root is exposed twice, through getRoot and through the fullscreenRoot field.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.vallarex.app.R;

public final class ActivityPdfFullscreenViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * The same object as rootView; bind fills both from the root view.
   */
  @NonNull
  public final FrameLayout fullscreenRoot;

  @NonNull
  public final TextView fullscreenTitle;

  @NonNull
  public final RelativeLayout headerBar;

  /**
   * Typed as the library's PhotoView, so its own methods can be called without a cast.
   */
  @NonNull
  public final PhotoView photoViewPdfImage;

  private ActivityPdfFullscreenViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnClose, @NonNull FrameLayout fullscreenRoot,
      @NonNull TextView fullscreenTitle, @NonNull RelativeLayout headerBar,
      @NonNull PhotoView photoViewPdfImage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.fullscreenRoot = fullscreenRoot;
    this.fullscreenTitle = fullscreenTitle;
    this.headerBar = headerBar;
    this.photoViewPdfImage = photoViewPdfImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfFullscreenViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfFullscreenViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout's root. A non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pdf_fullscreen_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfFullscreenViewerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Taken from the root between lookups, because the child search does not match the root
      // itself. If this cast fails, the ClassCastException is thrown before fullscreenTitle and
      // the later views are checked.
      FrameLayout fullscreenRoot = (FrameLayout) rootView;

      id = R.id.fullscreenTitle;
      TextView fullscreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenTitle == null) {
        break missingId;
      }

      id = R.id.headerBar;
      RelativeLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.photoViewPdfImage;
      PhotoView photoViewPdfImage = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPdfImage == null) {
        break missingId;
      }

      return new ActivityPdfFullscreenViewerBinding((FrameLayout) rootView, btnClose,
          fullscreenRoot, fullscreenTitle, headerBar, photoViewPdfImage);
    }
    // id holds the failed lookup's id, so a missing headerBar gives a message ending in
    // id/headerBar. A failed root cast never reaches this line; it throws where it happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
