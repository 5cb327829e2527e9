/*
 * Gives typed access to the views of the home layout, checked when the binding is made. A binding
 * comes either from inflate, which builds the layout and hands its root to bind, or from bind on a
 * root that already exists. bind looks up each required child by id, in a fixed order, and builds
 * the binding only once all of them are found. After that every field is fixed and non-null, so
 * callers read views straight from the fields instead of calling findViewById.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.denzcoskun.imageslider.ImageSlider;
import com.vallarex.app.R;

/**
 * Holds typed references to the views of fragment_home: the banner slider, the two shortcut cards,
 * the category grid, the latest-courses row and its "See all" link.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, which returns it as the NestedScrollView
   * that bind cast it to.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardCourses;

  @NonNull
  public final CardView cardLogin;

  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvLatest;

  @NonNull
  public final TextView tvSeeAll;

  /**
   * Private, so every instance comes through bind and has passed all of its null checks.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardCourses, @NonNull CardView cardLogin, @NonNull ImageSlider imageSlider,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvLatest,
      @NonNull TextView tvSeeAll) {
    this.rootView = rootView;
    this.cardCourses = cardCourses;
    this.cardLogin = cardLogin;
    this.imageSlider = imageSlider;
    this.rvCategories = rvCategories;
    this.rvLatest = rvLatest;
    this.tvSeeAll = tvSeeAll;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root here; a non-null parent only supplies layout parameters.
    // Attaching is left to addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // id is set before each lookup, so after a break it holds the first view that was not found.
    // For example, if cardLogin is absent, cardCourses is found, id becomes R.id.cardLogin, and
    // the block is left with that value; the later views are never checked.
    missingId: {
      id = R.id.cardCourses;
      CardView cardCourses = ViewBindings.findChildViewById(rootView, id);
      if (cardCourses == null) {
        break missingId;
      }

      id = R.id.cardLogin;
      CardView cardLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardLogin == null) {
        break missingId;
      }

      id = R.id.imageSlider;
      ImageSlider imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvLatest;
      RecyclerView rvLatest = ViewBindings.findChildViewById(rootView, id);
      if (rvLatest == null) {
        break missingId;
      }

      id = R.id.tvSeeAll;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root itself must be a NestedScrollView or
      // this cast throws.
      return new FragmentHomeBinding((NestedScrollView) rootView, cardCourses, cardLogin, imageSlider,
          rvCategories, rvLatest, tvSeeAll);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
