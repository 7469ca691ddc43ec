/*
 * Binds the movie entry layout: title, price and expiration labels, thumbnail, two image buttons
 * and an underline container. Either inflate overload builds the tree from the layout_movie layout
 * and passes it to bind, which finds the seven children by ID in field order. Only when all seven
 * are present does bind construct the binding. Otherwise it throws with the missing view's
 * resource name. Because bind accepts any root view, it also wraps a tree created without these
 * inflate methods.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.R;

public final class LayoutMovieBinding implements ViewBinding {
  /**
   * The entry's top-level view, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expirationDateLabel;

  @NonNull
  public final ImageButton movieListGuideButton;

  @NonNull
  public final ImageButton movieListLinkButton;

  @NonNull
  public final ImageView movieListThumbnail;

  @NonNull
  public final TextView movieListTitleLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final ConstraintLayout underLine;

  private LayoutMovieBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expirationDateLabel, @NonNull ImageButton movieListGuideButton,
      @NonNull ImageButton movieListLinkButton, @NonNull ImageView movieListThumbnail,
      @NonNull TextView movieListTitleLabel, @NonNull TextView priceLabel,
      @NonNull ConstraintLayout underLine) {
    this.rootView = rootView;
    this.expirationDateLabel = expirationDateLabel;
    this.movieListGuideButton = movieListGuideButton;
    this.movieListLinkButton = movieListLinkButton;
    this.movieListThumbnail = movieListThumbnail;
    this.movieListTitleLabel = movieListTitleLabel;
    this.priceLabel = priceLabel;
    this.underLine = underLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_* attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout params apply while returning the
    // entry's own root. Whether the root is added to the parent is decided solely by
    // attachToParent, and adding needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMovieBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The seven lookups stop at the first null. If priceLabel is missing, five lookups succeed,
    // the sixth breaks, underLine is never searched, and id is left as R.id.priceLabel.
    missingId: {
      id = R.id.expirationDateLabel;
      TextView expirationDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateLabel == null) {
        break missingId;
      }

      id = R.id.movieListGuideButton;
      ImageButton movieListGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (movieListGuideButton == null) {
        break missingId;
      }

      id = R.id.movieListLinkButton;
      ImageButton movieListLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (movieListLinkButton == null) {
        break missingId;
      }

      id = R.id.movieListThumbnail;
      ImageView movieListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (movieListThumbnail == null) {
        break missingId;
      }

      id = R.id.movieListTitleLabel;
      TextView movieListTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (movieListTitleLabel == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.underLine;
      ConstraintLayout underLine = ViewBindings.findChildViewById(rootView, id);
      if (underLine == null) {
        break missingId;
      }

      // Every child is non-null here. The root is cast to ConstraintLayout, so the entry layout's
      // top view must be that type.
      return new LayoutMovieBinding((ConstraintLayout) rootView, expirationDateLabel,
          movieListGuideButton, movieListLinkButton, movieListThumbnail, movieListTitleLabel,
          priceLabel, underLine);
    }
    // The numeric ID is turned into a readable resource name so the exception message identifies
    // the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
