/*
 * Binds the recognition screen's dark overlay, loading indicator, earphone label, back button,
 * navigation bar and title. Inflation from the activity_recognize layout always goes through bind,
 * so a tree obtained by either inflate overload and one passed straight to bind get the same
 * checks. bind looks up the six IDs one at a time, constructs the binding only when all are
 * present, and otherwise throws an exception carrying the missing view's resource name.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.LoadingView;
import com.rentetix.cinemakabuki.R;

public final class ActivityRecognizeBinding implements ViewBinding {
  /**
   * The inflated root, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout darkLayout;

  @NonNull
  public final LoadingView indicator;

  @NonNull
  public final TextView needEarphoneLabel;

  @NonNull
  public final Button recognizeBackButton;

  @NonNull
  public final ConstraintLayout recognizeNavigation;

  @NonNull
  public final TextView recognizeTitle;

  private ActivityRecognizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout darkLayout, @NonNull LoadingView indicator,
      @NonNull TextView needEarphoneLabel, @NonNull Button recognizeBackButton,
      @NonNull ConstraintLayout recognizeNavigation, @NonNull TextView recognizeTitle) {
    this.rootView = rootView;
    this.darkLayout = darkLayout;
    this.indicator = indicator;
    this.needEarphoneLabel = needEarphoneLabel;
    this.recognizeBackButton = recognizeBackButton;
    this.recognizeNavigation = recognizeNavigation;
    this.recognizeTitle = recognizeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecognizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecognizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's top view. It is added to the
    // parent afterwards only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recognize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecognizeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is reassigned before every lookup, so after a break it identifies the failing view. If
    // recognizeTitle is the only one missing, five lookups succeed, the sixth breaks, and id is
    // R.id.recognizeTitle.
    missingId: {
      id = R.id.darkLayout;
      ConstraintLayout darkLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      LoadingView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.needEarphoneLabel;
      TextView needEarphoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (needEarphoneLabel == null) {
        break missingId;
      }

      id = R.id.recognizeBackButton;
      Button recognizeBackButton = ViewBindings.findChildViewById(rootView, id);
      if (recognizeBackButton == null) {
        break missingId;
      }

      id = R.id.recognizeNavigation;
      ConstraintLayout recognizeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (recognizeNavigation == null) {
        break missingId;
      }

      id = R.id.recognizeTitle;
      TextView recognizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (recognizeTitle == null) {
        break missingId;
      }

      // The constructor arguments follow the lookup order, and the root is cast to the
      // ConstraintLayout type that getRoot returns.
      return new ActivityRecognizeBinding((ConstraintLayout) rootView, darkLayout, indicator,
          needEarphoneLabel, recognizeBackButton, recognizeNavigation, recognizeTitle);
    }
    // Builds the error from the ID left in id, resolved to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
