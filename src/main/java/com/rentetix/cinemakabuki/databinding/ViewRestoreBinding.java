/*
 * Binds six children of the restore view to typed fields under its ConstraintLayout root: a
 * progress bar, a processing label, the restore and cancel buttons, an inner restoreMainView
 * container and a message. Either inflate overload inflates the layout and calls bind, and bind
 * can also wrap a view the caller already inflated. bind checks the children one at a time and
 * returns the binding only if all six exist. Otherwise it throws a NullPointerException whose
 * message carries the first missing view's resource name.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.R;

public final class ViewRestoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final TextView processingLabel;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final Button restoreCancelButton;

  @NonNull
  public final ConstraintLayout restoreMainView;

  @NonNull
  public final TextView restoreMessage;

  /**
   * Private, so the only way in is bind, which has already verified every argument.
   */
  private ViewRestoreBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar indicator,
      @NonNull TextView processingLabel, @NonNull Button restoreButton,
      @NonNull Button restoreCancelButton, @NonNull ConstraintLayout restoreMainView,
      @NonNull TextView restoreMessage) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.processingLabel = processingLabel;
    this.restoreButton = restoreButton;
    this.restoreCancelButton = restoreCancelButton;
    this.restoreMainView = restoreMainView;
    this.restoreMessage = restoreMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_restore, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException, so the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRestoreBinding bind(@NonNull View rootView) {
    int id;
    // The order here decides which missing ID is reported. With indicator and restoreMessage both
    // absent, the error names indicator and stops before the later lookups.
    missingId: {
      id = R.id.indicator;
      ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.processingLabel;
      TextView processingLabel = ViewBindings.findChildViewById(rootView, id);
      if (processingLabel == null) {
        break missingId;
      }

      id = R.id.restoreButton;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.restoreCancelButton;
      Button restoreCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreCancelButton == null) {
        break missingId;
      }

      id = R.id.restoreMainView;
      ConstraintLayout restoreMainView = ViewBindings.findChildViewById(rootView, id);
      if (restoreMainView == null) {
        break missingId;
      }

      id = R.id.restoreMessage;
      TextView restoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (restoreMessage == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. bind on any other
      // view type throws ClassCastException here, after all lookups succeed.
      return new ViewRestoreBinding((ConstraintLayout) rootView, indicator, processingLabel,
          restoreButton, restoreCancelButton, restoreMainView, restoreMessage);
    }
    // getResourceName gives the package-qualified form, e.g.
    // com.rentetix.cinemakabuki:id/restoreMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
