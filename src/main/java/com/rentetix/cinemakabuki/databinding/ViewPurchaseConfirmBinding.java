/*
 * Binds the purchase confirmation view's seven children to typed fields under a ConstraintLayout
 * root: a nested confirmView container, a progress bar, a processing label, a message, and three
 * buttons for cancel, purchase and schedule. Each inflate overload inflates the layout and hands
 * it to bind, which resolves the children in a fixed order and builds the binding only when every
 * one is found. The binding holds references only, so showing the progress bar, changing text or
 * wiring the buttons is left to the caller.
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

public final class ViewPurchaseConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout confirmView;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final TextView processingLabel;

  @NonNull
  public final Button purchaseConfirmCancelButton;

  @NonNull
  public final TextView purchaseConfirmMessage;

  @NonNull
  public final Button purchaseConfirmPurchaseButton;

  @NonNull
  public final Button purchaseConfirmScheduleButton;

  /**
   * Private, so instances come only from bind, after each argument was checked non-null.
   */
  private ViewPurchaseConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout confirmView, @NonNull ProgressBar indicator,
      @NonNull TextView processingLabel, @NonNull Button purchaseConfirmCancelButton,
      @NonNull TextView purchaseConfirmMessage, @NonNull Button purchaseConfirmPurchaseButton,
      @NonNull Button purchaseConfirmScheduleButton) {
    this.rootView = rootView;
    this.confirmView = confirmView;
    this.indicator = indicator;
    this.processingLabel = processingLabel;
    this.purchaseConfirmCancelButton = purchaseConfirmCancelButton;
    this.purchaseConfirmMessage = purchaseConfirmMessage;
    this.purchaseConfirmPurchaseButton = purchaseConfirmPurchaseButton;
    this.purchaseConfirmScheduleButton = purchaseConfirmScheduleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchaseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchaseConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent forced to false so the parent only contributes layout params.
    // The optional addView below does the attaching.
    View root = inflater.inflate(R.layout.view_purchase_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchaseConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first missing child breaks out with id set to its
    // ID. A layout lacking both processingLabel and the schedule button therefore reports only
    // processingLabel.
    missingId: {
      id = R.id.confirmView;
      ConstraintLayout confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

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

      id = R.id.purchaseConfirmCancelButton;
      Button purchaseConfirmCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseConfirmCancelButton == null) {
        break missingId;
      }

      id = R.id.purchaseConfirmMessage;
      TextView purchaseConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseConfirmMessage == null) {
        break missingId;
      }

      id = R.id.purchaseConfirmPurchaseButton;
      Button purchaseConfirmPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseConfirmPurchaseButton == null) {
        break missingId;
      }

      id = R.id.purchaseConfirmScheduleButton;
      Button purchaseConfirmScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseConfirmScheduleButton == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded, which is what lets every public field carry
      // @NonNull.
      return new ViewPurchaseConfirmBinding((ConstraintLayout) rootView, confirmView, indicator,
          processingLabel, purchaseConfirmCancelButton, purchaseConfirmMessage,
          purchaseConfirmPurchaseButton, purchaseConfirmScheduleButton);
    }
    // getResourceName turns the integer ID back into its resource name, so the thrown message
    // carries a readable name rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
