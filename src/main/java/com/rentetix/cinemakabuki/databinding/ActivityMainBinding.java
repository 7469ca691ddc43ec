/*
 * Wraps the main screen's tree of the activity_main layout in typed fields: the movie
 * RecyclerView, the header views and the download, loading, purchase-confirm and restore views.
 * Either inflate overload funnels into bind, which resolves all eight children in a fixed order
 * and builds the binding only if every one exists. Otherwise it throws naming the first absent ID.
 * The fields are final and set once, so a binding always refers to the same view instances as the
 * root it was created from.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.DownloadView;
import com.rentetix.cinemakabuki.LoadingView;
import com.rentetix.cinemakabuki.PurchaseConfirmView;
import com.rentetix.cinemakabuki.R;
import com.rentetix.cinemakabuki.RestoreView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DownloadView downloadView;

  @NonNull
  public final ConstraintLayout headerBorder;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView movieListRecyclerView;

  @NonNull
  public final PurchaseConfirmView purchaseConfirm;

  @NonNull
  public final RestoreView restoreView;

  @NonNull
  public final ImageView titleImageView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull DownloadView downloadView, @NonNull ConstraintLayout headerBorder,
      @NonNull ImageButton helpButton, @NonNull LoadingView loadingView,
      @NonNull RecyclerView movieListRecyclerView, @NonNull PurchaseConfirmView purchaseConfirm,
      @NonNull RestoreView restoreView, @NonNull ImageView titleImageView) {
    this.rootView = rootView;
    this.downloadView = downloadView;
    this.headerBorder = headerBorder;
    this.helpButton = helpButton;
    this.loadingView = loadingView;
    this.movieListRecyclerView = movieListRecyclerView;
    this.purchaseConfirm = purchaseConfirm;
    this.restoreView = restoreView;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving the caller to attach getRoot() to the screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // which bind needs. Adding to the parent is then done explicitly, and only when attachToParent
    // is set.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each lookup must succeed before the next is tried, so at most eight searches run. With
    // headerBorder and restoreView both missing, only the second and third searches run, and the
    // exception names headerBorder alone.
    missingId: {
      id = R.id.downloadView;
      DownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.headerBorder;
      ConstraintLayout headerBorder = ViewBindings.findChildViewById(rootView, id);
      if (headerBorder == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.movieListRecyclerView;
      RecyclerView movieListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (movieListRecyclerView == null) {
        break missingId;
      }

      id = R.id.purchaseConfirm;
      PurchaseConfirmView purchaseConfirm = ViewBindings.findChildViewById(rootView, id);
      if (purchaseConfirm == null) {
        break missingId;
      }

      id = R.id.restoreView;
      RestoreView restoreView = ViewBindings.findChildViewById(rootView, id);
      if (restoreView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      ImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root must be a ConstraintLayout
      // or the cast throws.
      return new ActivityMainBinding((ConstraintLayout) rootView, downloadView, headerBorder,
          helpButton, loadingView, movieListRecyclerView, purchaseConfirm, restoreView,
          titleImageView);
    }
    // id is the last value assigned before the break, so the message names exactly the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
