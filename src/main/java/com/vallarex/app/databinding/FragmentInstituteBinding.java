/*
 * Gives typed access to the views of the institute layout, checked when the binding is made.
 * inflate builds the layout and passes its root to bind; bind can also be called on a root
 * inflated elsewhere. bind finds the eight required children one by one and constructs the binding
 * only if none is missing, throwing on the first gap. Once built, the binding never changes, and
 * each public field refers to a view inside the root returned by getRoot.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.denzcoskun.imageslider.ImageSlider;
import com.vallarex.app.R;

/**
 * Holds typed references to the views of fragment_institute: the slider, the intro, about and why-connect headings with their texts, and the container the benefit lines are added to.
 */
public final class FragmentInstituteBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as the ScrollView type that bind casts the root to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout containerBenefits;

  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final TextView tvAboutText;

  @NonNull
  public final TextView tvAboutTitle;

  @NonNull
  public final TextView tvIntroText;

  @NonNull
  public final TextView tvIntroTitle;

  @NonNull
  public final TextView tvWhyText;

  @NonNull
  public final TextView tvWhyTitle;

  /**
   * Private constructor: instances come only from bind, so none is ever built with a missing view.
   */
  private FragmentInstituteBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout containerBenefits, @NonNull ImageSlider imageSlider,
      @NonNull TextView tvAboutText, @NonNull TextView tvAboutTitle,
      @NonNull TextView tvIntroText, @NonNull TextView tvIntroTitle,
      @NonNull TextView tvWhyText, @NonNull TextView tvWhyTitle) {
    this.rootView = rootView;
    this.containerBenefits = containerBenefits;
    this.imageSlider = imageSlider;
    this.tvAboutText = tvAboutText;
    this.tvAboutTitle = tvAboutTitle;
    this.tvIntroText = tvIntroText;
    this.tvIntroTitle = tvIntroTitle;
    this.tvWhyText = tvWhyText;
    this.tvWhyTitle = tvWhyTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstituteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the root then has no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstituteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; a non-null parent only supplies layout
    // parameters. When attachToParent is true, the root is added afterwards by addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_institute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstituteBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // The lookups run in a fixed order, and id always holds the view being searched for. If, say,
    // tvWhyText is absent, the first six lookups succeed, id is R.id.tvWhyText when the block is
    // left, and tvWhyTitle is never looked up.
    missingId: {
      id = R.id.containerBenefits;
      LinearLayout containerBenefits = ViewBindings.findChildViewById(rootView, id);
      if (containerBenefits == null) {
        break missingId;
      }

      id = R.id.imageSlider;
      ImageSlider imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.tvAboutText;
      TextView tvAboutText = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutText == null) {
        break missingId;
      }

      id = R.id.tvAboutTitle;
      TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.tvIntroText;
      TextView tvIntroText = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroText == null) {
        break missingId;
      }

      id = R.id.tvIntroTitle;
      TextView tvIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroTitle == null) {
        break missingId;
      }

      id = R.id.tvWhyText;
      TextView tvWhyText = ViewBindings.findChildViewById(rootView, id);
      if (tvWhyText == null) {
        break missingId;
      }

      id = R.id.tvWhyTitle;
      TextView tvWhyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWhyTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; a root that is not a ScrollView makes this
      // cast throw.
      return new FragmentInstituteBinding((ScrollView) rootView, containerBenefits, imageSlider,
          tvAboutText, tvAboutTitle, tvIntroText, tvIntroTitle, tvWhyText, tvWhyTitle);
    }
    // The resource name, rather than the bare integer id, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
